/*
 * Customer service: ServicePluginHelper.start opens the service session for the user set
 * with setUserInfo and exit closes it (exit must not start it again); UserService.tryOpenService
 * opens it with the given params, and bad params only show a toast.
 */
package com.belsalix.xsdkhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.brirenex.kms.user.UserService;
import com.game.kqtj.th.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs under Robolectric, whose shadows record the alert dialogs and toasts shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicePluginHelperTest {

    @Test
    public void serviceOpensAndExits() {
        Start.launch();
        // The user id set here must appear in every session opened later, including the one opened
        // by tryOpenService.
        ServicePluginHelper.setUserInfo(AdsHelperTest.table("userId", "7"));
        ServicePluginHelper.start();
        Start.settle();
        // The service session is the latest alert dialog, and its message shows the user info.
        AlertDialog session = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(session.isShowing());
        assertEquals("userId: 7", message(session));

        // The count of dialogs shown so far. If exit started the service again, this count would
        // grow.
        int shown = ShadowDialog.getShownDialogs().size();
        ServicePluginHelper.exit();
        Start.settle();
        assertFalse(session.isShowing());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Params given as JSON are shown together with the user id stored earlier. contains is
        // used because the order of the lines is not checked.
        UserService.getInstance().tryOpenService("{\"channel\":\"c\"}");
        Start.settle();
        String text = message(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(text, text.contains("channel: c") && text.contains("userId: 7"));

        // Input that is not JSON opens no session and only shows this toast text.
        UserService.getInstance().tryOpenService("not json");
        assertEquals("打开客服失败！请确认参数是否正确", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the alert dialog's message from its standard android.R.id.message TextView.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
