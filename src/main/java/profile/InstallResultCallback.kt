package profile

import java.io.Serializable

/** Told the result code of a profile install. */
interface InstallResultCallback {
    fun onResultCode(resultCode: Int, data: Serializable?)
}
