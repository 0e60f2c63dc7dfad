/*
 * Feeds a Gallery full-size pages, one ImageView for each drawable in a fixed array. A position
 * indexes that array directly, so getItem returns the drawable's resource id and getItemId returns
 * the position itself.
 */
package com.galvedex.mycallertunes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The intro pages of TestcallActivity's gallery: one picture per part of the app (CallMe tunes,
 * CallYou tunes, friends' tunes, the jukebox), in the drawer's order.
 */
public class AddImageAdapter extends BaseAdapter {

    private final Context context;
    private final int[] pages = {R.drawable.callme, R.drawable.callu, R.drawable.invite, R.drawable.stats};

    public AddImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public Object getItem(int position) {
        return pages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already an ImageView; otherwise a new one is
        // built. Image, scale and layout are set again either way, so a reused view carries
        // nothing over from the page it showed before.
        ImageView page = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        page.setImageResource(pages[position]);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }
}
