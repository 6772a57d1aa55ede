// Stand-in for ExoPlayer's MediaSourceList: [j] its handler (an S1.A_2), [k] the listener events go to.
package V2

class l_2(@JvmField val j: Any?, @JvmField val k: Any?)
