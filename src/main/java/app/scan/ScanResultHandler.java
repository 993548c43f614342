package app.scan;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.util.Map;

import actions.ResetAction;
import app.contacts.sync.ResetStateCoroutine;
import androidx.activity.result.ActivityResultCallback;
import kotlinx.coroutines.BuildersKt;
import dialogs.DismissListener;
import invites.EnrollmentTarget;
import invites.GroupJoinTarget;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.ResultKt;
import results.DoWorkContinuation;
import kotlin.Result.Failure;
import kotlin.jvm.internal.Intrinsics;
import com.journeyapps.barcodescanner.ScanIntentResult;
import kotlin.text.StringsKt;

import nl.ixrovel.app.R;
import nl.ixrovel.app.ui.login.LoginActivity;
import nl.ixrovel.app.ui.main.MainActivity;

import org.json.JSONObject;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineStart;

public final class ScanResultHandler
      implements ActivityResultCallback<Object>, DismissListener, DoWorkContinuation {

  /**
   * Kind 3 selects the login-scan branch and every other value selects the permission branch;
   * onDismiss ignores it.
   */
  public final int kind;
  /**
   * Target is cast by use: LoginActivity for kind 3, MainActivity otherwise, ResetAction in
   * onDismiss. A mismatched type throws ClassCastException.
   */
  public final Object target;

  public ScanResultHandler(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onActivityResult(final Object res) {
    switch (this.kind) {
      case 3: {

        final LoginActivity activity = (LoginActivity) this.target;
        final ScanIntentResult result = (ScanIntentResult) res;

        String text = result.getContents();
        // Null contents, such as from a cancelled scan, do nothing and show no toast.
        if (text != null) {

          String trimmed = StringsKt.trim(text).toString();
          // Blank contents become null, which leaves no invite and leads to the toast.
          final String content = StringsKt.isBlank(trimmed) ? null : trimmed;
          final Object invite;
          if (content == null) {
            invite = null;
          } else if (StringsKt.startsWith(content, "{", false)) {
            Object parsed1;
            // A parse failure is wrapped as a Result failure and then read as null, so malformed
            // JSON gives the toast instead of a crash.
            try {
              parsed1 = new JSONObject(content);
            } catch (Throwable t) {
              parsed1 = ResultKt.createFailure(t);
            }

            JSONObject json = (JSONObject) (parsed1 instanceof Failure ? null : parsed1);

            if (json != null) {
              // optString returns an empty string for a missing key, so the default server stays
              // unless server_url is non-blank.
              String serverUrl = "https://server.example/public";
              String inviteType = json.optString("type");
              String jsonServerUrl = json.optString("server_url");
              if (!StringsKt.isBlank(jsonServerUrl)) {
                serverUrl = jsonServerUrl;
              }
              // For example, {"type":"enrollment_login","enrollment_token":"abc"} gives
              // EnrollmentTarget(default server, "abc"), while a missing or blank token gives no
              // invite.
              if (Intrinsics.areEqual(inviteType, "enrollment_login")) {
                String inviteToken = json.optString("enrollment_token");
                if (StringsKt.isBlank(inviteToken)) {
                  inviteToken = null;
                }
                invite = inviteToken != null ? new EnrollmentTarget(serverUrl, inviteToken) : null;
              } else if (Intrinsics.areEqual(inviteType, "group_join")) {
                String joinToken = json.optString("join_token");
                if (StringsKt.isBlank(joinToken)) {
                  joinToken = null;
                }
                invite = joinToken != null ? new GroupJoinTarget(serverUrl, joinToken) : null;
              } else {
                invite = null;
              }
            } else {
              invite = null;
            }
          } else if (StringsKt.startsWith(content, "ixrovel://", false)) {
            Object parsed2;

            try {
              parsed2 = Uri.parse(content);
            } catch (Throwable t) {
              parsed2 = ResultKt.createFailure(t);
            }

            Uri uri = (Uri) (parsed2 instanceof Failure ? null : parsed2);
            if (uri != null) {
              String serverUrl = "https://server.example/public";
              String host = uri.getHost();
              if (host == null) {
                host = "";
              }
              String uriServerUrl = uri.getQueryParameter("server_url");
              if (uriServerUrl == null) {
                uriServerUrl = "";
              }
              if (!StringsKt.isBlank(uriServerUrl)) {
                serverUrl = uriServerUrl;
              }
              if (Intrinsics.areEqual(host, "login")) {
                String inviteToken = uri.getQueryParameter("enrollment_token");
                // An absent parameter is already null; a blank one is also nulled, so both give no
                // invite.
                if (inviteToken != null && StringsKt.isBlank(inviteToken)) {
                  inviteToken = null;
                }
                invite = inviteToken != null ? new EnrollmentTarget(serverUrl, inviteToken) : null;
              } else if (Intrinsics.areEqual(host, "join")) {
                String joinToken = uri.getQueryParameter("join_token");
                if (joinToken != null && StringsKt.isBlank(joinToken)) {
                  joinToken = null;
                }
                invite = joinToken != null ? new GroupJoinTarget(serverUrl, joinToken) : null;
              } else {
                invite = null;
              }
            } else {
              invite = null;
            }

          } else if (StringsKt.startsWith(content, "ENROLL-", true)) {
            // The whole trimmed text, prefix included, is the token: "enroll-42" yields token
            // "enroll-42" on the default server.
            invite = new EnrollmentTarget("https://server.example/public", content);
          } else if (StringsKt.startsWith(content, "JOIN-", true)) {
            invite = new GroupJoinTarget("https://server.example/public", content);
          } else {
            invite = null;
          }

          // only enrollment codes can be used on the login screen
          if (invite instanceof EnrollmentTarget) {
            EnrollmentTarget target = (EnrollmentTarget) invite;
            // Both server fields get the same URL, and the token tab is selected before login
            // starts with the device info.
            activity.binding.etServerUrl.setText(target.serverUrl);
            activity.binding.etContactServerUrl.setText(target.serverUrl);
            activity.binding.etEnrollmentToken.setText(target.token);
            activity.selectTokenTab();
            activity.getViewModel().loginWithToken(target.serverUrl, target.token, activity.buildDeviceInfo());
          } else {
            Toast.makeText(activity, activity.getString(R.string.error_invalid_login_qr), Toast.LENGTH_LONG).show();
          }
        }

        break;
      }

      default: {
        final MainActivity activity = (MainActivity) this.target;
        // Maps each requested permission to whether it was granted. An empty map counts as fully
        // granted.
        Map<String, Boolean> result = (Map<String, Boolean>) res;
        boolean allGranted = true;
        for (Boolean value : result.values()) {
          if (!value) {
            allGranted = false;
            break;
          }
        }
        if (allGranted) {
          // A stored callback takes precedence over runSync.
          Function0<Unit> callback = activity.permissionCallback;
          if (callback != null) {
            callback.invoke();
          } else {
            activity.runSync();
          }
        } else {
          if (activity.pendingRedirect) {
            // switch cloud sync off without reacting to the check change
            if (activity.binding.cbSyncToPhoneContacts.isChecked()) {
              // The flag must be set before setChecked and cleared after it. Contact reset then
              // runs in the activity's lifecycle scope.
              activity.ignoreCheckChange = true;
              activity.binding.cbSyncToPhoneContacts.setChecked(false);
              activity.ignoreCheckChange = false;
              activity.cloudSyncEnabled = false;
              BuildersKt.launch(
                  LifecycleOwnerKt.getLifecycleScope(activity),
                  EmptyCoroutineContext.INSTANCE,
                  CoroutineStart.DEFAULT,
                  new ResetStateCoroutine(activity, null)
              );
            }
          }
          // Cleared on every denial, whether or not the checkbox was checked.
          activity.pendingRedirect = false;
          activity.binding.tvPermissionWarning.setText(activity.getString(R.string.error_permission_contacts));
          activity.binding.tvPermissionWarning.setVisibility(View.VISIBLE);
        }
        // Cleared on both grant and denial, so a stored callback runs at most once per request.
        activity.permissionCallback = null;
        break;
      }

    }

  }

  @Override
  public void onDismiss() {

    // The cast holds only when this handler was built with a ResetAction target.
    ResetAction action = (ResetAction) target;
    action.run();

  }
}
