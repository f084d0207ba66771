/*
 * Rules behind KMS login: a third-party login started from JS (doThirdplatformLogin, the LINE plugin)
 * marks its channel in channelLogin only on success and reports every outcome to JS as
 * AUTH_NATIVE_THIRD_LOGIN_RESULT; OAuthBridgeHelper.thirdLogout fails to Unity while no channel is
 * logged in (none known, or only a cancelled one) and asks JS otherwise; JS logging the channel out
 * reports success once; a login failure from JS reaches Unity with its code and closes the view.
 */
package com.brirenex.kms.auth;

import static com.brirenex.kms.Steps.step;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import android.app.Activity;
import android.view.ViewGroup;

import com.game.kqtj.th.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginOutcomeTest {
    private static final String H = "com.brirenex.kms.bridge.OAuthBridgeHelper.";
    private static final String NOT_LOGGED = "GameManager java_KMSOAuthMessage {\"isSuccess\":false,\"type\":1,\"msg\":\"User is not Login Success\"}";

    @Test
    public void thirdPartyLoginAndLogoutOutcomes() throws Exception {
        Activity game = Start.launch();
        step("js AuthReactJavaModule.onLoginViewInitSuccess [true]");
        assertThat(step(H + "thirdLogout []"), containsString(NOT_LOGGED));

        step("js AuthReactJavaModule.doThirdplatformLogin []");
        assertThat(step("result 6789 0 {}"), containsString("JS event AUTH_NATIVE_THIRD_LOGIN_RESULT {\"Loginchannel\":\"line\",\"Code\":6"));
        assertThat(step(H + "thirdLogout []"), containsString(NOT_LOGGED));

        step("js AuthReactJavaModule.doThirdplatformLogin []");
        assertThat(step("result 6789 -1 {\"accessToken\":\"tok\",\"userId\":\"U1\"}"), containsString(
                "JS event AUTH_NATIVE_THIRD_LOGIN_RESULT {\"Loginchannel\":\"line\",\"Code\":2,\"Msg\":\"\",\"UserId\":\"U1\",\"AccessToken\":\"tok\"}"));
        String out = step(H + "thirdLogout []");
        assertThat(out, containsString("JS event AUTH_NATIVE_THIRD_LOGOUT {}"));
        assertThat(out, not(containsString("java_KMSOAuthMessage")));
        assertThat(step("js AuthReactJavaModule.doThirdplatformLogoutWithName [\"line\"]"),
                containsString("GameManager java_KMSOAuthMessage {\"isSuccess\":true,\"type\":1,\"msg\":\"LogoutSuccessed\"}"));
        assertThat(step("js AuthReactJavaModule.doThirdplatformLogoutWithName [\"line\"]"), not(containsString("java_KMSOAuthMessage")));
        assertThat(step(H + "thirdLogout []"), containsString(NOT_LOGGED));

        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();
        step(H + "doLogin [false]");
        assertEquals(views + 1, content.getChildCount());
        assertThat(step("js AuthReactJavaModule.onLoginFailed [1001, \"timeout\"]"),
                containsString("GameManager java_KMSOAuthMessage {\"isSuccess\":false,\"code\":1001,\"msg\":\"timeout\",\"type\":0}"));
        assertEquals(views, content.getChildCount());
    }
}
