package com.obnotia.xiaob;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.obnotia.xiaob.web.util.Web;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the stub server (stubs/server) for the tests. Call {@link #start()} in @Before (fresh seed data
 * per test) and {@link #stop()} in @After; start() before the activity is built, since each Web
 * subclass fixes its URL from Web.programUrl when constructed.
 */
public final class TestServer {
    private static final long TIMEOUT_MS = 20000;
    private static StubServer server;

    private TestServer() {
    }

    /** Starts a new stub server on a free 127.0.0.1 port (stopping any earlier one) and points the app at it. */
    public static StubServer start() {
        stop();
        server = StubServer.start(0);
        Web.programUrl = server.baseUrl();
        return server;
    }

    public static StubServer server() {
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Logs an account of the seed in (password 123456) through the app's LoginUtil, as LoginActivity does. */
    public static void logIn(String account) {
        assertTrue(AccountServiceTest.login(account, "123456").success);
    }

    /**
     * Swaps Web's request queue for one that sends every call at once (none held back behind an earlier one
     * to the same URL) and whose calls of command cmd each wait for a permit of permits. Closing it puts the
     * app's own queue back.
     */
    public static AutoCloseable gate(int cmd, Semaphore permits) {
        return Gate.install(cmd, permits);
    }

    private static class Gate extends Web {
        Gate() {
            super("");
        }

        static AutoCloseable install(int cmd, Semaphore permits) {
            RequestQueue before = mRequestQueue;
            BasicNetwork net = new BasicNetwork(new HurlStack());
            RequestQueue q = new RequestQueue(new NoCache(), request -> {
                try {
                    if (JSON.parseObject(new String(request.getBody(), StandardCharsets.UTF_8)).getJSONObject("head")
                            .getIntValue("cmd") == cmd) {
                        permits.acquire();
                    }
                } catch (InterruptedException e) {
                    throw new VolleyError(e);
                }
                return net.performRequest(request);
            }) {
                @Override
                public <T> Request<T> add(Request<T> request) {
                    request.setShouldCache(false);
                    return super.add(request);
                }
            };
            q.start();
            mRequestQueue = q;
            return () -> {
                q.stop();
                mRequestQueue = before;
            };
        }
    }

    /** Idles the main looper every 50 ms until cond holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        shadowOf(Looper.getMainLooper()).idle();
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the condition");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
