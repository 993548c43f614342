package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import nl.ixrovel.app.R;

/** Views of main_activity.xml, one field per view id. */
public final class MainActivityBinding {
    private final View root;
    public final ImageView ivLogo;
    public final TextView tvTitle;
    public final TextView tvTenantName;
    public final TextView tvUserInfo;
    public final TextView tvSyncStatus;
    public final TextView tvLastSync;
    public final TextView tvListCount;
    public final TextView tvContactCount;
    public final TextView tvSyncHint;
    public final TextView tvPermissionWarning;
    public final ProgressBar progressBar;
    public final Button btnSyncNow;
    public final CheckBox cbSyncToPhoneContacts;
    public final TextView tvSyncToPhoneContactsHint;
    public final LinearLayout layoutContactLoginOnly;
    public final LinearLayout layoutEnrollmentOnly;
    public final LinearLayout cardTotp;
    public final TextView tvTotpCode;
    public final LinearLayout layoutDirectLogin;
    public final Button btnDirectLogin;
    public final LinearLayout layoutOwnContact;
    public final EditText etOwnContactName;
    public final EditText etOwnContactPhone;
    public final EditText etOwnContactEmail;
    public final CheckBox cbOwnContactSyncToCloud;
    public final TextView tvPersonalList;
    public final Button btnSaveOwnContact;
    public final TextView tvPreviewEmpty;
    public final LinearLayout layoutPreviewItems;
    public final Button btnLogout;

    private MainActivityBinding(View root) {
        this.root = root;
        this.ivLogo = root.findViewById(R.id.ivLogo);
        this.tvTitle = root.findViewById(R.id.tvTitle);
        this.tvTenantName = root.findViewById(R.id.tvTenantName);
        this.tvUserInfo = root.findViewById(R.id.tvUserInfo);
        this.tvSyncStatus = root.findViewById(R.id.tvSyncStatus);
        this.tvLastSync = root.findViewById(R.id.tvLastSync);
        this.tvListCount = root.findViewById(R.id.tvListCount);
        this.tvContactCount = root.findViewById(R.id.tvContactCount);
        this.tvSyncHint = root.findViewById(R.id.tvSyncHint);
        this.tvPermissionWarning = root.findViewById(R.id.tvPermissionWarning);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.btnSyncNow = root.findViewById(R.id.btnSyncNow);
        this.cbSyncToPhoneContacts = root.findViewById(R.id.cbSyncToPhoneContacts);
        this.tvSyncToPhoneContactsHint = root.findViewById(R.id.tvSyncToPhoneContactsHint);
        this.layoutContactLoginOnly = root.findViewById(R.id.layoutContactLoginOnly);
        this.layoutEnrollmentOnly = root.findViewById(R.id.layoutEnrollmentOnly);
        this.cardTotp = root.findViewById(R.id.cardTotp);
        this.tvTotpCode = root.findViewById(R.id.tvTotpCode);
        this.layoutDirectLogin = root.findViewById(R.id.layoutDirectLogin);
        this.btnDirectLogin = root.findViewById(R.id.btnDirectLogin);
        this.layoutOwnContact = root.findViewById(R.id.layoutOwnContact);
        this.etOwnContactName = root.findViewById(R.id.etOwnContactName);
        this.etOwnContactPhone = root.findViewById(R.id.etOwnContactPhone);
        this.etOwnContactEmail = root.findViewById(R.id.etOwnContactEmail);
        this.cbOwnContactSyncToCloud = root.findViewById(R.id.cbOwnContactSyncToCloud);
        this.tvPersonalList = root.findViewById(R.id.tvPersonalList);
        this.btnSaveOwnContact = root.findViewById(R.id.btnSaveOwnContact);
        this.tvPreviewEmpty = root.findViewById(R.id.tvPreviewEmpty);
        this.layoutPreviewItems = root.findViewById(R.id.layoutPreviewItems);
        this.btnLogout = root.findViewById(R.id.btnLogout);
    }

    public View getRoot() {
        return root;
    }

    public static MainActivityBinding inflate(LayoutInflater inflater) {
        return new MainActivityBinding(inflater.inflate(R.layout.main_activity, null, false));
    }
}
