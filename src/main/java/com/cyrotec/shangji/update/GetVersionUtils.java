package com.cyrotec.shangji.update;

import android.content.Context;
import android.content.pm.PackageManager;

public class GetVersionUtils {

    //当前安装的版本名，如 2.2.1
    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /**
     * Compares two version names part by part, numeric parts as numbers: positive when version is
     * newer than versionname, e.g. "2.10.0" against "2.2.1". A missing part counts as "0"; a part
     * that is not a number is compared as text.
     */
    public static int compareVersion(String version, String versionname) {
        // The split argument is a regex, so the dot must be escaped.
        String[] a = version.split("\\."), b = versionname.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // With missing parts counted as "0", "2.2" and "2.2.0" compare equal.
            String x = i < a.length ? a[i] : "0", y = i < b.length ? b[i] : "0";
            // Numbers are compared as Long, so "10" is newer than "2"; compared as text, "10"
            // would come before "2". A numeric part longer than Long can hold makes Long.valueOf
            // throw NumberFormatException.
            int num = x.matches("\\d+") && y.matches("\\d+") ? Long.valueOf(x).compareTo(Long.valueOf(y)) : x.compareTo(y);
            if (num != 0) {
                return num;
            }
        }
        return 0;
    }
}
