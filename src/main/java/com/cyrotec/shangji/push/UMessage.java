package com.cyrotec.shangji.push;

import java.util.Map;

/**
 * The stored push message read back from its JSON copy (CustomMessage.getContent): the text and
 * the extra key/value pairs.
 */
public class UMessage {
    /**
     * Public fields with no setters, filled directly from the stored JSON.
     */
    public String text;
    public Map<String, String> extra;
}
