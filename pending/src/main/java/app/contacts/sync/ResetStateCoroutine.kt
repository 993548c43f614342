package app.contacts.sync

import nl.ixrovel.app.ui.main.MainActivity

/**
 * Only the stored sync-to-phone preference is cleared. The in-memory flags on the activity keep
 * their values.
 */
internal suspend fun resetState(activity: MainActivity) {
    activity.authRepository.setSyncToPhoneContacts(false)
}
