package upstream

/** The component that feeds a pipeline stage. */
interface UpstreamComponent
