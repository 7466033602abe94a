/*
 * Binds the no_connected_cm_view layout and keeps its arrow image and inner LinearLayout, so
 * callers can reach them after inflation. inflate builds the tree and bind finds both children,
 * throwing if either is missing.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class NoConnectedCmViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final LinearLayout layout;

  private NoConnectedCmViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowImageView, @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoConnectedCmViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoConnectedCmViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. addView attaches the root when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.no_connected_cm_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoConnectedCmViewBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup breaks out with id still set to that view's ID, so the exception
    // below names that view.
    missingId: {
      id = R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout.
      return new NoConnectedCmViewBinding((ConstraintLayout) rootView, arrowImageView, layout);
    }
    // A missing layout child gives, for example, a message ending in id/layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
