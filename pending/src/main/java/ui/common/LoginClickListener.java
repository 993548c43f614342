package ui.common;

import android.util.Patterns;
import android.view.View;

import java.util.Arrays;
import java.util.HashMap;

import databinding.ActivityLoginBinding;

import kotlin.Intrinsics;

import nl.ixrovel.app.R;
import nl.ixrovel.app.ui.login.LoginActivity;

import scanner.ScanOptions;

import text.StringsKt;

/**
 * Action 0 selects the token tab, 1 the contact tab, 2 submits token login, 3 starts a QR scan,
 * and any other value submits contact login.
 */
public final class LoginClickListener implements View.OnClickListener {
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
                int i = LoginActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.handleTokenTabTouch();
                break;
            }
            case 1: {
                int i = LoginActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.handleContactTabTouch();
                break;
            }
            case 2: {
                int i = LoginActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                ActivityLoginBinding binding = this.activity.binding;
                // A null binding means the activity's lateinit property was read before
                // assignment. The helper always throws, so the following throw is never reached.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Both fields are trimmed, so input made only of whitespace counts as empty.
                String serverUrl = StringsKt.trim(String.valueOf(binding.tokenServerUrlField.getText())).toString();
                ActivityLoginBinding binding2 = this.activity.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String token = StringsKt.trim(String.valueOf(binding2.enrollmentTokenField.getText())).toString();
                // Fields are validated in order and stop at the first failure. Each field that
                // passes has its earlier error cleared before the next check.
                if (serverUrl.length() == 0) {
                    ActivityLoginBinding binding3 = this.activity.binding;
                    if (binding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding3.tokenServerUrlLayout.setError("Server URL is verplicht");
                    return;
                }
                ActivityLoginBinding binding4 = this.activity.binding;
                if (binding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding4.tokenServerUrlLayout.setError(null);
                if (token.length() == 0) {
                    ActivityLoginBinding binding5 = this.activity.binding;
                    if (binding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding5.enrollmentTokenLayout.setError("Enrollment token is verplicht");
                    return;
                }
                ActivityLoginBinding binding6 = this.activity.binding;
                if (binding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding6.enrollmentTokenLayout.setError(null);
                // Only reached when both fields are non-empty after trimming.
                this.activity.getViewModel().loginWithToken(serverUrl, token, this.activity.buildDeviceInfo());
                break;
            }
            case 3: {
                int i = LoginActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                ScanOptions options = new ScanOptions();
                // Restricts the scanner to QR codes.
                options.desiredBarcodeFormats = Arrays.asList(new String[]{"QR_CODE"});
                String prompt = this.activity.getString(R.string.scanner_prompt_login);
                HashMap extras = options.moreExtras;
                // The prompt extra is added only for a non-null string, and beep and orientation
                // lock are always enabled.
                if (prompt != null) {
                    extras.put("PROMPT_MESSAGE", prompt);
                }
                Boolean enabled = Boolean.TRUE;
                extras.put("BEEP_ENABLED", enabled);
                extras.put("SCAN_ORIENTATION_LOCKED", enabled);
                this.activity.scanLauncher.launch(options);
                break;
            }
            default: {
                int i2 = LoginActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                ActivityLoginBinding binding7 = this.activity.binding;
                if (binding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The server URL and email are trimmed. The password is taken as typed, so
                // surrounding spaces count toward it.
                String serverUrl = StringsKt.trim(String.valueOf(binding7.contactServerUrlField.getText())).toString();
                ActivityLoginBinding binding8 = this.activity.binding;
                if (binding8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String email = StringsKt.trim(String.valueOf(binding8.contactEmailField.getText())).toString();
                ActivityLoginBinding binding9 = this.activity.binding;
                if (binding9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String password = String.valueOf(binding9.contactPasswordField.getText());
                // Checks run as server URL, then email, then password. Only the first failing
                // field gets an error on a given click.
                if (serverUrl.length() == 0) {
                    ActivityLoginBinding binding10 = this.activity.binding;
                    if (binding10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding10.contactServerUrlLayout.setError("Server URL is verplicht");
                    return;
                }
                ActivityLoginBinding binding11 = this.activity.binding;
                if (binding11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding11.contactServerUrlLayout.setError(null);
                if (email.length() == 0) {
                    ActivityLoginBinding binding12 = this.activity.binding;
                    if (binding12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding12.contactEmailLayout.setError("E-mailadres is verplicht");
                    return;
                }
                // Format is checked only after the empty check, so an empty email shows the
                // required message rather than the invalid one.
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    ActivityLoginBinding binding14 = this.activity.binding;
                    if (binding14 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding14.contactEmailLayout.setError("Ongeldig e-mailadres");
                    return;
                }
                ActivityLoginBinding binding15 = this.activity.binding;
                if (binding15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding15.contactEmailLayout.setError(null);
                if (password.length() == 0) {
                    ActivityLoginBinding binding16 = this.activity.binding;
                    if (binding16 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding16.contactPasswordLayout.setError("Wachtwoord is verplicht");
                    return;
                }
                ActivityLoginBinding binding17 = this.activity.binding;
                if (binding17 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding17.contactPasswordLayout.setError(null);
                // Only reached once all three fields have passed their checks.
                this.activity.getViewModel().loginWithPassword(serverUrl, email, password, this.activity.buildDeviceInfo());
                break;
            }
        }
    }
}
