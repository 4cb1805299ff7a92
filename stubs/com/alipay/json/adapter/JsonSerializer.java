// Stand-in for the alipay json library's serializing adapter type; written from the adapters.
package com.alipay.json.adapter;

/**
 * Turns a Java value into lists, maps and plain values ready to be written as JSON.
 */
public interface JsonSerializer {

    Object serialize(Object originalObj);
}
