/*
 * Receives the host activity's lifecycle, new intents and activity results, forwarded by
 * PluginWrapper to every listener registered with addListener.
 */
package com.belsalix.xsdk;

import android.content.Intent;

public interface PluginListener {
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onRestart();
    void onNewIntent(Intent intent);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
