/*
 * KMS user center: the user service takes the app name from the manifest's label, a literal
 * one too; UserBridgeHelper.showUserCenterView lays the user view over the game and sends
 * USER_NATIVE_INIT_USER_INFO (the game's user info plus which login plugins exist); the user
 * center's JS logout and deletion reach Unity, its language choice is stored; gotoReview opens the
 * store page, sendEmail a mailto link; JS reads prices and KMS config from the assets, opens
 * customer service (the qiyu plugin, marked as opened from the user view) and web pages. Shown for
 * another activity, the user view moves there, its old React instance destroyed and one lifecycle
 * listener left.
 */
package com.brirenex.kms.user;

import static com.brirenex.kms.Steps.step;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;

import com.brirenex.kms.Steps;
import com.brirenex.kms.core.CoreWrapper;
import com.brirenex.kms.user.view.MainView;
import com.game.kqtj.th.start.Start;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private static final String H = "com.brirenex.kms.bridge.UserBridgeHelper.";
    private static final String JS = "js UserReactNativeModule.";

    @Test
    public void userCenterCallsReachJsUnityAndAndroid() throws Exception {
        // The manifest's label as a literal string (no label resource) is the app name.
        ApplicationInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.game.kqtj.th").applicationInfo;
        app.labelRes = 0;
        app.nonLocalizedLabel = "Kqtj";
        Activity game = Start.launch();
        assertEquals("Kqtj", UserService.getInstance().getAppName());
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();

        assertThat(step(H + "showUserCenterView [{\"userId\":\"u1\"}]"), containsString("JS event USER_NATIVE_INIT_USER_INFO {\"userId\":\"u1\","
                + "\"facebookSupport\":\"false\",\"lineSupport\":\"true\",\"googleSupport\":\"false\",\"language\":\"\",\"languageTag\":\"\"}"));
        assertEquals(views + 1, content.getChildCount());
        assertThat(step(JS + "LogoutCallback []"), containsString("GameManager java_XSdkMessage {\"classname\":\"UserAdapter\",\"code\":\"0\",\"msg\":\"logout\"}"));
        assertThat(step(JS + "deletionCallback []"), containsString("GameManager java_XSdkMessage {\"classname\":\"UserAdapter\",\"code\":\"0\",\"msg\":\"deletion\"}"));
        step(JS + "LanguageCallback [\"th\", \"th-TH\"]");
        assertEquals("th-TH", game.getSharedPreferences("appData", Context.MODE_PRIVATE).getString("languageTag", ""));
        assertThat(step(H + "showUserCenterView [{}]"), containsString("\"language\":\"th\",\"languageTag\":\"th-TH\"}"));

        assertThat(step(H + "gotoReview []"), containsString("started: android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.game.kqtj.th"));
        assertThat(step(H + "sendEmail [\"help@game.example\", \"Hi\", \"Text\"]"),
                containsString("started: android.intent.action.VIEW mailto:help@game.example?subject=Hi&body=Text"));
        assertEquals("THB 35.00", new JSONObject((String) Start.run(JS + "getPrice []")[0]).getString("kqtj_gem_60"));
        assertEquals(CoreWrapper.getKmsConfig().get("ServiceUrl"),
                new JSONObject((String) Start.run(JS + "getKmsConfig []")[0]).getJSONObject("kmsConfig").getString("ServiceUrl"));
        String out = step(JS + "openService [{\"channel\":\"c1\",\"userId\":\"u1\",\"userName\":\"n1\"}]");
        assertThat(out, containsString("clickView: KMSUserView"));
        assertThat(out, containsString("userId: u1"));
        assertThat(step(JS + "openWebView [{\"url\":\"https://web.example/faq\"}]"),
                containsString("JS event WEB_NATIVE_SHOW_WEB_SCENE {\"URL\":\"https:\\/\\/web.example\\/faq\"}"));
    }

    @Test
    public void userViewMovesToAnotherActivity() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        MainView view = new MainView(first);
        view.initUserView(first);
        Steps.moveView(view, first, MainView::showView);
    }
}
