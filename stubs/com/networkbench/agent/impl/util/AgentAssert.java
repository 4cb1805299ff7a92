// Stand-in for the networkbench agent's assertion helper; written from the parser files that call it.
package com.networkbench.agent.impl.util;

/**
 * Fails with IllegalStateException when a state the parsers rule out is reached.
 */
public final class AgentAssert {

    private AgentAssert() {
    }

    public static void notNull(Object value) {
        if (value == null) {
            throw new IllegalStateException("unexpected null");
        }
    }

    public static void isTrue(boolean condition) {
        if (!condition) {
            throw new IllegalStateException("assertion failed");
        }
    }
}
