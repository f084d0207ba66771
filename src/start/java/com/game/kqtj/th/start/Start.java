/*
 * The start: launches the game's AppActivity under Robolectric as Android does (create, start, resume,
 * window focus, so CustomSplash.LateInit runs Init), then plays the calls file named by the system
 * property "calls", one call a line, as the game, the JS screens or Android would make it, and prints
 * what comes back. Activities of this app that get started are launched as Android would, and their
 * results go back to the activity below. Line forms ("#" lines and blank lines are skipped):
 *   a.b.Class.method [args]                static call, JSON array of arguments
 *   a.b.Class.getInstance().method [args]  call on what a static no-argument method returns
 *   activity.method [args]                 call on the current activity
 *   js Module.method [args]                JS call into the native module of that getName()
 *   grant perm... | deny perm...           set permissions; answers a pending request naming one
 *   network wifi|cellular|ethernet|none    change the active network, send CONNECTIVITY_ACTION
 *   result requestCode resultCode [uri] [{extras}]   an activity result for the game activity
 *   broadcast action [{extras}]            a broadcast to the app
 *   focus | pause | resume | destroy       lifecycle of the game activity
 *   wait ms                                let time pass (delayed work, alarms)
 *   click text                             click the view showing this text (latest dialog, else top activity)
 *   notification                           tap the latest notification (send its content intent)
 *   open uri                               a VIEW intent with this URI to the game activity (onNewIntent)
 *   page handlerName [data]                the page of the topmost web view calls this bridge handler
 * In any line, {files} stands for the app's files dir (AppHelper.getWritablePath). As the device, the
 * start gives the installed package the signing certificate start/app-cert.der and external storage a
 * DCIM/Camera folder. Each message the app sends to a page is printed as "page: handlerName data".
 * Run: mvn -q test -Dtest=Start -Dcalls=$PWD/start/example.calls -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.logging=stdout
 */
