/*
 * Draws a rule-of-thirds grid over its own bounds: two vertical and two horizontal lines at one
 * and two thirds of the width and height, all painted with one shared Paint. Nothing is drawn
 * until the visibility flag, which starts false, is turned on. Every setter changes the flag or
 * the Paint and then calls invalidate, so the next onDraw uses the new state.
 */
package com.brabevel.watercamera.WaterCameraSDK;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GridOverlayView extends View {

    private Paint mLinePaint;
    private boolean mIsVisible = false;

    public GridOverlayView(Context context) {
        super(context);
        init();
    }

    public GridOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GridOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor runs this, so the Paint exists before any setter or onDraw uses it.
     */
    private void init() {
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.WHITE);
        // Alpha is set after the colour because Paint.setColor replaces the alpha as well;
        // swapping these two lines would leave the white lines fully opaque instead of at 180.
        mLinePaint.setAlpha(180);
        mLinePaint.setStrokeWidth(2);
        mLinePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mIsVisible) {
            return;
        }

        int width = getWidth();
        int height = getHeight();

        float oneThirdW = width / 3.0f;
        // width * 2 is integer arithmetic done before the float division; for a 300-pixel-wide
        // view the two vertical lines fall at x = 100 and x = 200.
        float twoThirdW = width * 2 / 3.0f;
        canvas.drawLine(oneThirdW, 0, oneThirdW, height, mLinePaint);
        canvas.drawLine(twoThirdW, 0, twoThirdW, height, mLinePaint);

        float oneThirdH = height / 3.0f;
        float twoThirdH = height * 2 / 3.0f;
        canvas.drawLine(0, oneThirdH, width, oneThirdH, mLinePaint);
        canvas.drawLine(0, twoThirdH, width, twoThirdH, mLinePaint);
    }

    public void setGridVisible(boolean visible) {
        mIsVisible = visible;
        invalidate();
    }

    public void toggleGrid() {
        mIsVisible = !mIsVisible;
        invalidate();
    }

    public boolean isGridVisible() {
        return mIsVisible;
    }

    /**
     * A colour int carries its own alpha, so this discards any earlier setLineAlpha value; call
     * setLineAlpha afterwards to keep a custom transparency.
     */
    public void setLineColor(int color) {
        mLinePaint.setColor(color);
        invalidate();
    }

    public void setLineAlpha(int alpha) {
        mLinePaint.setAlpha(alpha);
        invalidate();
    }

    public void setLineWidth(float width) {
        mLinePaint.setStrokeWidth(width);
        invalidate();
    }
}
