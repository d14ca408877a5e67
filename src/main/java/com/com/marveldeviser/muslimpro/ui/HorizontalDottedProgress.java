package com.com.marveldeviser.muslimpro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots with one highlighted in turn; it moves on to the next dot while it is visible.
 */
public class HorizontalDottedProgress extends View {

    private static final int DOTS = 3;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int active = 0;

    public HorizontalDottedProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        for (int i = 0; i < DOTS; i++) {
            paint.setColor(i == active ? Color.WHITE : Color.LTGRAY);
            canvas.drawCircle(getWidth() * (i + 1) / (DOTS + 1f), getHeight() / 2f, i == active ? radius * 1.5f : radius, paint);
        }
        if (isShown()) {
            active = (active + 1) % DOTS;
            postInvalidateDelayed(300);
        }
    }
}
