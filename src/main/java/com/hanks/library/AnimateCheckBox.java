/*
 * Draws a round check box whose filled circle grows and shifts color when checked, then strokes a
 * two-segment tick; unchecking retracts the tick first and then shrinks the circle. Clicks and
 * setChecked start animateCheck or animateUncheck. Those methods run ValueAnimators that write the
 * shared fields radius and lineProgress and call invalidate. onDraw renders only from those fields
 * and the geometry set in onSizeChanged, so a size must be laid out before anything shows. The
 * animating flag makes the phases run one at a time: a check or uncheck started while any phase
 * runs is ignored, and each phase clears the flag just before chaining the next.
 */
package com.hanks.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AnimateCheckBox extends View {

    /**
     * Set in onSizeChanged to an eighth of baseSize; being static, it is shared by every instance
     * and holds the value of whichever box was resized last.
     */
    private static int initialRadius = 10;
    /**
     * Three x,y pairs in view pixels: tick start, elbow and end, filled in onSizeChanged.
     */
    private float[] linePoints = new float[6];
    private Paint circlePaint;
    private Paint linePaint;
    /**
     * Milliseconds per phase; a full check or uncheck runs two phases, so it takes twice this.
     */
    private int animDuration = 150;
    private int centerX;
    private int centerY;
    private int diameter;
    private int unCheckColor = Color.GRAY;
    private int checkedColor = Color.RED;
    private int lineColor = Color.WHITE;
    private int lineWidth = 4;
    /**
     * Current circle radius, kept between baseSize/8 and baseSize/2; onDraw derives the fill color
     * from it.
     */
    int radius;
    /**
     * Smaller of the padded content width and height, in pixels.
     */
    int baseSize;
    /**
     * 0 means no tick and 1 means the full tick; values in between draw part of it.
     */
    float lineProgress;
    /**
     * Flips only on the last frame of the grow or shrink phase, so during an animation it still
     * reports the old state.
     */
    boolean checked;
    boolean animating;
    OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {

    }

    public AnimateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray styleable = context.obtainStyledAttributes(attrs, R.styleable.AnimateCheckBox, 0, 0);
        checkedColor = styleable.getColor(R.styleable.AnimateCheckBox_checkedColor, Color.RED);
        unCheckColor = styleable.getColor(R.styleable.AnimateCheckBox_unCheckColor, Color.GRAY);
        lineColor = styleable.getColor(R.styleable.AnimateCheckBox_lineColor, Color.WHITE);
        lineWidth = styleable.getDimensionPixelSize(R.styleable.AnimateCheckBox_lineWidth, 4);
        animDuration = styleable.getInteger(R.styleable.AnimateCheckBox_animDuration, 150);
        styleable.recycle();

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(checkedColor);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);

        // While a phase runs, the method called here returns early, so the click is dropped.
        setOnClickListener(v -> {
            if(checked) {
                animateUncheck();
            } else {
                animateCheck();
            }
        });
    }


    private void animateCheck() {
        // return if animating now
        if(animating) return;
        animating = true;

        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(animDuration);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
        anim.addUpdateListener(animation -> {
            float value = (float)animation.getAnimatedValue();
            // Radius grows from an eighth of baseSize to half; with baseSize 80 it goes from 10 to 40.
            radius = (int)(baseSize * 0.125F + baseSize * value * 0.375F);
            // The linear animator ends on exactly 1, so this block runs once, on the final frame.
            if(value >= 1){
                checked = true;
                // Must be false before animateTick runs, because that method returns early
                // otherwise.
                animating = false;
                if(listener != null){
                }
                animateTick();
            }
            invalidate();
        });
    }

    // draws the check mark line after the circle has grown
    private void animateTick() {
        // The grow phase clears animating just before calling here, so this guard passes only at
        // that point in the check sequence.
        if(!animating) {
            animating = true;
            ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(animDuration);
            anim.setInterpolator(new LinearInterpolator());
            anim.start();
            anim.addUpdateListener(new TickListener(this));
        }
    }

    private void animateUncheck() {
        // return if animating now
        if (animating) return;
        animating = true;

        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(animDuration);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Runs the tick backwards: onDraw shrinks the elbow-to-end segment first, then the
                // first segment.
                lineProgress = 1 - value;
                invalidate();
                if (value >= 1) {
                    // Cleared so the guard just below lets the shrink phase start.
                    animating = false;
                    // shrink the circle once the line is gone
                    if(!animating) {
                        animating = true;
                        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(animDuration);
                        anim.setInterpolator(new LinearInterpolator());
                        anim.start();
                        anim.addUpdateListener(new ShrinkListener(AnimateCheckBox.this));
                    }
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float fraction;
        // Share of growth past the starting radius; baseSize 80 and radius 25 give (25-10)/(40-10) =
        // 0.5.
        fraction = (radius - baseSize * 0.125F) / (baseSize / 2 - baseSize * 0.125F);

        int color;
        // Radius at or below baseSize/8 gives the unchecked color, and at baseSize/2 or above the
        // checked color; anything between blends the two.
        if(fraction <= 0){
            color = unCheckColor;
        } else if(fraction >= 1){
            color = checkedColor;
        } else {
            // gradient color
            int uA = unCheckColor >> 24 & 0xff;
            int uR = unCheckColor >> 16 & 0xff;
            int uG = unCheckColor >> 8 & 0xff;
            int uB = unCheckColor & 0xff;
            int cA = checkedColor >> 24 & 0xff;
            int cR = checkedColor >> 16 & 0xff;
            int cG = checkedColor >> 8 & 0xff;
            int cB = checkedColor & 0xff;

            // Linear blend per channel, truncated: uR 128, cR 255 and fraction 0.5 give 128 +
            // (int)63.5 = 191.
            int dA = uA + (int)((cA - uA) * fraction);
            int dR = uR + (int)((cR - uR) * fraction);
            int dG = uG + (int)((cG - uG) * fraction);
            int dB = uB + (int)((cB - uB) * fraction);

            // Each channel is 0..255, so the shifted values occupy separate bytes and OR rebuilds
            // the ARGB int.
            color = dB | (dA << 24) | (dR << 16) | (dG << 8);
        }

        circlePaint.setColor(color);
        // draw circle
        canvas.drawCircle(centerX, centerY, radius, circlePaint);

        // draw line
        if(lineProgress > 0){
            // The first third of the progress draws the first segment, scaled by 3 so it reaches
            // the elbow at 1/3. The rest, scaled by 1.5, draws the second segment; at 0.5 it is
            // (0.5 - 0.333) * 1.5 = 0.25 of the way along.
            if(lineProgress < 0.3333333333F){
                float endX = linePoints[0] + (linePoints[2] - linePoints[0]) * lineProgress * 3;
                float endY = linePoints[1] + (linePoints[3] - linePoints[1]) * lineProgress * 3;
                canvas.drawLine(linePoints[0],linePoints[1],endX,endY,linePaint);
            } else {
                float endX = linePoints[2] + (linePoints[4] - linePoints[2]) * (lineProgress - 0.3333333333F) * 1.5F;
                float endY = linePoints[3] + (linePoints[5] - linePoints[3]) * (lineProgress - 0.3333333333F) * 1.5F;
                canvas.drawLine(linePoints[0],linePoints[1],linePoints[2],linePoints[3],linePaint);
                canvas.drawLine(linePoints[2],linePoints[3],endX,endY,linePaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentW = w - getPaddingLeft() - getPaddingRight();
        int contentH = h - getPaddingBottom() - getPaddingTop();
        // Taking the minimum keeps the circle and the tick inside the padded content in both
        // directions.
        baseSize = diameter = Math.min(contentW, contentH);
        // The circle is centered on the full view size, while the tick points below are offset by
        // the left and top padding.
        centerX = w / 2;
        centerY = h / 2;
        // d is half of baseSize. The tick runs from (d/2, d) through (5d/6, 4d/3) to (3d/2, 2d/3)
        // from the content corner; baseSize 80 gives (20,40), (33.3,53.3) and (60,26.7).
        float d = baseSize / 2F;
        linePoints[0] = getPaddingLeft() + d / 2F;
        linePoints[1] = getPaddingTop() + d ;
        linePoints[2] = getPaddingLeft() + 5 * d / 6F;
        linePoints[3] = d + d / 3F + getPaddingTop();
        linePoints[4] = getPaddingLeft() + 3 * d / 2F;
        linePoints[5] = d - d / 3F + getPaddingTop();
        initialRadius = (int)(baseSize * 0.125F);
        // A checked box keeps its full circle at the new size.
        radius = checked ? baseSize / 2 : initialRadius;
    }

    /**
     * Starts an animation only when the requested state differs from checked; if a phase is
     * already running, the call is dropped by the guard in the called method.
     */
    public void setChecked(boolean checked) {
        if(this.checked && !checked){
            animateUncheck();
        } else if(!this.checked && checked){
            animateCheck();
        }
    }

    /**
     * Sets only the checked color; it is read on the next onDraw, and nothing here forces a
     * redraw.
     */
    public void setCircleColor(int circleColor) {
        this.checkedColor = circleColor;
    }

    /**
     * Changes the paint directly; the lineColor field keeps its old value.
     */
    public void setLineColor(int lineColor) {
        linePaint.setColor(lineColor);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setUnCheckColor(int unCheckedColor) {
        this.unCheckColor = unCheckedColor;
    }

    /**
     * Drives lineProgress from 0 to 1 and clears animating on the last frame, which ends the check
     * sequence.
     */
    private static final class TickListener implements ValueAnimator.AnimatorUpdateListener {
        final AnimateCheckBox checkBox;

        TickListener(AnimateCheckBox animateCheckBox) {
            checkBox = animateCheckBox;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            checkBox.lineProgress = value;
            checkBox.invalidate();
            if (value >= 1) {
                checkBox.animating = false;
            }
        }
    }

    /**
     * Shrinks radius from baseSize/2 back to baseSize/8; baseSize 80 at value 0.5 gives 10 + 15 =
     * 25. The last frame sets checked false and clears animating.
     */
    private static final class ShrinkListener implements ValueAnimator.AnimatorUpdateListener {
        final AnimateCheckBox checkBox;

        ShrinkListener(AnimateCheckBox animateCheckBox) {
            checkBox = animateCheckBox;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            checkBox.radius = (int) (checkBox.baseSize * 0.125F + checkBox.baseSize * (1 - value) * 0.375F);
            if (value >= 1) {
                checkBox.checked = false;
                checkBox.animating = false;
                if (checkBox.listener != null) {
                }
            }
            checkBox.invalidate();
        }
    }
}
