/*
 * Drives the PushwooshHelper singleton against the PushManager stub, which keeps the tags it is
 * sent in process and answers tag reads on the main looper. Each test changes tags, the badge or
 * the channel list through the helper, then reads the stored tags back with serverTags. That read
 * only completes once the main looper runs, so tests idle it to finish pending loads before
 * asserting.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pushwoosh.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Push tags, badge and channels through the helper that AppActivity joins to the PushManager.
 */
@RunWith(RobolectricTestRunner.class)
public class PushwooshHelperTest {
    private AppActivity activity;
    /**
     * Fetched when JUnit builds the test object for each test, before startApp runs.
     */
    private final PushwooshHelper helper = PushwooshHelper.getInstance();

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The tags that the push server holds, once the main looper has run. */
    static Map<String, Object> serverTags(Context context) {
        final Map<String, Object> tags = new HashMap<String, Object>();
        // The listener runs only when the posted reply is handled, so idling the main looper below
        // is what fills the map; on error the map stays empty and every get returns null.
        PushManager.getTagsAsync(context, new PushManager.GetTagsListener() {
            public void onTagsReceived(Map<String, Object> result) {
                tags.putAll(result);
            }

            public void onError(Exception e) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return tags;
    }

    @Test
    public void tagsReachTheServer() {
        helper.setIntTag("Level", 5);
        helper.setStringTag("Name", "Mika");
        // A String[] value is stored as a list, so it is compared with Arrays.asList below.
        helper.setListTag("channels", new String[] {"news", "sale"});
        Map<String, Object> tags = serverTags(activity);
        assertEquals(5, tags.get("Level"));
        assertEquals("Mika", tags.get("Name"));
        assertEquals(Arrays.asList("news", "sale"), tags.get("channels"));

        // Setting the tag again replaces the whole list: ["news", "sale"] becomes ["vip"].
        helper.setListTag("channels", new String[] {"vip"});
        assertEquals(Arrays.asList("vip"), serverTags(activity).get("channels"));
    }

    @Test
    public void badgeIsSetAndAddedTo() {
        helper.setBadgeNumber(3);
        helper.addBadgeNumber(-1);
        // Setting 3 then adding -1 gives 2, so the add is relative to the current badge.
        assertEquals(2, PushManager.getInstance(activity).getBadgeNumber());
    }

    @Test
    public void loadedChannelsAreSubscribedAndUnsubscribed() {
        helper.setListTag("channels", new String[] {"news", "sale"});
        helper.setChannelTagName("channels");
        // Runs the pending load of the channel tag, so later changes work on the loaded ["news",
        // "sale"].
        shadowOf(Looper.getMainLooper()).idle();

        helper.subscribe("event");
        assertEquals(Arrays.asList("news", "sale", "event"), serverTags(activity).get("channels"));
        helper.setStringTag("channels", "changed elsewhere");
        // "news" is already in the loaded list, so the test expects nothing to be sent and the
        // overwritten value to survive.
        helper.subscribe("news");
        assertEquals("changed elsewhere", serverTags(activity).get("channels"));
        // Removing "sale" sends the helper's own list, ["news", "event"], over the string.
        helper.unsubscribe("sale");
        assertEquals(Arrays.asList("news", "event"), serverTags(activity).get("channels"));
    }

    @Test
    public void changesBeforeTheLoadAreQueuedThenApplied() {
        helper.setListTag("channels", new String[] {"news", "sale"});
        helper.setChannelTagName("channels");
        // No idle has run yet, so both changes wait on the load; once it gives ["news", "sale"],
        // applying them in order yields ["sale", "early"].
        helper.subscribe("early");
        helper.unsubscribe("news");
        assertEquals(Arrays.asList("sale", "early"), serverTags(activity).get("channels"));
    }

    @Test
    public void aFailedLoadIsTriedAgainAndQueuedChangesAreSent() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        helper.setListTag("channels", new String[] {"news"});
        // With no active network the stub's tag read fails, so the load started next fails.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        helper.setChannelTagName("channels");
        shadowOf(Looper.getMainLooper()).idle();
        helper.subscribe("early");

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Restores the network, then advances the looper ten seconds so a retried load can run and
        // send the queued "early".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("news", "early"), serverTags(activity).get("channels"));
    }

    @Test
    public void nonListValueLoadsEmptyAndEmptyNameLoadsNothing() {
        helper.setStringTag("channels", "x");
        // A plain string under the tag is expected to load as an empty list, so one subscribe
        // gives ["first"].
        helper.setChannelTagName("channels");
        shadowOf(Looper.getMainLooper()).idle();
        helper.subscribe("first");
        assertEquals(Arrays.asList("first"), serverTags(activity).get("channels"));

        // An empty name starts no load; the subscribe writes a one-item list under the "" key.
        helper.setChannelTagName("");
        helper.subscribe("second");
        assertEquals(Arrays.asList("second"), serverTags(activity).get(""));
    }
}
