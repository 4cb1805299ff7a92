package com.cyrotec.shangji.CustomView.CustomTextView;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.cyrotec.shangji.R;

import java.util.HashMap;

/**
 * Loads each asset font once and keeps it, so building many text views does not read the asset
 * again. A font that cannot be loaded gives null, and callers keep the default typeface.
 */
public class TypefaceCache {
    /**
     * Static, so a font is read once per process and shared by every view. All access goes through
     * the lock on this map.
     */
    private static final HashMap<String, Typeface> CACHE = new HashMap<>();

    public static Typeface get(Context ctx, String fontName) {
        synchronized (CACHE) {
            if (!CACHE.containsKey(fontName)) {
                Typeface typeface = null;
                try {
                    // Uses the application context because the cached typeface outlives the view
                    // that first asked for it.
                    typeface = Typeface.createFromAsset(ctx.getApplicationContext().getAssets(), fontName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed load stores null too, so a missing font is tried only once.
                // containsKey, not get, tells a cached failure from an unseen name.
                CACHE.put(fontName, typeface);
            }
            return CACHE.get(fontName);
        }
    }

    /**
     * Gives the view the app font named by R.string.font, or leaves its typeface when there is none.
     */
    static void applyFont(TextView view) {
        Context ctx = view.getContext();
        Typeface typeface = get(ctx, ctx.getString(R.string.font));
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }
}
