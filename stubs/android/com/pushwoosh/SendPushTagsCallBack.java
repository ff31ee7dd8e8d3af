package com.pushwoosh;

import java.util.Map;

/**
 * Stand-in for the Pushwoosh SDK's tag-sending callback (see PushManager).
 */
public interface SendPushTagsCallBack {
    void taskStarted();

    void onSentTagsSuccess(Map<String, String> skippedTags);

    void onSentTagsError(Exception e);
}
