package D4

/** A service state's fields: the state and its NR bearer, state and frequency range. */
class NrServiceState(
    @JvmField val state: Int?, @JvmField val nrBearer: Int?, @JvmField val nrState: Int?, @JvmField val nrFrequencyRange: Int?
)
