/*
 * Binds the fragment_frother_unmount layout, whose ConstraintLayout root holds a single required
 * PreparationFullScreenProgressView. inflate produces the tree, and bind looks up that one child
 * by ID and builds the binding only if it is present.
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

public final class FragmentFrotherUnmountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child reference; bind ensures it is non-null, so callers need no null check.
   */
  @NonNull
  public final PreparationFullScreenProgressView preparationFullScreenProgressView;

  private FragmentFrotherUnmountBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentFrotherUnmountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFrotherUnmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind always gets the layout root. A true attachToParent then adds it to
    // parent, which must not be null.
    View root = inflater.inflate(R.layout.fragment_frother_unmount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFrotherUnmountBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.preparationFullScreenProgressView;
      PreparationFullScreenProgressView preparationFullScreenProgressView = ViewBindings.findChildViewById(rootView, id);
      if (preparationFullScreenProgressView == null) {
        // With a single lookup, a break always reports preparationFullScreenProgressView.
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new FragmentFrotherUnmountBinding((ConstraintLayout) rootView,
          preparationFullScreenProgressView);
    }
    // getResourceName turns the missing ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
