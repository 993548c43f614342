package accounts

import android.accounts.Account
import android.content.Context

object AccountHelper {
    fun findAccount(context: Context, accountType: String): Account? = TODO()
}
