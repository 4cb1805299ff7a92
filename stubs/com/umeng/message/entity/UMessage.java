// Stands in for Umeng push's UMessage: one pushed message, built from its JSON form.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    /** "notification" (shown, then tapped) or "custom" (handed to the app only). */
    public String display_type;
    public String title;
    public String text;
    public String custom;
    /** What a tap does: "go_app", "go_url", "go_activity" or "go_custom". */
    public String after_open;
    public String url;
    public String activity;
    public Map<String, String> extra = new HashMap<String, String>();

    /** Reads the keys above; "extra" is an object of string values. Missing keys stay null. */
    public UMessage(JSONObject json) throws JSONException {
        display_type = json.optString("display_type", "notification");
        title = json.optString("title", null);
        text = json.optString("text", null);
        custom = json.optString("custom", null);
        after_open = json.optString("after_open", "go_app");
        url = json.optString("url", null);
        activity = json.optString("activity", null);
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extras.getString(key));
            }
        }
    }
}
