// Stand-in for ExoPlayer's DrmSessionEventListener.
package d1

import B1.w_2

interface o_2 {
    fun A(index: Int, key: w_2?)
    fun e(index: Int, key: w_2?)
    fun x(index: Int, key: w_2?)
    fun G(index: Int, key: w_2?, e: Exception)
    fun K(index: Int, key: w_2?, state: Int)
}
