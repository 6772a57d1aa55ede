package appinfo

import android.app.Application

object AppVersionReader {
    /** The manifest's versionName, or "" when it has none. */
    fun getVersionNameFromManifest(app: Application): String =
        app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
}
