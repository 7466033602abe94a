/*
 * Holds typed references to the views of the full-screen alert layout: two text views and an image
 * under a ConstraintLayout root. Both inflate methods build the view tree and hand it to bind.
 * bind looks up each child by id and returns a finished binding, or throws a NullPointerException
 * naming the first id it could not find.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class FragmentFullScreenAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertDescription;

  @NonNull
  public final ImageView alertImage;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public static FragmentFullScreenAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFullScreenAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that suit it, but attaching is
    // always done by hand in the next step. When attachToParent is true the parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_full_screen_alert, parent, false);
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

  private FragmentFullScreenAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alertDescription, @NonNull ImageView alertImage,
      @NonNull TextView alertTitle) {
    this.rootView = rootView;
    this.alertDescription = alertDescription;
    this.alertImage = alertImage;
    this.alertTitle = alertTitle;
  }

  @NonNull
  public static FragmentFullScreenAlertBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.alertDescription;
      TextView alertDescription = ViewBindings.findChildViewById(rootView, id);
      if (alertDescription == null) {
        break missingId;
      }

      id = R.id.alertImage;
      ImageView alertImage = ViewBindings.findChildViewById(rootView, id);
      if (alertImage == null) {
        break missingId;
      }

      id = R.id.alertTitle;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a ConstraintLayout; any other root
      // type fails here with a ClassCastException.
      return new FragmentFullScreenAlertBinding((ConstraintLayout) rootView, alertDescription,
          alertImage, alertTitle);
    }
    // getResourceName turns the int id into its full resource name, so the message shows which
    // view is absent. For example, if alertDescription and alertImage were found, it names
    // alertTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
