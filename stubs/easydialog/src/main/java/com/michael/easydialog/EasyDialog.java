/*
 * Stand-in replacement for the EasyDialog library (com.github.michaelye.easydialog), which no
 * registry serves. It has only the members the app calls: it shows the given layout as a popup
 * over the activity, with the given colours, gravity, margins and animations, and dismisses it.
 */
package com.michael.easydialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class EasyDialog {

    public static final int GRAVITY_TOP = 0;
    public static final int GRAVITY_BOTTOM = 1;
    public static final int GRAVITY_LEFT = 2;
    public static final int GRAVITY_RIGHT = 3;
    public static final int DIRECTION_X = 0;
    public static final int DIRECTION_Y = 1;

    private final Activity activity;
    private final Dialog dialog;
    private final FrameLayout outside;
    private final FrameLayout content;
    private int gravity = GRAVITY_BOTTOM;
    private int marginLeft, marginTop, marginRight, marginBottom;
    private boolean touchOutsideDismiss = true;
    private final List<Animator> showAnimators = new ArrayList<>();
    private final List<Animator> dismissAnimators = new ArrayList<>();
    private boolean dismissing;

    public EasyDialog(Activity activity) {
        this.activity = activity;
        outside = new FrameLayout(activity);
        outside.setBackgroundColor(Color.TRANSPARENT);
        outside.setOnClickListener(v -> {
            if (touchOutsideDismiss) {
                dismiss();
            }
        });
        content = new FrameLayout(activity);
        content.setClickable(true);
        outside.addView(content);
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(outside);
    }

    public EasyDialog setLayout(View layout) {
        content.removeAllViews();
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        content.addView(layout);
        return this;
    }

    /**
     * The side the popup opens to: GRAVITY_BOTTOM hangs it from the top edge of the screen,
     * GRAVITY_TOP stands it on the bottom edge, GRAVITY_LEFT / GRAVITY_RIGHT place it at the
     * right / left edge.
     */
    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        content.setBackgroundColor(color);
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        outside.setBackgroundColor(color);
        return this;
    }

    public EasyDialog setMarginLeftAndRight(int left, int right) {
        marginLeft = left;
        marginRight = right;
        return this;
    }

    public EasyDialog setMarginTopAndBottom(int top, int bottom) {
        marginTop = top;
        marginBottom = bottom;
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        this.touchOutsideDismiss = touchOutsideDismiss;
        return this;
    }

    public EasyDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public EasyDialog setAnimationTranslationShow(int direction, int duration, float... values) {
        showAnimators.add(translation(direction, duration, values));
        return this;
    }

    public EasyDialog setAnimationAlphaShow(int duration, float... values) {
        showAnimators.add(ObjectAnimator.ofFloat(content, "alpha", values).setDuration(duration));
        return this;
    }

    public EasyDialog setAnimationTranslationDismiss(int direction, int duration, float... values) {
        dismissAnimators.add(translation(direction, duration, values));
        return this;
    }

    public EasyDialog setAnimationAlphaDismiss(int duration, float... values) {
        dismissAnimators.add(ObjectAnimator.ofFloat(content, "alpha", values).setDuration(duration));
        return this;
    }

    private Animator translation(int direction, int duration, float... values) {
        String property = direction == DIRECTION_X ? "translationX" : "translationY";
        return ObjectAnimator.ofFloat(content, property, values).setDuration(duration);
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        // The library places its popup at a location given to it and draws a triangle pointing
        // there. This stub has no location and no triangle: it only pins the content against the
        // screen edge that the gravity selects.
        boolean horizontal = gravity == GRAVITY_LEFT || gravity == GRAVITY_RIGHT;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (gravity) {
            case GRAVITY_TOP:
                params.gravity = Gravity.BOTTOM;
                break;
            case GRAVITY_LEFT:
                params.gravity = Gravity.END;
                break;
            case GRAVITY_RIGHT:
                params.gravity = Gravity.START;
                break;
            default:
                params.gravity = Gravity.TOP;
                break;
        }
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        content.setLayoutParams(params);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
        if (!showAnimators.isEmpty()) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(showAnimators);
            set.start();
        }
    }

    /**
     * Plays the dismiss animations, then closes the popup.
     */
    public void dismiss() {
        if (!dialog.isShowing() || dismissing) {
            return;
        }
        if (dismissAnimators.isEmpty()) {
            dialog.dismiss();
            return;
        }
        dismissing = true;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(dismissAnimators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        set.start();
    }
}
