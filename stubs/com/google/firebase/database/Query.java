// Stand-in for com.google.firebase:firebase-database, which no registry here serves.
// A query reads the children of its node in key order, keeps those whose ordering child equals
// the value given to equalTo, and the last n of them with limitToLast.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private String orderChild;
    private String equalValue;
    private int limit = -1;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(database, path);
        query.orderChild = orderChild;
        query.equalValue = equalValue;
        query.limit = limit;
        return query;
    }

    public Query orderByChild(String child) {
        Query query = copy();
        query.orderChild = child;
        return query;
    }

    /** Children are always kept in key order. */
    public Query orderByKey() {
        return copy();
    }

    public Query equalTo(String value) {
        Query query = copy();
        query.equalValue = value;
        return query;
    }

    public Query limitToLast(int limit) {
        Query query = copy();
        // Zero and negative limits are accepted here, where Firebase throws
        // IllegalArgumentException for a limit that is not positive; zero keeps no children and a
        // negative limit keeps them all.
        query.limit = limit;
        return query;
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    Object read() {
        Object node = database.get(path);
        if (!(node instanceof Map) || (equalValue == null && limit < 0)) {
            return node;
        }
        TreeMap<String, Object> result = new TreeMap<>();
        for (Map.Entry<String, ?> entry : ((Map<String, ?>) node).entrySet()) {
            Object value = orderChild == null ? entry.getKey()
                    : new DataSnapshot(entry.getKey(), entry.getValue()).child(orderChild).getValue();
            // Compares text, so equalTo("5") here also keeps a child whose value is the number 5,
            // which Firebase, matching by type as well, would not.
            if (equalValue == null || equalValue.equals(String.valueOf(value))) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        while (limit >= 0 && result.size() > limit) {
            result.pollFirstEntry();
        }
        return result.isEmpty() ? null : result;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        database.post(() -> listener.onDataChange(new DataSnapshot(key(), read())));
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        database.listen(listener, new Runnable() {
            Object last = new Object();

            @Override
            public void run() {
                Object now = read();
                if (!Objects.equals(now, last)) {
                    last = now;
                    database.post(listener, () -> listener.onDataChange(new DataSnapshot(key(), now)));
                }
            }
        });
        return listener;
    }

    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        database.listen(listener, new Runnable() {
            Map<String, ?> last = new TreeMap<>();

            @Override
            public void run() {
                Object node = read();
                Map<String, ?> now = node instanceof Map ? (Map<String, ?>) node : new TreeMap<String, Object>();
                String previous = null;
                for (Map.Entry<String, ?> entry : now.entrySet()) {
                    final DataSnapshot child = new DataSnapshot(entry.getKey(), entry.getValue());
                    final String before = previous;
                    if (!last.containsKey(entry.getKey())) {
                        database.post(listener, () -> listener.onChildAdded(child, before));
                    } else if (!last.get(entry.getKey()).equals(entry.getValue())) {
                        database.post(listener, () -> listener.onChildChanged(child, before));
                    }
                    previous = entry.getKey();
                }
                // onChildMoved is never called in this stub, since children always stay in key
                // order even under orderByChild.
                for (Map.Entry<String, ?> entry : last.entrySet()) {
                    if (!now.containsKey(entry.getKey())) {
                        final DataSnapshot child = new DataSnapshot(entry.getKey(), entry.getValue());
                        database.post(listener, () -> listener.onChildRemoved(child));
                    }
                }
                last = now;
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unlisten(listener);
    }
}
