/*
 * Pairs a menu entry's title text with its drawable resource id in public fields.
 */
package com.galvedex.mycallertunes;

public class NavigationItem {

    public String stringTitle;
    public int drawableIcon;

    public NavigationItem (String stringTitle, int drawableIcon) {
        this.stringTitle = stringTitle;
        this.drawableIcon = drawableIcon;
    }
}
