// Stand-in for androidx core's FontRequestCallback.
package fontrequest

import android.graphics.Typeface

interface FontCallback {
    fun onTypefaceRetrieved(typeface: Typeface?)

    fun onTypefaceRequestFailed(reason: Int)
}
