/*
 * Answers whether the running app holds a given runtime permission.
 */
package A3

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process

/** Checks the app's runtime permissions. */
class RuntimePermissions(private val context: Context) {
    /**
     * The check uses this process's own pid and uid, so the answer is for the calling app.
     */
    fun isGranted(permission: String): Boolean =
        context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
}
