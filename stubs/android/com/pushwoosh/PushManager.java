package com.pushwoosh;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Pushwoosh SDK and its server: the tags sent are kept in this process as the
 * server would keep them (an array value comes back as an ArrayList), and the badge number is
 * kept on the manager.
 */
public class PushManager {
    private static final Map<String, Object> serverTags = new HashMap<String, Object>();
    private static PushManager instance = null;
    private int badgeNumber = 0;

    public interface GetTagsListener {
        void onTagsReceived(Map<String, Object> tags);

        void onError(Exception e);
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public static void sendTags(Context context, Map<String, Object> tags, SendPushTagsCallBack callBack) {
        callBack.taskStarted();
        synchronized (serverTags) {
            for (Map.Entry<String, Object> tag : tags.entrySet()) {
                Object value = tag.getValue();
                if (value instanceof String[]) {
                    value = new ArrayList<String>(Arrays.asList((String[]) value));
                }
                serverTags.put(tag.getKey(), value);
            }
        }
        // Every tag is kept, so none is reported as skipped.
        callBack.onSentTagsSuccess(new HashMap<String, String>());
    }

    /**
     * Answers later on the main thread, as the server's reply would, or fails while there is no
     * network.
     */
    public static void getTagsAsync(Context context, final GetTagsListener listener) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = connectivity.getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (network == null || !network.isConnected()) {
                    listener.onError(new IOException("no network"));
                    return;
                }
                synchronized (serverTags) {
                    listener.onTagsReceived(new HashMap<String, Object>(serverTags));
                }
            }
        });
    }

    public void setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }
}
