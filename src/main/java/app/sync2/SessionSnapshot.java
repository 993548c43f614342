/*
 * Immutable value record of a login session: server, token, tenant, device and user details plus
 * two flags. equals and hashCode cover all eleven fields with null-safe string comparison,
 * toString prints them all, and withPendingGroupAssignment derives a copy that differs in one flag
 * only.
 */
package app.sync2;

import kotlin.jvm.internal.Intrinsics;

public final class SessionSnapshot {
  public final String deviceId;
  public final String userName;
  public final String authToken;
  public final String userEmail;
  public final String tenantName;
  public final String loginMethod;
  public final String serverUrl;
  public final String deviceType;
  public final String tenantId;
  public final boolean isLoggedIn;
  public final boolean pendingGroupAssignment;

  /**
   * Constructor order (isLoggedIn, serverUrl, authToken, tenantId, tenantName, deviceId,
   * deviceType, userName, userEmail, pendingGroupAssignment, loginMethod) differs from the field
   * declaration order. equals, hashCode, toString and the copy helper all follow this constructor
   * order, so a new field must be added to all of them together.
   */
  public SessionSnapshot(final boolean isLoggedIn, final String serverUrl, final String authToken, final String tenantId, final String tenantName, final String deviceId, final String deviceType, final String userName, final String userEmail, final boolean pendingGroupAssignment, final String loginMethod) {
    this.isLoggedIn = isLoggedIn;
    this.serverUrl = serverUrl;
    this.authToken = authToken;
    this.tenantId = tenantId;
    this.tenantName = tenantName;
    this.deviceId = deviceId;
    this.deviceType = deviceType;
    this.userName = userName;
    this.userEmail = userEmail;
    this.pendingGroupAssignment = pendingGroupAssignment;
    this.loginMethod = loginMethod;
  }

  public final boolean equals(final Object other) {
    if (this == other) return true;
    if (!(other instanceof SessionSnapshot)) return false;
    final SessionSnapshot that = (SessionSnapshot) other;
    if (isLoggedIn != that.isLoggedIn) return false;
    if (!Intrinsics.areEqual(serverUrl, that.serverUrl)) return false;
    if (!Intrinsics.areEqual(authToken, that.authToken)) return false;
    if (!Intrinsics.areEqual(tenantId, that.tenantId)) return false;
    if (!Intrinsics.areEqual(tenantName, that.tenantName)) return false;
    if (!Intrinsics.areEqual(deviceId, that.deviceId)) return false;
    if (!Intrinsics.areEqual(deviceType, that.deviceType)) return false;
    if (!Intrinsics.areEqual(userName, that.userName)) return false;
    if (!Intrinsics.areEqual(userEmail, that.userEmail)) return false;
    if (pendingGroupAssignment != that.pendingGroupAssignment) return false;
    if (!Intrinsics.areEqual(loginMethod, that.loginMethod)) return false;
    return true;
  }

  public final int hashCode() {
    // Uses a multiplier of 31 over the fields in constructor order. A null string adds 0 and a
    // boolean adds 1231 for true or 1237 for false, so snapshots equal under equals always hash
    // alike.
    int result = Boolean.hashCode(isLoggedIn);
    result = result * 31 + (serverUrl == null ? 0 : serverUrl.hashCode());
    result = result * 31 + (authToken == null ? 0 : authToken.hashCode());
    result = result * 31 + (tenantId == null ? 0 : tenantId.hashCode());
    result = result * 31 + (tenantName == null ? 0 : tenantName.hashCode());
    result = result * 31 + (deviceId == null ? 0 : deviceId.hashCode());
    result = result * 31 + (deviceType == null ? 0 : deviceType.hashCode());
    result = result * 31 + (userName == null ? 0 : userName.hashCode());
    result = result * 31 + (userEmail == null ? 0 : userEmail.hashCode());
    result = result * 31 + Boolean.hashCode(pendingGroupAssignment);
    result = result * 31 + (loginMethod == null ? 0 : loginMethod.hashCode());
    return result;
  }

  public final String toString() {
    final StringBuilder builder = new StringBuilder("SessionSnapshot(isLoggedIn=");
    builder.append(isLoggedIn);
    builder.append(", serverUrl=");
    builder.append(serverUrl);
    builder.append(", authToken=");
    // The printed text includes the authToken value exactly as stored.
    builder.append(authToken);
    builder.append(", tenantId=");
    builder.append(tenantId);
    builder.append(", tenantName=");
    builder.append(tenantName);
    builder.append(", deviceId=");
    builder.append(deviceId);
    builder.append(", deviceType=");
    builder.append(deviceType);
    builder.append(", userName=");
    builder.append(userName);
    builder.append(", userEmail=");
    builder.append(userEmail);
    builder.append(", pendingGroupAssignment=");
    builder.append(pendingGroupAssignment);
    builder.append(", loginMethod=");
    builder.append(loginMethod);
    builder.append(')');
    return builder.toString();
  }

  /**
   * Copies the other ten fields unchanged and sets only pendingGroupAssignment. Passing the flag
   * the snapshot already has yields an equal but distinct object, and a null snapshot throws
   * NullPointerException at the first field read.
   */
  public static SessionSnapshot withPendingGroupAssignment(SessionSnapshot snapshot, boolean pendingGroupAssignment) {
    return new SessionSnapshot(snapshot.isLoggedIn, snapshot.serverUrl, snapshot.authToken, snapshot.tenantId, snapshot.tenantName, snapshot.deviceId, snapshot.deviceType, snapshot.userName, snapshot.userEmail, pendingGroupAssignment, snapshot.loginMethod);
  }
}
