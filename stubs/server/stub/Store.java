// Stand-in backend for tests: in-memory store seeded from stubs/server/seed.json (start: java -cp <test classes>:<gson> stub.StubServer).
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Named collections of JsonObject; every item has an int "id". Methods return the live items. */
public class Store {
    private final Map<String, List<JsonObject>> cols = new LinkedHashMap<>();

    static Store load(File seed) throws Exception {
        Store s = new Store();
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet())
            if (e.getValue().isJsonArray())
                for (JsonElement o : e.getValue().getAsJsonArray()) s.insert(e.getKey(), o.getAsJsonObject());
        return s;
    }

    public synchronized List<JsonObject> all(String col) { return new ArrayList<>(col(col)); }

    public synchronized List<JsonObject> list(String col, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : col(col)) if (filter.test(o)) out.add(o);
        return out;
    }

    public synchronized int count(String col, Predicate<JsonObject> filter) { return list(col, filter).size(); }

    /** First item whose field, as a string, equals String.valueOf(value); null if none. */
    public synchronized JsonObject find(String col, String field, Object value) {
        for (JsonObject o : col(col)) if (is(o, field, value)) return o;
        return null;
    }

    /** Whether the item's field, as a string, equals String.valueOf(value). */
    public static boolean is(JsonObject o, String field, Object value) {
        return String.valueOf(value).equals(s(o, field));
    }

    public synchronized JsonObject get(String col, int id) { return find(col, "id", id); }

    /** Adds the item, giving it id = max id + 1 when it has none; returns it. */
    public synchronized JsonObject insert(String col, JsonObject o) {
        if (!o.has("id")) {
            int max = 0;
            for (JsonObject x : col(col)) max = Math.max(max, x.get("id").getAsInt());
            o.addProperty("id", max + 1);
        }
        col(col).add(o);
        return o;
    }

    /** Copies the fields of changes into item id; returns it, or null if absent. */
    public synchronized JsonObject update(String col, int id, JsonObject changes) {
        JsonObject o = get(col, id);
        if (o != null) for (Map.Entry<String, JsonElement> e : changes.entrySet()) if (!e.getKey().equals("id")) o.add(e.getKey(), e.getValue());
        return o;
    }

    public synchronized boolean delete(String col, int id) {
        JsonObject o = get(col, id);
        return o != null && col(col).remove(o);
    }

    /** The field as a string (a nested object or array as its JSON), or null. */
    public static String s(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private List<JsonObject> col(String col) { return cols.computeIfAbsent(col, k -> new ArrayList<>()); }
}
