/*
 * Exercises WebViewManager's static launch calls and its instance methods for an embedded WebView
 * inside a freshly built AppActivity. Setup installs a new manager as the static instance and runs
 * its private init by reflection, so the static entry points and getJavaActivity use that object.
 * The web view sits in a LinearLayout added as the second child of the content frame, after the
 * game view, and tests find it there by index. Page routing is checked through the view's
 * WebViewClient, and key handling through the listener read out of the view by reflection.
 */
package com.zensavio.gpublib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Opening URLs and the in-game web view, as the native game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewManagerTest {
    private AppActivity activity;
    private WebViewManager manager;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Each test is a new start: the class holds the activity of this start, as in a new process
        manager = new WebViewManager();
        ReflectionHelpers.setStaticField(WebViewManager.class, "instance", manager);
        ReflectionHelpers.callInstanceMethod(manager, "init");
    }

    /**
     * Takes the next queued started activity, so consecutive calls check launches in the order
     * they happened.
     */
    private void assertStartedView(String action, String url) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, started.getAction());
        assertEquals(url, started.getDataString());
    }

    @Test
    public void urlsAndSchemesOpenOutsideTheApp() {
        WebViewManager.launchUrl("https://example.com/news");
        assertStartedView(Intent.ACTION_VIEW, "https://example.com/news");

        assertTrue(WebViewManager.urlScheme("myapp://open?", "id=7"));
        assertStartedView(Intent.ACTION_VIEW, "myapp://open?id=7");

        // With activity checking on, starting an intent that no activity resolves throws.
        // urlScheme is expected to report this by returning false.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(WebViewManager.urlScheme("myapp://open?", "id=8"));
    }

    @Test
    public void webViewIsShownMovedLoadedAndRemoved() {
        assertSame(manager, WebViewManager.getJavaActivity());
        // Arguments are x, y, width and height. As the asserts on (10, 20, 300, 200) show, x and y
        // become the left and top margins.
        manager.displayWebView(10, 20, 300, 200);
        LinearLayout layout = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        WebView webView = (WebView) layout.getChildAt(0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(200, params.height);

        manager.moveWindow(0, 0, 100, 50);
        params = (LinearLayout.LayoutParams) webView.getLayoutParams();
        assertEquals(0, params.leftMargin);
        assertEquals(0, params.topMargin);
        assertEquals(100, params.width);
        assertEquals(50, params.height);

        manager.updateURL("https://example.com/notice");
        assertEquals("https://example.com/notice", shadowOf(webView).getLastLoadedUrl());
        manager.loadHTMLString("<p>Hi</p>");
        assertEquals("<p>Hi</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        manager.setScrollEnabled(false);
        // Turning scrolling off is expected to clear both the scroll-container flag and scrollbar
        // fading.
        assertFalse(webView.isScrollContainer());
        assertFalse(webView.isScrollbarFadingEnabled());

        manager.removeWebView();
        // Removal is checked by the layout's child count, which drops from one to zero.
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void linksAreRoutedAndKeysGoToTheGameView() {
        manager.displayWebView(0, 0, 100, 100);
        LinearLayout layout = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        WebView webView = (WebView) layout.getChildAt(0);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // mailto links are expected to go to an ACTION_SENDTO activity. The client returns true,
        // so the web view does not load them itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:support@example.com"));
        assertStartedView(Intent.ACTION_SENDTO, "mailto:support@example.com");
        // A URL carrying _native=true is left to the web view: the client returns false and starts
        // no activity.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/page?_native=true"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Any other URL is opened outside the app with ACTION_VIEW, and the client returns true.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/other"));
        assertStartedView(Intent.ACTION_VIEW, "https://example.com/other");

        // The stand-in game view takes the back key only
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(keys.onKey(webView, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }
}
