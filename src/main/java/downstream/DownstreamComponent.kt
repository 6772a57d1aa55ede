package downstream

/** The component a pipeline stage feeds. */
interface DownstreamComponent
