/*
 * Registers a listener for the given producer on the owner's shared state holder and keeps it
 * registered until the producer closes. Registration, the first-listener setup and the first
 * delivery all run under the holder's lock.
 */
package app.sync

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import androidx.work.Logger as AppLogger
import tracking.StateTags

class StateCollector(
    private val owner: RuntimePrivacyMonitor
) {
    suspend fun collect(state: ProducerScope<*>) {
        val listener = StateListener(owner, state)
        val holder = owner.stateHolder
        synchronized(holder.lock) {
            // If add returns false, the listener gets no initial state, but awaitClose below still
            // removes it on close.
            if (holder.listeners.add(listener)) {
                // The first listener starts tracking and reads the initial state.
                if (holder.listeners.size == 1) {
                    holder.currentState = holder.readSystemState()
                    AppLogger.get().debug(
                        StateTags.TAG,
                        "${holder.javaClass.simpleName}: initial state = ${holder.currentState}"
                    )
                    holder.startTracking()
                }
                // Every newly added listener gets the current state at once, before the lock is
                // released.
                listener.onStateChanged(holder.currentState)
            }
        }
        // Suspends until the producer closes or is cancelled, then unregisters the listener
        // through the holder.
        state.awaitClose { owner.stateHolder.removeListener(listener) }
    }
}
