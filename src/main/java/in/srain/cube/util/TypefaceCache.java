package in.srain.cube.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Typefaces loaded from the assets, kept by file name so each font file is read once.
 */
public class TypefaceCache {

    private static final Hashtable<String, Typeface> CACHE = new Hashtable<>();

    /**
     * The typeface in assets/fontName, or null when it cannot be loaded.
     */
    public static Typeface get(Context context, String fontName) {
        // Check and put happen under one lock, so two threads never load the same font twice.
        synchronized (CACHE) {
            if (!CACHE.containsKey(fontName)) {
                try {
                    CACHE.put(fontName, Typeface.createFromAsset(context.getAssets(), fontName));
                } catch (Exception e) {
                    // A failed load is not cached, so every later call for that name tries again.
                    return null;
                }
            }
            return CACHE.get(fontName);
        }
    }
}
