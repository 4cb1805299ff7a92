// Stands in for the networkbench agent's TraceFieldInterface: an empty marker on instrumented classes.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
