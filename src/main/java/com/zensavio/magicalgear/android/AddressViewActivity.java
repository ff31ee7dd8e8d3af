/*
 * Lets the user pick a contact and passes that contact's display name and one email address to
 * native code. onCreate launches the system contact picker straight away. onActivityResult checks
 * the request code, reads the picked contact's id and name, then queries email rows by that id. It
 * hands both strings to updateAdressList and finishes the activity; a cancelled pick passes
 * nothing and only finishes.
 */
package com.zensavio.magicalgear.android;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

/**
 * アドレスリスト取得クラス
 */
public class AddressViewActivity extends Activity{
    static final String TAG = "AddressViewActivity";
    /**
     * Request code that pairs the picker launch in onCreate with its result; checkRequestCode
     * compares against it.
     */
    private static final int RC_REQUEST_ADDRESS_LIST = 100003;

    /**
     * 生成
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // リスト選択にアプリ移動
        final Intent mailIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The activity sets no layout and only hosts this picker round trip, so its result arrives
        // in onActivityResult.
        startActivityForResult(mailIntent, RC_REQUEST_ADDRESS_LIST);
    }
    
    /**
     * 処理判定
     * @param requests
     * @return
     */
    public static boolean checkRequestCode(final int requests) {
        return requests == RC_REQUEST_ADDRESS_LIST;
    }
    
    /**
     * 処理結果
     */
    public void onActivityResult(int requests, int result, Intent data) {
        super.onActivityResult(requests, result, data); 
        // A result with any other request code skips everything, including finish.
        if (checkRequestCode(requests)) {
            if (result == Activity.RESULT_OK) {  
                // コールバック用の名前、アドレスを初期化
                String namePara = "";
                // Empty strings are what native code receives when the contact row or the email
                // row is missing.
                String adressPara = "";
                
                // 選択された連絡先へのクエリ内容の取得
                final ContentResolver contentResolver = getContentResolver();
                final Cursor c = contentResolver.query(data.getData(), null, null, null, null);
                if (c.moveToFirst()) {
                    // 名前の取得
                    final String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                    namePara = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // The selection is built as "contact_id = <id>" by concatenation, and only the
                    // first matching row is read, so a contact with several addresses yields just
                    // one.
                    final Cursor mailC = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id, null, null);
                    if (mailC.moveToFirst()) {
                        // アドレスの取得 
                        adressPara = mailC.getString(mailC.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
                    }
                    mailC.close();
                }
                c.close();
                // Called even when the contact cursor was empty, in which case both values are
                // empty strings.
                updateAdressList(namePara, adressPara);
            } 
            // このアクティビティを終了する
            finish();
        }
    }
    
    /**
     * Implemented on the native side; receives the picked name and address.
     */
    public static native void updateAdressList(String name, String adress);
}
