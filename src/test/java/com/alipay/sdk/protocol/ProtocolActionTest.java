/*
 * Checks how ProtocolAction.fromJsonKey turns one named object of a JSON root into an action, and
 * which defaults it leaves when keys are missing.
 */
package com.alipay.sdk.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class ProtocolActionTest {

    @Test
    public void buildsActionFromJsonKey() throws Exception {
        JSONObject root = new JSONObject("{\"pay\":{\"name\":\"pay\",\"host\":\" https://h/ \","
                + "\"params\":\"{\\\"order\\\":12}\",\"validate\":false,\"https\":false,\"apiName\":\"trade\"}}");
        ProtocolAction action = ProtocolAction.fromJsonKey(root, "pay");
        assertEquals("pay", action.name);
        assertEquals("https://h/", action.host);
        assertFalse(action.validate);
        assertFalse(action.https);
        assertEquals("trade", action.apiName);
        assertEquals(12, action.parseParams().getInt("order"));
    }

    @Test
    public void missingKeysGiveDefaultsOrNoAction() throws Exception {
        JSONObject root = new JSONObject("{\"bare\":{\"name\":\"bare\"},\"nameless\":{\"host\":\"h\"}}");
        // An absent key and an object without a name both give null rather than an action.
        assertNull(ProtocolAction.fromJsonKey(root, "absent"));
        assertNull(ProtocolAction.fromJsonKey(root, "nameless"));
        ProtocolAction action = ProtocolAction.fromJsonKey(root, "bare");
        // A bare object keeps host null, sets validate, https and formSubmit true, and sets
        // namespace to the empty string; parseParams gives null when no params exist.
        assertNull(action.host);
        assertTrue(action.validate && action.https && action.formSubmit);
        assertEquals("", action.namespace);
        assertNull(action.parseParams());
    }
}
