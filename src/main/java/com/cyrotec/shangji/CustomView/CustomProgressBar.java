/*
 * Drawable that draws a white ring with a coloured arc over it, whose sweep follows the drawable's
 * level from 0 to 10000 for a full circle. setLevel reaches onLevelChange, which stores the level
 * and triggers a redraw.
 */
package com.cyrotec.shangji.CustomView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class CustomProgressBar extends Drawable {
    private float roundWidth = 10;
    private int mLevel = 0;
    private int mBackgroundColor =Color.WHITE;
    private int mColor=0xFFB18D4A;
    private Paint paint;

    public CustomProgressBar(){
        paint = new Paint();
        paint.setStrokeJoin(Paint.Join.ROUND); // 设置外边缘
        paint.setStrokeCap(Paint.Cap.ROUND); // 形状
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth); // 设置画笔宽度
    }

    @Override
    public void draw(Canvas canvas) {
        // Level 0 draws nothing, not even the ring.
        if (mLevel == 0) return;
        drawBackgroundRing(canvas, 10000,mBackgroundColor);
        drawProgressArc(canvas, mLevel,mColor);
    }

    private void drawBackgroundRing(Canvas canvas, final int max, int color) {
        final Rect bounds = getBounds();//获取可绘制边界
        int centre = bounds.right/2; // 获取圆心的x坐标
        // The ring is centred at x = bounds.right/2 and y = half that, with radius centre/8 less
        // half the stroke, so its outer edge sits at centre/8: bounds.right 400 gives centre (200,
        // 100) and radius 20.
        int radius = (int) (centre/8 - roundWidth / 2); // 圆环的半径
        paint.setColor(color);
        canvas.drawCircle(centre, centre/2, radius, paint); // 画出圆环
    }

    private void drawProgressArc(Canvas canvas, final int level, int color) {
        final Rect bounds = getBounds();//获取可绘制边界
        int centre = bounds.right/2; // 获取圆心的x坐标
        int radius = (int) (centre/8 - roundWidth / 2); // 圆环的半径
        RectF oval = new RectF(centre - radius, centre/2 - radius, centre
                + radius, centre/2 + radius); // 用于定义的圆弧的形状和大小的界限
        paint.setColor(color);
        // Integer sweep clockwise from the top: level 2500 gives 2500*360/10000 = 90 degrees.
        canvas.drawArc(oval, -90, mLevel * 360 / 10000, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * 此方法会在Drawable的level属性被改变时回调
     *
     * @param level   0-10000
     */
    @Override
    protected boolean onLevelChange(int level) {
        mLevel = level;
        invalidateSelf();//重绘自身
        // Returning true tells the Drawable framework that the appearance changed.
        return true;
    }
}
