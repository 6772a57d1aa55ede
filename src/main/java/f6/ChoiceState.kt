package f6

/** Where the app choice stands. */
enum class ChoiceState { CHOOSING, CHOSEN }
