/*
 * Holds StateCollector as a shared log tag constant.
 */
package tracking

object StateTags {
    const val TAG = "StateCollector"
}
