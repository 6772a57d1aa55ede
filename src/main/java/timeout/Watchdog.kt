package timeout

import app.stream.StreamUtils
import kotlin.concurrent.withLock

/** Fires due timeouts; stops when the queue stays empty for an idle period. */
class Watchdog(name: String) : Thread(name) {
    override fun run() {
        while (true) {
            val due = WatchdogTimeout.lock.withLock {
                val node = StreamUtils.awaitTimeout()
                if (node === WatchdogTimeout.head) {
                    WatchdogTimeout.head = null
                    return
                }
                node
            }
            due?.timedOut()
        }
    }
}
