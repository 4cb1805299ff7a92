// Stand-in for the alipay copy of org.json's JSONObject; written from the adapters that use it.
package org.json.alipay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A JSON object over a public map. JSON null is held as null. Text is parsed with the platform's
 * org.json and written by toString().
 */
public class JSONObject {

    public Map<String, Object> map = new LinkedHashMap<String, Object>();

    /** Takes the entries of a map, turning nested maps and collections into objects and arrays. */
    public JSONObject(Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            map.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
        }
    }

    /** Parses JSON text whose top level is an object. */
    public JSONObject(String text) throws JSONException {
        this(parse(text));
    }

    private static Map<?, ?> parse(String text) throws JSONException {
        try {
            return ((JSONObject) wrap(new org.json.JSONObject(text))).map;
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public Object get(String key) throws JSONException {
        if (!map.containsKey(key)) {
            throw new JSONException("JSONObject[" + key + "] not found.");
        }
        return map.get(key);
    }

    static Object wrap(Object value) {
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value);
        }
        if (value instanceof Collection) {
            return new JSONArray((Collection<?>) value);
        }
        if (value instanceof org.json.JSONObject) {
            org.json.JSONObject object = (org.json.JSONObject) value;
            Map<String, Object> values = new LinkedHashMap<String, Object>();
            for (Iterator<String> keys = object.keys(); keys.hasNext();) {
                String key = keys.next();
                values.put(key, object.opt(key));
            }
            return new JSONObject(values);
        }
        if (value instanceof org.json.JSONArray) {
            org.json.JSONArray array = (org.json.JSONArray) value;
            List<Object> values = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                values.add(array.opt(i));
            }
            return new JSONArray(values);
        }
        return value == org.json.JSONObject.NULL ? null : value;
    }

    static String valueToString(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof JSONObject
                || value instanceof JSONArray) {
            // Numbers are written as Java prints them, so 1.0 stays "1.0", where org.json's
            // numberToString trims it to "1".
            return value.toString();
        }
        return org.json.JSONObject.quote(value.toString());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(org.json.JSONObject.quote(entry.getKey())).append(':')
                    .append(valueToString(entry.getValue()));
        }
        return sb.append('}').toString();
    }
}
