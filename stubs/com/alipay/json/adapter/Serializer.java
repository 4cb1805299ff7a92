// Stand-in for the alipay json library's value serializer; written from the adapters that call it.
package com.alipay.json.adapter;

import java.lang.reflect.Array;

/**
 * Turns a value into JSON-ready form; new org.json.alipay.JSONObject(map) then writes it as text.
 */
public final class Serializer {

    private static final JsonSerializer ARRAY = new ArrayAdapter();
    private static final JsonSerializer COLLECTION = new CollectionAdapter();
    private static final JsonSerializer OBJECT = new ObjectAdapter();

    private Serializer() {
    }

    /**
     * Strings, numbers and booleans stay as they are, characters and enums become strings, arrays
     * and iterables become lists, any other object a map of its non-null fields.
     */
    public static Object serializeValue(Object value) {
        if (value == null || value instanceof String || value instanceof Number
                || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value.getClass().isArray()) {
            // Boxed into an Object[] so that primitive arrays go through the array adapter too.
            Object[] items = new Object[Array.getLength(value)];
            for (int i = 0; i < items.length; i++) {
                items[i] = Array.get(value, i);
            }
            return ARRAY.serialize(items);
        }
        if (value instanceof Iterable) {
            return COLLECTION.serialize(value);
        }
        return OBJECT.serialize(value);
    }
}
