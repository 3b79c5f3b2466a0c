// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database client):
// the whole database is a tree kept in this process. Nodes are maps sorted by key, leaves are
// String, Boolean, Long or Double; a write copies the maps along its path, so older trees never
// change. The tree is loaded from the JSON file named by the system property
// "firebase.database.json" (empty without it), again whenever the Application changes (a new
// Robolectric test), which also drops every listener.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static Object application = new Object(); // none seen yet
    static Object root;

    /** Objects map through their fields; a field is left out when it or its getter has @Exclude. */
    static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            String name = f.getName().substring(0, 1).toUpperCase() + f.getName().substring(1);
            for (Method m : f.getDeclaringClass().getMethods()) {
                if (m.isAnnotationPresent(Exclude.class) && m.getParameterTypes().length == 0
                        && (m.getName().equals("get" + name) || m.getName().equals("is" + name))) {
                    return true;
                }
            }
            return f.getAnnotation(Exclude.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            return false;
        }
    }).create();

    /** Firebase key order: keys that are integers first, by value, then the others as strings. */
    static final Comparator<String> KEYS = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            // Here only one to nine digits with an optional minus count as integers; the library
            // takes any 32-bit integer without leading zeros. For example, keys "10", "2" and "a"
            // sort as 2, 10, a.
            boolean ia = a.matches("-?\\d{1,9}"), ib = b.matches("-?\\d{1,9}");
            return ia && ib ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : ia ? -1 : ib ? 1 : a.compareTo(b);
        }
    };

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        synchronized (FirebaseDatabase.class) {
            Application current = ActivityThread.currentApplication();
            if (current != application) {
                application = current;
                Query.REGISTRATIONS.clear();
                String file = System.getProperty("firebase.database.json");
                try {
                    root = file == null ? null : tree(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")));
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return new DatabaseReference(path);
    }

    /** A JSON value as a tree value: arrays become maps keyed "0", "1"...; empty nodes are null. */
    static Object tree(JsonElement e) {
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isString()) return p.getAsString();
            BigDecimal number = p.getAsBigDecimal();
            try {
                return number.longValueExact();
            } catch (ArithmeticException notWhole) {
                return number.doubleValue();
            }
        }
        TreeMap<String, Object> node = new TreeMap<>(KEYS);
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                node.put(c.getKey(), tree(c.getValue()));
            }
        } else if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) {
                node.put(String.valueOf(i), tree(e.getAsJsonArray().get(i)));
            }
        }
        node.values().removeIf(java.util.Objects::isNull);
        return node.isEmpty() ? null : node;
    }

    static Object get(Object node, String path) {
        for (String key : path.split("/")) {
            if (!key.isEmpty()) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** A copy of node with value (null removes) at a normalized path ("" is the node itself). */
    static Object put(Object node, String path, Object value) {
        if (path.isEmpty()) return value;
        int slash = path.indexOf('/');
        String key = slash < 0 ? path : path.substring(0, slash);
        TreeMap<String, Object> copy = new TreeMap<>(KEYS);
        if (node instanceof Map) copy.putAll((Map<String, Object>) node);
        Object child = put(copy.get(key), slash < 0 ? "" : path.substring(slash + 1), value);
        if (child == null) copy.remove(key);
        else copy.put(key, child);
        return copy.isEmpty() ? null : copy;
    }

    /** "a//b/" as "a/b". */
    static String normalize(String path) {
        StringBuilder b = new StringBuilder();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) b.append(b.length() == 0 ? "" : "/").append(key);
        }
        return b.toString();
    }
}
