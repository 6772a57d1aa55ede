package httpclient

/** Supplies the HTTP client to connection checks. */
class HttpClientProvider
