/*
 * Frame layout that strokes a white 2dp rectangle over its own bounds after its children are
 * drawn.
 */
package com.cyrotec.shangji.PagerAnim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Page wrapper that draws a thin outline around the page it holds (its first child).
 */
public class OutlineContainer extends FrameLayout {
    private final Paint outlinePaint = new Paint();

    public OutlineContainer(Context context) {
        this(context, null);
    }

    public OutlineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        // Stroke width is 2dp converted to pixels for the current screen.
        outlinePaint.setStrokeWidth(Util.dpToPx(context.getResources(), 2));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the outline sits on top of them.
        super.dispatchDraw(canvas);
        // The stroke is centred on the rectangle's edges, so it is inset by half its width. At 4px
        // wide, the rect spans 2 to width−2 and the whole stroke stays inside the view.
        float inset = outlinePaint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, outlinePaint);
    }
}
