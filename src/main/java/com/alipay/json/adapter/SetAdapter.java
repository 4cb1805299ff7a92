/*
 * Deserializes a JSON array into a HashSet for any Set target, converting each element with
 * Deserializer.deserializeValue against the set's type argument. It only deserializes and offers
 * no serializer.
 */
package com.alipay.json.adapter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

/**
 * 集合类型转换器
 * @see {@link HashSet}
 * @see {@link Set}
 */
public final class SetAdapter implements JsonTypeAdapter {

    /**
     * List->Set
     */
    @Override
    public final Object deserialize(final Object json, Type resultTyp) throws IllegalAccessException, InstantiationException, org.json.alipay.JSONException {
        // only json arrays are converted
        if (!json.getClass().equals(org.json.alipay.JSONArray.class)) {
            return null;
        }

        org.json.alipay.JSONArray array = (org.json.alipay.JSONArray) json;
        HashSet<Object> set = new HashSet<Object>();

        // tuple
        Type tuple;
        if (resultTyp instanceof ParameterizedType) {
            Type actualTypes[] = ((ParameterizedType) resultTyp).getActualTypeArguments();
            tuple = actualTypes[0];
        } else {
            // A raw Set falls back to Object as the element type instead of failing.
            tuple = Object.class;
        }

        // to set
        for (int i = 0; i < array.myArrayList.size(); i++) {

            Object json2 = array.get(i);
            Object item = Deserializer.deserializeValue(json2, tuple);
            // Whatever Set subtype was requested, the result is a HashSet, and elements equal
            // after conversion are kept once, so [1,1,2] gives two entries.
            set.add(item);
        }

        return set;
    }

    /**
     * JsonTypeAdapter.accepts
     */
    @Override
    public final boolean accepts(Class<?> typ) {
        return Set.class.isAssignableFrom(typ);
    }

}
