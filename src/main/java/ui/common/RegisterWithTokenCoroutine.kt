package ui.common

import nl.ixrovel.app.data.model.DeviceInfo
import nl.ixrovel.app.data.model.RegisterWithTokenRequest
import nl.ixrovel.app.ui.login.LoginViewModel

suspend fun RegisterWithTokenCoroutine(
    model: LoginViewModel,
    deviceFields: Map<String, String?>,
    enrollmentToken: String,
    serverUrl: String,
) {
    model._loginState.value = LoadingState("Registreren met enrollment token...")
    try {
        // The token request carries no contact code. The enrollment token goes as its own argument
        // beside the request.
        val request = RegisterWithTokenRequest(
            enrollmentToken = enrollmentToken,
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

        val result = model.repository.registerWithToken(serverUrl, request)
        result.fold(
            onSuccess = { response ->
                if (response.error != null) {
                    model._loginState.value = ErrorState(response.error)
                } else {
                    val tenantName = response.tenant?.name ?: "bedrijf"
                    model._loginState.value = SuccessState(
                        "Apparaat geregistreerd bij $tenantName"
                    )
                }
            },
            onFailure = { error ->
                model._loginState.value = ErrorState(
                    error.message ?: "Registratie mislukt"
                )
            }
        )
    } catch (e: Exception) {
        // This catches exceptions the Result does not wrap. A null message shows as "Fout: null".
        model._loginState.value = ErrorState("Fout: ${e.message}")
    }
}
