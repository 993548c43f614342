/*
 * Holds one StateHolder, which keeps the tracked state and listeners.
 */
package app.sync

class RuntimePrivacyMonitor(val stateHolder: StateHolder)
