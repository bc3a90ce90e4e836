/*
 * Stand-in for the TouchView of com.marvhong.videoeffect, which no registry here serves: a view that
 * follows a drag and tells whether the finger went past the x and y limits set on it.
 */
package com.marvhong.videoeffect.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class TouchView extends View {
    /** a: the finger is within the limits; b: it is past them. */
    public interface a {
        void a(float x, float y);

        void b(float x, float y);
    }

    /** a: touch down; b: move; c: release. */
    public interface b {
        void a(TouchView view, MotionEvent event);

        void b(TouchView view, MotionEvent event);

        void c(TouchView view, MotionEvent event);
    }

    private int minX, maxX, minY, maxY;
    private float lastX, lastY;
    private boolean outOfLimits;
    private a limitsListener;
    private b touchListener;

    public TouchView(Context context) {
        super(context);
    }

    public void d(int min, int max) {
        minX = min;
        maxX = max;
    }

    public void e(int min, int max) {
        minY = min;
        maxY = max;
    }

    public void setOnLimitsListener(a listener) {
        limitsListener = listener;
    }

    public void setOnTouchListener(b listener) {
        touchListener = listener;
    }

    /** Whether the last move ended past the limits. */
    public boolean c() {
        return outOfLimits;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX(), y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) touchListener.a(this, event);
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(getTranslationX() + x - lastX);
                setTranslationY(getTranslationY() + y - lastY);
                outOfLimits = x < minX || x > maxX || y < minY || y > maxY;
                if (limitsListener != null) {
                    if (outOfLimits) limitsListener.b(x, y);
                    else limitsListener.a(x, y);
                }
                if (touchListener != null) touchListener.b(this, event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) touchListener.c(this, event);
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
