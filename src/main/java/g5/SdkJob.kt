package g5

/** A job the SDK runs. */
interface SdkJob : Runnable
