/*
 * Starts AppActivity as Android launches it. It checks that the application object, the content
 * view, the static activity handle, the Play Games helper and the push helper all come up. Values
 * are printed before the asserts, so a lone run shows what came up even if one assert fails.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.zensavio.magicalgear.android.App;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The start: Android creates App, then launches AppActivity. Run alone, this is the README's
 * start example.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appAndLauncherActivityComeUpJoined() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Child 0 of the content frame is the view that onCreate sets as the content view.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        // Setting a tag and reading it back through PushwooshHelperTest.serverTags shows that
        // onCreate initialised the push helper.
        PushwooshHelper.getInstance().setStringTag("started", "yes");
        Map<String, Object> tags = PushwooshHelperTest.serverTags(activity);

        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("App name: " + activity.getString(com.zensavio.magicalgear.android.R.string.app_name));
        System.out.println("Content view: " + content.getClass().getName());
        System.out.println("AppActivity.getActivity() is the launched activity: " + (AppActivity.getActivity() == activity));
        System.out.println("Play Games helper: " + activity.getGameHelper().getClass().getName());
        System.out.println("Tag sent through the push helper: started=" + tags.get("started"));

        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals("Sample Game", activity.getString(com.zensavio.magicalgear.android.R.string.app_name));
        // The content view must be the surface view's shared instance, not merely some view of
        // that class.
        assertSame(Cocos2dxGLSurfaceView.getInstance(), content);
        assertSame(activity, AppActivity.getActivity());
        assertNotNull(activity.getGameHelper());
        assertEquals("yes", tags.get("started"));
    }
}
