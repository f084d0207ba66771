/*
 * KMS login as the game drives it: OAuthBridgeHelper.doLogin shows the login view and its
 * AUTH_NATIVE_AUTO_LOGIN waits until the login screen's JS reports onLoginViewInitSuccess(true);
 * the quick, third-platform quick, mobile, feature-code and token-refresh entries each send their
 * event; the device id JS sets is what the game reads; JS onLoginSuccess reaches Unity as
 * java_KMSOAuthMessage and closes the view, a registration's too. Shown for another activity, the
 * login view moves there and its old React instance is destroyed.
 */
package com.brirenex.kms.auth;

import static com.brirenex.kms.Steps.step;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import android.app.Activity;
import android.view.ViewGroup;

import com.brirenex.kms.Steps;
import com.brirenex.kms.auth.view.LoginView;
import com.facebook.react.ReactRootView;
import com.game.kqtj.th.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KmsLoginTest {
    private static final String H = "com.brirenex.kms.bridge.OAuthBridgeHelper.";

    @Test
    public void loginFlowsReachJsAndUnity() throws Exception {
        Activity game = Start.launch();
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();

        String out = step(H + "doLogin [true]");
        assertThat(out, not(containsString("JS event")));
        assertEquals(views + 1, content.getChildCount());
        assertEquals(ReactRootView.class, content.getChildAt(views).getClass());
        assertThat(step("js AuthReactJavaModule.onLoginViewInitSuccess [true]"),
                containsString("JS event AUTH_NATIVE_AUTO_LOGIN {\"AutoLogin\":true}"));

        assertThat(step(H + "doQuickLogin []"), containsString("JS event AUTH_NATIVE_QUICK_LOGIN {}"));
        assertThat(step(H + "doQuickLogin [\"line\"]"),
                containsString("JS event AUTH_NATIVE_THIRD_QUICK_LOGIN {\"Loginchannel\":\"line\"}"));
        assertThat(step(H + "doMobileLogin [false]"), containsString("JS event AUTH_NATIVE_PHONE_LOGIN {\"AutoLogin\":false}"));
        assertThat(step(H + "doFeatureCodeLogin []"), containsString("JS event AUTH_NATIVE_FEATURE_CODE_LOGIN {}"));
        assertThat(step(H + "refreshOAuthToken [\"u1\"]"), containsString("JS event AUTH_NATIVE_REFRESH_TOKEN {\"UserId\":\"u1\"}"));
        step("js AuthReactJavaModule.setDeviceId [\"dev-1\"]");
        assertThat(step(H + "getDeviceId []"), containsString("return: dev-1"));

        out = step("js AuthReactJavaModule.onLoginSuccess [{\"user_id\":12345,\"token\":\"t\"}]");
        assertThat(out, containsString("GameManager java_KMSOAuthMessage {\"isSuccess\":true,\"info\":{\"user_id\":12345,\"token\":\"t\"},\"type\":0}"));
        assertThat(out, containsString("JS event AUTH_NATIVE_GET_USER_INFO {}"));
        assertEquals(views, content.getChildCount());
        // A registration's success (boolean is_register, numeric user_id, a null field) is handled as far.
        assertThat(step("js AuthReactJavaModule.onLoginSuccess [{\"is_register\":true,\"user_id\":7,\"avatar\":null}]"),
                containsString("JS event AUTH_NATIVE_GET_USER_INFO {}"));
    }

    @Test
    public void loginViewMovesToAnotherActivity() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        LoginView view = new LoginView(first);
        view.initLoginView(first);
        Steps.moveView(view, first, LoginView::showLoginView);
    }
}
