package stubs.contacts

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

/**
 * Stand-in for Android's contacts provider (`com.android.contacts`), which Robolectric lacks: an
 * in-memory SQLite store with only the raw_contacts and data tables and columns the app uses. URIs:
 * `raw_contacts`, `raw_contacts/<id>`, `data`, `data/<id>`. Deleting raw contacts removes them and their
 * data rows (as the real provider does for a sync adapter). Batches with back-references go through
 * ContentProvider's own applyBatch. Tests only.
 */
class ContactsProviderStub : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT, sourceid TEXT, sync1 TEXT, deleted INTEGER NOT NULL DEFAULT 0)")
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT)")
        return true
    }

    /** The table a URI names, and its selection narrowed to the URI's id when it has one. */
    private fun target(uri: Uri, selection: String?, args: Array<String>?): Triple<String, String?, Array<String>?> {
        val table = uri.pathSegments[0].also { require(it == "raw_contacts" || it == "data") { "Onbekende URI $uri" } }
        val id = uri.pathSegments.getOrNull(1) ?: return Triple(table, selection, args)
        return Triple(table, listOfNotNull("_id = ?", selection?.let { "($it)" }).joinToString(" AND "), arrayOf(id) + args.orEmpty())
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val (table, where, args) = target(uri, selection, selectionArgs)
        return db.query(table, projection, where, args, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, db.insertOrThrow(target(uri, null, null).first, null, values))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val (table, where, args) = target(uri, selection, selectionArgs)
        return db.update(table, values, where, args)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val (table, where, args) = target(uri, selection, selectionArgs)
        if (table == "raw_contacts") {
            db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts" + (where?.let { " WHERE $it" } ?: "") + ")", args)
        }
        return db.delete(table, where, args)
    }

    override fun getType(uri: Uri): String? = null
}
