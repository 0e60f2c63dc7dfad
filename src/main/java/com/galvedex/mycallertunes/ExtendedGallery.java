/*
 * Puts the Gallery's fling and scroll gestures behind one flag. While the flag is false, both
 * handlers report the gesture as unhandled, so the current page stays where it is.
 */
package com.galvedex.mycallertunes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * The intro gallery of TestcallActivity: a Gallery whose flinging and scrolling can be switched
 * off with setScrollingEnabled(false).
 */
public class ExtendedGallery extends Gallery {

    private boolean scrollingEnabled = true;

    public ExtendedGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Because && short-circuits, super is not called at all while scrolling is off.
        return scrollingEnabled && super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return scrollingEnabled && super.onScroll(e1, e2, distanceX, distanceY);
    }
}
