// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The backend's data, in memory: one JSONArray of JSONObject rows per table, read afresh from
 * seed.json at every server start. Tables the seed lacks are made empty on first use. Codes asked
 * for with /register 10001 and login sessions are kept beside the tables.
 */
public class Store {
    /** Overrides the seed file; default stubs/server/seed.json under the working directory. */
    public static final String SEED_PROPERTY = "stubserver.seed";

    private final JSONObject data;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JSONObject> sessions = new HashMap<>();

    public Store(JSONObject data) {
        this.data = data;
    }

    public static Store load() {
        Path seed = Paths.get(System.getProperty(SEED_PROPERTY, "stubs/server/seed.json"));
        try {
            return new Store(JSON.parseObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException("seed " + seed.toAbsolutePath(), e);
        }
    }

    public synchronized JSONArray table(String name) {
        JSONArray t = data.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            data.put(name, t);
        }
        return t;
    }

    /** Rows of a table that pass the test, in stored order. */
    public synchronized List<JSONObject> rows(String table, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray t = table(table);
        for (int i = 0; i < t.size(); i++) {
            JSONObject row = t.getJSONObject(i);
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Rows whose key equals value; numbers and strings compare by their text (1 == 1L == "1"). */
    public List<JSONObject> where(String table, String key, Object value) {
        return rows(table, r -> same(r.get(key), value));
    }

    /** The first row whose key equals value, or null. */
    public JSONObject find(String table, String key, Object value) {
        List<JSONObject> r = where(table, key, value);
        return r.isEmpty() ? null : r.get(0);
    }

    public static boolean same(Object a, Object b) {
        return a != null && b != null && Objects.equals(a.toString(), b.toString());
    }

    /** The largest idKey in the table plus one (1 for an empty table). */
    public synchronized long nextId(String table, String idKey) {
        long max = 0;
        JSONArray t = table(table);
        for (int i = 0; i < t.size(); i++) {
            max = Math.max(max, t.getJSONObject(i).getLongValue(idKey));
        }
        return max + 1;
    }

    public synchronized JSONObject insert(String table, JSONObject row) {
        table(table).add(row);
        return row;
    }

    /** Page 1-based; a page past the end is empty. */
    public static <T> JSONArray page(List<T> rows, int page, int pageSize) {
        JSONArray out = new JSONArray();
        int from = Math.max(0, (page - 1) * pageSize);
        for (int i = from; i < rows.size() && i < from + pageSize; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** A merchant or staff sub-account whose login account is this phone, or null. */
    public JSONObject account(Object phone) {
        JSONObject m = find("merchants", "account", phone);
        return m != null ? m : find("subsets", "account", phone);
    }

    public synchronized void putCode(long phone, int flag, String code) {
        codes.put(phone + "/" + flag, code);
    }

    /** The code last asked for this phone and flag (0 register, 1 reset), or null. */
    public synchronized String code(long phone, int flag) {
        return codes.get(phone + "/" + flag);
    }

    /** Checks a typed code and uses it up when it matches. */
    public synchronized boolean takeCode(long phone, int flag, String typed) {
        String key = phone + "/" + flag;
        if (typed != null && typed.equals(codes.get(key))) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    /** Starts a session and returns its token (sent back by the app as head.chcode). */
    public synchronized String newSession(JSONObject who) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, who);
        return token;
    }

    /** {merchantId[, merchantSubsetId]} of the session with this token, or null. */
    public synchronized JSONObject session(String token) {
        return token == null ? null : sessions.get(token);
    }
}
