/*
 * Requests a code from the sync repository; success shows it in C and makes o visible, failure
 * hides o.
 */
package app.contacts.sync

import android.view.View
import nl.ixrovel.app.ui.main.MainActivity

internal suspend fun requestVerificationCode(phone: String, code: String, activity: MainActivity) {
    val result = activity.syncRepository.requestCode(phone, code)

    result.fold(
        onSuccess = {
            activity.binding.C.text = it.code
            activity.binding.o.visibility = View.VISIBLE
            activity.totpTimer?.cancel()
            activity.totpTimer = TotpTimer(activity, it.validForSeconds * 1000L).start()
        },
        onFailure = {
            activity.binding.o.visibility = View.GONE
        }
    )
}
