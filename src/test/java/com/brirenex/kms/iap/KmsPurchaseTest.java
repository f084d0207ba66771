/*
 * KMS purchase: IAPBridgeHelper.doPay lays the purchase view over the game and its
 * IAP_NATIVE_PAY (empty order values left out) waits until the purchase screen's JS reports
 * onKMSIAPInitSuccess(true); JS payInSDK pays through the billing plugin, whose unpaid answer goes
 * to JS as IAP_NATIVE_PAY_RESULT; JS onKMSPayFailed reaches Unity as java_KMSIAPMessage. An order
 * with a payUrl opens the H5 pay page instead; once JS closes the view, billing results no longer
 * reach it. Shown for another activity, the purchase view moves there, its old React instance
 * destroyed and one lifecycle listener left, and closes and shows again.
 */
package com.brirenex.kms.iap;

import static com.brirenex.kms.Steps.step;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import android.app.Activity;
import android.view.ViewGroup;

import com.brirenex.kms.Steps;
import com.brirenex.kms.iap.view.MainView;
import com.game.kqtj.th.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KmsPurchaseTest {
    private static final String JS = "js IAPReactJavaModule.";
    private static final String ORDER = "{\"productId\":\"kqtj_gem_60\",\"orderId\":\"o1\"}";

    @Test
    public void unpaidPurchaseReachesJsAndUnity() throws Exception {
        Activity game = Start.launch();
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();

        assertThat(step("com.brirenex.kms.bridge.IAPBridgeHelper.doPay [{\"productId\":\"kqtj_gem_60\",\"note\":\"\"}]"),
                not(containsString("JS event")));
        assertEquals(views + 1, content.getChildCount());
        assertThat(step(JS + "onKMSIAPInitSuccess [true]"), containsString("JS event IAP_NATIVE_PAY {\"productId\":\"kqtj_gem_60\"}\n"));

        String out = step(JS + "payInSDK [\"googleplay\", " + ORDER + "]");
        assertThat(out, containsString("JS event IAP_NATIVE_PAY_RESULT {\"Ret\":1,\"Message\":\"purchase not paid: {"));
        assertThat(out, containsString("newbie=false"));
        assertThat(step(JS + "onKMSPayFailed [{\"code\":1,\"msg\":\"unpaid\"}]"),
                containsString("GameManager java_KMSIAPMessage {\"isSuccess\":false,\"code\":1,\"msg\":\"unpaid\"}"));

        out = step(JS + "payInSDK [\"googleplay\", {\"payUrl\":\"https://pay.example/h5\"}]");
        assertThat(out, containsString("com.belsalix.webviewactivity.WebViewActivity url=https://pay.example/h5"));
        assertThat(out, not(containsString("IAP_NATIVE_PAY_RESULT")));

        step(JS + "tryCloseIAPView []");
        assertEquals(views, content.getChildCount());
        assertThat(step(JS + "payInSDK [\"googleplay\", " + ORDER + "]"), not(containsString("IAP_NATIVE_PAY_RESULT")));
    }

    @Test
    public void purchaseViewMovesToAnotherActivity() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        MainView view = new MainView(first);
        view.initMainView(first);
        Activity second = Steps.moveView(view, first, MainView::showIAPView);
        ViewGroup content = second.findViewById(android.R.id.content);
        view.tryCloseIAPView();
        assertEquals(0, content.getChildCount());
        view.showIAPView(second);
        assertEquals(1, content.getChildCount());
    }
}
