package selection

/** [choice] is 1 for the primary version, -1 for the fallback, 0 for none. */
class SelectionResult {
    var primaryVersion = 0
    var fallbackVersion = 0
    var choice = 0
}
