package meteor.test.and.grade.internet.connection.speed.activities

import android.app.Activity
import android.content.Intent

/** Lets the user pick an app; [pick] holds the pick in progress. */
class AppChooserActivity : Activity() {
    @JvmField
    val pick = State()

    /** The picked app, where the choice stands and the app highlighted. */
    class State {
        var chosenApp: Any? = null
        var choiceState: f6.ChoiceState? = null
        var highlighted: Any? = null

        fun highlight(app: Any?) {
            highlighted = app
        }
    }

    companion object {
        /** Returns the chosen app's package to the caller and closes the chooser. */
        @JvmStatic
        fun returnChoice(activity: AppChooserActivity, choice: r6.ChosenApp) {
            activity.setResult(RESULT_OK, Intent().setPackage(choice.packageName))
            activity.finish()
        }
    }
}
