/*
 * Shows a startup overlay on top of the Unity player and later removes it, all through one lazily
 * created shared instance. The host activity calls onCreate1 or onCreate2. Each stores the
 * activity and player, builds the overlay view (an inflated layout with a logo scaled to the
 * screen, or a single stretched drawable) and then calls ShowCustomSplash. ShowCustomSplash and
 * FinishCustomSplash post their work to the UI thread and read the stored activity, so an onCreate
 * method must run first. LateInit calls the activity's Init once.
 */
package com.belsalix.app.dummy;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

public class CustomSplash
{
    private View splashView;
    private boolean initialized = false;
    private UnityBaseActivity activityHost;
    private UnityPlayer mUnityPlayer;
    private float density;
    private int screen_width;
    private int screen_height;
    /**
     * Single shared instance, created on the first call to Instance() with no locking; every
     * static method reads its state through it.
     */
    private static CustomSplash mInstance;
    public static CustomSplash Instance() {
        if (mInstance == null) {
            mInstance = new CustomSplash();
        }
        return mInstance;
    }

    /**
     * Reads the display size three ways and logs all of them, but keeps only the real size from
     * getRealMetrics (which counts the system bar areas) and the resource density. activityHost
     * must already be set.
     */
    public void initWH(){
        WindowManager wm = (WindowManager) activityHost.getSystemService(Context.WINDOW_SERVICE);
        int default_width = wm.getDefaultDisplay().getWidth();
        int default_height = wm.getDefaultDisplay().getHeight();

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        int real_width = dm.widthPixels;
        int real_height = dm.heightPixels;

        DisplayMetrics current = activityHost.getResources().getDisplayMetrics();
        int w = current.widthPixels;
        int h = current.heightPixels;
        float density_factor = current.density;
        Log.e("custom splash", String.format("%d,%d,%d,%d,%d,%d,%f,%s",default_width,default_height,real_width,real_height,w,h,density_factor, current.toString()));
        this.density =density_factor;
        screen_height=real_height;
        screen_width=real_width;
    }

    public void onCreate2(UnityBaseActivity callerInstance, Bundle savedInstanceState, UnityPlayer mUnityPlayer){
        activityHost = callerInstance;
        this.mUnityPlayer=mUnityPlayer;
        // The drawable is looked up by name at run time; getIdentifier returns 0 when no drawable
        // named img exists.
        int resId = callerInstance.getApplicationContext().getResources().getIdentifier("img", "drawable", callerInstance.getApplicationContext().getPackageName());
        ImageView imageView = new ImageView(callerInstance);
        imageView.setImageResource(resId);
        // FIT_XY stretches the picture to fill the view on both axes without keeping its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(resId);
        this.splashView=imageView;
        ShowCustomSplash();
    }
    public void onCreate1(UnityBaseActivity callerInstance, Bundle savedInstanceState, UnityPlayer mUnityPlayer) {
        this.mUnityPlayer=mUnityPlayer;
        this.activityHost = callerInstance;
        initWH();

        Context context = callerInstance.getApplicationContext();
        Resources resources =  context.getResources();
        String packageName = context.getPackageName();
        // The layout is found by name, and a view is stored only if inflation returns one;
        // ShowCustomSplash adds nothing while splashView is null.
        int layoutResId =  resources.getIdentifier("activity_main", "layout", packageName);
        LayoutInflater inflater = (LayoutInflater)callerInstance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutResId, null);
        if (view != null){
            this.splashView = view;
        }
        ShowCustomSplash();

        if (view != null){
            ImageView iv_logo = view.findViewById(com.game.kqtj.th.R.id.image_logo);
            int ref_height = 768;
            // The scale is the real screen height over a 768-pixel reference. On a 1080-pixel-high
            // screen it is 1.40625, so a top margin of 100 becomes floor(140.625) = 140.
            float scale = screen_height/(float)ref_height;

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) iv_logo.getLayoutParams();
            layoutParams.topMargin = (int)Math.floor(layoutParams.topMargin * scale);
            iv_logo.setLayoutParams(layoutParams);
            // The view applies this scaling at draw time around its pivot, which is its centre by
            // default, so it does not change the layout size the margin was computed against.
            iv_logo.setScaleX(scale);
            iv_logo.setScaleY(scale);
            Log.e("customsplash logo", String.format("%f,%f,%f,%d", scale, iv_logo.getPivotX(), iv_logo.getPivotY(), iv_logo.getTop()));
        }
    }

    /**
     * Runs the host activity's Init at most once, guarded by initialized. It reads mInstance
     * directly, so Instance() or an onCreate method must have created it first.
     */
    public static void LateInit(){
        if (mInstance.initialized==true)
            return;
        mInstance.initialized=true;
        mInstance.activityHost.Init();
    }
    /**
     * On the UI thread, removes the overlay from whatever parent it was added to and clears
     * splashView, so later calls do nothing.
     */
    public static void FinishCustomSplash(){
        Instance();
        Instance().activityHost.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Instance().splashView != null) {
                    Log.e("CustomSplash", String.format("img,%d,%d", Instance().splashView.getWidth(), Instance().splashView.getHeight()));
                    ViewGroup parent = (ViewGroup) Instance().splashView.getParent();
                    parent.removeView(Instance().splashView);
                    Instance().splashView= null;
                }
            }
        });
    }

    public static void ShowCustomSplash(){
        Instance();
        Instance().activityHost.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Instance().splashView != null) {
                    // The Unity player becomes the window's content and the overlay is added on
                    // top of it, filling the window, so removing the overlay later shows the
                    // player unchanged.
                    Instance().activityHost.setContentView(Instance().mUnityPlayer);
                    ViewGroup.LayoutParams layoutParamsControl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    Instance().activityHost.getWindow().addContentView(Instance().splashView, layoutParamsControl);
                }
            }
        });
    }
}
