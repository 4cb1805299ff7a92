/*
 * The setters store max, progress or a ratio text and call invalidate, and onDraw works everything
 * out from those fields and the view's size. The track is the width left after the text and two 3
 * dp gaps. The filled part is drawn from the left, the label right after it and the grey rest
 * after the label, so the label slides along as progress grows. The height is one line of text
 * plus the vertical padding.
 */
package com.cyrotec.shangji.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar with the percentage written at the head of the filled part. The text follows the
 * progress unless setPercentText, called after setProgress, gave a ratio, which is shown instead (1.5 shows "150%"), so a
 * total above the target can still be told while the bar stays full.
 */
public class NumberProgressBar extends View {
    private static final int REACHED_COLOR = 0xFFB18D4A;
    private static final int UNREACHED_COLOR = 0xFFE5E5E5;

    /**
     * This is the divisor for the percentage and the fill; setMax accepts only positive values, so
     * it is never zero.
     */
    private int max = 100;
    private int progress;
    private String percentText;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Negative progress becomes 0; values above max are kept and capped only when drawing.
        this.progress = Math.max(0, progress);
        // Any ratio text is cleared here, which is why setPercentText has to come after
        // setProgress.
        percentText = null;
        invalidate();
    }

    public void setPercentText(double ratio) {
        // The ratio is rounded to a whole percent, so 0.456 gives "46%".
        percentText = Math.round(ratio * 100) + "%";
        invalidate();
    }

    private String getText() {
        // Integer division truncates: progress 33 of max 200 gives 3300 / 200 = 16, shown as
        // "16%".
        return percentText != null ? percentText : progress * 100 / max + "%";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text height comes from the font metrics, where ascent is negative, plus the padding.
        int wanted = (int) (paint.descent() - paint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText();
        float textWidth = paint.measureText(text);
        float offset = 3 * density;
        float left = getPaddingLeft();
        // The track is what remains after the label and its two gaps: a 300 px view with no
        // padding, 30 px of text and density 2 gives 300 - 30 - 12 = 258.
        float width = getWidth() - left - getPaddingRight() - textWidth - 2 * offset;
        // Progress is capped at max so the fill never passes the track; 50 of 100 on a 258 px
        // track fills 129 px.
        float reached = width * Math.min(progress, max) / max;
        float centerY = getHeight() / 2f;
        float barHeight = 2 * density;

        paint.setColor(REACHED_COLOR);
        if (reached > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, left + reached, centerY + barHeight / 2, paint);
        }
        // With no fill, the label starts at the left edge with no leading gap.
        float textStart = left + reached + (reached > 0 ? offset : 0);
        // The baseline is set so the text's vertical centre lies on centerY.
        canvas.drawText(text, textStart, centerY - (paint.descent() + paint.ascent()) / 2, paint);

        float unreachedStart = textStart + textWidth + offset;
        float right = getWidth() - getPaddingRight();
        // Once the label reaches the right edge, no grey part is drawn.
        if (unreachedStart < right) {
            paint.setColor(UNREACHED_COLOR);
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, paint);
        }
    }
}
