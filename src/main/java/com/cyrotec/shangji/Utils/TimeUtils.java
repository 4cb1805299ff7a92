/*
 * Shows a post time, given in seconds since the epoch, in a TextView: one method as a relative age
 * in minutes or hours that switches to a month-day date once more than 24 whole hours have passed,
 * the other always as month, day and clock time. Both take the current time in seconds and format
 * the date with the device's default locale.
 */
package com.cyrotec.shangji.Utils;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * A null createtime throws NullPointerException when it is unboxed.
     */
    public static void setTimeDataForComment(Long createtime, TextView mTime) {
        SimpleDateFormat touristCommentFmt = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        long time = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳
        String strCurTime = touristCommentFmt.format(new Date(createtime * 1000L));

        long distance = time - createtime;
        long hour = distance / 3600;
        long minute = distance / 60;
        // Ages are whole minutes and hours rounded down: 45 min gives "45分钟前", 5 h 30 min gives
        // "5小时前", 24 h 59 min still gives "24小时前", and 25 h gives the date.
        if (minute < 60) {
            mTime.setText(minute + "分钟前");
            // Ages under a minute, and a createtime in the future, which makes minute negative,
            // both show "1分钟前".
            if (minute < 1) {
                mTime.setText("1分钟前");
            }
        } else if (hour > 24) {
            mTime.setText(strCurTime);
        } else {
            mTime.setText(hour + "小时前");
        }
    }

    public static void setTimeDataForShowTime(Long createtime, TextView mTime) {
        SimpleDateFormat touristCommentFmt = new SimpleDateFormat("MM月dd日 HH:mm ", Locale.getDefault());
        long time = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳
        String strCurTime = touristCommentFmt.format(new Date(createtime * 1000L));

        long distance = time - createtime;
        long hour = distance / 3600;
        mTime.setText(strCurTime);
    }

}
