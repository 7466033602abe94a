/*
 * Binds the alert item layout to a typed holder rooted in a ConstraintLayout: an alert container,
 * a button, an image, a title text and a plain view. inflate builds the tree from
 * R.layout.item_alert and passes it to bind, which resolves five ids in order and throws on the
 * first one missing.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class ItemAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout alertView;

  @NonNull
  public final Button btnAlert;

  @NonNull
  public final ImageView imgAlert;

  @NonNull
  public final TextView tvAlertTitle;

  /**
   * Typed only as View, so bind accepts whatever view carries R.id.view without requiring a
   * subclass.
   */
  @NonNull
  public final View view;

  private ItemAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout alertView, @NonNull Button btnAlert, @NonNull ImageView imgAlert,
      @NonNull TextView tvAlertTitle, @NonNull View view) {
    this.rootView = rootView;
    this.alertView = alertView;
    this.btnAlert = btnAlert;
    this.imgAlert = imgAlert;
    this.tvAlertTitle = tvAlertTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the flag below decides whether the root is then added to parent.
    View root = inflater.inflate(R.layout.item_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlertBinding bind(@NonNull View rootView) {
    // Holds the id being resolved, which is what the error message reports if the block is left by
    // a break.
    int id;
    missingId: {
      id = R.id.alertView;
      ConstraintLayout alertView = ViewBindings.findChildViewById(rootView, id);
      if (alertView == null) {
        break missingId;
      }

      // Each lookup returns the type of the variable it is assigned to, so a view with this id
      // must be a Button.
      id = R.id.btn_alert;
      Button btnAlert = ViewBindings.findChildViewById(rootView, id);
      if (btnAlert == null) {
        break missingId;
      }

      id = R.id.img_alert;
      ImageView imgAlert = ViewBindings.findChildViewById(rootView, id);
      if (imgAlert == null) {
        break missingId;
      }

      id = R.id.tv_alert_title;
      TextView tvAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      // Checked last, so it is reported only when the four views before it were all found.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // All five lookups passed; the cast requires the root to be a ConstraintLayout.
      return new ItemAlertBinding((ConstraintLayout) rootView, alertView, btnAlert, imgAlert,
          tvAlertTitle, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
