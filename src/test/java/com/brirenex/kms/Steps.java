/*
 * Test helper over the start runner, which prints what comes back of each call (Unity messages,
 * JS events, started intents, toasts, dialogs ...) and keeps no list of started intents: runs one
 * line as Start does, settles, and returns everything printed meanwhile (still echoed to the
 * console), with "  return: <value>" for a call that returns one. serve starts a loopback HTTP
 * server (port 0) answering every request with the body given; start it before Start.launch, so
 * that Start's rest does not take its threads for background work, and stop it after. moveView
 * shows a KMS view built on one activity on a second one and checks what it leaves behind.
 */
package com.brirenex.kms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.ViewGroup;

import com.belsalix.xsdk.PluginWrapper;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.game.kqtj.th.start.Start;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import org.robolectric.Robolectric;

public final class Steps {
    public static String step(String line) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                console.write(b);
                seen.write(b);
            }
        }, true));
        try {
            Object[] ret = Start.run(line);
            if (ret != null) System.out.println("  return: " + Start.describe(ret[0]));
            Start.settle();
        } finally {
            System.out.flush();
            System.setOut(console);
        }
        return seen.toString("UTF-8");
    }

    public static HttpServer serve(Supplier<byte[]> body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] b = body.get();
            // No keep-alive: the client's Keep-Alive-Timer thread sleeps, which Start's rest takes for work.
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(200, b.length);
            exchange.getResponseBody().write(b);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Shows view (built on first) on first, then with show on a new plain activity, which it
     * returns: the view must have left first for it, with as many lifecycle listeners on
     * PluginWrapper as before and its old React instance destroyed.
     */
    public static <V> Activity moveView(V view, Activity first, BiConsumer<V, Activity> show) throws Exception {
        show.accept(view, first);
        Field listeners = PluginWrapper.class.getDeclaredField("sListeners");
        listeners.setAccessible(true);
        int count = ((List<?>) listeners.get(null)).size();
        Field manager = view.getClass().getDeclaredField("mReactInstanceManager");
        manager.setAccessible(true);
        ReactInstanceManager old = (ReactInstanceManager) manager.get(view);

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        show.accept(view, second);
        assertEquals(0, ((ViewGroup) first.findViewById(android.R.id.content)).getChildCount());
        assertEquals(ReactRootView.class, ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0).getClass());
        assertEquals(count, ((List<?>) listeners.get(null)).size());
        assertNull(old.getCurrentReactContext());
        return second;
    }

    /** "http://<loopback address>:<port>" of a server from serve. */
    public static String url(HttpServer server) {
        InetSocketAddress at = server.getAddress();
        return "http://" + at.getAddress().getHostAddress() + ":" + at.getPort();
    }
}
