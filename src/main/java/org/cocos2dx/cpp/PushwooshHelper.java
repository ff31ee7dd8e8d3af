/*
 * Sends device tags and badge counts through the Pushwoosh SDK, and keeps one list-valued channel
 * tag in step with local subscribe and unsubscribe calls. The single instance comes from
 * getInstance and needs initialize before anything is sent or read; with no context stored, tag
 * sends and loads are skipped without notice. setChannelTagName clears the local channel list and
 * starts an async load of the device's tags. Until that load succeeds, subscribe and unsubscribe
 * queue their changes, and the load callback replays them and sends the merged list back.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pushwoosh.PushManager;
import com.pushwoosh.SendPushTagsCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushwooshHelper {
    
    /**
     * Created lazily by getInstance and never replaced after that.
     */
    private static PushwooshHelper pwInstance = null;
    private PushManager pushManagerForHelper = null;
    private Context contextForHelper = null;
    private String channelName = null;
    /**
     * Only the load callback in refreshChannelTags sets this to true, and only setChannelTagName
     * with a non-empty name sets it back to false.
     */
    boolean isLoaded = false;
    /**
     * Local copy of the values of the channel tag named by channelName. setChannelTagName replaces
     * it with an empty list.
     */
    private List<String> channelVals = Collections.synchronizedList(new ArrayList<String>());
    // Pending {channel, "insert"|"delete"} changes made before the channel tags were loaded
    private List<String[]> tagsTobeProcess = Collections.synchronizedList(new ArrayList<String[]>());
    
    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private PushwooshHelper() {
        
    }
    
    public void initialize(Context theApplicationContext, PushManager thePushManager) {
        // Stores the application-wide context, not the context passed in, because the long-lived
        // singleton keeps it for every later send and load.
        contextForHelper = theApplicationContext.getApplicationContext();
        pushManagerForHelper = thePushManager;
    }
    
    /**
     * Synchronized so that two threads making the first call at the same time still create only
     * one instance.
     */
    public static synchronized PushwooshHelper getInstance() {
        if (pwInstance == null) {
            pwInstance = new PushwooshHelper();
        }
        return pwInstance;
        
    }
    
    /**
     * Sends a one-entry tag map asynchronously. The callback only logs the result, so callers
     * never learn whether the send failed.
     */
    public void setIntTag(final String theTagName, final int theTagValue) {
        Map<String, Object> tags = new HashMap<String, Object>();
        tags.put(theTagName, theTagValue);
        
        SendPushTagsCallBack listener = new SendPushTagsCallBack() {
            
            @Override
            public void taskStarted() {
                
            }
            
            @Override
            public void onSentTagsSuccess(Map<String, String> result) {
                Log.v(this.getClass().getName(), "sent tags successfully");
                
            }
            
            @Override
            public void onSentTagsError(Exception e) {
                Log.v(this.getClass().getName(), "Can not send tags");
                
            }
        };
        
        if (contextForHelper != null) {
            PushManager.sendTags(contextForHelper, tags, listener);
        }
    }
    
    public void setStringTag(String theTagName, String theTagValue) {
        Map<String, Object> tags = new HashMap<String, Object>();
        tags.put(theTagName, theTagValue);
        
        SendPushTagsCallBack listener = new SendPushTagsCallBack() {
            
            @Override
            public void taskStarted() {
                
            }
            
            @Override
            public void onSentTagsSuccess(Map<String, String> result) {
                Log.v(this.getClass().getName(), "sent tags successfully");
                
            }
            
            @Override
            public void onSentTagsError(Exception e) {
                Log.v(this.getClass().getName(), "Can not send tags");
                
            }
        };
        if (contextForHelper != null) {
            PushManager.sendTags(contextForHelper, tags, listener);
        }
    }
    
    /**
     * Sends the whole array as the tag's value. subscribe, unsubscribe and the load callback use
     * it to replace the channel tag in one call.
     */
    public void setListTag(String theTagName, String[] theTagValues) {
        Map<String, Object> tags = new HashMap<String, Object>();
        tags.put(theTagName, theTagValues);
        
        SendPushTagsCallBack listener = new SendPushTagsCallBack() {
            
            @Override
            public void taskStarted() {
                
            }
            
            @Override
            public void onSentTagsSuccess(Map<String, String> result) {
                Log.v(this.getClass().getName(), "sent tags successfully");
                
            }
            
            @Override
            public void onSentTagsError(Exception e) {
                Log.v(this.getClass().getName(), "Can not send tags");
                
            }
        };
        if (contextForHelper != null) {
            PushManager.sendTags(contextForHelper, tags, listener);
        }
    }
    
    public void setBadgeNumber(int theBadgeNumber) {
        if (pushManagerForHelper != null) {
            pushManagerForHelper.setBadgeNumber(theBadgeNumber);
        }
    }
    
    /**
     * Reads the current badge and writes back the sum. For example, a badge of 3 with a delta of
     * -1 becomes 2.
     */
    public void addBadgeNumber(int theDeltaBadge) {
        if (pushManagerForHelper != null) {
            pushManagerForHelper.setBadgeNumber(pushManagerForHelper.getBadgeNumber() + theDeltaBadge);
        }
    }
    
    /**
     * Before the load finishes, the change is only queued. After it, a channel already in the list
     * is ignored, and a new one is added and the full list is sent. For example, with [a, b],
     * subscribe("c") sends [a, b, c], while subscribe("a") sends nothing.
     */
    public synchronized void subscribe(String theChannelName) {
        if(isLoaded == false) {
            String[] tagData = new String[2];
            tagData[0] = theChannelName;
            tagData[1] = "insert";
            
            synchronized (tagsTobeProcess) {
                tagsTobeProcess.add(tagData);
            }
            
        } else if (channelVals.indexOf(theChannelName) == -1) {
            synchronized (channelVals) {
                channelVals.add(theChannelName);
            }
            // The array is sized to the list so that toArray fills it in place.
            String[] channelArray = new String[channelVals.size()];
            setListTag(channelName, channelVals.toArray(channelArray));
        }
        
    }
    
    /**
     * Works like subscribe in reverse. Once loaded, removing a channel that is not in the list
     * sends nothing.
     */
    public synchronized void unsubscribe(String theChannelName) {
        
        if(isLoaded == false) {
           String[] tagData = new String[2]; 
            tagData[0] = theChannelName;
            tagData[1] = "delete";
            synchronized (tagsTobeProcess) {
                tagsTobeProcess.add(tagData);
            }
        } else if (channelVals.indexOf(theChannelName) != -1) {
            synchronized (channelVals) {
                channelVals.remove(theChannelName);
            }
            String[] channelArray = new String[channelVals.size()];
            setListTag(channelName, channelVals.toArray(channelArray));
        }
        
    }
    
    /**
     * theChannelTagName must not be null, because length() is called on it. An empty name clears
     * the list but starts no load and leaves isLoaded unchanged.
     */
    public synchronized void setChannelTagName(String theChannelTagName) {
        channelName = theChannelTagName;
        channelVals = Collections.synchronizedList(new ArrayList<String>());
        if (channelName.length() != 0) {
            isLoaded = false;
            
            refreshChannelTags();
        }
    }
    
    private void refreshChannelTags() {
        PushManager.GetTagsListener listener = new PushManager.GetTagsListener() {
            
            @SuppressWarnings("unchecked")
            @Override
            public void onTagsReceived(Map<String, Object> result) {
                Log.v(this.getClass().getName(), "tags loaded");
                // Holds the helper, so subscribe and unsubscribe wait until the queue is applied.
                synchronized (PushwooshHelper.this) {
                    // Reads the tag stored under the current channelName. Only an ArrayList value
                    // is merged; a missing tag or any other type leaves the list empty.
                    Object vals = result.get(channelName);
                    if (vals != null && vals instanceof ArrayList) {
                        ArrayList<String> arrVal = (ArrayList<String>) vals;
                        synchronized (channelVals) {
                            
                            for (int i = 0; i < arrVal.size(); i++) {
                                channelVals.add(arrVal.get(i));
                            }
                        }
                    }
                    
                    // If nothing was queued, the loaded list already matches the device's tag, so
                    // no send is needed.
                    if (tagsTobeProcess.size() == 0) {
                        isLoaded = true;
                    } else {
                        // Apply the changes queued while loading, then send the merged list
                        for (String[] curTag : tagsTobeProcess) {
                            // Queued changes are replayed in call order, so a queued insert of x
                            // followed by a delete of x leaves x absent. Duplicates and deletes of
                            // absent channels are skipped.
                            if (curTag[1].equals("insert")) {
                                if (channelVals.contains(curTag[0]) == false) {
                                    synchronized (channelVals) {
                                        channelVals.add(curTag[0]);
                                        
                                    }
                                    
                                }
                            } else {
                                if (channelVals.contains(curTag[0]) == true) {
                                    synchronized (channelVals) {
                                        channelVals.remove(curTag[0]);
                                        
                                    }
                                    
                                }
                                
                            }
                            
                        }
                        synchronized (tagsTobeProcess) {
                            tagsTobeProcess.clear();
                            
                        }
                        // Set before the send, so changes made after this point go straight to the
                        // list instead of the emptied queue.
                        isLoaded = true;
                        String[] channelArray = new String[channelVals.size()];
                        setListTag(channelName, channelVals.toArray(channelArray));
                    }
                    
                }
            }
            
            @Override
            public void onError(Exception e) {
                // isLoaded stays false, so subscribe and unsubscribe keep queuing until the load
                // that is tried again here succeeds.
                Log.v(this.getClass().getName(), "can not load tags");
                // Tries the load again after 10000 ms on the main thread. Each failure schedules
                // one more attempt.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshChannelTags();
                    }
                }, 10000);
            }
        };
        
        if (contextForHelper != null) {
            PushManager.getTagsAsync(contextForHelper, listener);
            
        }
    }
    
}
