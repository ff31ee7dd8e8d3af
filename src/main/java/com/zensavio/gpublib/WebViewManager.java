/*
 * Shows one WebView over the cocos2d-x view and opens other links in outside apps. A single
 * instance is built when the class loads, and its init adds a full-screen LinearLayout to the
 * activity. getJavaActivity hands that instance to callers. Every view change is posted with
 * runOnUiThread, so these runnables run in call order on the UI thread. displayWebView must be
 * called before moveWindow, updateURL, loadHTMLString, setScrollEnabled or removeWebView, because
 * those all use the view it creates.
 */
package com.zensavio.gpublib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class WebViewManager {
    static final String TAG = "WebViewUtil";
    /**
     * Built first, then given its layout by the static block below.
     */
    static private WebViewManager instance = new WebViewManager();
    static private Activity act;

    private LinearLayout m_webLayout;
    private WebView m_webView;

    static {
		instance.init();
	}
    
	private void init() {
		try {
            // launchUrl and urlScheme use this static activity, so they rely on init having run.
            act = (Activity) AppActivity.getActivity();
            m_webLayout = new LinearLayout(act);
            // The layout is created right away so later runnables can use it. Attaching it to the
            // activity is posted to the UI thread.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    act.addContentView(m_webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
            });
		} catch(Exception e) {
			// Failures are only logged, so act or the layout may stay null.
			Log.e(TAG, "", e);
		}
	}

    public static void launchUrl(String path) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        act.startActivity(i);
    }

    public static boolean urlScheme(String path, String message) {
        boolean isOk = false;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(path + message));

        try {
            Log.e("","LINE");
            act.startActivity(intent);
            isOk = true;
        } catch (Exception e) {
            Log.e("","ERROR");
            isOk = false;
        }
        return isOk;
    }

    /**
     * Returns the manager instance, not an Activity.
     */
    public static Object getJavaActivity() {
		return instance;
	}

    /**
     * Each call creates a new WebView, adds it to the layout and points m_webView at it. Calling
     * again without removeWebView leaves the earlier view attached.
     */
    public void displayWebView(final int x, final int y, final int width, final int height) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_webView = new WebView(act);
                m_webLayout.addView(m_webView);

                // The params are LinearLayout params because addView into the LinearLayout
                // produced them. x and y become margins from the layout's top-left corner.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)m_webView.getLayoutParams();

                linearParams.leftMargin = x;
                linearParams.topMargin = y;
                linearParams.width = width;
                linearParams.height = height;

                m_webView.setLayoutParams(linearParams);
                m_webView.setBackgroundColor(2);

                m_webView.setFocusable(false);
                m_webView.setFocusableInTouchMode(false);

                m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                m_webView.getSettings().setAppCacheEnabled(false);
                m_webView.getSettings().setLoadWithOverviewMode(true);
                m_webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                m_webView.getSettings().setDefaultTextEncodingName("UTF-8");
                m_webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
                m_webView.getSettings().setBuiltInZoomControls(false);
                m_webView.getSettings().setJavaScriptEnabled(true);
                m_webView.getSettings().setSupportZoom(false);
                m_webView.getSettings().setDomStorageEnabled(false);
                m_webView.getSettings().setDatabaseEnabled(false);

                m_webView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        boolean flag = false;
                        // Both branches forward the key to the cocos2d-x GL view: down to
                        // onKeyDown and up to onKeyUp. Other actions return false.
                        switch(event.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                if(keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                                    flag = Cocos2dxGLSurfaceView.getInstance().onKeyDown(keyCode, event);
                                } else {
                                    flag = Cocos2dxGLSurfaceView.getInstance().onKeyDown(keyCode, event);
                                }
                                break;
                            case KeyEvent.ACTION_UP:
                                if(keyCode == KeyEvent.KEYCODE_BACK) {
                                    flag = Cocos2dxGLSurfaceView.getInstance().onKeyUp(keyCode, event);
                                } else {
                                    flag = Cocos2dxGLSurfaceView.getInstance().onKeyUp(keyCode, event);
                                }
                                break;
                        }
                        return flag;
                    }
                });

                m_webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        boolean flag = true;
                        if(url.startsWith("mailto:")){
                            view.stopLoading();
                            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                            act.startActivity(i);
                        } else if(url.endsWith("_native=true")) {
                            flag = super.shouldOverrideUrlLoading(view, url);
                        } else {
                            launchUrl(url);
                        }
                        return flag;
                    }
                });
            }
        });
    }

    public void moveWindow(final int x, final int y, final int width, final int height) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same margin and size rules as displayWebView.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) m_webView.getLayoutParams();

                linearParams.leftMargin = x;
                linearParams.topMargin = y;
                linearParams.width = width;
                linearParams.height = height;

                m_webView.setLayoutParams(linearParams);
            }
        });
    }

    public void updateURL(final String url) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_webView.loadUrl(url);
            }
        });
    }

    public void loadHTMLString(final String html) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a null base URL, relative links in the HTML have no base to resolve
                // against.
                m_webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        });
    }

    public void setScrollEnabled(final boolean value) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_webView.setScrollContainer(value);
                m_webView.setScrollbarFadingEnabled(value);
            }
        });
    }

    /**
     * m_webView still refers to the destroyed view afterward, so displayWebView must run again
     * before any other view call.
     */
    public void removeWebView() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_webLayout.removeView(m_webView);
                m_webView.destroy();
            }
        });
    }
}
