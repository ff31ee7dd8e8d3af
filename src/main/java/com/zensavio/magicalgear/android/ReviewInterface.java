/*
 * Opens the app's store page or any URL, percent-encodes strings, and copies text to the
 * clipboard, all through the current AppActivity. Failures to launch or copy are printed and
 * ignored. copyToClipBorad passes its text to the UI thread through the static field _msg.
 */
package com.zensavio.magicalgear.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.cocos2dx.cpp.AppActivity;

/**
 * レビューページを開く
 */
public class ReviewInterface {
    
    static final String TAG = "ReviewInterface";
    
    private static ReviewInterface instance = new ReviewInterface();
    
    public static void openReviewPage() {
        Log.e("", "openReviewPage");
        try {
            final String packagename = ((Activity)AppActivity.getActivity()).getPackageName();
            final String url = "market://details?id=" + packagename;     
            final Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ((Activity)AppActivity.getActivity()).startActivity(intent);  
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    
    /**
     * Same view-intent launch as openReviewPage, but for any URL.
     */
    public static void openWebView(String url) {
        Log.e("", "openReviewPage");
        try {
            
            final Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ((Activity)AppActivity.getActivity()).startActivity(intent);  
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    
    /**
     * Obj-Cにある関数の処理
     * @param string
     * @param encoding
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String stringByAddingPercentEscapesUsingEncoding(String string, String encoding) throws UnsupportedEncodingException {
        // Works on the bytes of the chosen encoding, so a non-ASCII character gives one escape per
        // byte; for example, "あ" in UTF-8 is three bytes and becomes %E3%81%82.
        byte[] bytes = string.getBytes(encoding);
        StringBuilder builder = new StringBuilder(bytes.length);
 
        for (int i = 0; i < bytes.length; i++) {
            // Java bytes are signed, so adding 256 maps a value such as -29 to 227, which prints
            // as E3.
            int cp = (bytes[i] < 0) ? bytes[i] + 256 : bytes[i];
 
            // Keeps printable ASCII except the listed delimiters; for example, "a b" becomes a%20b
            // and "%" becomes %25.
            if (cp > 0x20 && cp < 0x7F // printable ascii
                && cp != '"' && cp != '%' && cp != '<' && cp != '>' && cp != ' '
                && cp != '[' && cp != '\\' && cp != ']' && cp != '^' && cp != '`'
                && cp != '{' && cp != '|' && cp != '}') {
                builder.append((char) cp);
            } else {
                // %% prints a literal percent sign and %02X prints two uppercase hex digits.
                builder.append(String.format("%%%02X", cp));
            }
        }
 
        return builder.toString();
    }
    
    /**
     * Text handed from copyToClipBorad to its UI-thread runnable.
     */
    static String _msg;
    
    @SuppressLint("NewApi")
    public static void copyToClipBorad(String msg) {
        _msg = msg;
        Log.e("", "copyToClipBorad");
        try {
            ((Activity)AppActivity.getActivity()).runOnUiThread(new Runnable() {
                public void run() {
                    // Before API 11 only the older text ClipboardManager exists. Later versions
                    // store a plain-text ClipData labelled CopiedText.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager)((Activity)AppActivity.getActivity()).getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(_msg);
                    }else{
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)((Activity)AppActivity.getActivity()).getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("CopiedText", _msg);
                        clipboard.setPrimaryClip(clip); 
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    
}
