package ui.common

import nl.ixrovel.app.data.model.DeviceInfo
import nl.ixrovel.app.data.model.RegisterWithContactRequest
import nl.ixrovel.app.ui.login.LoginViewModel

suspend fun RegisterWithContactCoroutine(
    model: LoginViewModel,
    deviceFields: Map<String, String?>,
    email: String,
    password: String,
    serverUrl: String,
) {
    // Loading is published before the request starts, so the observer shows progress while the
    // call is running.
    model._loginState.value = LoadingState("Inloggen...")
    try {
        // Keys missing from deviceFields become null DeviceInfo fields.
        val request = RegisterWithContactRequest(
            email = email,
            password = password,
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

        val result = model.repository.registerWithContact(serverUrl, request)
        result.fold(
            onSuccess = { response ->
                if (response.pendingGroupAssignment == true) {
                    model._loginState.value = PendingGroupAssignmentState
                } else {
                    val contactName = response.contact?.name ?: "gebruiker"
                    model._loginState.value = SuccessState("Welkom, $contactName!")
                }
            },
            onFailure = { error ->
                model._loginState.value = ErrorState(
                    error.message ?: "Inloggen mislukt"
                )
            }
        )
    } catch (e: Exception) {
        // This catches exceptions thrown outside the Result, such as from building the request. A
        // null message shows as "Fout: null".
        model._loginState.value = ErrorState("Fout: ${e.message}")
    }
}
