package T6

/** Called when a choice is made. */
interface ChoiceListener {
    fun onChoiceMade()
}
