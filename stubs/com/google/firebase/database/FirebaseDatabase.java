/*
 * Stand-in for the Firebase Realtime Database client (not served here): the game's server kept in
 * memory. It starts from server-data.json, really stores, reads, pushes and removes, and tells
 * value listeners on the main thread after the call that changed their data has returned.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

public class FirebaseDatabase {

    /** Children come in the server's key order: integer keys first, by value, then the others. */
    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String k1, String k2) {
            // Only keys of one to nine digits count as integers here, so a ten-digit key such as
            // 1000000000 sorts among the strings, though Firebase puts every key that fits a
            // 32-bit int first.
            boolean int1 = k1.matches("-?\\d{1,9}");
            boolean int2 = k2.matches("-?\\d{1,9}");
            if (int1 && int2) {
                return Integer.compare(Integer.parseInt(k1), Integer.parseInt(k2));
            }
            return int1 != int2 ? (int1 ? -1 : 1) : k1.compareTo(k2);
        }
    };

    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final List<Object[]> listeners = new ArrayList<>(); // {path, listener}
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/server-data.json")) {
            root.putAll(toTree(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())));
        } catch (Exception e) {
            throw new IllegalStateException("server-data.json", e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    private static Map<String, Object> toTree(JSONObject object) throws Exception {
        Map<String, Object> tree = new TreeMap<>(KEY_ORDER);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            tree.put(key, value instanceof JSONObject ? toTree((JSONObject) value) : value);
        }
        return tree;
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            Object child = copy(entry.getValue());
            if (child != null) {
                copy.put(entry.getKey(), child);
            }
        }
        return copy.isEmpty() ? null : copy;
    }

    @SuppressWarnings("unchecked")
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        // Only a value that is TIMESTAMP itself is replaced here, and one inside a map is stored
        // as its map, whereas Firebase fills in server timestamps at any depth.
        if (value == ServerValue.TIMESTAMP) {
            value = System.currentTimeMillis();
        }
        Map<String, Object> node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            Object child = node.get(key);
            if (!(child instanceof Map)) {
                child = new TreeMap<String, Object>(KEY_ORDER);
                node.put(key, child);
            }
            node = (Map<String, Object>) child;
        }
        // A write to the root reference has an empty path, so this get throws here, while Firebase
        // lets the root be written.
        String last = path.get(path.size() - 1);
        if (value == null) {
            node.remove(last);
        } else {
            node.put(last, copy(value));
        }
        for (Object[] registration : new ArrayList<>(listeners)) {
            List<String> listened = (List<String>) registration[0];
            int common = Math.min(listened.size(), path.size());
            if (listened.subList(0, common).equals(path.subList(0, common))) {
                post(listened, (ValueEventListener) registration[1], false);
            }
        }
    }

    synchronized void addListener(List<String> path, ValueEventListener listener) {
        listeners.add(new Object[]{path, listener});
        post(path, listener, false);
    }

    synchronized void removeListener(ValueEventListener listener) {
        for (Iterator<Object[]> it = listeners.iterator(); it.hasNext(); ) {
            if (it.next()[1] == listener) {
                it.remove();
            }
        }
    }

    void post(final List<String> path, final ValueEventListener listener, final boolean once) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean registered;
                synchronized (FirebaseDatabase.this) {
                    registered = false;
                    for (Object[] registration : listeners) {
                        registered |= registration[1] == listener;
                    }
                }
                if (once || registered) {
                    String key = path.isEmpty() ? null : path.get(path.size() - 1);
                    listener.onDataChange(new DataSnapshot(key, read(path)));
                }
            }
        });
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : Arrays.asList(path.split("/"))) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }
}
