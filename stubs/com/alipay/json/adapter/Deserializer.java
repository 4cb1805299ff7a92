// Stand-in for the alipay json library's value deserializer; written from the adapters that call it.
package com.alipay.json.adapter;

import com.alipay.json.util.ReflectUtils;

import org.json.alipay.JSONArray;
import org.json.alipay.JSONException;
import org.json.alipay.JSONObject;

import java.lang.reflect.Type;
import java.util.HashSet;

/**
 * Turns a value read from JSON into a value of the given type.
 */
public final class Deserializer {

    private static final JsonTypeAdapter ARRAY = new ArrayAdapter();
    private static final JsonTypeAdapter SET = new SetAdapter();
    private static final JsonTypeAdapter COLLECTION = new CollectionAdapter();
    private static final JsonTypeAdapter OBJECT = new ObjectAdapter();

    private Deserializer() {
    }

    /**
     * A JSON object becomes a bean; a JSON array an array, a set (a HashSet where the type allows
     * it) or another collection; a number the numeric type; a string a char or enum. A target of
     * type Object gets the JSON value itself.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object deserializeValue(Object json, Type type)
            throws IllegalAccessException, InstantiationException, JSONException {
        Class<?> raw = ReflectUtils.getRawClass(type);
        if (json == null || raw == Object.class) {
            return json;
        }
        if (json instanceof JSONObject || json instanceof JSONArray) {
            JsonTypeAdapter adapter = ARRAY.accepts(raw) ? ARRAY
                    : SET.accepts(raw) && raw.isAssignableFrom(HashSet.class) ? SET
                    : COLLECTION.accepts(raw) ? COLLECTION : OBJECT;
            return adapter.deserialize(json, type);
        }
        if (json instanceof Number) {
            return toNumber((Number) json, raw);
        }
        if (raw == char.class || raw == Character.class) {
            return json.toString().charAt(0);
        }
        if (raw.isEnum()) {
            return Enum.valueOf((Class) raw, json.toString());
        }
        return json;
    }

    private static Object toNumber(Number n, Class<?> raw) {
        if (raw == int.class || raw == Integer.class) {
            return n.intValue();
        }
        if (raw == long.class || raw == Long.class) {
            return n.longValue();
        }
        if (raw == double.class || raw == Double.class) {
            return n.doubleValue();
        }
        if (raw == float.class || raw == Float.class) {
            return n.floatValue();
        }
        if (raw == short.class || raw == Short.class) {
            return n.shortValue();
        }
        if (raw == byte.class || raw == Byte.class) {
            return n.byteValue();
        }
        return n;
    }
}
