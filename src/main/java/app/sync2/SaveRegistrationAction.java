package app.sync2;

import nl.ixrovel.app.data.model.ContactInfo;
import nl.ixrovel.app.data.model.RegisterResponse;
import nl.ixrovel.app.data.model.TenantInfo;
import nl.ixrovel.app.data.model.UserInfo;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Stores the session data of a registration response in the preferences.
 */
public final class SaveRegistrationAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String accountName;
    public Object store;
    public final RegisterResponse response;
    public final String personalListName;

    public SaveRegistrationAction(String accountName, RegisterResponse registerResponse, String personalListName, Continuation continuation) {
        super(2, continuation);
        this.accountName = accountName;
        this.response = registerResponse;
        this.personalListName = personalListName;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        // A fresh instance per run copies the registration data and carries the store in its own
        // field.
        SaveRegistrationAction action = new SaveRegistrationAction(this.accountName, this.response, this.personalListName, continuation);
        action.store = obj;
        return action;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The first argument must be the preference store; m's return value is ignored and unit is
        // returned.
        SaveRegistrationAction action = (SaveRegistrationAction) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object obj) {

        ResultKt.throwOnFailure(obj);
        MutablePreferences preferences = (MutablePreferences) this.store;
        // Marks the session as logged in within the same update that stores its data.
        preferences.set(AuthRepository.IS_LOGGED_IN_KEY, Boolean.TRUE);
        preferences.set(AuthRepository.SERVER_URL_KEY, this.accountName);
        String deviceId = this.response.getDeviceId();
        // A missing device id or token is stored as an empty string, so these keys are always set
        // after registration.
        preferences.set(AuthRepository.DEVICE_ID_KEY, deviceId != null ? deviceId : "");
        String token = this.response.getToken();
        preferences.set(AuthRepository.AUTH_TOKEN_KEY, token != null ? token : "");
        TenantInfo tenant = this.response.getTenant();
        String tenantId;
        // A missing tenant and a tenant without an id both store an empty id.
        if (tenant == null || (tenantId = tenant.getId()) == null) {
            tenantId = "";
        }
        preferences.set(AuthRepository.TENANT_ID_KEY, tenantId);
        // Reads the tenant again; a null tenant or name stores an empty name.
        tenant = this.response.getTenant();
        String tenantName;
        if (tenant == null || (tenantName = tenant.getName()) == null) {
            tenantName = "";
        }
        preferences.set(AuthRepository.TENANT_NAME_KEY, tenantName);
        String deviceType = this.response.getDeviceType();
        preferences.set(AuthRepository.DEVICE_TYPE_KEY, deviceType != null ? deviceType : "");
        Boolean pendingGroupAssignment = this.response.getPendingGroupAssignment();
        // A missing flag is stored as false.
        preferences.set(AuthRepository.PENDING_GROUP_ASSIGNMENT_KEY, pendingGroupAssignment != null ? pendingGroupAssignment.booleanValue() : false);
        preferences.set(AuthRepository.LOGIN_METHOD_KEY, this.personalListName);

        // Keep an existing choice, default to enabled
        Preferences.Key<Boolean> key = AuthRepository.SYNC_TO_PHONE_CONTACTS_KEY;
        // An earlier stored choice is kept; only when none exists does the flag default to true.
        Boolean bool = preferences.get(key);
        preferences.set(key, bool != null ? bool.booleanValue() : true);

        UserInfo user = this.response.getUser();
        // The user's name and e-mail are written only when a user is present.
        if (user != null) {
            preferences.set(AuthRepository.USER_NAME_KEY, user.getName());
            preferences.set(AuthRepository.USER_EMAIL_KEY, user.getEmail());
        }

        ContactInfo contact = this.response.getContact();
        // Written after the user values, so when both are present the contact's name and e-mail
        // win.
        if (contact != null) {
            preferences.set(AuthRepository.USER_NAME_KEY, contact.getName());
            preferences.set(AuthRepository.USER_EMAIL_KEY, contact.getEmail());
        }
        return Unit.INSTANCE;
    }
}
