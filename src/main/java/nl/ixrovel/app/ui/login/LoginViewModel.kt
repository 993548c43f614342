/*
 * Runs login for the login screen. Each login call launches a coroutine in viewModelScope that
 * passes this view model to one of the register coroutines from ui.common. When that coroutine
 * returns, it checks whether loginState now holds SuccessState and sends the answer on
 * loginSuccess. loginState starts at IdleState.
 */
package nl.ixrovel.app.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sync2.AuthRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ui.common.IdleState
import ui.common.RegisterWithContactCoroutine
import ui.common.RegisterWithTokenCoroutine
import ui.common.SuccessState
import ui.common.UiState

class LoginViewModel(val repository: AuthRepository) : ViewModel() {
    /**
     * Public and mutable because the register coroutines receive this view model; the success
     * checks below read its value only after the register call returns.
     */
    val _loginState = MutableStateFlow<UiState>(IdleState.INSTANCE)
    val loginState: StateFlow<UiState> = _loginState

    /**
     * With a BUFFERED channel, a result sent while nobody collects waits in the buffer instead of
     * being lost, and receiveAsFlow hands each value to only one collector.
     */
    private val _loginSuccess = Channel<Boolean>(Channel.BUFFERED)

    /** One value per finished attempt: true when it ended logged in. */
    val loginSuccess = _loginSuccess.receiveAsFlow()

    fun loginWithContact(serverUrl: String, email: String, password: String, deviceInfo: Map<String, String?>) {
        viewModelScope.launch {
            RegisterWithContactCoroutine(this@LoginViewModel, deviceInfo, email, password, serverUrl)
            _loginSuccess.send(_loginState.value is SuccessState)
        }
    }

    fun loginWithToken(serverUrl: String, token: String, deviceInfo: Map<String, String?>) {
        viewModelScope.launch {
            RegisterWithTokenCoroutine(this@LoginViewModel, deviceInfo, token, serverUrl)
            _loginSuccess.send(_loginState.value is SuccessState)
        }
    }
}
