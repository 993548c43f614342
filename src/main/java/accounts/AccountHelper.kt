package accounts

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import nl.ixrovel.app.R

object AccountHelper {
    /** The type of the app's contacts account; `findAccount`'s accountType is the tenant name, which names it. */
    const val ACCOUNT_TYPE = "nl.ixrovel.app"

    fun findAccount(context: Context, accountType: String): Account? {
        val manager = AccountManager.get(context)
        val name = accountType.ifBlank { context.getString(R.string.app_name) }
        manager.getAccountsByType(ACCOUNT_TYPE).firstOrNull { it.name == name }?.let { return it }
        val account = Account(name, ACCOUNT_TYPE)
        return if (manager.addAccountExplicitly(account, null, null)) account else null
    }
}
