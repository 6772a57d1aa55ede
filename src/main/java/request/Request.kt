package request

/** Marker for a request a [dispatch.RequestFactory] makes. */
interface Request
