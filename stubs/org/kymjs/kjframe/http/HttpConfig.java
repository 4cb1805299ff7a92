// Stands in for KJFrameForAndroid's HttpConfig: only the shared cache handle the app empties.
package org.kymjs.kjframe.http;

public class HttpConfig {
    /** The stand-in client keeps no cache, so cleaning it has nothing to remove. */
    public static final Cache mCache = new Cache();

    public static class Cache {
        public void clean() {
        }
    }
}
