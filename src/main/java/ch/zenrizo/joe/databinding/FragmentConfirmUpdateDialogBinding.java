/*
 * Binds the fragment_confirm_update_dialog layout: a ConstraintLayout root holding an ImageButton
 * and two TextViews. inflate creates the view tree and hands it to bind, which resolves the three
 * children by ID and only then calls the private constructor, so a binding never exists with a
 * missing child. The fields are final and fixed at construction.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class FragmentConfirmUpdateDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton imageViewInfo;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private FragmentConfirmUpdateDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imageViewInfo, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageViewInfo = imageViewInfo;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: no layout parameters from a container are applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_confirm_update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmUpdateDialogBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      // Lookups run in field order, so when several children are absent the error names the first
      // in this sequence, for example imageViewInfo before message.
      id = R.id.imageViewInfo;
      ImageButton imageViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInfo == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentConfirmUpdateDialogBinding((ConstraintLayout) rootView, imageViewInfo,
          message, title);
    }
    // getResourceName turns the ID left in id into its full package:type/entry name, which becomes
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
