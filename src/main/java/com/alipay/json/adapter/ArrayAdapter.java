/*
 * Converts between Java object arrays and JSON arrays element by element. Each element goes
 * through Serializer.serializeValue on the way out and Deserializer.deserializeValue on the way
 * in, and any array class is accepted.
 */
package com.alipay.json.adapter;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 数组类型转换器
 * 类似： [...]   Object[] 
 */
public final class ArrayAdapter implements JsonTypeAdapter, JsonSerializer {

	/**
	 * JsonSerializer.serialize
	 */
	@Override
	public final Object serialize(final Object originalObj) {
		Object[] array = (Object[]) originalObj;
		List<Object> list = new ArrayList<Object>();

		for (Object originObj : array) {
			Object objTarget = Serializer.serializeValue(originObj);
			list.add(objTarget);
		}

		return list;
	}

	/**
	 * JsonTypeAdapter.deserialize
	 */
	@Override
	public final Object deserialize(final Object json, Type resultTyp)
			throws IllegalAccessException, InstantiationException,
			org.json.alipay.JSONException {
		// only json arrays are converted
		if (!json.getClass().equals(org.json.alipay.JSONArray.class)) {
			// Any other JSON value yields null rather than an exception.
			return null;
		}
		org.json.alipay.JSONArray array = (org.json.alipay.JSONArray) json;
		if (resultTyp instanceof GenericArrayType) {
			throw new IllegalArgumentException(
					"Does not support generic array!");
		}

		// Only a plain Class reaches here, so getComponentType gives the element type. For
		// String[] that is String, and for int[] Array.set unboxes each deserialized Integer into
		// the primitive slot.
		Class<?> clazz = (Class<?>) resultTyp;
		Class<?> itemType = clazz.getComponentType();

		int size = array.myArrayList.size();
		Object targetArray = Array.newInstance(itemType, size);

		for (int i = 0; i < size; i++) {
			Object json2 = array.get(i);
			Object item = Deserializer.deserializeValue(json2, itemType);
			Array.set(targetArray, i, item);
		}

		return targetArray;
	}

	/**
	 * JsonTypeAdapter.accepts
	 */
	@Override
	public final boolean accepts(Class<?> typ) {
		return typ.isArray();
	}

}
