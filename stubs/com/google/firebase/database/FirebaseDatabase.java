// Stand-in for com.google.firebase:firebase-database, which no registry here serves: the server
// and its client at once, as one in-memory tree per process. It starts from sample-data.json beside
// it. Each write replaces the nodes on its path with new copies, so a snapshot never changes after
// it is taken; then every listener compares what it last saw and hears of the change. Callbacks
// are posted to the main thread's Looper, as the real client delivers them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    /** Each listener's update, which compares the data with what the listener last saw. */
    private final Map<Runnable, Object> listeners = new LinkedHashMap<>();
    private Object root;
    private long lastPushTime;

    private FirebaseDatabase() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("sample-data.json")) {
            root = toTree(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("sample-data.json could not be read", e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    Object get(List<String> path) {
        Object node = root;
        for (String part : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        return node;
    }

    void set(List<String> path, Object value) {
        root = with(root, path, 0, toTree(value));
        for (Runnable update : new ArrayList<>(listeners.keySet())) {
            update.run();
        }
    }

    /** Registers a listener's update and runs it once for the current data. */
    void listen(Object listener, Runnable update) {
        listeners.put(update, listener);
        update.run();
    }

    /** Removes every registration of the listener; its callbacks not yet delivered are dropped. */
    void unlisten(Object listener) {
        listeners.values().removeIf(registered -> registered == listener);
    }

    void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Posts a callback of a registered listener, delivered only while it is still registered. */
    void post(final Object listener, final Runnable callback) {
        post(() -> {
            if (listeners.containsValue(listener)) {
                callback.run();
            }
        });
    }

    /** A key after every earlier one, as the real push() keys sort by time. */
    String pushKey() {
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        // Firebase push IDs are 20 characters of time and random bits; here a key is a dash and
        // the time in 15 zero-padded digits, so a time of 42 gives -000000000000042.
        return String.format(Locale.ROOT, "-%015d", lastPushTime);
    }

    private static Object with(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>();
        if (node instanceof Map) {
            copy.putAll((Map<String, ?>) node);
        }
        Object child = with(copy.get(path.get(depth)), path, depth + 1, value);
        if (child == null) {
            copy.remove(path.get(depth));
        } else {
            copy.put(path.get(depth), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** Maps and JSON objects become sorted maps; an empty one is no node at all. */
    private static Object toTree(Object value) {
        // A List or JSONArray is kept whole as one value in this stub, while Firebase stores a
        // list as children keyed 0, 1, 2 and so on.
        if (!(value instanceof Map) && !(value instanceof JSONObject)) {
            return value == JSONObject.NULL ? null : value;
        }
        TreeMap<String, Object> tree = new TreeMap<>();
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                putChild(tree, key, json.opt(key));
            }
        } else {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(tree, String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return tree.isEmpty() ? null : tree;
    }

    private static void putChild(TreeMap<String, Object> tree, String key, Object value) {
        Object child = toTree(value);
        if (child != null) {
            tree.put(key, child);
        }
    }
}
