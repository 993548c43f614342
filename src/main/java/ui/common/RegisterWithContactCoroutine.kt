/*
 * Registers the device with contact credentials and reports progress and the outcome through the
 * view model's login state. It sets Loading, builds a request from the credentials and device
 * fields, and calls the repository with accessKey. It then turns the Result into
 * PendingGroupAssignment, Success or Error for the observer to display.
 */
package ui.common

import nl.ixrovel.app.data.model.DeviceInfo
import nl.ixrovel.app.data.model.RegisterWithContactRequest
import nl.ixrovel.app.ui.login.LoginViewModel

/** tenantCode is the e-mail, contactCode the password and accessKey the server URL. */
suspend fun RegisterWithContactCoroutine(
    model: LoginViewModel,
    deviceFields: Map<String, String?>,
    tenantCode: String,
    contactCode: String,
    accessKey: String,
) {
    model._loginState.value = LoginState.Loading("Inloggen...")
    try {
        // A key missing from deviceFields gives a null device info field rather than failing.
        val request = RegisterWithContactRequest(
            email = tenantCode,
            password = contactCode,
            deviceInfo = DeviceInfo(
                serialNumber = deviceFields["serial_number"],
                brand = deviceFields["brand"],
                model = deviceFields["model"],
                androidVersion = deviceFields["android_version"],
                appVersion = deviceFields["app_version"],
                phoneNumber = deviceFields["phone_number"],
                email = deviceFields["email"]
            )
        )

        val result = model.repository.registerWithContact(accessKey, request)
        result.fold(
            onSuccess = { response ->
                if (response.pendingGroupAssignment == true) {
                    model._loginState.value = LoginState.PendingGroupAssignment
                } else {
                    val contactName = response.contact?.name ?: "gebruiker"
                    model._loginState.value = LoginState.Success("Welkom, $contactName!")
                }
            },
            onFailure = { error ->
                model._loginState.value = LoginState.Error(
                    error.message ?: "Inloggen mislukt"
                )
            }
        )
    } catch (e: Exception) {
        // Catches exceptions thrown outside the Result, such as while building the request or
        // inside the repository call itself.
        model._loginState.value = LoginState.Error("Fout: ${e.message}")
    }
}
