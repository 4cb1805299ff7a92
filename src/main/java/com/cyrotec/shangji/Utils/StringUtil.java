/*
 * Regex checks for blank strings, 11-digit mobile numbers and email addresses, used by input
 * validation.
 */
package com.cyrotec.shangji.Utils;

import java.util.regex.Pattern;

public class StringUtil {

    /**
     * A 1, then a digit from 3 to 9, then nine more digits. 13812345678 matches; 12812345678 does
     * not.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    //null、空串或只有空白都算空
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    //11位手机号
    public static boolean isPhone(String str) {
        // Trims before matching, so surrounding spaces are accepted; null gives false.
        return str != null && PHONE.matcher(str.trim()).matches();
    }

    //收货人电话：11位手机号
    public static boolean isTelphone(String str) {
        return isPhone(str);
    }

    /**
     * 0 for a phone number, 1 for an email address, -1 for anything else.
     */
    public static int isPhoneOrEmail(String str) {
        if (isPhone(str)) {
            return 0;
        }
        if (str != null && EMAIL.matcher(str.trim()).matches()) {
            return 1;
        }
        return -1;
    }
}
