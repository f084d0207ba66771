/*
 * Test helper over the start runner, which prints what comes back of each call (Unity messages,
 * JS events, started intents, toasts, dialogs ...) and keeps no list of started intents: runs one
 * line as Start does, settles, and returns everything printed meanwhile (still echoed to the
 * console), with "  return: <value>" for a call that returns one. serve starts a loopback HTTP
 * server (port 0) answering every request with the body given; start it before Start.launch, so
 * that Start's rest does not take its threads for background work, and stop it after. listeners and
 * manager read what a KMS view leaves behind: PluginWrapper's lifecycle listeners and the view's
 * React instance.
 */
package com.brirenex.kms;

import com.belsalix.xsdk.PluginWrapper;
import com.facebook.react.ReactInstanceManager;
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
import java.util.function.Supplier;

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

    /** How many listeners PluginWrapper passes the activity's lifecycle to. */
    public static int listeners() throws Exception {
        Field f = PluginWrapper.class.getDeclaredField("sListeners");
        f.setAccessible(true);
        return ((List<?>) f.get(null)).size();
    }

    /** The React instance a KMS view holds now. */
    public static ReactInstanceManager manager(Object view) throws Exception {
        Field f = view.getClass().getDeclaredField("mReactInstanceManager");
        f.setAccessible(true);
        return (ReactInstanceManager) f.get(view);
    }

    /** "http://<loopback address>:<port>" of a server from serve. */
    public static String url(HttpServer server) {
        InetSocketAddress at = server.getAddress();
        return "http://" + at.getAddress().getHostAddress() + ":" + at.getPort();
    }
}
