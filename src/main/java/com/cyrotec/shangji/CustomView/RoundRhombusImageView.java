package com.cyrotec.shangji.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Avatar cut as a rhombus (a square standing on a corner) with rounded corners. Callers pass a
 * loaded picture through scanBitmap, which crops it to a centred square, then processImage, which
 * cuts the rhombus out of it.
 */
public class RoundRhombusImageView extends ImageView {
    /**
     * Corner radius in dp.
     */
    private int round = 15;

    public RoundRhombusImageView(Context context) {
        super(context);
    }

    public RoundRhombusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRhombusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRound(int round) {
        this.round = round;
    }

    /**
     * Crops the centred square of the bitmap. A null bitmap is returned as it is.
     */
    public Bitmap scanBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square: a 300x200 picture is cut from x = 50, y = 0.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    /**
     * Returns a copy of the square bitmap that is transparent outside the rounded rhombus. The
     * radius is scaled from dp on the view to the bitmap's pixels and capped at a quarter side.
     */
    public Bitmap processImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // ARGB_8888 keeps an alpha channel, so the area outside the rhombus can be transparent.
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // round is in dp. The radius is scaled by the bitmap-to-view ratio: 15 dp at density 2 is
        // 30 px, which becomes 60 px for a 600 px bitmap on a 300 px view.
        float radius = round * getResources().getDisplayMetrics().density;
        // Before layout the width is 0. The radius is then left in view pixels and not scaled.
        if (getWidth() > 0) {
            radius = radius * size / getWidth();
        }
        radius = Math.min(radius, size / 4f);

        Path path = new Path();
        path.moveTo(size / 2f, 0);
        path.lineTo(size, size / 2f);
        path.lineTo(size / 2f, size);
        path.lineTo(0, size / 2f);
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setPathEffect(new CornerPathEffect(radius));
        // The rhombus is drawn first as a mask. SRC_IN then keeps the picture only where the mask
        // is opaque, so these two steps cannot be swapped.
        canvas.drawPath(path, paint);

        paint.setPathEffect(null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect rect = new Rect(0, 0, size, size);
        // Only the top-left size-by-size area is drawn. A non-square input therefore loses its
        // right or bottom part, which is why scanBitmap comes first.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
