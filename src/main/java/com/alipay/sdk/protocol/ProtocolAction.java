/*
 * Holds one protocol action read from a JSON object: its name, host, parameters, encoding and
 * flags for signature validation, https and form submission. fromJsonKey and fromJson read the
 * fields with their defaults and hand them to create, which rejects actions without a name and
 * stores the source JSON alongside. Absent string fields stay null, absent namespace and API
 * fields become empty strings, and absent flags default to true. getHost substitutes
 * SdkConstants.DEFAULT_HOST lazily, and parseParams turns the params string into a JSON object.
 */
package com.alipay.sdk.protocol;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import com.alipay.sdk.cons.SdkConstants;

import org.json.JSONObject;

/**
 * Action
 * 
 */
public final class ProtocolAction {
	/** action name */
	String name;

	/** url */
	String host;

	/** parameter for exchanging */
	String params;

	String enctype;

	String requestParam;

	/** 是否验签 */
	boolean validate;

	/** 是否https */
	boolean https = true;

	/** form表单导向获取结果的方式。 */
	boolean formSubmit = true;

	/** 命名空间 */
	String namespace;
	String apiVersion;
	String apiName;

	/**
	 * The JSON object the action was read from, stored by create.
	 */
	JSONObject json;

	private ProtocolAction(String name) {
		this.name = name;
	}

	private JSONObject getJson() {
		return json;
	}

	private String getApiName() {
		return apiName;
	}

	private String getNamespace() {
		return namespace;
	}

	private String getApiVersion() {
		return apiVersion;
	}

	private static ProtocolAction fromJson(final JSONObject object) {
		String name = (object == null || !object.has("name")) ? null : object
				.optString("name");
		String host = (object == null || !object.has("host")) ? null : object
				.optString("host");
		String params = (object == null || !object.has("params")) ? null
				: object.optString("params");
		String enctype = (object == null || !object.has("enctype")) ? null
				: object.optString("enctype");
		String requestParam = (object == null || !object
				.has("request_param")) ? null : object
				.optString("request_param");

		boolean validate = (object == null || !object.has("validate")) ? true
				: object.optBoolean("validate", true);
		// 默认是https访问方式
		boolean https = (object == null || !object.has("https")) ? true
				: object.optBoolean("https");
		boolean formSubmit = (object == null || !object.has("formSubmit")) ? true
				: object.optBoolean("formSubmit");
		String namespace = (object == null || !object.has("namespace")) ? ""
				: object.optString("namespace");
		String apiVersion = (object == null || !object.has("apiVersion")) ? ""
				: object.optString("apiVersion");
		String apiName = (object == null || !object.has("apiName")) ? ""
				: object.optString("apiName");
		return create(name, host, params, enctype, requestParam, validate,
				https, formSubmit, namespace, apiVersion, apiName, object);
	}

	/**
	 * @param json
	 * @param key
	 * @return the action read from the object under key, or null without a name
	 */
	public static ProtocolAction fromJsonKey(final JSONObject json,
			final String key) {
		// A missing key or a non-object value gives a null action. Every field then takes its
		// default, and create returns null because the name is null.
		JSONObject action = json.optJSONObject(key);
		String name = (action == null || !action.has("name")) ? null : action
				.optString("name");
		String host = (action == null || !action.has("host")) ? null : action
				.optString("host");
		String params = (action == null || !action.has("params")) ? null
				: action.optString("params");
		String enctype = (action == null || !action.has("enctype")) ? null
				: action.optString("enctype");
		String requestParam = (action == null || !action
				.has("request_param")) ? null : action
				.optString("request_param");

		// If validate is present but not a boolean, it keeps true. In that case https and
		// formSubmit fall back to false, because their optBoolean calls have no default. The
		// strings "true" and "false" are converted.
		boolean validate = (action == null || !action.has("validate")) ? true
				: action.optBoolean("validate", true);
		// 默认是https访问方式
		boolean https = (action == null || !action.has("https")) ? true
				: action.optBoolean("https");
		boolean formSubmit = (action == null || !action.has("formSubmit")) ? true
				: action.optBoolean("formSubmit");
		String namespace = (action == null || !action.has("namespace")) ? ""
				: action.optString("namespace");
		String apiVersion = (action == null || !action.has("apiVersion")) ? ""
				: action.optString("apiVersion");
		String apiName = (action == null || !action.has("apiName")) ? ""
				: action.optString("apiName");
		return create(name, host, params, enctype, requestParam, validate,
				https, formSubmit, namespace, apiVersion, apiName, action);
	}

	private static ProtocolAction create(String name, String host,
			String params, String enctype, String requestParam,
			boolean validate, boolean https, boolean formSubmit,
			String namespace, String apiVersion, String apiName, JSONObject json) {
		// An action with no name, null or empty, is not created at all, so callers get null.
		if (TextUtils.isEmpty(name)) {
			return null;
		}

		ProtocolAction action = new ProtocolAction(name);
		action.name = name;
		// The host is trimmed, and an empty host is stored as null so that getHost later
		// substitutes the default.
		action.host = TextUtils.isEmpty(host) ? null : host.trim();
		action.params = params;
		action.enctype = enctype;
		action.requestParam = requestParam;
		action.validate = validate;
		action.https = https;
		action.formSubmit = formSubmit;
		action.namespace = namespace;
		action.apiVersion = apiVersion;
		action.apiName = apiName;

		action.json = json;

		return action;
	}

	/**
	 * Builds an action from a config under a new name, with the same null-name rule as create.
	 */
	private static ProtocolAction createFrom(String name, ProtocolConfig config) {
		return create(name, config.host, config.params, config.enctype, config.requestParam, config.validate,
				config.https, config.formSubmit, config.namespace, config.apiVersion, config.apiName, config.json);
	}

	private String getName() {
		return name;
	}

	private String getHost() {
		if (TextUtils.isEmpty(host)) {
			// The default is written back into the field, so later calls return it without
			// checking again.
			host = SdkConstants.DEFAULT_HOST;
		}
		return host;
	}

	private String getParams() {
		return params;
	}

	public final JSONObject parseParams() {
		JSONObject result = null;
		try {
			// Any exception while parsing the params string is swallowed, so a malformed value
			// gives null.
			result = NBSJSONObjectInstrumentation.init(params);
		} catch (Exception e) {
		}
		return result;
	}

	private String getEnctype() {
		return this.enctype;
	}

	private String getRequestParam() {
		return requestParam;
	}

	private boolean isValidate() {
		return validate;
	}

	private boolean isHttps() {
		return https;
	}

	private boolean isFormSubmit() {
		return formSubmit;
	}

}
