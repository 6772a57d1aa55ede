/*
 * Holds an Application reference; the class declares no methods.
 */
package permissions

import android.app.Application

class PermissionChecker(val app: Application)
