/*
 * Gives Animation.AnimationListener empty start, end and repeat bodies, so an anonymous subclass
 * can override onAnimationEnd alone.
 */
package cn.brilelix.partybuild.commoninterface;

import android.view.animation.Animation;

/**
 * 空实现，按需覆写
 */
public class AnimationListenerImpl implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
