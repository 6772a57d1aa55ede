package model

import java.util.Random

/** Characters and random source for generated ids. */
object RandomStrings {
    @JvmField
    val CHARSET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"

    @JvmField
    val RANDOM = Random()
}
