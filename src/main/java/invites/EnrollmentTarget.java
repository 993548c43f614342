package invites;

/** An enrollment code read from a QR code: the server to log in on and the token. */
public final class EnrollmentTarget {
    public final String serverUrl;
    public final String token;

    public EnrollmentTarget(String serverUrl, String token) {
        this.serverUrl = serverUrl;
        this.token = token;
    }
}
