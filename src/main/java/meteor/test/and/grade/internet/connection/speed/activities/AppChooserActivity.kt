package meteor.test.and.grade.internet.connection.speed.activities

import android.app.Activity
import android.content.Intent

/** Lets the user pick an app; [e0] holds the pick in progress. */
class AppChooserActivity : Activity() {
    @JvmField
    val e0 = State()

    /** [c] the picked app, [v] where the choice stands, [a] the app highlighted (set by k). */
    class State {
        var c: Any? = null
        var v: f6.f? = null
        var a: Any? = null

        fun k(x: Any?) {
            a = x
        }
    }

    companion object {
        /** Returns the chosen app's package to the caller and closes the chooser. */
        @JvmStatic
        fun A(activity: AppChooserActivity, choice: r6.a_2) {
            activity.setResult(RESULT_OK, Intent().setPackage(choice.a))
            activity.finish()
        }
    }
}
