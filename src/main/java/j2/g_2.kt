package j2

/** The result of reading a config: D5.i_2 (read) or D5.h_2 (failed). */
open class g_2
