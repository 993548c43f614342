package app.sync2;

import nl.ixrovel.app.data.model.ContactInfo;
import nl.ixrovel.app.data.model.RegisterResponse;
import nl.ixrovel.app.data.model.TenantInfo;
import nl.ixrovel.app.data.model.UserInfo;

/**
 * Stores the session data of a registration response in the preferences.
 */
public final class SaveRegistrationAction extends c5.g_2 implements h5.p_2 {
    public final String accountName;
    public Object store;
    public final RegisterResponse response;
    public final String personalListName;

    public SaveRegistrationAction(String accountName, RegisterResponse registerResponse, String personalListName, a5.e_2 continuation) {
        super(2, continuation);
        this.accountName = accountName;
        this.response = registerResponse;
        this.personalListName = personalListName;
    }

    @Override
    public a5.e_2 c(Object obj, a5.e_2 continuation) {
        // A fresh instance per run copies the registration data and carries the store in its own
        // field.
        SaveRegistrationAction action = new SaveRegistrationAction(this.accountName, this.response, this.personalListName, continuation);
        action.store = obj;
        return action;
    }

    @Override
    public Object g(Object obj, Object obj2) {
        // The first argument must be the preference store; m's return value is ignored and unit is
        // returned.
        SaveRegistrationAction action = (SaveRegistrationAction) c((t0.b_2) obj, (a5.e_2) obj2);
        w4.j_2 unit = w4.j_2.a;
        action.m(unit);
        return unit;
    }

    @Override
    public Object m(Object obj) {

        e1.e_2.p0(obj);
        t0.b_2 preferences = (t0.b_2) this.store;
        // Marks the session as logged in within the same update that stores its data.
        preferences.c(AuthRepository.isLoggedInKey, Boolean.TRUE);
        preferences.c(AuthRepository.serverUrlKey, this.accountName);
        String deviceId = this.response.getDeviceId();
        // A missing device id or token is stored as an empty string, so these keys are always set
        // after registration.
        preferences.c(AuthRepository.deviceIdKey, deviceId != null ? deviceId : "");
        String token = this.response.getToken();
        preferences.c(AuthRepository.authTokenKey, token != null ? token : "");
        TenantInfo tenant = this.response.getTenant();
        String tenantId;
        // A missing tenant and a tenant without an id both store an empty id.
        if (tenant == null || (tenantId = tenant.getId()) == null) {
            tenantId = "";
        }
        preferences.c(AuthRepository.tenantIdKey, tenantId);
        // Reads the tenant again; a null tenant or name stores an empty name.
        tenant = this.response.getTenant();
        String tenantName;
        if (tenant == null || (tenantName = tenant.getName()) == null) {
            tenantName = "";
        }
        preferences.c(AuthRepository.tenantNameKey, tenantName);
        String deviceType = this.response.getDeviceType();
        preferences.c(AuthRepository.deviceTypeKey, deviceType != null ? deviceType : "");
        Boolean pendingGroupAssignment = this.response.getPendingGroupAssignment();
        // A missing flag is stored as false.
        preferences.c(AuthRepository.pendingGroupAssignmentKey, pendingGroupAssignment != null ? pendingGroupAssignment.booleanValue() : false);
        preferences.c(AuthRepository.loginMethodKey, this.personalListName);

        // Keep an existing choice, default to enabled
        t0.f_2 key = AuthRepository.syncToPhoneContactsKey;
        // An earlier stored choice is kept; only when none exists does the flag default to true.
        Boolean bool = (Boolean) preferences.a(key);
        preferences.c(key, bool != null ? bool.booleanValue() : true);

        UserInfo user = this.response.getUser();
        // The user's name and e-mail are written only when a user is present.
        if (user != null) {
            preferences.c(AuthRepository.userNameKey, user.getName());
            preferences.c(AuthRepository.userEmailKey, user.getEmail());
        }

        ContactInfo contact = this.response.getContact();
        // Written after the user values, so when both are present the contact's name and e-mail
        // win.
        if (contact != null) {
            preferences.c(AuthRepository.userNameKey, contact.getName());
            preferences.c(AuthRepository.userEmailKey, contact.getEmail());
        }
        return w4.j_2.a;
    }
}
