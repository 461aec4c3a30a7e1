// Stand-in for the Firebase Realtime Database snapshot (see FirebaseDatabase): one node of the JSON
// tree. Children come in the server's order (integer keys by value first, then the other keys
// sorted); getValue(Class) maps a node's children onto the class's setters or fields by name.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value == JSONObject.NULL ? null : value;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        DataSnapshot node = this;
        for (String name : path.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            Object next = null;
            if (node.value instanceof JSONObject) {
                next = ((JSONObject) node.value).opt(name);
            } else if (node.value instanceof JSONArray && name.matches("\\d+")) {
                next = ((JSONArray) node.value).opt(Integer.parseInt(name));
            }
            node = new DataSnapshot(name, next);
        }
        return node;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<String> keys = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            Collections.sort(keys, KEY_ORDER);
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                keys.add(String.valueOf(i));
            }
        }
        List<DataSnapshot> children = new ArrayList<>();
        for (String name : keys) {
            DataSnapshot child = child(name);
            if (child.value != null) {
                children.add(child);
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(convert(value, valueType));
    }

    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null || ib != null) {
                return ia != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    private static Integer asInt(String s) {
        try {
            return s.matches("-?\\d+") ? Integer.valueOf(s) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Only String, Integer and bean targets read from an object or array node are handled. Any
     * other pairing throws IllegalStateException, such as a number read as String, or a Long,
     * Boolean or Map target. Firebase also maps those types and reports a mismatch with
     * DatabaseException.
     */
    private Object convert(Object raw, Class<?> type) {
        if (raw == null) {
            return null;
        }
        if (type == String.class) {
            if (raw instanceof String) {
                return raw;
            }
        } else if (type == Integer.class) {
            if (raw instanceof Number) {
                return ((Number) raw).intValue();
            }
        } else if (raw instanceof JSONObject || raw instanceof JSONArray) {
            return toBean(type);
        }
        throw new IllegalStateException("Failed to convert value of type " + raw.getClass().getName()
                + " to " + type.getName() + " at " + key);
    }

    /**
     * Keys with no matching setter or field are skipped silently, whereas Firebase logs a warning
     * for each unmatched key.
     */
    private Object toBean(Class<?> type) {
        Object bean;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " has no usable no-argument constructor");
        }
        for (DataSnapshot child : getChildren()) {
            try {
                Method setter = setterFor(type, child.key);
                if (setter != null) {
                    setter.setAccessible(true);
                    setter.invoke(bean, child.convert(child.value, setter.getParameterTypes()[0]));
                    continue;
                }
                Field field = fieldFor(type, child.key);
                if (field != null) {
                    field.setAccessible(true);
                    field.set(bean, child.convert(child.value, field.getType()));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot set " + child.key + " on " + type.getName());
            }
        }
        return bean;
    }

    private static Method setterFor(Class<?> type, String property) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                String name = m.getName();
                if (name.length() > 3 && name.startsWith("set") && m.getParameterTypes().length == 1
                        && !Modifier.isStatic(m.getModifiers())
                        && (Character.toLowerCase(name.charAt(3)) + name.substring(4)).equals(property)) {
                    return m;
                }
            }
        }
        return null;
    }

    private static Field fieldFor(Class<?> type, String property) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (f.getName().equals(property) && !Modifier.isStatic(mod) && !Modifier.isTransient(mod)) {
                    return f;
                }
            }
        }
        return null;
    }
}
