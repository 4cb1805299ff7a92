/*
 * Text view that sets its typeface from the font name in the string resource font, looked up
 * through TypefaceCache.
 */
package in.srain.cube.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import in.srain.cube.R;

public class CustomTextView extends TextView {

    String customFontName;

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The resource font is read on every construction path.
        customFontName = context.getString(R.string.font);

        setCustomFont(context, customFontName);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        customFontName = context.getString(R.string.font);

        setCustomFont(context, customFontName);
    }

    public CustomTextView(Context context) {
        super(context);

        customFontName = context.getString(R.string.font);

        // Passing null makes setCustomFont fall back to the same font resource.
        setCustomFont(context, null);
    }

    /**
     * Returns true only when the cache yields a typeface; on null the current typeface stays and
     * false is returned.
     */
    public boolean setCustomFont(Context ctx, String asset) {
        Typeface tf = null;

        String fontName =
                asset == null ? ctx.getString(R.string.font) : asset;

        tf = TypefaceCache.get(ctx, fontName);

        if (tf != null) {
            setTypeface(tf);
            return true;
        } else {
            return false;
        }
    }
}
