package com.serenegiant.usbcameratest.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: while open, the app's mailer URLs reach local servers as the JVM's proxies. Each
 * http form arrives in {@link #mails} (its fields, and "path" the URL asked for) and is answered
 * "Ok" once the test calls {@link #answer()}; each https request asks {@link #tunnels} for a
 * tunnel (the request line), which is refused.
 */
public class MailCatcher implements AutoCloseable {

    private static final String[] PROXY = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};

    public final List<Map<String, String>> mails = Collections.synchronizedList(new ArrayList<>());
    public final List<String> tunnels = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;
    private final ServerSocket proxy;
    private final Semaphore replies = new Semaphore(0);

    public MailCatcher() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            Map<String, String> form = new HashMap<>();
            form.put("path", ex.getRequestURI().toString());
            for (String pair : new String(ex.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            mails.add(form);
            hold(replies);
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("Ok".getBytes("UTF-8"));
            ex.close();
        });
        server.start();
        proxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket so = proxy.accept()) {
                    tunnels.add(new BufferedReader(new InputStreamReader(so.getInputStream())).readLine());
                } catch (Exception e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
        String[] ports = {String.valueOf(server.getAddress().getPort()), String.valueOf(proxy.getLocalPort())};
        for (int i = 0; i < 2; i++) {
            System.setProperty(PROXY[2 * i], "127.0.0.1");
            System.setProperty(PROXY[2 * i + 1], ports[i]);
        }
    }

    /** Holds a reply until {@link #answer} lets it go, for 5 s at most. */
    public static void hold(Semaphore replies) {
        try {
            replies.tryAcquire(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Answers the mail a page has just sent, then runs what the page does with the reply. */
    public void answer() {
        answer(replies);
    }

    /**
     * Fails if the page's click waited for the held reply on the main thread (the reply is no
     * longer awaited by then); else lets the reply go and runs what the page does with it.
     */
    public static void answer(Semaphore replies) {
        for (int waited = 0; !replies.hasQueuedThreads() && waited < 5000; waited += 10)
            sleep();
        assertTrue("the page waited on its main thread for the mail's reply", replies.hasQueuedThreads());
        replies.release();
        settle();
    }

    /**
     * Taps a control that mails by https, whose tunnel the catcher refuses: fails if the tap waited
     * on the main thread for that reply, then runs what the page does once the refusal is in.
     */
    public void refuse(Runnable tap) {
        int toasts = ShadowToast.shownToastCount(), asked = tunnels.size();
        tap.run();
        assertEquals("the page waited on its main thread for the mail's reply", toasts, ShadowToast.shownToastCount());
        for (int waited = 0; tunnels.size() == asked && waited < 5000; waited += 10)
            sleep();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Sending failed"));
    }

    /** Waits until the app's background tasks end, then runs what they posted to the main thread. */
    public static void settle() {
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int waited = 0; waited < 30000; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            if (background.getActiveCount() == 0 && background.getQueue().isEmpty() && !workerStarting())
                break;
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pool thread just handed a task runs before it counts as active; an idle one waits. */
    private static boolean workerStarting() {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().startsWith("AsyncTask #") && t.getState() == Thread.State.RUNNABLE)
                return true;
        return false;
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() throws Exception {
        for (String p : PROXY) {
            System.clearProperty(p);
        }
        server.stop(0);
        proxy.close();
    }
}
