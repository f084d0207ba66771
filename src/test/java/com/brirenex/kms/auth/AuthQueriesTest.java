/*
 * What the login screen's JS asks of AuthReactJavaModule: files dir, device ids, the spm and
 * promoter code the game set, module params and KMS config, user plugin name and list, channel,
 * storage path, the app's signing feature codes, device info, the install referrer's parameter,
 * the background colour, analytics shared properties and user info with null fields left out, an
 * alert dialog whose JS callback gets the button pressed, and exit (finishes the game
 * activity, then System.exit, which a security manager turns into an exception here so the test
 * JVM lives on).
 */
package com.brirenex.kms.auth;

import static com.brirenex.kms.Steps.step;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;
import android.provider.Settings;

import com.brirenex.kms.auth.module.AuthReactJavaModule;
import com.brirenex.kms.core.CoreWrapper;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.game.kqtj.th.start.Start;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs under Robolectric, so secure settings, package info and dialogs can be set or clicked from
 * the test.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthQueriesTest {
    /**
     * Prefix that turns a call such as getSpm [] into a runner line for the login screen's module.
     */
    private static final String JS = "js AuthReactJavaModule.";

    private static Object js(String call) throws Exception {
        // The runner's result array holds the returned value first.
        Object v = Start.run(JS + call)[0];
        // Maps come back as ReadableMap and become JSON text. Anything else goes through
        // String.valueOf, so a null return reads as "null".
        return v instanceof ReadableMap ? new JSONObject(((ReadableMap) v).toHashMap()).toString() : String.valueOf(v);
    }

    @Test
    public void jsQueriesAlertAndExit() throws Exception {
        Activity game = Start.launch();
        assertEquals(game.getFilesDir().getAbsolutePath(), js("getFilesDir []"));
        // ANDROID_ID is set first, so the original device id must echo it exactly.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", js("getOriginalDeviceID []"));
        // The v2 id must be 32 lowercase hex characters. The v3 id must be the same on two calls
        // in a row.
        assertTrue(((String) js("getDeviceIDv2 []")).matches("[0-9a-f]{32}"));
        assertEquals(js("getDeviceIDv3 []"), js("getDeviceIDv3 []"));
        // The spm and promoter code set through the Unity bridge must be what the JS queries
        // return.
        Start.run("com.brirenex.kms.bridge.OAuthBridgeHelper.setSPM [\"spm-7\"]");
        Start.run("com.brirenex.kms.bridge.OAuthBridgeHelper.setPromoterCode [\"P9\"]");
        assertEquals("spm-7", js("getSpm []"));
        assertEquals("P9", js("getPromoterCode []"));
        // The login module's params are an empty object.
        assertEquals("{}", js("getModuleParams []"));
        assertEquals(CoreWrapper.getKmsConfig().get("ServiceUrl"), new JSONObject((String) js("getKmsConfig []")).getString("ServiceUrl"));
        assertEquals("line", js("getPluginName []"));
        // Either order of the two plugin names is accepted.
        assertTrue(((String) js("getUserPlugins []")).matches("\\[(\"line\",\"googleplay\"|\"googleplay\",\"line\")]"));
        assertEquals("googleplay", js("getChannelPlatform []"));
        assertEquals("true", js("isChannelPlatform []"));
        assertEquals("", js("getStorageDirectoryPath []"));
        // One signature with the bytes 0102 is set on the package, and the expected MD5 and SHA1
        // strings are those for that signature.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures = new Signature[]{new Signature("0102")};
        JSONObject codes = new JSONObject((String) js("getFeatureCodeList []"));
        assertEquals("0C:B9:88:D0:42:A7:F2:8D:D5:FE:2B:55:B3:F5:AC:7A", codes.getString("MD5"));
        assertEquals("0C:A6:23:E2:85:5F:2C:75:C8:42:AD:30:2F:E8:20:E4:1B:4D:19:7D", codes.getString("SHA1"));
        // Device info is a JSON object whose sdk_int is a string.
        assertEquals("35", new JSONObject((String) js("getDeviceInfo []")).getString("sdk_int"));
        // The referrer is read as an extra on the game activity's intent and split like a query
        // string, so utm_source gives ads.
        game.getIntent().putExtra("referrer", "utm_source=ads&utm_medium=cpc");
        assertEquals("ads", js("getReferrerParam [\"utm_source\"]"));
        AuthService.getInstance().setBackgroundColor(0x0A112233);
        // The ARGB int 0x0A112233 comes back as RGBA text: the colour 112233 first, then alpha 0a.
        assertEquals("#1122330a", js("getBackgroundColor []"));
        // Fields JS leaves null are skipped; the others are set.
        Start.run(JS + "setAnalyticsSharedProperties [{\"guild\":\"g1\",\"title\":null}]");
        // The thinkingdata log's last line shows which shared properties were set.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("thinkingdata");
        assertThat(logs.get(logs.size() - 1).msg, containsString("guild=g1"));
        // The register time is stored as given, and the null avatar is skipped.
        Start.run(JS + "setUserInfo [{\"register_time\":\"2024-01-02 03:04:05\",\"avatar\":null}]");
        assertEquals("2024-01-02 03:04:05", AuthService.getInstance().getRegisterTime());

        // Collects the arguments passed to the JS callback.
        List<Object> clicked = new ArrayList<>();
        ((AuthReactJavaModule) ReactInstanceManager.findModule("AuthReactJavaModule")).showAlertDialog(Arguments.fromJson(
                new JSONObject("{\"title\":\"Leave?\",\"msg\":\"Sure?\",\"buttonPositive\":\"Yes\",\"buttonNegative\":\"No\"}")),
                args -> clicked.addAll(Arrays.asList(args)));
        // Pressing the negative button gives -2, DialogInterface.BUTTON_NEGATIVE, after the
        // buttonClicked tag.
        step("click No");
        assertEquals(Arrays.asList("buttonClicked", -2), clicked);

        // Allows every permission, so that installing and removing this manager is not refused,
        // and turns System.exit into an exception that carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            // tryExitApp finishes the game activity and then calls System.exit, which the manager
            // turns into a SecurityException caught here.
            Start.run(JS + "tryExitApp []");
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // Removed in finally so that later code in the JVM is not blocked from exiting.
            System.setSecurityManager(null);
        }
        // The exit status must be 0, and the game activity must already be finishing.
        assertEquals("exit 0", exit);
        assertTrue(game.isFinishing());
    }
}
