// Stand-in for ExoPlayer's MediaSourceList: its event handler (an S1.HandlerWrapper) and the listener
// events go to.
package V2

class MediaSourceList(@JvmField val eventHandler: Any?, @JvmField val eventListener: Any?)
