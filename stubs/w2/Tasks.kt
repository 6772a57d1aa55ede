// Stand-ins for Google Play services Tasks: OnCompleteListener (c_2), Task (p_2),
// TaskCompletionSource (h_2).
package w2

interface c_2 {
    fun n(value: p_2)
}

class p_2

class h_2
