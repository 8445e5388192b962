/*
 * Custom view with a fixed height of 3 dp, converted to pixels, and a width taken from the
 * parent's measure spec. setProgress stores a value and redraws.
 */
package com.pelmenia.edu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A thin bar across the top of a web page, filled to the page's progress (0..100).
 */
public class WebViewProgressBar extends View {

    private int progress;
    private Paint paint = new Paint();
    private int height;

    public WebViewProgressBar(Context context) {
        super(context);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        height = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the width in proportion; progress 40 on a 1000 px view paints from 0 to 400 px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, height, paint);
    }
}
