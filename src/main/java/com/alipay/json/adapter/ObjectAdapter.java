/*
 * Maps ordinary Java objects to and from JSON objects by reflection over declared fields, walking
 * from the object's own class up through each superclass until Object. Serialization collects
 * every non-null field value, serialized recursively, into a TreeMap keyed by field name, so keys
 * come out sorted. Deserialization creates the target with its no-argument constructor and sets
 * each field whose name appears in the JSON object. accepts matches every type.
 */
package com.alipay.json.adapter;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 对象类型转换器，类似：{ key : value } Object obj
 */
public final class ObjectAdapter implements JsonTypeAdapter, JsonSerializer {

	/**
	 * 对象 -> map -> 字段 
	 */
	@Override
	public final Object serialize(final Object originalObj) {
		try {
			Map<Object, Object> map = new TreeMap<Object, Object>();

			// fields of the object
			Class<? extends Object> classType = originalObj.getClass();
			Field[] fields = classType.getDeclaredFields();

			// A field name declared in both a subclass and its superclass is put twice, and the
			// superclass value, visited later, wins.
			while (!classType.equals(Object.class)) {
				if (fields != null && fields.length > 0) {
					for (Field tempField : fields) {
						// serialize
						Object targetObj = (tempField == null || originalObj == null) ? null
								: getFieldObj(originalObj, tempField);
						if (targetObj != null) {
							String name = tempField.getName();
							map.put(name, targetObj);
						}
					}
				}

				classType = classType.getSuperclass();
				fields = classType.getDeclaredFields();
			}
			return map;
		} catch (Throwable throwable) {
			// Checked reflection exceptions pass through unwrapped, because rethrow's generic cast
			// lets them escape a method that declares none.
			throw rethrow(throwable);
		}
	}

	/**
	 * Serialized value of the field, or null for the outer instance reference and null values.
	 */
	private static Object getFieldObj(Object obj, Field field) throws IllegalAccessException {
		// this$0 holds an inner class's enclosing instance; skipping it keeps the outer object out
		// of the map.
		if ("this$0".equals(field.getName())) {
			return null;
		}
		boolean accessible = field.isAccessible();
		field.setAccessible(true);
		Object value = field.get(obj);
		if (value == null) {
			return null;
		}
		field.setAccessible(accessible);
		return Serializer.serializeValue(value);
	}

	/**
	 * json -> object
	 * 填充bean字段属性 
	 */
	@Override
	public final Object deserialize(final Object json, final Type resultTyp)
			throws IllegalAccessException, InstantiationException,
			org.json.alipay.JSONException {
		// only json objects are converted
		if (!json.getClass().equals(org.json.alipay.JSONObject.class)) {
			return null;
		}
		org.json.alipay.JSONObject object = (org.json.alipay.JSONObject) json;
		// The target must be a plain Class with an accessible no-argument constructor. Fields
		// missing from the JSON keep their constructor values.
		Class<?> clazz = (Class<?>) resultTyp;
		Object target = clazz.newInstance();

		// 遍历带上父类的所有属性
		while(!clazz.equals(Object.class))  {
			// 对象填值
			Field[] fields = clazz.getDeclaredFields();
			if (fields != null && fields.length > 0) {
				for (Field field : fields) {
					String name = field.getName();
					Type typ = field.getGenericType();

					// fill field
					if (object.map.containsKey(name)) {
						Object json2 = object.get(name);
						Object result = Deserializer.deserializeValue(json2, typ);

						field.setAccessible(true);
						field.set(target, result);
					}
				}
			}
			
			clazz = clazz.getSuperclass();
		}
		

		return target;
	}

	/**
	 * JsonTypeAdapter.accepts
	 */
	@Override
	public final boolean accepts(Class<?> typ) {
		return true;
	}

	// rethrows the original throwable unchanged, also checked ones
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
