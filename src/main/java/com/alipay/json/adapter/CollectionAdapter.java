/*
 * Converts between Java collections and JSON arrays. Serialization walks any Iterable into an
 * ArrayList of serialized elements. Deserialization builds a concrete collection, chosen by
 * newCollection from the target's raw class, and reads the element type from the target's first
 * type argument. It then adds each deserialized element in array order. accepts matches any
 * Collection subtype.
 */
package com.alipay.json.adapter;

import com.alipay.json.util.ReflectUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

/**
 * 集合类型转换器
 * @see {@link List}
 * @see {@link HashSet}
 * @see {@link LinkedHashSet}
 * @see {@link TreeSet}
 * @see {@link ArrayList}
 * @see {@link EnumSet}
 * @see {@link AbstractCollection}
 */
public final class CollectionAdapter implements JsonTypeAdapter, JsonSerializer {

    /**
     * 创建集合对象，同时保证其实现类别与目标类型系一致
     */
    @SuppressWarnings("rawtypes")
    private static Collection<Object> newCollection(Class<?> clazz, Type resultTyp) {
        // Picks the first implementation the target type can hold, in this order: Set and
        // Collection both get HashSet, List gets ArrayList, SortedSet gets TreeSet, and
        // LinkedHashSet gets itself. AbstractCollection is tested first because HashSet also
        // extends it and would otherwise be chosen.
        Collection collection;
        if (clazz == AbstractCollection.class)
            collection = new ArrayList<Object>();
        else if (clazz.isAssignableFrom(HashSet.class))
            collection = new HashSet<Object>();
        else if (clazz.isAssignableFrom(LinkedHashSet.class))
            collection = new LinkedHashSet<Object>();
        else if (clazz.isAssignableFrom(TreeSet.class))
            collection = new TreeSet<Object>();
        else if (clazz.isAssignableFrom(ArrayList.class))
            collection = new ArrayList<Object>();
        else if (clazz.isAssignableFrom(EnumSet.class)) {
        	// EnumSet.noneOf needs the element class, which is taken from the first type argument;
        	// for EnumSet<Color> that is Color.
        	Class t = Object.class;
        	if (resultTyp instanceof ParameterizedType){
        		Type actualTypes[] = ((ParameterizedType) resultTyp).getActualTypeArguments();
        		t = (Class) actualTypes[0];
        	}
            collection = EnumSet.noneOf(t);
        }
        else {
            try {
                // Any other type, such as LinkedList, is created through its no-argument
                // constructor. Interfaces, abstract classes and constructor failures all become
                // IllegalArgumentException.
                collection = (Collection) clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + clazz.getName());
            }
        }
        return (Collection<Object>) collection;
    }

    /**
     * Object -> List
     */
    @Override
    public final Object serialize(final Object originalObj) {
        @SuppressWarnings("unchecked")
        Iterable<Object> collection = (Iterable<Object>) originalObj;
        List<Object> list = new ArrayList<Object>();

        for (Object originObj : collection) {
            Object objTarget = Serializer.serializeValue(originObj);
            list.add(objTarget);
        }

        return list;
    }

    /**
     * json array -> collection 
     */
    @Override
    public final Object deserialize(final Object json, Type resultTyp)
            throws IllegalAccessException, InstantiationException, org.json.alipay.JSONException {
        // only json arrays are converted
        if (!json.getClass().equals(org.json.alipay.JSONArray.class)) {
            return null;
        }
        Class<?> clazz = ReflectUtils.getRawClass(resultTyp);
        org.json.alipay.JSONArray array = (org.json.alipay.JSONArray) json;
        Collection<Object> collection = newCollection(clazz, resultTyp);

        
        // generic type
        Type tuple;
        // Only a parameterized target is accepted. For List<Integer> the tuple is Integer, while a
        // raw List throws.
        if (resultTyp instanceof ParameterizedType) {
            Type actualTypes[] = ((ParameterizedType) resultTyp).getActualTypeArguments();
            
            tuple = actualTypes[0];
        } else {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }

        // to add
        for (int i = 0; i < array.myArrayList.size(); i++) {
            // tuple
            Object json2 = array.get(i);

            // Elements are converted one by one against the tuple type. With a Set target,
            // elements that are equal after conversion collapse into one.
            Object item = Deserializer.deserializeValue(json2, tuple);
            collection.add(item);
        }

        return collection;
    }

    /**
     * JsonTypeAdapter.accepts.
     */
    @Override
    public final boolean accepts(Class<?> typ) {
        return Collection.class.isAssignableFrom(typ);
    }

}
