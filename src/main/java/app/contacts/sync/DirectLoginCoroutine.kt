/*
 * Fetches a direct login URL with the loading state shown during the call, then opens it with a
 * view intent, or shows a long toast with the error message, falling back to the
 * direct_login_error string.
 */
package app.contacts.sync

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import nl.ixrovel.app.R
import nl.ixrovel.app.ui.main.MainActivity

internal suspend fun directLogin(activity: MainActivity) {
    activity.setLoading(true)
    val result = activity.authRepository.getDirectLoginUrl()
    activity.setLoading(false)

    result.fold(
        onSuccess = {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.loginUrl)))
        },
        onFailure = {
            Toast.makeText(activity, it.message ?: activity.getString(R.string.direct_login_error), Toast.LENGTH_LONG).show()
        }
    )
}
