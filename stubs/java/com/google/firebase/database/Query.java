// Stand-in for com.google.firebase.database.Query: a location with an order, an equalTo filter
// and a limitToLast, read from the in-process tree of FirebaseDatabase. Listeners are called on
// the main thread, posted: value listeners with the current data, then after each write that
// changes it; child listeners with each matching child as added, then added/changed/removed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    /** Listeners kept at their query: {Query, listener}. Guarded by FirebaseDatabase.class. */
    static final List<Object[]> REGISTRATIONS = new ArrayList<>();

    final String path;
    private final String order; // null (by key), "$key", "$value" or a child path
    private final boolean filtered;
    private final Object equal;
    private final int last;

    Query(String path, String order, boolean filtered, Object equal, int last) {
        this.path = path;
        this.order = order;
        this.filtered = filtered;
        this.equal = equal;
        this.last = last;
    }

    /**
     * Orders may be chained here and the last one wins, whereas Firebase throws when a query
     * already has an order.
     */
    public Query orderByChild(String key) {
        return new Query(path, key, filtered, equal, last);
    }

    public Query orderByKey() {
        return new Query(path, "$key", filtered, equal, last);
    }

    public Query orderByValue() {
        return new Query(path, "$value", filtered, equal, last);
    }

    /**
     * A second equalTo here just replaces the first value, whereas Firebase throws once equalTo
     * has been called.
     */
    public Query equalTo(String value) {
        return new Query(path, order, true, value, last);
    }

    public Query equalTo(boolean value) {
        return new Query(path, order, true, value, last);
    }

    /**
     * Any limit is accepted here, and zero or less means no limit, whereas Firebase throws unless
     * the limit is positive.
     */
    public Query limitToLast(int limit) {
        return new Query(path, order, filtered, equal, limit);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        synchronized (FirebaseDatabase.class) {
            dispatch(new Object[] {this, listener}, null, view(), true, false);
        }
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        register(listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        register(listener);
        return listener;
    }

    /** Stops the listener wherever it was added at this location, queries included. */
    public void removeEventListener(ValueEventListener listener) {
        unregister(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        unregister(listener);
    }

    private void register(Object listener) {
        synchronized (FirebaseDatabase.class) {
            Object[] registration = {this, listener};
            REGISTRATIONS.add(registration);
            dispatch(registration, null, view(), true, true);
        }
    }

    private void unregister(Object listener) {
        synchronized (FirebaseDatabase.class) {
            for (int i = REGISTRATIONS.size() - 1; i >= 0; i--) {
                Object[] r = REGISTRATIONS.get(i);
                if (r[1] == listener && ((Query) r[0]).path.equals(path)) REGISTRATIONS.remove(i);
            }
        }
    }

    /** Writes values (relative paths) under this location as one change, then tells listeners. */
    static void write(String path, Map<String, Object> values) {
        synchronized (FirebaseDatabase.class) {
            List<Object[]> registrations = new ArrayList<>(REGISTRATIONS);
            List<Object> before = new ArrayList<>();
            for (Object[] r : registrations) before.add(((Query) r[0]).view());
            for (Map.Entry<String, Object> e : values.entrySet()) {
                Object value = FirebaseDatabase.tree(FirebaseDatabase.GSON.toJsonTree(e.getValue()));
                FirebaseDatabase.root = FirebaseDatabase.put(FirebaseDatabase.root,
                        FirebaseDatabase.normalize(path + "/" + e.getKey()), value);
            }
            for (int i = 0; i < registrations.size(); i++) {
                Object[] r = registrations.get(i);
                dispatch(r, before.get(i), ((Query) r[0]).view(), false, true);
            }
        }
    }

    /** The data this query sees now: the node itself, or its matching children in query order. */
    private Object view() {
        Object node = FirebaseDatabase.get(FirebaseDatabase.root, path);
        if (order == null && !filtered && last == 0 || !(node instanceof Map)) return node;
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        if (filtered) {
            for (int i = children.size() - 1; i >= 0; i--) {
                if (compare(sortValue(children.get(i)), equal) != 0) children.remove(i);
            }
        }
        if (order != null && !order.equals("$key")) {
            Collections.sort(children, (a, b) -> {
                int c = compare(sortValue(a), sortValue(b));
                return c != 0 ? c : FirebaseDatabase.KEYS.compare(a.getKey(), b.getKey());
            });
        }
        if (last > 0 && children.size() > last) children = children.subList(children.size() - last, children.size());
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children) result.put(e.getKey(), e.getValue());
        return result.isEmpty() ? null : result;
    }

    private Object sortValue(Map.Entry<String, Object> child) {
        if (order == null || order.equals("$key")) return child.getKey();
        return order.equals("$value") ? child.getValue() : FirebaseDatabase.get(child.getValue(), order);
    }

    /** Firebase value order: null, false, true, numbers, strings, then nodes. */
    private static int compare(Object a, Object b) {
        int rank = rank(a) - rank(b);
        if (rank != 0 || a == null || a instanceof Map) return rank;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return a instanceof String ? ((String) a).compareTo((String) b) : ((Boolean) a).compareTo((Boolean) b);
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }

    /** Posts the events that lead from before to after; a removed listener gets no more. */
    private static void dispatch(final Object[] registration, Object before, Object after, boolean initial, final boolean kept) {
        final DatabaseReference ref = new DatabaseReference(((Query) registration[0]).path);
        final List<Runnable> events = new ArrayList<>();
        if (registration[1] instanceof ValueEventListener) {
            final DataSnapshot snapshot = new DataSnapshot(ref, after);
            if (initial || !Objects.equals(before, after)) {
                events.add(() -> ((ValueEventListener) registration[1]).onDataChange(snapshot));
            }
        } else {
            final ChildEventListener listener = (ChildEventListener) registration[1];
            final Map<String, Object> old = before instanceof Map ? (Map<String, Object>) before : Collections.emptyMap();
            final Map<String, Object> now = after instanceof Map ? (Map<String, Object>) after : Collections.emptyMap();
            for (Map.Entry<String, Object> e : old.entrySet()) {
                final DataSnapshot child = new DataSnapshot(ref.child(e.getKey()), e.getValue());
                if (!now.containsKey(e.getKey())) events.add(() -> listener.onChildRemoved(child));
            }
            String previous = null;
            for (Map.Entry<String, Object> e : now.entrySet()) {
                final DataSnapshot child = new DataSnapshot(ref.child(e.getKey()), e.getValue());
                final String previousKey = previous;
                if (!old.containsKey(e.getKey())) {
                    events.add(() -> listener.onChildAdded(child, previousKey));
                } else if (!Objects.equals(old.get(e.getKey()), e.getValue())) {
                    // No onChildMoved is ever posted, even when a write reorders children, unlike
                    // Firebase, which reports such moves.
                    events.add(() -> listener.onChildChanged(child, previousKey));
                }
                previous = e.getKey();
            }
        }
        if (events.isEmpty()) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Runnable event : events) {
                synchronized (FirebaseDatabase.class) {
                    if (kept && !REGISTRATIONS.contains(registration)) return;
                }
                event.run();
            }
        });
    }
}
