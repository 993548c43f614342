package app.sync

import kotlinx.coroutines.channels.ProducerScope

/** Sends each state it is given into the collector's producer scope. */
class StateListener(owner: RuntimePrivacyMonitor, private val scope: ProducerScope<*>) {
    fun onStateChanged(state: Any?) {
        @Suppress("UNCHECKED_CAST")
        (scope as ProducerScope<Any?>).trySend(state)
    }
}
