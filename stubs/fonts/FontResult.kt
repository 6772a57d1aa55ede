// Stand-in for androidx core's font request result (a typeface, or a failure status).
package fonts

import android.graphics.Typeface

class FontResult(val typeface: Typeface?, val status: Int)
