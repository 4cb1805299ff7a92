/*
 * Formats amounts as text with exactly two decimals through one shared DecimalFormat.
 */
package com.cyrotec.shangji.Utils;

import java.text.DecimalFormat;

public class MyNumberFormat {
    private static DecimalFormat df;
    static {

        // At least one integer digit and two fixed decimals: 3.1 gives "3.10", 0.5 gives "0.50".
        df=new DecimalFormat("#######0.00");
    }
    /**
     * 将数值格式化成0.00/1.01这样的格式
     * @param value	数值
     * @return	0.00/1.01类型的数字字符串
     */
    public static String formatFloatNumber(double value){

        if(value!=0.00){
            return df.format(value);
        }else{
            // Both 0.0 and -0.0 land here, so a negative zero prints as "0.00" rather than
            // "-0.00".
            return "0.00";
        }
    }
}
