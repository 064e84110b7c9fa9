/*
 * Test helpers that start MainActivity, drain the main looper and serve HTTP locally. controlMain
 * can first store today's date as the filters' last update in the "settings" preferences, and only
 * then builds and sets up the activity and idles. serve() answers every path with one fixed
 * response, and address() turns the port the OS chose into a URL.
 */
package com.drasavik.VMateVideoDownloader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Helpers shared by the tests: starting the downloader, idling, a local HTTP server. */
public class TestSupport {
    /**
     * Gives day, month and year as two, two and four digits separated by spaces, in the form
     * stored under adFiltersLastUpdated.
     */
    public static String today() {
        return new SimpleDateFormat("dd MM yyyy", Locale.getDefault()).format(new Date());
    }

    /** Starts MainActivity as its launcher does; the filters count as updated today unless said. */
    public static MainActivity startMain(boolean filtersUpdated) {
        return startMain(filtersUpdated, null);
    }

    public static MainActivity startMain(boolean filtersUpdated, Intent intent) {
        return controlMain(filtersUpdated, intent).get();
    }

    /**
     * The date is written with commit(), which is synchronous, before setup() so the activity
     * already sees it when created. With false, the stored value is left as it is.
     */
    public static ActivityController<MainActivity> controlMain(boolean filtersUpdated, Intent intent) {
        if (filtersUpdated) {
            RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                    .putString("adFiltersLastUpdated", today()).commit();
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * This runs only tasks that are already due; delayed posts need idleFor on the shadow looper.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A server on 127.0.0.1 that answers every request with status and body. */
    public static HttpServer serve(int status, byte[] body) throws Exception {
        // Port 0 lets the OS choose a free port, which address() reads back. A backlog of 0 uses
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 tells HttpServer there is no body; otherwise the exact length is sent
            // before the bytes.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static String address(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
