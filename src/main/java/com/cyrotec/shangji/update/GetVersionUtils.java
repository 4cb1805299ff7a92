package com.cyrotec.shangji.update;

import android.content.Context;
import android.content.pm.PackageManager;

public class GetVersionUtils {

    //当前安装的版本名，如 2.2.1
    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
