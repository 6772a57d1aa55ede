package input

/** The editor connection that brackets a batch edit. */
typealias BatchEditConnection = android.view.inputmethod.InputConnection
