/*
 * Binds the recipe_banner_button layout: a button, a text view, an inner ConstraintLayout, and an
 * optional included image section wrapped in its own LayoutImageRecipeBinding. bind finds the
 * required children and throws on the first missing one. The image section may be absent, in which
 * case it is stored as null.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class RecipeBannerButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button2;

  /**
   * This is null when the layout has no view with R.id.imageView, so callers must check it before
   * use.
   */
  @Nullable
  public final LayoutImageRecipeBinding imageView;

  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final TextView textView3;

  private RecipeBannerButtonBinding(@NonNull ConstraintLayout rootView, @NonNull Button button2,
      @Nullable LayoutImageRecipeBinding imageView, @NonNull ConstraintLayout linearLayout,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.button2 = button2;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeBannerButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeBannerButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recipe_banner_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeBannerButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      // A missing view here does not break out of the block. When the view is found, it is passed
      // to LayoutImageRecipeBinding.bind to build the nested binding.
      id = R.id.imageView;
      LayoutImageRecipeBinding imageView;
      View imageView_ = ViewBindings.findChildViewById(rootView, id);
      if (imageView_ != null) {
        imageView = LayoutImageRecipeBinding.bind(imageView_);
      } else {
        imageView = null;
      }

      // id is reassigned here, so a later failure reports linearLayout or textView3, never
      // imageView.
      id = R.id.linearLayout;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // imageView may be null here, while the other three views are guaranteed non-null.
      return new RecipeBannerButtonBinding((ConstraintLayout) rootView, button2, imageView,
          linearLayout, textView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
