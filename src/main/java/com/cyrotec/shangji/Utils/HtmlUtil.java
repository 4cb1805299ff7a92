package com.cyrotec.shangji.Utils;

public class HtmlUtil {

    /**
     * Removes scripts, styles and every tag, leaving the trimmed text; null gives "".
     */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        // Scripts and styles go first, content included; the generic pass below would strip only
        // their tags and leave their code as text. (?is) makes matching case-insensitive and lets
        // . cross newlines.
        String text = html.replaceAll("(?is)<script[^>]*?>.*?</script>", "");
        text = text.replaceAll("(?is)<style[^>]*?>.*?</style>", "");
        text = text.replaceAll("<[^>]+>", "");
        return text.trim();
    }
}
