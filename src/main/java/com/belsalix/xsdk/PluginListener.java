/*
 * Receives the host activity's lifecycle, new intents and activity results, forwarded by
 * PluginWrapper to every listener registered with addListener. Each does nothing unless the
 * listener overrides it.
 */
package com.belsalix.xsdk;

import android.content.Intent;

public interface PluginListener {
    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void onRestart() {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
