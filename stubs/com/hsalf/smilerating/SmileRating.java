// Stand-in for the SmileRating widget, which no registry serves: five placeholder faces, one solid
// circle each from left (worst) to right (best); a tap picks one and rings it.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SmileRating extends View {
    private static final int[] FACE_COLORS = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF9CCC65, 0xFF43A047};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedSmile = -1;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** -1 until a face is picked, then 0 to 4 from left to right. */
    public int getSelectedSmile() {
        return selectedSmile;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            selectedSmile = Math.max(0, Math.min(4, (int) (event.getX() * 5 / getWidth())));
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 5f;
        float radius = Math.min(cell, getHeight()) * 0.35f;
        for (int i = 0; i < 5; i++) {
            float x = cell * i + cell / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(FACE_COLORS[i]);
            canvas.drawCircle(x, getHeight() / 2f, radius, paint);
            if (i == selectedSmile) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(radius * 0.2f);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(x, getHeight() / 2f, radius * 1.15f, paint);
            }
        }
    }
}
