package com.hanks.library;

import android.animation.ValueAnimator;

final class AnimateCheckBox$4 implements ValueAnimator.AnimatorUpdateListener {
    final AnimateCheckBox checkBox;

    AnimateCheckBox$4(AnimateCheckBox animateCheckBox) {
        checkBox = animateCheckBox;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Tick draws from nothing to full; releasing the guard at the end allows the next toggle.
        checkBox.lineProgress = value;
        checkBox.invalidate();
        if (value >= 1) {
            checkBox.animating = false;
        }
    }
}
