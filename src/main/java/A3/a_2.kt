package A3

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process

/** Checks the app's runtime permissions. */
class a_2(private val context: Context) {
    fun l(permission: String): Boolean =
        context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
}
