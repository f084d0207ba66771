/*
 * Activity built on UnityBaseActivity that runs the base setup and then keeps the screen from
 * turning off while it is shown.
 */
package com.belsalix.app.dummy;

import android.os.Bundle;
import android.view.WindowManager;

public class UnityPlayerActivity extends UnityBaseActivity {

    @Override protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // keep screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
