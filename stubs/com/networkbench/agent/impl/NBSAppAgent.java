// Stands in for the Tingyun (networkbench) APM agent's starter: configuration is accepted, no agent runs.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {
    /**
     * The license key is ignored.
     */
    public static NBSAppAgent setLicenseKey(String key) {
        return new NBSAppAgent();
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        return this;
    }

    /** No monitoring agent exists here, so starting does nothing. */
    public void start(Context context) {
    }
}
