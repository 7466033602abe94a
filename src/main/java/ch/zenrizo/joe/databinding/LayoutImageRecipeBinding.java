/*
 * Binds layout_image_recipe, a ConstraintLayout root with one required MaterialCardView child, and
 * exposes that card as imageView; inflate creates the tree and bind does the lookup and the root
 * cast.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

import com.google.android.material.card.MaterialCardView;

public final class LayoutImageRecipeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialCardView; a child with id imageView of another type fails with a
   * ClassCastException at the assignment in bind.
   */
  @NonNull
  public final MaterialCardView imageView;

  private LayoutImageRecipeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_image_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageRecipeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If imageView is missing, the block is left and the message is built from its resource
      // name, ending in ":id/imageView"; nothing is returned in that case.
      MaterialCardView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
      if (imageView == null) {
        id = R.id.imageView;
        break missingId;
      }

      return new LayoutImageRecipeBinding((ConstraintLayout) rootView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
