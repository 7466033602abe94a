/*
 * Binds the spinner_preselect layout, whose ConstraintLayout root also serves as the
 * spinnerPreselect field. bind looks up the single textView_preselect child inside it and throws
 * if that child is missing.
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

import ch.zenrizo.joe.R;

public final class SpinnerPreselectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This refers to the same object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout spinnerPreselect;

  @NonNull
  public final TextView textViewPreselect;

  private SpinnerPreselectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout spinnerPreselect, @NonNull TextView textViewPreselect) {
    this.rootView = rootView;
    this.spinnerPreselect = spinnerPreselect;
    this.textViewPreselect = textViewPreselect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerPreselectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerPreselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_preselect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerPreselectBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a ConstraintLayout fails here with
    // a ClassCastException before the child search runs.
    ConstraintLayout spinnerPreselect = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.textView_preselect;
      TextView textViewPreselect = ViewBindings.findChildViewById(rootView, id);
      // On failure, id still holds R.id.textView_preselect, which becomes the name in the
      // exception message.
      if (textViewPreselect == null) {
        break missingId;
      }

      return new SpinnerPreselectBinding((ConstraintLayout) rootView, spinnerPreselect,
          textViewPreselect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
