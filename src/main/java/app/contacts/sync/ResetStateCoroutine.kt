/*
 * Switches the phone-sync preference off and wraps that call in a class usable as a suspend lambda
 * over a CoroutineScope.
 */
package app.contacts.sync

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import nl.ixrovel.app.ui.main.MainActivity

internal suspend fun resetState(activity: MainActivity) {
    activity.authRepository.setSyncToPhoneContacts(false)
}

/** [resetState] as a coroutine body, for launching from Java. */
class ResetStateCoroutine(
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * Both the scope and the constructor's completion are ignored; each call only runs resetState.
     */
    override suspend fun invoke(scope: CoroutineScope) = resetState(activity)
}
