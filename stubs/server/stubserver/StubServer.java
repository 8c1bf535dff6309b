// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * HTTP on 127.0.0.1. Every request is POST {@link #baseUrl()} + path with
 * {"head":{...,"cmd"},"con":{...}}; the reply is {"head":{"st","msg"},"con":{...}}, con only on success.
 * Each start reads seed.json afresh, so servers do not share data.
 */
public final class StubServer {
    public static final String CONTEXT = "/home_app";

    private final HttpServer http;
    private final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    /** One thread answers, in order; stop() lets an answer being written finish. */
    private final ExecutorService answering = Executors.newSingleThreadExecutor();

    private StubServer(int port) throws IOException {
        store = Store.load();
        for (Handler h : new Handler[]{new MerchantRegister(), new Register(), new MerchantManager(),
                new MerchantRoom(), new MerchantOrder(), new MerchantHousePlan(), new Customer(), new Task(),
                new Subset(), new Contract(), new TallyBook(), new MerchantOther(), new Chat()}) {
            h.store = store;
            handlers.put(h.path, h);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(CONTEXT, this::exchange);
        http.setExecutor(answering);
    }

    /** Starts on 127.0.0.1 and the given port (0 = a free one). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            System.out.println("[stub] listening on " + s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** What Web.programUrl must be: http://127.0.0.1:PORT/home_app */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + CONTEXT;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        answering.shutdown();
        try {
            answering.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        http.stop(0);
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
        JSONObject reply = new JSONObject(true);
        JSONObject head = new JSONObject(true);
        reply.put("head", head);
        int cmd = 0;
        try {
            JSONObject req = JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject reqHead = req == null ? null : req.getJSONObject("head");
            JSONObject con = req == null ? null : req.getJSONObject("con");
            if (reqHead == null) {
                reqHead = new JSONObject();
            }
            if (con == null) {
                con = new JSONObject();
            }
            cmd = reqHead.getIntValue("cmd");
            Handler h = handlers.get(path);
            if (h == null) {
                throw new StubException(Handler.ST_ERROR, "未知路径");
            }
            Object out;
            synchronized (store) {
                out = h.handle(cmd, reqHead, con);
            }
            head.put("st", 0);
            head.put("msg", "成功");
            reply.put("con", out == null ? new JSONObject() : out);
        } catch (StubException e) {
            head.put("st", e.st);
            head.put("msg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            head.put("st", Handler.ST_ERROR);
            head.put("msg", "服务器错误: " + e);
        }
        System.out.println("[stub] " + path + " " + cmd + " -> " + head.get("st") + " " + head.get("msg"));
        byte[] body = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Manual run: java stubserver.StubServer [port]; runs until killed. */
    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    }
}
