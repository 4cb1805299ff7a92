// Stand-in for the alipay SDK's protocol action settings; written from ProtocolAction, which reads them.
package com.alipay.sdk.protocol;

import org.json.JSONObject;

/**
 * The settings an action is built from, with the defaults ProtocolAction gives absent keys.
 */
final class ProtocolConfig {

    String host;
    String params;
    String enctype;
    String requestParam;
    boolean validate = true;
    boolean https = true;
    boolean formSubmit = true;
    String namespace = "";
    String apiVersion = "";
    String apiName = "";
    JSONObject json;
}
