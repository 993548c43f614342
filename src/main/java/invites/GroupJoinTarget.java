package invites;

/** A device-group join code read from a QR code: the server and the join token. */
public final class GroupJoinTarget {
    public final String serverUrl;
    public final String token;

    public GroupJoinTarget(String serverUrl, String token) {
        this.serverUrl = serverUrl;
        this.token = token;
    }
}
