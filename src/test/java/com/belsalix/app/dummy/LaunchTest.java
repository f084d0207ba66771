/*
 * Launch: Android starts AppActivity; the ads plugin's "init success" reaches Unity through
 * EyouCallback, the splash (activity_main with image_logo) lies over the Unity player, and on
 * window focus Init starts the KMS modules (CoreWrapper.initAllModules).
 */
package com.belsalix.app.dummy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.brirenex.kms.user.UserService;
import com.facebook.react.ReactInstanceManager;
import com.game.kqtj.th.start.Start;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchStartsPluginsSplashAndModules() {
        AppActivity activity = Start.launch();

        assertTrue(UnityPlayer.sentMessages().stream().anyMatch(m -> m[1].equals("java_XSdkMessage")
                && m[2].equals("{\"classname\":\"AdsAdapter\",\"code\":0,\"msg\":\"init success\"}")));
        assertNotNull(activity.findViewById(com.game.kqtj.th.R.id.image_logo));
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);

        for (String module : new String[]{"AuthReactJavaModule", "UserReactNativeModule", "IAPReactJavaModule", "AppManagerReactJavaModule"}) {
            assertNotNull(module, ReactInstanceManager.findModule(module));
        }
        assertSame(activity, UserService.getInstance().getActivity());
    }
}
