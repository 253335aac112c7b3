package com.hanks.library;

import android.animation.ValueAnimator;

final class AnimateCheckBox$2 implements ValueAnimator.AnimatorUpdateListener {
    final AnimateCheckBox checkBox;

    AnimateCheckBox$2(AnimateCheckBox animateCheckBox) {
        checkBox = animateCheckBox;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Shrinks from half of baseSize to an eighth; baseSize 80 goes from 40 to 10.
        checkBox.radius = (int) (checkBox.baseSize * 0.125F + checkBox.baseSize * (1 - value) * 0.375F);
        if (value >= 1) {
            // The unchecked state and the guard are released only at the end.
            checkBox.checked = false;
            checkBox.animating = false;
            if (checkBox.listener != null) {
            }
        }
        checkBox.invalidate();
    }
}
