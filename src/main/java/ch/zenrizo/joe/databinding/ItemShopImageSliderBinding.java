/*
 * Binds the item_shop_image_slider layout, whose only required child is the ImageView kept in
 * ivImages, to a small holder returned by inflate or bind; getRoot hands back the ConstraintLayout
 * root.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class ItemShopImageSliderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivImages;

  private ItemShopImageSliderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivImages) {
    this.rootView = rootView;
    this.ivImages = ivImages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShopImageSliderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout parameters for the root, so its
    // layout_width and layout_height from the XML are not kept.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShopImageSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_shop_image_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShopImageSliderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A missing iv_images breaks to the shared error path, where its resource name is read for
      // the exception message; no partial binding is ever returned.
      ImageView ivImages = ViewBindings.findChildViewById(rootView, R.id.iv_images);
      if (ivImages == null) {
        id = R.id.iv_images;
        break missingId;
      }

      return new ItemShopImageSliderBinding((ConstraintLayout) rootView, ivImages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
