package contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * doesn't have. It holds the contacts and phone numbers that its caller inserts and answers the two
 * queries of the contact picker's caller: a picked contact's URI (_ID, HAS_PHONE_NUMBER), and
 * Phone.CONTENT_URI with "contact_id = ?" for that contact's numbers.
 */
public class ContactsStub extends ContentProvider {

    /** A contact's id is its place in this list, counted from 1. */
    private final List<ContentValues> contacts = new ArrayList<>();
    private final List<ContentValues> phones = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Contacts.CONTENT_URI takes a contact; Phone.CONTENT_URI a number with its contact_id. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = uri.equals(Phone.CONTENT_URI) ? phones : contacts;
        rows.add(values);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.equals(Phone.CONTENT_URI)) {
            if (!(Phone.CONTACT_ID + " = ?").equals(selection)) {
                throw new IllegalArgumentException("unsupported selection: " + selection);
            }
            MatrixCursor numbers = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.NUMBER});
            for (ContentValues phone : phones) {
                if (phone.getAsString(Phone.CONTACT_ID).equals(selectionArgs[0])) {
                    numbers.addRow(new Object[]{selectionArgs[0], phone.getAsString(Phone.NUMBER)});
                }
            }
            return numbers;
        }
        MatrixCursor contact = new MatrixCursor(new String[]{Contacts._ID, Contacts.HAS_PHONE_NUMBER});
        long id = ContentUris.parseId(uri);
        if (id >= 1 && id <= contacts.size()) {
            try (Cursor numbers = query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(id)}, null)) {
                contact.addRow(new Object[]{id, numbers.getCount() > 0 ? 1 : 0});
            }
        }
        return contact;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
