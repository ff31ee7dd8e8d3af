/*
 * Bridges native code to local notifications and Google Cloud Messaging registration.
 * cancelNotification and sendNotification forward to NotificationUtil, using the current
 * AppActivity as the context. initGCMPush checks Play Services and keeps a registration id stored
 * in private preferences if it is valid for the current app version. Otherwise it registers in a
 * background task, which sends the new id to native code and stores it with the version. The GCM
 * instance, the in-memory id and the running task are shared static fields.
 */
package com.zensavio.magicalgear.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.cocos2dx.cpp.AppActivity;

public class NotificationInterface {
    static final String TAG = "NotificationInterface";
    /**
     * Holds the running registration task; it is set on the UI thread and cleared in
     * onPostExecute.
     */
    static AsyncTask<Void, Void, String> registtask = null;
    
    public static void cancelNotification(String message) {
        Log.d(TAG, "cancelNotification");
        try {
            Context context = (Context)AppActivity.getActivity();
            NotificationUtil.cancelTimePush(context, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A minute value of zero or less shows the notification at once; see
     * NotificationUtil.sendTimePush.
     */
    public static void sendNotification(int minute, String message) {
        Log.d(TAG, "sendNotification");
        try {
            Context context = (Context)AppActivity.getActivity();
            NotificationUtil.sendTimePush(context, minute, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String PROJECT_ID = "YOUR_GCM_SENDER_ID";
    /**
     * In-memory id; regist_id starts a task only while this is empty, so a call after a successful
     * registration does nothing.
     */
    public static String regid = "";
    public static GoogleCloudMessaging gcm;

    /**
     * Returns true only when a new registration was started. A stored valid id or missing Play
     * Services gives false, and a stored id is not sent to native code here.
     */
    public static boolean initGCMPush() {
        Context context = (Context)AppActivity.getActivity();
        boolean pushenable = false;
        if(checkPlayServices(context)){
            gcm = GoogleCloudMessaging.getInstance(context);
            // An empty string means either no stored id or an id saved under a different app
            // version.
            if (getRegistrationId(context).equals("")) {
                regist_id(context);
                pushenable = true;
            }
        }else{
            Log.i("", "Google Play Services は無効");
        }
        return pushenable;
    }
    
    private static boolean checkPlayServices(Context context) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if(GooglePlayServicesUtil.isUserRecoverableError(resultCode)){
                try{
                    // The dialog needs an Activity, so the context is cast to one. A failing cast
                    // or dialog creation is a RuntimeException and is only logged.
                    GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity)context, PLAY_SERVICES_RESOLUTION_REQUEST).show();
                }catch(RuntimeException e){
                    Log.i("", "Error dialog could not be created");
                }
            }else{
                Log.i("", "Play Service not support");
            }
            return false;
        }
        return true;
    }

    private static String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.equals("")) {
            return "";
        }
        // Integer.MIN_VALUE as the default means an id stored without a version does not match a
        // real version code.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        // After an app update the stored id counts as invalid, for example one saved under 21
        // while running 22, which forces a new registration.
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }
    
    private static SharedPreferences getGCMPreferences(Context context) {
        // Preferences file named after AppActivity's simple class name and private to the app.
        return context.getSharedPreferences(AppActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }
    
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Turns the checked exception into an unchecked one, so callers need no handling.
            throw new RuntimeException("package not found : " + e);
        }
    }
    
    private static void regist_id(final Context context) {
        if(regid.equals("")){
            Activity act = (Activity) AppActivity.getActivity();
            // The AsyncTask is created and executed on the UI thread, so onPostExecute also runs
            // there.
            act.runOnUiThread(new Runnable() {
                public void run() {
                    registtask = new AsyncTask<Void, Void, String>() {

                        @Override
                        protected String doInBackground(Void... params) {
                            // GCMから登録IDを取得する
                            if (gcm == null) {
                                // gcm is still null here if regist_id runs before initGCMPush has
                                // set it.
                                gcm = GoogleCloudMessaging.getInstance(context);
                            }
                            try {
                                // On failure regid stays empty, and onPostExecute neither sends
                                // nor stores it.
                                regid = gcm.register(PROJECT_ID);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The return value is unused; onPostExecute reads the static regid
                            // instead.
                            return null;
                        }

                        @Override
                        protected void onPostExecute(String msg) {
                            if (!regid.equals("")) {
                                // C++側に登録IDを送る
                                NotificationInterface.sendRegisterId(regid);
                                // レジストレーションID保存
                                storeRegistrationId(context, regid);
                                Log.d("","レジストレーションIDを端末に保存しました");
                            }
                            
                            // Cleared whether or not registration succeeded.
                            registtask = null;
                        }
                    };
                    registtask.execute(null, null, null);
                }
            });
            
        }
    }
    
    private static void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously. The id and its app version are saved together so that
        // getRegistrationId can compare them.
        editor.commit();
    }

    /**
     * C++へ登録IDを送る(Cocos2d-x側実装)
     * @param registerId
     */
    public static void sendRegisterId(String registerId) {
        // Forwards to the native method, which is implemented on the native side.
        nativeSendRegisterId(registerId);
    }
    public static native void nativeSendRegisterId(String registerId);
}
