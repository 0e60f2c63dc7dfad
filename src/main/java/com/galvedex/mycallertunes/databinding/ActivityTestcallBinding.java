/*
 * Binds the views of the activity_testcall layout to typed fields: an ExtendedGallery, two
 * buttons, a scroll view, several LinearLayouts and a TextView. inflate attaches the layout's
 * contents to a caller's parent and passes that parent to bind, which finds nine views by ID one
 * after another. An instance is built only when all nine are found. The first missing ID ends the
 * search with a NullPointerException that names it.
 */
package com.galvedex.mycallertunes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvedex.mycallertunes.ExtendedGallery;
import com.galvedex.mycallertunes.R;

import androidx.viewbinding.ViewBindings;

/*
 * This class has no default constructor
 */
@SuppressWarnings("unused")
public final class ActivityTestcallBinding {
  /**
   * The view every lookup searches under; when reached through inflate, this is the caller's
   * parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout galleryPaging;

  @NonNull
  public final LinearLayout imageCount;

  /**
   * Typed as ExtendedGallery, so the view with ID mygallery01 must be of that class, or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ExtendedGallery mygallery01;

  @NonNull
  public final ScrollView scrollTestCallPage;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final Button skiptotestcallButton;

  @NonNull
  public final LinearLayout testcallLayout1;

  @NonNull
  public final LinearLayout testcallLinearLayout;

  @NonNull
  public final TextView testcalllayoutText;

  /**
   * Private; bind is the only caller, and it calls this only after checking each view for null.
   */
  private ActivityTestcallBinding(@NonNull View rootView, @NonNull LinearLayout galleryPaging,
      @NonNull LinearLayout imageCount, @NonNull ExtendedGallery mygallery01,
      @NonNull ScrollView scrollTestCallPage, @NonNull Button skipButton,
      @NonNull Button skiptotestcallButton, @NonNull LinearLayout testcallLayout1,
      @NonNull LinearLayout testcallLinearLayout, @NonNull TextView testcalllayoutText) {
    this.rootView = rootView;
    this.galleryPaging = galleryPaging;
    this.imageCount = imageCount;
    this.mygallery01 = mygallery01;
    this.scrollTestCallPage = scrollTestCallPage;
    this.skipButton = skipButton;
    this.skiptotestcallButton = skiptotestcallButton;
    this.testcallLayout1 = testcallLayout1;
    this.testcallLinearLayout = testcallLinearLayout;
    this.testcalllayoutText = testcalllayoutText;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent both receives the inflated contents and serves as the root handed to bind, so the
   * binding wraps the caller's view group. Passing null throws before inflation.
   */
  @NonNull
  public static ActivityTestcallBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.activity_testcall, parent);
    return bind(parent);
  }

  /**
   * Works on any view whose subtree holds the nine IDs, not only on one produced by inflate.
   */
  @NonNull
  public static ActivityTestcallBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and is still in scope after a break, which is how the code
    // below learns which view was missing. Lookups after the first failure are skipped.
    missingId: {
      id = R.id.gallery_paging;
      LinearLayout galleryPaging = ViewBindings.findChildViewById(rootView, id);
      if (galleryPaging == null) {
        break missingId;
      }

      id = R.id.image_count;
      LinearLayout imageCount = ViewBindings.findChildViewById(rootView, id);
      if (imageCount == null) {
        break missingId;
      }

      id = R.id.mygallery01;
      ExtendedGallery mygallery01 = ViewBindings.findChildViewById(rootView, id);
      if (mygallery01 == null) {
        break missingId;
      }

      id = R.id.scrollTestCallPage;
      ScrollView scrollTestCallPage = ViewBindings.findChildViewById(rootView, id);
      if (scrollTestCallPage == null) {
        break missingId;
      }

      id = R.id.skipButton;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.skiptotestcallButton;
      Button skiptotestcallButton = ViewBindings.findChildViewById(rootView, id);
      if (skiptotestcallButton == null) {
        break missingId;
      }

      id = R.id.testcall_layout1;
      LinearLayout testcallLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (testcallLayout1 == null) {
        break missingId;
      }

      id = R.id.testcallLinearLayout;
      LinearLayout testcallLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (testcallLinearLayout == null) {
        break missingId;
      }

      id = R.id.testcalllayout_text;
      TextView testcalllayoutText = ViewBindings.findChildViewById(rootView, id);
      if (testcalllayoutText == null) {
        break missingId;
      }

      return new ActivityTestcallBinding(rootView, galleryPaging, imageCount, mygallery01,
          scrollTestCallPage, skipButton, skiptotestcallButton, testcallLayout1,
          testcallLinearLayout, testcalllayoutText);
    }
    // For instance, a layout without skipButton yields a message ending in the resource name of
    // skipButton, in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
