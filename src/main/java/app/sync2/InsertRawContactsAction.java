/*
 * Builds and applies one batch of contacts provider operations that creates a raw contact with no
 * account, a name row, a phone row and an e-mail row when those values are not blank, and a note
 * row holding "MC_LOCAL:" plus a random UUID. The values come from the constructor; create copies
 * them into a fresh instance, and invoke runs it and returns whatever applyBatch returns.
 */
package app.sync2;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.UUID;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Inserts a new raw contact with name, optional phone and e-mail, and a local marker note.
 */
public final class InsertRawContactsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactApi service;
    public final String name;
    public final String phone;
    public final String email;
    public final Context context;

    public InsertRawContactsAction(ContactApi service, String name, String phone, String email, Context context, Continuation continuation) {
        super(2, continuation);
        this.service = service;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored; only the fields and the new continuation carry over.
        return new InsertRawContactsAction(this.service, this.name, this.phone, this.email, this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InsertRawContactsAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            ArrayList arrayList = new ArrayList();
            ContentProviderOperation.Builder newInsert = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI);

            // The raw contact insert goes first in the list, ahead of every data row built through
            // ContactApi.dataRow.
            arrayList.add(newInsert.withValue("account_name", null).withValue("account_type", null).build());
            arrayList.add(ContactApi.dataRow("vnd.android.cursor.item/name").withValue("data1", this.name).build());

            String phone = this.phone;
            // Null, empty and whitespace-only phones add no row; the e-mail check below follows
            // the same rule.
            if (phone != null && !StringsKt.isBlank(phone)) {
                arrayList.add(ContactApi.dataRow("vnd.android.cursor.item/phone_v2").withValue("data1", phone).withValue("data2", new Integer(2)).build());
            }

            String email = this.email;
            if (email != null && !StringsKt.isBlank(email)) {
                arrayList.add(ContactApi.dataRow("vnd.android.cursor.item/email_v2").withValue("data1", email).withValue("data2", new Integer(2)).build());
            }

            // Note row holding a unique local marker
            StringBuilder sb = new StringBuilder("MC_LOCAL:");
            // A new random UUID per call gives each inserted note its own text.
            sb.append(UUID.randomUUID());
            String localMarker = sb.toString();
            arrayList.add(ContactApi.dataRow("vnd.android.cursor.item/note").withValue("data1", localMarker).build());
            // All rows run as one batch against the contacts authority; provider and remote errors
            // reach the catch below.
            return this.context.getContentResolver().applyBatch("com.android.contacts", arrayList);
        } catch (Throwable thrown) {
            // Checked exceptions from applyBatch pass out unchanged, not wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of the unchecked cast, the original throwable itself is thrown; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
