/*
 * Enrolls the device with a token and publishes progress and the outcome as login state for the
 * observer. After setting Loading, it sends tenantCode as the request's token along with the
 * device fields. It calls the repository with enrollmentToken as the first argument and maps the
 * Result to Success or Error.
 */
package ui.common

import nl.ixrovel.app.data.model.DeviceInfo
import nl.ixrovel.app.data.model.RegisterWithTokenRequest
import nl.ixrovel.app.ui.login.LoginViewModel

/** tenantCode is the enrollment token and enrollmentToken the server URL. */
suspend fun RegisterWithTokenCoroutine(
    model: LoginViewModel,
    deviceFields: Map<String, String?>,
    tenantCode: String,
    enrollmentToken: String,
) {
    model._loginState.value = LoginState.Loading("Registreren met enrollment token...")
    try {
        val request = RegisterWithTokenRequest(
            enrollmentToken = tenantCode,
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

        val result = model.repository.registerWithToken(enrollmentToken, request)
        result.fold(
            onSuccess = { response ->
                if (response.error != null) {
                    model._loginState.value = LoginState.Error(response.error)
                } else {
                    val tenantName = response.tenant?.name ?: "bedrijf"
                    model._loginState.value = LoginState.Success(
                        "Apparaat geregistreerd bij $tenantName"
                    )
                }
            },
            onFailure = { error ->
                model._loginState.value = LoginState.Error(
                    error.message ?: "Registratie mislukt"
                )
            }
        )
    } catch (e: Exception) {
        // Any exception outside the Result also ends in Error, so the observer re-enables the
        // login button.
        model._loginState.value = LoginState.Error("Fout: ${e.message}")
    }
}
