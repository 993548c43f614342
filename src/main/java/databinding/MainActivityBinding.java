/*
 * Binds the main screen's views the same way as the login binding: inflate builds the tree with no
 * parent, the private constructor looks each view up once by id into a final field, and getRoot
 * hands the tree to the caller.
 */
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

/**
 * Views of main_activity.xml, one field per view id. The single-letter ids are the names the
 * main-screen code (app.contacts.sync) gives those views; the layout says what each one is.
 */
public final class MainActivityBinding {
    private final View root;
    public final ImageView ivLogo;
    public final TextView tvTitle;
    /**
     * Seven TextViews bound from ids of the same single-letter names; the layout and the code that
     * uses them decide their content.
     */
    public final TextView A;
    public final TextView x;
    public final TextView y;
    public final TextView s;
    public final TextView q;
    public final TextView r;
    public final TextView v;
    public final TextView tvPermissionWarning;
    public final ProgressBar progressBar;
    public final Button btnSyncNow;
    /**
     * The sync-to-phone check box, followed by its hint text.
     */
    public final CheckBox cbSyncToPhoneContacts;
    public final TextView tvSyncToPhoneContactsHint;
    /**
     * LinearLayouts and a Button with single-letter ids, bound like every other field; this class
     * gives them no role.
     */
    public final LinearLayout b;
    public final LinearLayout t;
    public final LinearLayout o;
    public final TextView C;
    public final LinearLayout m;
    public final Button c;
    public final LinearLayout l;
    /**
     * The own-contact form: name, phone and e-mail fields, with a cloud check box and a save
     * button a few fields further down.
     */
    public final EditText etOwnContactName;
    public final EditText etOwnContactPhone;
    public final EditText etOwnContactEmail;
    public final CheckBox cbOwnContactSyncToCloud;
    public final TextView u;
    public final Button btnSaveOwnContact;
    /**
     * The preview area: the empty-state text and the container for preview items.
     */
    public final TextView tvPreviewEmpty;
    public final LinearLayout layoutPreviewItems;
    public final Button btnLogout;

    /**
     * Each assignment casts findViewById's generic result to the field's declared type, so a
     * layout view of another class throws ClassCastException at that line, while a missing id
     * leaves the field null.
     */
    private MainActivityBinding(View root) {
        this.root = root;
        this.ivLogo = root.findViewById(R.id.ivLogo);
        this.tvTitle = root.findViewById(R.id.tvTitle);
        this.A = root.findViewById(R.id.A);
        this.x = root.findViewById(R.id.x);
        this.y = root.findViewById(R.id.y);
        this.s = root.findViewById(R.id.s);
        this.q = root.findViewById(R.id.q);
        this.r = root.findViewById(R.id.r);
        this.v = root.findViewById(R.id.v);
        this.tvPermissionWarning = root.findViewById(R.id.tvPermissionWarning);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.btnSyncNow = root.findViewById(R.id.btnSyncNow);
        this.cbSyncToPhoneContacts = root.findViewById(R.id.cbSyncToPhoneContacts);
        this.tvSyncToPhoneContactsHint = root.findViewById(R.id.tvSyncToPhoneContactsHint);
        this.b = root.findViewById(R.id.b);
        this.t = root.findViewById(R.id.t);
        this.o = root.findViewById(R.id.o);
        this.C = root.findViewById(R.id.C);
        this.m = root.findViewById(R.id.m);
        this.c = root.findViewById(R.id.c);
        this.l = root.findViewById(R.id.l);
        this.etOwnContactName = root.findViewById(R.id.etOwnContactName);
        this.etOwnContactPhone = root.findViewById(R.id.etOwnContactPhone);
        this.etOwnContactEmail = root.findViewById(R.id.etOwnContactEmail);
        this.cbOwnContactSyncToCloud = root.findViewById(R.id.cbOwnContactSyncToCloud);
        this.u = root.findViewById(R.id.u);
        this.btnSaveOwnContact = root.findViewById(R.id.btnSaveOwnContact);
        this.tvPreviewEmpty = root.findViewById(R.id.tvPreviewEmpty);
        this.layoutPreviewItems = root.findViewById(R.id.layoutPreviewItems);
        this.btnLogout = root.findViewById(R.id.btnLogout);
    }

    public View getRoot() {
        return root;
    }

    /**
     * A null parent means the root's layout_ attributes are ignored, and the caller must attach
     * the tree itself.
     */
    public static MainActivityBinding inflate(LayoutInflater inflater) {
        return new MainActivityBinding(inflater.inflate(R.layout.main_activity, null, false));
    }
}