package com.game.kqtj.th.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsalix.app.dummy.AppActivity;
import com.belsalix.webview.WebViewWithXSDK;
import com.belsalix.xsdk.AgentManger;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /** The game activity, then each launched activity of this app, top last. */
    public static final List<ActivityController<? extends Activity>> STACK = new ArrayList<>();
    /** Request code each launched activity was started with. */
    private static final Map<Activity, Integer> REQUEST_CODES = new IdentityHashMap<>();
    /** Permission requests not answered yet: {activity, requestCode, names}. */
    private static final List<Object[]> ASKED = new ArrayList<>();
    private static Set<Thread> sBaseThreads = Collections.emptySet();
    private static int sUnity, sJs, sToasts, sDialogs, sNotifications, sPage, sPageCalls;
    private static List<ShadowAlarmManager.ScheduledAlarm> sAlarms = new ArrayList<>();

    @Test
    public void start() throws Exception {
        String calls = System.getProperty("calls", "");
        launch();
        if (calls.isEmpty()) System.out.println("no calls file: pass -Dcalls=<file>");
        for (String line : calls.isEmpty() ? Collections.<String>emptyList() : Files.readAllLines(Paths.get(calls))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                Object[] ret = run(line);
                if (ret != null) System.out.println("  return: " + describe(ret[0]));
            } catch (Throwable e) {
                error(e);
            }
            settle();
        }
    }

    /** Launches AppActivity as the launcher does, gives it window focus and runs to rest (state of an earlier launch is dropped). */
    public static AppActivity launch() {
        sBaseThreads = Thread.getAllStackTraces().keySet();
        STACK.clear();
        REQUEST_CODES.clear();
        ASKED.clear();
        sAlarms = new ArrayList<>();
        sUnity = UnityPlayer.sentMessages().size();
        sJs = ReactContext.EMITTED_EVENTS.size();
        sPage = PageWebView.SENT.size();
        sToasts = sDialogs = sNotifications = 0;
        ShadowAlarmManager.setAutoSchedule(true);
        try {
            byte[] cert = Files.readAllBytes(Paths.get(System.getProperty("basedir", "."), "start", "app-cert.der"));
            shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{new Signature(cert)};
        } catch (IOException e) {
            error(e);
        }
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera").mkdirs();
        System.out.println("> launch AppActivity");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), AppActivity.class);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, intent);
        STACK.add(game);
        try {
            game.setup().windowFocusChanged(true);
        } catch (Throwable e) {
            error(e);
        }
        settle();
        return game.get();
    }

    /** Runs one line of the calls file; returns {value} for a call that has one, else null. */
    public static Object[] run(String line) throws Exception {
        String[] w = line.replace("{files}", app().getFilesDir().getAbsolutePath()).split("\\s+", 2);
        String rest = w.length > 1 ? w[1].trim() : "";
        ActivityController<? extends Activity> game = STACK.get(0);
        switch (w[0]) {
            case "grant":
            case "deny":
                String[] perms = rest.split("\\s+");
                if (w[0].equals("grant")) shadowOf(app()).grantPermissions(perms);
                else shadowOf(app()).denyPermissions(perms);
                answerPermissions(Arrays.asList(perms));
                return null;
            case "network":
                setNetwork(rest);
                app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                return null;
            case "result":
                int brace = rest.indexOf('{');
                String[] r = (brace < 0 ? rest : rest.substring(0, brace)).trim().split("\\s+");
                Intent data = new Intent();
                if (r.length > 2) data.setData(Uri.parse(r[2]));
                if (brace >= 0) data.putExtras(bundle(new JSONObject(rest.substring(brace))));
                shadowOf(game.get()).callOnActivityResult(Integer.parseInt(r[0]), Integer.parseInt(r[1]), data);
                return null;
            case "broadcast":
                String[] b = rest.split("\\s+", 2);
                Intent intent = new Intent(b[0]).setPackage(app().getPackageName());
                if (b.length > 1) intent.putExtras(bundle(new JSONObject(b[1])));
                app().sendBroadcast(intent);
                return null;
            case "focus": game.windowFocusChanged(true); return null;
            case "pause": game.pause(); return null;
            case "resume": game.resume(); return null;
            case "destroy": game.pause().stop().destroy(); return null;
            case "wait": shadowOf(Looper.getMainLooper()).idleFor(Long.parseLong(rest), TimeUnit.MILLISECONDS); return null;
            case "click": click(rest); return null;
            case "notification":
                List<Notification> all = shadowOf(notifications()).getAllNotifications();
                all.get(all.size() - 1).contentIntent.send();
                return null;
            case "open":
                game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(rest)).setClass(app(), game.get().getClass()));
                return null;
            case "page":
                String[] p = rest.split("\\s+", 2);
                JSONObject message = new JSONObject().put("handlerName", p[0]).put("data", p.length > 1 ? p[1] : "");
                topWebView().handleMessages(message.put("callbackId", "page_cb_" + (++sPageCalls)).toString());
                return null;
        }
        boolean js = w[0].equals("js");
        String[] call = js ? rest.split("\\s+", 2) : w;
        JSONArray args = new JSONArray(call.length > 1 ? call[1] : "[]");
        String[] tm = split(call[0]);
        if (js) {
            NativeModule module = ReactInstanceManager.findModule(tm[0]);
            if (module == null) throw new IllegalStateException("no native module " + tm[0]);
            return invoke(module.getClass(), module, tm[1], args, true);
        }
        Class<?> cls = classOrNull(tm[0]);
        Object target = cls != null ? null : eval(tm[0]);
        return invoke(cls != null ? cls : target.getClass(), target, tm[1], args, false);
    }

    /** "activity", a static no-argument call "a.b.C.m()", or a no-argument call on what one of these gives. */
    public static Object eval(String expr) throws Exception {
        if (expr.equals("activity")) return currentActivity();
        if (!expr.endsWith("()")) throw new IllegalArgumentException("not a class or call: " + expr);
        String[] tm = split(expr.substring(0, expr.length() - 2));
        Class<?> cls = classOrNull(tm[0]);
        Object target = cls != null ? null : eval(tm[0]);
        return invoke(cls != null ? cls : target.getClass(), target, tm[1], new JSONArray(), false)[0];
    }

    /** Calls the method of that name and argument count whose parameters the arguments convert to. */
    public static Object[] invoke(Class<?> cls, Object target, String name, JSONArray args, boolean js) throws Exception {
        Exception last = new NoSuchMethodException(cls.getName() + "." + name + " with " + args.length() + " arguments");
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name) || m.getParameterCount() != args.length()) continue;
                Object[] values = new Object[args.length()];
                try {
                    for (int i = 0; i < values.length; i++) values[i] = convert(args.opt(i), m.getParameterTypes()[i], js);
                } catch (IllegalArgumentException e) {
                    last = e;
                    continue;
                }
                m.setAccessible(true);
                try {
                    Object value = m.invoke(target, values);
                    // As in React Native, JS gets a value back only from a blocking synchronous method.
                    ReactMethod rm = m.getAnnotation(ReactMethod.class);
                    boolean answers = !js || rm != null && rm.isBlockingSynchronousMethod();
                    return m.getReturnType() == void.class || !answers ? null : new Object[]{value};
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
            }
        }
        throw last;
    }

    /**
     * Converts a JSON value to a parameter type: strings, numbers and booleans as they are; an object to
     * its JSON text (String), a ReadableMap (JS) or a Hashtable/HashMap (values as in JSON, nested ones as
     * JSON text); an array to its JSON text, a ReadableArray or an array (String[] ...). A Context
     * parameter gets the current activity, one of a loaded plugin's type that plugin, and another
     * interface given null a proxy that prints each call (Unity's AndroidJavaProxy).
     */
    public static Object convert(Object v, Class<?> type, boolean js) {
        if (Context.class.isAssignableFrom(type)) return currentActivity();
        for (Object plugin : type == Object.class ? Collections.emptyList() : plugins()) if (type.isInstance(plugin)) return plugin;
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            if (type == String.class) return o.toString();
            if (type != Object.class && type.isAssignableFrom(ReadableMap.class)) return Arguments.fromJson(o);
            if (type.isAssignableFrom(Hashtable.class) || type.isAssignableFrom(HashMap.class)) {
                Map<String, Object> map = type.isAssignableFrom(Hashtable.class) ? new Hashtable<>() : new HashMap<>();
                for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                    String key = k.next();
                    Object value = o.opt(key);
                    map.put(key, value instanceof JSONObject || value instanceof JSONArray ? value.toString() : value);
                }
                return map;
            }
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            if (type == String.class) return a.toString();
            if (type != Object.class && type.isAssignableFrom(ReadableArray.class)) return Arguments.fromJson(a);
            if (type.isArray()) {
                Object array = Array.newInstance(type.getComponentType(), a.length());
                for (int i = 0; i < a.length(); i++) Array.set(array, i, convert(a.opt(i), type.getComponentType(), js));
                return array;
            }
        } else if (v instanceof String) {
            if (type.isAssignableFrom(String.class)) return v;
        } else if (v instanceof Boolean) {
            if (type == boolean.class || type.isAssignableFrom(Boolean.class)) return v;
        } else if (v instanceof Number) {
            Number n = (Number) v;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == Object.class) return js ? n.doubleValue() : n;
        } else if (!type.isPrimitive()) {
            return type.isInterface() && !type.getName().startsWith("java.") ? proxy(type) : null;
        }
        throw new IllegalArgumentException("cannot pass " + v + " as " + type.getSimpleName());
    }

    /** An implementation of the interface that prints each call made on it (Unity's AndroidJavaProxy). */
    @SuppressWarnings("unchecked")
    public static <T> T proxy(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0]
                        : m.getName().equals("hashCode") ? System.identityHashCode(p) : type.getSimpleName() + " proxy";
            }
            System.out.println("  call: " + type.getSimpleName() + "." + m.getName() + " " + describe(a == null ? new Object[0] : a));
            Class<?> r = m.getReturnType();
            return r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
        });
    }

    /** The web view of the topmost activity showing one (WebViewActivity's), else WebViewWithXSDK's. */
    private static BridgeWebView topWebView() {
        for (int i = STACK.size() - 1; i >= 0; i--) {
            for (View v : views(STACK.get(i).get().getWindow().getDecorView(), new ArrayList<>())) {
                if (v instanceof BridgeWebView) return (BridgeWebView) v;
            }
        }
        if (WebViewWithXSDK.getInstance().getWebView() == null) throw new IllegalStateException("no web view shows a page");
        return WebViewWithXSDK.getInstance().getWebView();
    }

    /** Every plugin AgentManger has loaded. */
    public static List<Object> plugins() {
        List<Object> all = new ArrayList<>();
        for (Method m : AgentManger.class.getMethods()) {
            if (!m.getName().matches("get\\w+Plugins?") || m.getParameterCount() != 0) continue;
            try {
                Object v = m.invoke(AgentManger.getInstance());
                if (v instanceof Map) all.addAll(((Map<?, ?>) v).values());
                else if (v != null) all.add(v);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return all;
    }

    public static Activity currentActivity() {
        return UnityPlayer.currentActivity != null ? UnityPlayer.currentActivity : STACK.get(0).get();
    }

    /**
     * Runs the main looper and waits for the real threads started since the launch until neither has
     * work for three rounds in a row (at most 5 seconds). Errors thrown by posted work are printed.
     */
    public static void rest() {
        long end = System.currentTimeMillis() + 5000;
        for (int calm = 0; calm < 3 && System.currentTimeMillis() < end; ) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable e) {
                error(e);
            }
            calm = shadowOf(Looper.getMainLooper()).isIdle() && !threadsBusy() ? calm + 1 : 0;
            LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(calm == 0 ? 20 : 10));
        }
    }

    /** Whether a thread started since the launch is running, blocked or sleeping (not parked idle). */
    private static boolean threadsBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread() || sBaseThreads.contains(t.getKey())) continue;
            Thread.State s = t.getKey().getState();
            StackTraceElement[] st = t.getValue();
            if (s == Thread.State.RUNNABLE || s == Thread.State.BLOCKED
                    || s == Thread.State.TIMED_WAITING && st.length > 0 && st[0].getMethodName().startsWith("sleep")) return true;
        }
        return false;
    }

    /** Runs to rest, launches and finishes activities as Android would until none changes, then reports. */
    public static void settle() {
        for (int round = 0; round < 10; round++) {
            rest();
            if (!startActivities() & !finishActivities()) break;
        }
        report();
    }

    /** Prints each started intent; launches those of this app's activities, records permission requests. */
    private static boolean startActivities() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult r; (r = shadowOf(app()).getNextStartedActivityForResult()) != null; ) started.add(0, r);
        shadowOf(app()).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult r : started) {
            ActivityController<? extends Activity> top = STACK.get(STACK.size() - 1);
            String[] names = r.intent.getStringArrayExtra(NAMES);
            if (names != null) {
                ASKED.add(new Object[]{top.get(), r.requestCode, names});
                System.out.println("  permissions asked: " + Arrays.toString(names) + " code " + r.requestCode);
                continue;
            }
            System.out.println("  started: " + describe(r.intent) + (r.requestCode >= 0 ? " for result " + r.requestCode : ""));
            ComponentName c = r.intent.getComponent();
            try {
                if (c == null || !c.getPackageName().equals(app().getPackageName())) continue;
                app().getPackageManager().getActivityInfo(c, 0);
                if (c.getClassName().equals(STACK.get(0).get().getClass().getName())) {
                    STACK.get(0).newIntent(r.intent);
                    continue;
                }
                top.pause();
                ActivityController<? extends Activity> launched = Robolectric.buildActivity(Class.forName(c.getClassName()).asSubclass(Activity.class), r.intent);
                STACK.add(launched);
                REQUEST_CODES.put(launched.get(), r.requestCode);
                System.out.println("  launched: " + c.getShortClassName() + " over " + top.get().getClass().getSimpleName());
                launched.setup();
            } catch (Throwable e) {
                error(e);
            }
        }
        return !started.isEmpty();
    }

    /** Destroys finished activities; a launched one hands its result to the one below, which resumes if on top. */
    private static boolean finishActivities() {
        boolean any = false;
        for (int i = STACK.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> done = STACK.get(i);
            if (!done.get().isFinishing() || done.get().isDestroyed()) continue;
            ShadowActivity shadow = shadowOf(done.get());
            System.out.println("  finished: " + done.get().getClass().getSimpleName() + (i > 0 ? " result " + shadow.getResultCode() : ""));
            any = true;
            try {
                done.pause().stop().destroy();
                if (i == 0) continue;
                STACK.remove(i);
                int requestCode = REQUEST_CODES.remove(done.get());
                if (requestCode >= 0) shadowOf(STACK.get(i - 1).get()).callOnActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
                if (i == STACK.size()) STACK.get(i - 1).resume();
            } catch (Throwable e) {
                error(e);
            }
        }
        return any;
    }

    /** Prints the Unity messages, JS events, toasts, dialogs, notifications and alarms since the last report. */
    public static void report() {
        List<String[]> unity = UnityPlayer.sentMessages();
        for (; sUnity < unity.size(); sUnity++) System.out.println("  unity: " + String.join(" ", unity.get(sUnity)));
        for (; sJs < ReactContext.EMITTED_EVENTS.size(); sJs++) System.out.println("  js: " + ReactContext.EMITTED_EVENTS.get(sJs).substring("JS event ".length()));
        for (; sPage < PageWebView.SENT.size(); sPage++) {
            try {
                JSONObject m = new JSONObject(PageWebView.SENT.get(sPage));
                boolean response = m.has("responseId");
                System.out.println("  page: " + (response ? "response " + m.getString("responseId") : m.getString("handlerName"))
                        + " " + m.optString(response ? "responseData" : "data"));
            } catch (JSONException e) {
                error(e);
            }
        }
        List<Toast> toasts = shadowOf(app()).getShownToasts();
        for (; sToasts < toasts.size(); sToasts++) System.out.println("  toast: " + toastText(toasts.get(sToasts)));
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; sDialogs < dialogs.size(); sDialogs++) {
            List<String> texts = new ArrayList<>();
            for (View v : views(dialogs.get(sDialogs).getWindow().getDecorView(), new ArrayList<>())) {
                if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
                if (v instanceof AdapterView && ((AdapterView<?>) v).getCount() > 0) {
                    List<Object> items = new ArrayList<>();
                    for (int i = 0; i < ((AdapterView<?>) v).getCount(); i++) items.add(((AdapterView<?>) v).getItemAtPosition(i));
                    texts.add(items.toString());
                }
            }
            System.out.println("  dialog: " + String.join(" | ", texts));
        }
        List<Notification> notes = shadowOf(notifications()).getAllNotifications();
        for (; sNotifications < notes.size(); sNotifications++) {
            Bundle e = notes.get(sNotifications).extras;
            System.out.println("  notification: " + e.get(Notification.EXTRA_TITLE) + " " + e.get(Notification.EXTRA_TEXT));
        }
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms) {
            if (!sAlarms.contains(a)) System.out.println("  alarm: type " + a.type + " at " + a.triggerAtTime + (a.interval > 0 ? " every " + a.interval : ""));
        }
        for (ShadowAlarmManager.ScheduledAlarm a : sAlarms) if (!alarms.contains(a)) System.out.println("  alarm gone: type " + a.type + " at " + a.triggerAtTime);
        sAlarms = new ArrayList<>(alarms);
    }

    /** Answers each pending permission request that names one of these permissions, as the system dialog does. */
    private static void answerPermissions(List<String> perms) {
        for (Object[] a : new ArrayList<>(ASKED)) {
            Activity activity = (Activity) a[0];
            String[] names = (String[]) a[2];
            if (Collections.disjoint(perms, Arrays.asList(names))) continue;
            ASKED.remove(a);
            int[] results = new int[names.length];
            for (int i = 0; i < results.length; i++) results[i] = activity.checkSelfPermission(names[i]);
            System.out.println("  permissions answered: code " + a[1] + " " + Arrays.toString(results) + " (0 granted, -1 denied)");
            Intent data = new Intent().putExtra(NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", (Integer) a[1], Activity.RESULT_OK, data);
        }
    }

    private static void setNetwork(String kind) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        int k = Arrays.asList("wifi", "cellular", "ethernet").indexOf(kind);
        if (k < 0) {
            shadowOf(cm).setActiveNetworkInfo(null);
            return;
        }
        int type = new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET}[k];
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(new int[]{NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_ETHERNET}[k]);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Clicks the first view or list item showing this text in the latest dialog if it shows, else in the top activity. */
    public static void click(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View root = (d != null && d.isShowing() ? d.getWindow() : STACK.get(STACK.size() - 1).get().getWindow()).getDecorView();
        for (View v : views(root, new ArrayList<>())) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
            for (int i = 0; v instanceof AdapterView && i < ((AdapterView<?>) v).getCount(); i++) {
                if (text.equals(String.valueOf(((AdapterView<?>) v).getItemAtPosition(i)))) {
                    ((AdapterView<?>) v).performItemClick(null, i, ((AdapterView<?>) v).getItemIdAtPosition(i));
                    return;
                }
            }
        }
        throw new IllegalArgumentException("nothing shows \"" + text + "\"");
    }

    /** The visible views of a tree in order (an AdapterView's items are read through its adapter). */
    private static List<View> views(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && !(v instanceof AdapterView) && i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** Extras from a JSON object: strings, ints, longs, doubles, booleans; anything else as JSON text. */
    public static Bundle bundle(JSONObject o) {
        Bundle b = new Bundle();
        for (Iterator<String> k = o.keys(); k.hasNext(); ) {
            String key = k.next();
            Object v = o.opt(key);
            if (v instanceof Integer) b.putInt(key, (Integer) v);
            else if (v instanceof Long) b.putLong(key, (Long) v);
            else if (v instanceof Number) b.putDouble(key, ((Number) v).doubleValue());
            else if (v instanceof Boolean) b.putBoolean(key, (Boolean) v);
            else b.putString(key, String.valueOf(v));
        }
        return b;
    }

    /** One-line text of a value: an intent as action, component, data, type and extras; arrays by item. */
    public static String describe(Object v) {
        if (v instanceof Intent) {
            Intent i = (Intent) v;
            StringBuilder s = new StringBuilder(i.getAction() != null ? i.getAction() : "");
            if (i.getComponent() != null) s.append(" ").append(i.getComponent().getClassName());
            if (i.getData() != null) s.append(" ").append(i.getData());
            if (i.getType() != null) s.append(" ").append(i.getType());
            if (i.getExtras() != null) for (String k : i.getExtras().keySet()) s.append(" ").append(k).append("=").append(describe(i.getExtras().get(k)));
            return s.toString().trim();
        }
        if (v == null || !v.getClass().isArray()) return String.valueOf(v);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < Array.getLength(v); i++) items.add(describe(Array.get(v, i)));
        return items.toString();
    }

    /** Prints "  error: <exception> at <first frame in app or stand-in code>". */
    public static void error(Throwable e) {
        while ((e instanceof InvocationTargetException || e.getClass() == RuntimeException.class) && e.getCause() != null) e = e.getCause();
        String at = "";
        for (StackTraceElement f : e.getStackTrace()) {
            if (f.getClassName().matches("com\\.(belsalix|brirenex|game|facebook|unity3d|linecorp|github|ta|ironsource)\\..*")) {
                at = " at " + f;
                break;
            }
        }
        System.out.println("  error: " + e + at);
    }

    private static String[] split(String dotted) {
        int dot = dotted.lastIndexOf('.');
        return new String[]{dotted.substring(0, dot), dotted.substring(dot + 1)};
    }

    private static Class<?> classOrNull(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static String toastText(Toast t) {
        try {
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            return String.valueOf(text.get(Shadow.extract(t)));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(e);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
