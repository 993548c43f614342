package app.sync

/** The tracked state and the listeners of one [RuntimePrivacyMonitor]. */
abstract class StateHolder {
    val lock = Any()
    val listeners = LinkedHashSet<StateListener>()
    var currentState: Any? = null

    abstract fun readSystemState(): Any?

    abstract fun startTracking()

    fun removeListener(listener: StateListener) {
        synchronized(lock) { listeners.remove(listener) }
    }
}
