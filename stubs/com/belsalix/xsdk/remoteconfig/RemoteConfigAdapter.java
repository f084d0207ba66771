/*
 * Stands in for the Firebase Remote Config plugin (not available here). With no server to fetch
 * from, the active values are the defaults: setDefaults reads them from an XML resource of the
 * form <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>, replacing the
 * earlier ones. The typed getters convert the value of a key; a missing or unconvertible value
 * gives false, "", 0.
 */
package com.belsalix.xsdk.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.belsalix.xsdk.InterfaceRemoteConfig;
import com.belsalix.xsdk.PluginHelper;

import org.xmlpull.v1.XmlPullParser;

import java.util.Arrays;
import java.util.Hashtable;

/**
 * Remote Config normally answers with fetched values ahead of the in-app defaults, but no fetch
 * exists in this stub, so the getters only ever see what the latest setDefaults read. That method
 * empties the map before parsing, so a resource that fails partway keeps just the entries read
 * before the failure.
 */
public class RemoteConfigAdapter implements InterfaceRemoteConfig {

    private static final String LOG_TAG = "remoteconfig.RemoteConfigAdapter";

    private final Context mContext;
    private final Hashtable<String, String> mValues = new Hashtable<String, String>();

    public RemoteConfigAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void setDefaults(int resId) {
        mValues.clear();
        try (XmlResourceParser parser = mContext.getResources().getXml(resId)) {
            String tag = null;
            String key = null;
            String value = "";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                    if ("entry".equals(parser.getName())) {
                        if (key != null) {
                            mValues.put(key, value);
                        }
                        key = null;
                        value = "";
                    }
                }
            }
        } catch (Exception e) {
            PluginHelper.logE(LOG_TAG, "cannot read defaults " + resId, e);
        }
        PluginHelper.logD(LOG_TAG, "defaults " + mValues);
    }

    @Override
    public boolean getBoolean(String key) {
        return Arrays.asList("1", "true", "t", "yes", "y", "on").contains(getString(key).trim().toLowerCase());
    }

    @Override
    public String getString(String key) {
        String value = mValues.get(key);
        return value == null ? "" : value;
    }

    @Override
    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
