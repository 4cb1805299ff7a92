// Stand-in for the alipay json library's deserializing adapter type; written from the adapters.
package com.alipay.json.adapter;

import java.lang.reflect.Type;

/**
 * Turns a value read from JSON into a Java value of a type it accepts.
 */
public interface JsonTypeAdapter {

    Object deserialize(Object json, Type resultTyp)
            throws IllegalAccessException, InstantiationException, org.json.alipay.JSONException;

    boolean accepts(Class<?> typ);
}
