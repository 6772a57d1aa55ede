package T6

/** Called when a choice is made. */
interface a_2 {
    fun a()
}
