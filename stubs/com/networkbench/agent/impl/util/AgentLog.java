// Stand-in for the networkbench agent's log helper; written from the parser files that call it.
package com.networkbench.agent.impl.util;

import java.util.logging.Logger;

/**
 * Writes agent messages to java.util.logging at level FINE.
 */
public final class AgentLog {

    public static String TAG = "NBSAgent";

    private AgentLog() {
    }

    public static void log(String tag, String msg) {
        Logger.getLogger(tag).fine(msg);
    }

    public static void debug(String msg) {
        log(TAG, msg);
    }
}
