/*
 * Walks the contact picker end to end. MailInterface opens AddressViewActivity, which requests
 * ACTION_PICK on the contacts URI. The picked contact's name and first e-mail are then recorded by
 * ShadowAddressViewActivity as what the native game receives. A ContentProvider registered under
 * the contacts authority answers the picker's queries, so no device contacts are involved. The
 * pick helper replays one round trip with a chosen result code and contact id, then returns the
 * picker so tests can check that it finishes.
 */
package com.zensavio.magicalgear.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.nativegame.ShadowAddressViewActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Picking a contact and handing its name and first e-mail to the native game.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressViewActivityTest {
    /** The device's contacts: Mika (id 1) with two e-mail rows, Ren (id 2) with none. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // E-mail queries are answered by their selection text. Only the exact selection for
            // contact 1 gets rows, so every other contact, including 2, gets an empty cursor.
            if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
                MatrixCursor emails = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Email.DATA1});
                if (selection.equals(ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = 1")) {
                    emails.addRow(new Object[] {"mika@example.com"});
                    emails.addRow(new Object[] {"mika@work.example.com"});
                }
                return emails;
            }
            // Any URI other than the e-mail one is treated as a contact lookup, with the id taken
            // from the last path segment. Id "1" maps to the first name; any other id maps to the
            // second.
            MatrixCursor contact = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            String id = uri.getLastPathSegment();
            contact.addRow(new Object[] {id, id.equals("1") ? "Mika" : "Ren"});
            return contact;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    private AppActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ShadowAddressViewActivity.addresses.clear();
    }

    /**
     * A null contactId delivers the result with no data intent, as a cancelled pick would.
     */
    private AddressViewActivity pick(int result, String contactId) {
        MailInterface.showAdressList();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressViewActivity.class.getName(), open.getComponent().getClassName());
        AddressViewActivity picker = Robolectric.buildActivity(AddressViewActivity.class, open).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, request.intent.getData());
        Intent picked = contactId == null ? null
                : new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId));
        // The result is matched to the earlier request by its intent, so the picker handles it as
        // the reply to its pick.
        shadowOf(picker).receiveResult(request.intent, result, picked);
        return picker;
    }

    @Test
    public void pickedContactsNameAndFirstEmailReachTheGame() {
        assertTrue(pick(Activity.RESULT_OK, "1").isFinishing());
        // The contact has two e-mail rows, but only the first is expected to reach the game.
        assertArrayEquals(new String[] {"Mika", "mika@example.com"}, ShadowAddressViewActivity.addresses.get(0));
    }

    @Test
    public void contactWithoutEmailGivesEmptyAddressAndCancelGivesNothing() {
        pick(Activity.RESULT_OK, "2");
        // A contact with no e-mail row still reaches the game, with an empty string as its
        // address.
        assertArrayEquals(new String[] {"Ren", ""}, ShadowAddressViewActivity.addresses.get(0));

        assertTrue(pick(Activity.RESULT_CANCELED, null).isFinishing());
        // The count stays at one because a cancel finishes the picker without adding an entry.
        assertEquals(1, ShadowAddressViewActivity.addresses.size());
    }
}
