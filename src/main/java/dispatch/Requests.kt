/*
 * Requests carry an optional priority and an optional handler and are made through a factory.
 */
package dispatch

import request.Request

enum class RequestPriority { LOW, DEFAULT, HIGH }

/** Receives a request to handle it. */
interface RequestHandler

/**
 * Both values may be null; the request only carries them.
 */
class DefaultRequest(val priority: RequestPriority?, val handler: RequestHandler?) : Request

interface RequestFactory {
    fun createRequest(): Request
    fun newRequest(priority: RequestPriority?, handler: RequestHandler?): Request
}
