package nl.ixrovel.app

import org.robolectric.shadows.ShadowLooper

/** Idles the main looper until [done] holds or 5 s pass (network and DataStore run on other threads). */
fun waitFor(done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 5000
    while (System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        if (done()) return true
        Thread.sleep(10)
    }
    return false
}
