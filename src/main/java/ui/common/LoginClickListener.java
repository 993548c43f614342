/*
 * Click handler for the login screen, where one class serves several buttons and the action code
 * picks what a click does. Codes 0 and 1 switch tabs, 2 validates the token form and logs in with
 * it, 3 opens the QR scanner, and any other value validates the contact form and logs in with
 * email and password. Each form is checked field by field: the first failing field gets an error
 * and the click ends there. Each field that passes has its error cleared before the next field is
 * checked.
 */
package ui.common;

import android.util.Patterns;
import android.view.View;

import java.util.Arrays;
import java.util.Map;

import databinding.ActivityLoginBinding;

import kotlin.jvm.internal.Intrinsics;

import nl.ixrovel.app.R;
import nl.ixrovel.app.ui.login.LoginActivity;

import com.journeyapps.barcodescanner.ScanOptions;

import kotlin.text.StringsKt;

public final class LoginClickListener implements View.OnClickListener {
    /**
     * Set by whoever builds the listener; every value outside 0 to 3 falls through to the contact
     * login.
     */
    public final int action;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // Each branch first checks that the activity reference is non-null.
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.selectTokenTab();
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.selectContactTab();
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // binding is re-read and null-checked before every use; while it is unset, each
                // access throws Kotlin's uninitialized-property exception.
                ActivityLoginBinding binding = this.activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Server URL and token are trimmed, so input made only of spaces counts as empty.
                String serverUrl = StringsKt.trim(String.valueOf(binding.etServerUrl.getText())).toString();
                ActivityLoginBinding binding2 = this.activity.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String token = StringsKt.trim(String.valueOf(binding2.etEnrollmentToken.getText())).toString();
                // Order matters: with both fields empty only the URL error shows, and the token
                // field keeps whatever error it had until the URL passes.
                if (serverUrl.length() == 0) {
                    ActivityLoginBinding binding3 = this.activity.binding;
                    if (binding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding3.tilServerUrl.setError("Server URL is verplicht");
                    return;
                }
                ActivityLoginBinding binding4 = this.activity.binding;
                if (binding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Cleared here so that a URL error from an earlier click disappears once the URL
                // is filled in.
                binding4.tilServerUrl.setError(null);
                if (token.length() == 0) {
                    ActivityLoginBinding binding5 = this.activity.binding;
                    if (binding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding5.tilEnrollmentToken.setError("Enrollment token is verplicht");
                    return;
                }
                ActivityLoginBinding binding6 = this.activity.binding;
                if (binding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding6.tilEnrollmentToken.setError(null);
                // Only reached with both values non-empty; the view model gets them along with the
                // activity's device info.
                this.activity.getViewModel().loginWithToken(serverUrl, token, this.activity.buildDeviceInfo());
                break;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                ScanOptions options = new ScanOptions();
                options.setDesiredBarcodeFormats(Arrays.asList(ScanOptions.QR_CODE));
                String prompt = this.activity.getString(R.string.scanner_prompt_login);
                Map extras = options.getMoreExtras();
                // The prompt is added only when the string lookup gives a non-null value.
                if (prompt != null) {
                    extras.put("PROMPT_MESSAGE", prompt);
                }
                Boolean enabled = Boolean.TRUE;
                // Beep and orientation lock go into the same extras map, sharing one Boolean.TRUE.
                extras.put("BEEP_ENABLED", enabled);
                extras.put("SCAN_ORIENTATION_LOCKED", enabled);
                // The scan result comes back through the activity's scanLauncher callback, not
                // through this listener.
                this.activity.scanLauncher.launch(options);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                ActivityLoginBinding binding7 = this.activity.binding;
                if (binding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String serverUrl = StringsKt.trim(String.valueOf(binding7.etContactServerUrl.getText())).toString();
                ActivityLoginBinding binding8 = this.activity.binding;
                if (binding8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String email = StringsKt.trim(String.valueOf(binding8.etContactEmail.getText())).toString();
                ActivityLoginBinding binding9 = this.activity.binding;
                if (binding9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The password is not trimmed: leading and trailing spaces are kept, and a
                // password of two spaces passes the empty check.
                String password = String.valueOf(binding9.etContactPassword.getText());
                if (serverUrl.length() == 0) {
                    ActivityLoginBinding binding10 = this.activity.binding;
                    if (binding10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding10.tilContactServerUrl.setError("Server URL is verplicht");
                    return;
                }
                ActivityLoginBinding binding11 = this.activity.binding;
                if (binding11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding11.tilContactServerUrl.setError(null);
                if (email.length() == 0) {
                    ActivityLoginBinding binding12 = this.activity.binding;
                    if (binding12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding12.tilContactEmail.setError("E-mailadres is verplicht");
                    return;
                }
                // Only reached when the email is non-empty; the whole trimmed string must match
                // Android's email pattern, otherwise the invalid-address error is shown.
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    ActivityLoginBinding binding14 = this.activity.binding;
                    if (binding14 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding14.tilContactEmail.setError("Ongeldig e-mailadres");
                    return;
                }
                ActivityLoginBinding binding15 = this.activity.binding;
                if (binding15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Cleared only after both email checks pass.
                binding15.tilContactEmail.setError(null);
                if (password.length() == 0) {
                    ActivityLoginBinding binding16 = this.activity.binding;
                    if (binding16 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding16.tilContactPassword.setError("Wachtwoord is verplicht");
                    return;
                }
                ActivityLoginBinding binding17 = this.activity.binding;
                if (binding17 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding17.tilContactPassword.setError(null);
                // The password is passed as typed, while the server URL and email are passed
                // trimmed.
                this.activity.getViewModel().loginWithContact(serverUrl, email, password, this.activity.buildDeviceInfo());
                break;
            }
        }
    }
}
