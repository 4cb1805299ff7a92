// Stand-in for the alipay SDK's constants; written from ProtocolAction, which reads DEFAULT_HOST.
package com.alipay.sdk.cons;

public final class SdkConstants {

    /** Host for actions that name none: the system property alipay.host, else localhost. */
    public static String DEFAULT_HOST = System.getProperty("alipay.host", "http://localhost/");

    private SdkConstants() {
    }
}
