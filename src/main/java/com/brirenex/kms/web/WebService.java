/*
 * Singleton behind the web module. initWebService builds the MainView that runs the "kms.web"
 * React Native app on the host activity. The show methods hand a URL to that view, which sends
 * the matching event to JavaScript and lays the view over the activity. Events that cannot be
 * sent yet are kept here through setEvent.
 */
package com.brirenex.kms.web;

import android.app.Activity;

import com.facebook.react.bridge.WritableMap;
import com.brirenex.kms.web.view.MainView;

import java.util.HashMap;

public class WebService
{
    public static String MODULE_NAME = "Web";
    public static String VERSION = "0.1.0";
    static WebService mWebService;

    MainView mMainView;
    private boolean isInitSuccess = true;
    private HashMap<String, WritableMap> events = new HashMap<>();

    public static WebService getInstance()
    {
        if (mWebService == null)
        {
            mWebService = new WebService();
        }
        return mWebService;
    }

    /**
     * Must run before the show methods, because only this method creates the view.
     */
    public void initWebService(Activity activity)
    {
        mMainView = new MainView(activity);
        mMainView.initWebBrowserView(activity);
    }

    public boolean isInitSuccess()
    {
        return isInitSuccess;
    }

    public void setEvent(String eventName, WritableMap param)
    {
        events.put(eventName, param);
    }

    public void showWebScene(Activity activity, String url)
    {
        mMainView.showWebScene(activity, url);
    }

    public void openWebLink(Activity activity, String url)
    {
        mMainView.openWebLink(activity, url);
    }
}
