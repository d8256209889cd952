/* Part of the backend stand-in (see StandInServer): its in-memory state, tables of records with numbered ids,
 * the users with their tokens, and uploaded files. */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Db {
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();
    private final Map<String, Integer> nextId = new LinkedHashMap<String, Integer>();

    public synchronized void clear() {
        tables.clear();
        nextId.clear();
    }

    /** The live list of a table's records (create on first use); lock on the Db while iterating or changing it. */
    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<Map<String, Object>>();
            tables.put(name, t);
        }
        return t;
    }

    /** Adds a record, giving it the next int "id" of its table unless it has one. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        int id = nextId.containsKey(table) ? nextId.get(table) : 1;
        if (!row.containsKey("id")) {
            row.put("id", id);
        } else if (row.get("id") instanceof Number) {
            id = Math.max(id, ((Number) row.get("id")).intValue());
        }
        nextId.put(table, id + 1);
        table(table).add(row);
        return row;
    }

    public synchronized List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : table(table)) {
            if (p.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The first record whose key holds value (compared as text), or null. */
    public synchronized Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> r : table(table)) {
            if (r.get(key) != null && value != null && same(r.get(key), value)) {
                return r;
            }
        }
        return null;
    }

    public synchronized boolean remove(String table, String key, Object value) {
        return table(table).removeIf(r -> r.get(key) != null && value != null && same(r.get(key), value));
    }

    /** Values compared as text, with 3 and 3.0 the same. */
    public static boolean same(Object a, Object b) {
        return text(a).equals(text(b));
    }

    public static String text(Object o) {
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return String.valueOf(o);
    }

    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ---- users ----

    /** A new user with a fresh token. */
    public synchronized Map<String, Object> createUser(String mobile, String password) {
        Map<String, Object> u = row("mobile", mobile, "password", password, "token", UUID.randomUUID().toString(),
                "nickName", mobile, "type", 1, "sex", 0, "balance", 0.0);
        return insert("users", u);
    }

    public Map<String, Object> userByToken(String token) {
        if (token == null || token.isEmpty() || "tourist_browse_learnEasy".equals(token)) {
            return null;
        }
        return find("users", "token", token);
    }

    public Map<String, Object> userById(Object id) {
        return find("users", "id", id);
    }

    public Map<String, Object> userByMobile(String mobile) {
        return find("users", "mobile", mobile);
    }

    // ---- uploaded files ----

    /** Keeps an uploaded file and returns its id. */
    public synchronized int saveFile(String name, byte[] data) {
        return ((Number) insert("files", row("name", name, "data", data)).get("id")).intValue();
    }

    public byte[] fileData(Object id) {
        Map<String, Object> f = find("files", "id", id);
        return f == null ? null : (byte[]) f.get("data");
    }
}
