/*
 * Turns a layout holding one required PreparationFullScreenProgressView under a ConstraintLayout
 * root into a typed binding. inflate builds the tree from the layout resource and calls bind. If
 * the view is absent, bind throws a NullPointerException naming its ID. Otherwise bind casts the
 * root, so a layout with a different root type raises a ClassCastException.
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
import ch.zenrizo.joe.views.PreparationFullScreenProgressView;

public final class FragmentCoffeeEyeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PreparationFullScreenProgressView preparationFullScreenProgressView;

  private FragmentCoffeeEyeBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreparationFullScreenProgressView preparationFullScreenProgressView) {
    this.rootView = rootView;
    this.preparationFullScreenProgressView = preparationFullScreenProgressView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoffeeEyeBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoffeeEyeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, since the root is added by addView below
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.fragment_coffee_eye, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoffeeEyeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block; its ID is then reported.
    int id;
    // With only one lookup, any failure always reports R.id.preparationFullScreenProgressView.
    missingId: {
      id = R.id.preparationFullScreenProgressView;
      PreparationFullScreenProgressView preparationFullScreenProgressView = ViewBindings.findChildViewById(rootView, id);
      if (preparationFullScreenProgressView == null) {
        break missingId;
      }

      return new FragmentCoffeeEyeBinding((ConstraintLayout) rootView,
          preparationFullScreenProgressView);
    }
    // Converts the numeric ID to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
