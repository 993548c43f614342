/*
 * Binds the login layout's views. inflate builds the view tree without a parent, and the private
 * constructor looks each view up once by its id and keeps it in a final field. The login screen
 * then reaches every view through these fields, and getRoot hands over the tree for the caller to
 * attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import nl.ixrovel.app.R;

/** Views of activity_login.xml, one field per view id. */
public final class ActivityLoginBinding {
    /**
     * The top of the inflated tree; only getRoot exposes it.
     */
    private final View root;
    public final ImageView ivLogo;
    public final TextView tvTitle;
    public final TextView tvMdmStatus;
    /**
     * The two tab labels; by id, they match the token and contact login forms declared further
     * down.
     */
    public final TextView tabEnrollmentToken;
    public final TextView tabContactLogin;
    public final LinearLayout layoutTokenLogin;
    /**
     * Each TextInputLayout field is followed by the TextInputEditText inside it: hints and error
     * messages belong on the layout, and the typed text is read from the edit field.
     */
    public final TextInputLayout tilServerUrl;
    public final TextInputEditText etServerUrl;
    public final TextInputLayout tilEnrollmentToken;
    public final TextInputEditText etEnrollmentToken;
    public final Button btnVerifyToken;
    public final Button btnScanLoginQr;
    public final LinearLayout layoutContactLogin;
    public final TextInputLayout tilContactServerUrl;
    public final TextInputEditText etContactServerUrl;
    public final TextInputLayout tilContactEmail;
    public final TextInputEditText etContactEmail;
    public final TextInputLayout tilContactPassword;
    public final TextInputEditText etContactPassword;
    public final Button btnContactLogin;
    public final ProgressBar progressBar;
    public final TextView tvProgressText;
    public final TextView tvStatusText;

    /**
     * findViewById returns null for an id missing from this layout, so a field can stay null
     * without any error here; a view of another class throws ClassCastException at its assignment.
     */
    private ActivityLoginBinding(View root) {
        this.root = root;
        this.ivLogo = root.findViewById(R.id.ivLogo);
        this.tvTitle = root.findViewById(R.id.tvTitle);
        this.tvMdmStatus = root.findViewById(R.id.tvMdmStatus);
        this.tabEnrollmentToken = root.findViewById(R.id.tabEnrollmentToken);
        this.tabContactLogin = root.findViewById(R.id.tabContactLogin);
        this.layoutTokenLogin = root.findViewById(R.id.layoutTokenLogin);
        this.tilServerUrl = root.findViewById(R.id.tilServerUrl);
        this.etServerUrl = root.findViewById(R.id.etServerUrl);
        this.tilEnrollmentToken = root.findViewById(R.id.tilEnrollmentToken);
        this.etEnrollmentToken = root.findViewById(R.id.etEnrollmentToken);
        this.btnVerifyToken = root.findViewById(R.id.btnVerifyToken);
        this.btnScanLoginQr = root.findViewById(R.id.btnScanLoginQr);
        this.layoutContactLogin = root.findViewById(R.id.layoutContactLogin);
        this.tilContactServerUrl = root.findViewById(R.id.tilContactServerUrl);
        this.etContactServerUrl = root.findViewById(R.id.etContactServerUrl);
        this.tilContactEmail = root.findViewById(R.id.tilContactEmail);
        this.etContactEmail = root.findViewById(R.id.etContactEmail);
        this.tilContactPassword = root.findViewById(R.id.tilContactPassword);
        this.etContactPassword = root.findViewById(R.id.etContactPassword);
        this.btnContactLogin = root.findViewById(R.id.btnContactLogin);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.tvProgressText = root.findViewById(R.id.tvProgressText);
        this.tvStatusText = root.findViewById(R.id.tvStatusText);
    }

    public View getRoot() {
        return root;
    }

    /**
     * With a null parent and attachToRoot false, the root's layout_ attributes are not applied,
     * and the tree stays unattached until the caller adds it.
     */
    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return new ActivityLoginBinding((View) inflater.inflate(R.layout.activity_login, null, false));
    }
}
