package com.galvedex.mycallertunes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class ExtendedGallery extends Gallery {

    public ExtendedGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
    }
}
