package g5

/** A job the SDK runs. */
interface l_2 : Runnable
