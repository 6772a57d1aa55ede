package u5

/** The lock that key-value writes are made under. */
class WriteLock
