/*
 * Lifecycle callbacks of the host activity that the KMS views implement to drive their React
 * instances. CoreWrapper hands each activity event to every registered listener.
 */
package com.brirenex.kms.core;

import android.content.Intent;

public interface ActivityListener {
    void onResume();

    void onPause();

    void onDestroy();

    void onStop();

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
