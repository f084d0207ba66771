/*
 * Holds the shared state behind the Meta ads adapter. One instance initializes the Audience
 * Network SDK with the host Activity, keeps the adapter to notify, and measures the screen notch
 * asynchronously so banners can be offset by notchheight. It also offers a debug toast, a
 * bottom-sheet dialog built from dialog_pops, and storage of consent and age settings in
 * SharedPreferences. initSDK must run first, because showMsg, setRequestConfiguration and
 * getNotchHeight all use the Activity it stores.
 */
package com.belsalix.xsdk.meta;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.ads.AudienceNetworkAds;
import com.brirenex.toolkits.android.notchlib.INotchScreen;
import com.brirenex.toolkits.android.notchlib.NotchScreenManager;

import java.util.Hashtable;

public class AdsWrapper {

    private static AdsWrapper mInstance;

    private Activity mActivity;

    private AdsAdapter mAdsAdapter;

    private Dialog dialog;
    private Button btn_older;
    private Button btn_younger;
    private View inflate;
    /**
     * Stays 0 until the notch callback runs. If several notch rectangles are reported, the last
     * one's height is kept.
     */
    public int notchheight = 0;

    /**
     * Created on the first call and reused on every later call.
     */
    public static AdsWrapper getInstance() {
        if (mInstance == null) {
            if (mInstance == null) {
                mInstance = new AdsWrapper();
            }
        }
        return mInstance;
    }

    /**
     * Both branches dismiss, so a click on any view using this listener closes the dialog.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() ==  R.id.btn_older || v.getId() ==  R.id.btn_younger){
                dialog.dismiss();
            }else{
                dialog.dismiss();
            }
        }
    };

    /**
     * Shows the dialog at once. Touches outside are disabled and the key listener consumes every
     * key, including back, so the two buttons are the only way to close it.
     */
    public void buildDialog(Activity activity){
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_pops, null);
        //初始化控件
        btn_older = inflate.findViewById(R.id.btn_older);
        btn_younger = inflate.findViewById(R.id.btn_younger);

        btn_older.setOnClickListener(listener);
        btn_younger.setOnClickListener(listener);

        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;//设置Dialog距离底部的距离
        //    将属性设置给窗体
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;                     //宽度填充屏幕
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return true;
            }
        });
    }

    /**
     * 保存用户同意信息及年龄相关的广告配置
     */
    public void setRequestConfiguration(int child_directed, int under_age) {
        // Stores the values under a fixed file name and fixed keys, and always sets Agreed_Admob
        // to true. commit writes synchronously; its boolean result is not checked.
        SharedPreferences preferences = mActivity.getSharedPreferences("ADMOB_SHARED_PROPERTIES",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Agreed_Admob",true);
        editor.putInt("Child_Directed",child_directed);
        editor.putInt("Under_Age",under_age);
        editor.commit();
    }

    public void initSDK(Activity act,AdsAdapter adapter,final Hashtable<String, String> params) {
        mActivity = act;
        // Uses the Activity saved just above, so the assignment has to come first.
        AudienceNetworkAds.initialize(mActivity);
        mAdsAdapter = adapter;
        Log.d("FacebookAdsWrapper","initSDK");
        // The notch lookup is asynchronous, so notchheight may still be 0 when the success result
        // below is sent.
        getNotchHeight();
        mAdsAdapter.onAdsResult(0,"init success");
    }


    public void showMsg(final String msg, final boolean isDebug) {
        // Toasts only in debug mode; otherwise the message is dropped.
        if(isDebug == true){
            Toast.makeText(mActivity,msg,Toast.LENGTH_SHORT).show();
        }
    }

    public void getNotchHeight(){
        NotchScreenManager.getInstance().getNotchInfo(mActivity, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                // When there is no notch, notchheight keeps its earlier value, which starts at 0.
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        notchheight = rect.height();
                    }
                }
            }
        });
    }
}
