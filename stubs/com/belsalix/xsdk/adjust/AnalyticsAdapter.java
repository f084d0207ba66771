/*
 * Stands in for the Adjust analytics plugin (its SDK is not available here). It keeps and logs
 * events as the ThinkingData stand-in does, under its own name; it declares none of the optional
 * functions, so isSupportFunction answers false for them.
 */
package com.belsalix.xsdk.adjust;

import android.content.Context;

public class AnalyticsAdapter extends com.belsalix.xsdk.thinkingdata.AnalyticsAdapter {

    public AnalyticsAdapter(Context context) {
        super(context);
    }

    @Override
    public String getPluginName() {
        return "adjust";
    }
}
