/*
 * The payment chooser: a plain screen built in code with one button per registered IAP plugin,
 * named by its key in AgentManger's IAP table. A press pays the product handed over in the
 * intent through that plugin; the screen stays until the result broadcast closes it, or the user
 * backs out.
 */
package com.belsalix.module.paymentcomponent;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceIAP;

import java.util.Hashtable;
import java.util.Map;

public class SelectPaymentActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaymentWrapper.getInstance().setSelectActivity(this);
        final Hashtable<String, String> productInfo = (Hashtable<String, String>) getIntent().getSerializableExtra(PaymentWrapper.EXTRA_PRODUCT_INFO);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText("Select payment");
        layout.addView(title);

        Hashtable<String, InterfaceIAP> plugins = AgentManger.getInstance().getIAPPlugins();
        for (final Map.Entry<String, InterfaceIAP> entry : plugins.entrySet()) {
            Button button = new Button(this);
            button.setText(entry.getKey());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaymentWrapper.getInstance().pay(entry.getValue(), productInfo);
                }
            });
            layout.addView(button);
        }
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        PaymentWrapper.getInstance().onSelectActivityDestroyed(this);
        super.onDestroy();
    }
}
