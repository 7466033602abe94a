/*
 * Binds the loading indicator layout, a Rive animation view and a text view under a
 * ConstraintLayout root. Inflating delegates to bind, which finds both children by id and throws a
 * NullPointerException naming the first one missing.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.rive.runtime.kotlin.RiveAnimationView;

import ch.zenrizo.joe.R;

public final class FragmentLoadingIndicatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A view from the Rive runtime library; the binding only holds the reference and never starts or
   * stops the animation.
   */
  @NonNull
  public final RiveAnimationView animationView;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public static FragmentLoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done by hand next, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_loading_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FragmentLoadingIndicatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull RiveAnimationView animationView, @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.loadingText = loadingText;
  }

  @NonNull
  public static FragmentLoadingIndicatorBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.animationView;
      RiveAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // The root cast runs after both lookups succeed. A top-level view of another type gives a
      // ClassCastException here instead of a missing-view error.
      return new FragmentLoadingIndicatorBinding((ConstraintLayout) rootView, animationView,
          loadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
