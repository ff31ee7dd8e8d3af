package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games sign-in helper: a user-initiated sign-in succeeds, sign-out signs
 * out, and simple dialogs are plain AlertDialogs.
 */
public class GameHelper {
    private final Activity activity;
    private final GoogleApiClient apiClient = new GoogleApiClient();
    private boolean signedIn = false;

    public GameHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    /**
     * Signs in at once; the real helper first connects the GoogleApiClient, asynchronously, before
     * reporting sign-in.
     */
    public void beginUserInitiatedSignIn() {
        signedIn = true;
    }

    public void signOut() {
        signedIn = false;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public Dialog makeSimpleDialog(String text) {
        return makeSimpleDialog(null, text);
    }

    public Dialog makeSimpleDialog(String title, String text) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
    }
}
