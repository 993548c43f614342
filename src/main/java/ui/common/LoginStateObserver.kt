/*
 * Collects the login view model's state and mirrors each state onto the login activity's progress
 * text, status text and login button. Loading shows the progress text and hides the status.
 * Success, PendingGroupAssignment and Error do the reverse and colour the status green, orange or
 * red. The views are changed directly, so the calling coroutine must run on the main thread.
 */
package ui.common

import android.view.View

import nl.ixrovel.app.R
import nl.ixrovel.app.ui.login.LoginActivity

suspend fun LoginStateObserver(activity: LoginActivity) {
    val vm = activity.viewModel
    // Suspends until the flow completes or the coroutine is cancelled, so the caller should launch
    // it in its own coroutine.
    vm.loginState.collect { state ->
        when (state) {
            is LoginState.Idle -> {
            }

            is LoginState.Loading -> {
                activity.progressText.visibility = View.VISIBLE
                activity.progressText.text = state.message
                activity.statusText.visibility = View.GONE
            }

            is LoginState.Success -> {
                activity.progressText.visibility = View.GONE
                activity.statusText.visibility = View.VISIBLE
                activity.statusText.text = "✓ ${state.message}"
                activity.statusText.setTextColor(
                    activity.getColor(android.R.color.holo_green_dark)
                )
            }

            is LoginState.PendingGroupAssignment -> {
                activity.progressText.visibility = View.GONE
                activity.statusText.visibility = View.VISIBLE
                activity.statusText.text = "⚠️ " + activity.getString(R.string.pending_assignment)
                activity.statusText.setTextColor(
                    activity.getColor(android.R.color.holo_orange_dark)
                )
                // Only the pending and error states re-enable the button, and Success leaves it as
                // it was.
                activity.loginButton.isEnabled = true
            }

            is LoginState.Error -> {
                activity.progressText.visibility = View.GONE
                activity.statusText.visibility = View.VISIBLE
                activity.statusText.text = "❌ ${state.message}"
                activity.statusText.setTextColor(
                    activity.getColor(android.R.color.holo_red_dark)
                )
                activity.loginButton.isEnabled = true
            }
        }
    }
}
