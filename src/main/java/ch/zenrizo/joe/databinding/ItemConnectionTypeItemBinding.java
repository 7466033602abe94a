/*
 * Binds the item_connection_type_item layout to typed fields, so callers reach its views without
 * repeated lookups. Both inflate overloads build the view tree from that layout and hand its root
 * to bind. bind finds each required child by id, checks that it is present and builds the holder,
 * and it can also be called on a view that is already inflated. getRoot returns the
 * ConstraintLayout the holder was built from. If any of the seven required children is missing,
 * bind throws a NullPointerException that names the first missing id.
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
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

/**
 * Holds the root and its seven children in final fields that are set once in the constructor, so a
 * binding always refers to the view tree it was created from.
 */
public final class ItemConnectionTypeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCoffeeMachine;

  @NonNull
  public final ComposeView ivCoffeeMachineCompose;

  @NonNull
  public final TextView tvCmModelName;

  @NonNull
  public final TextView tvCmName;

  @NonNull
  public final TextView tvCmUniqueName;

  @NonNull
  public final Button tvConnect;

  @NonNull
  public final Button viewCockpit;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument is non-null.
   */
  private ItemConnectionTypeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCoffeeMachine, @NonNull ComposeView ivCoffeeMachineCompose,
      @NonNull TextView tvCmModelName, @NonNull TextView tvCmName,
      @NonNull TextView tvCmUniqueName, @NonNull Button tvConnect, @NonNull Button viewCockpit) {
    this.rootView = rootView;
    this.ivCoffeeMachine = ivCoffeeMachine;
    this.ivCoffeeMachineCompose = ivCoffeeMachineCompose;
    this.tvCmModelName = tvCmModelName;
    this.tvCmName = tvCmName;
    this.tvCmUniqueName = tvCmUniqueName;
    this.tvConnect = tvConnect;
    this.viewCockpit = viewCockpit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConnectionTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_* attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConnectionTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params for the
    // root from it. Attaching is done separately on the next lines.
    View root = inflater.inflate(R.layout.item_connection_type_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConnectionTypeItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_coffee_machine;
      ImageView ivCoffeeMachine = ViewBindings.findChildViewById(rootView, id);
      if (ivCoffeeMachine == null) {
        break missingId;
      }

      id = R.id.iv_coffee_machine_compose;
      ComposeView ivCoffeeMachineCompose = ViewBindings.findChildViewById(rootView, id);
      if (ivCoffeeMachineCompose == null) {
        break missingId;
      }

      id = R.id.tv_cm_model_name;
      TextView tvCmModelName = ViewBindings.findChildViewById(rootView, id);
      if (tvCmModelName == null) {
        break missingId;
      }

      id = R.id.tv_cm_name;
      TextView tvCmName = ViewBindings.findChildViewById(rootView, id);
      if (tvCmName == null) {
        break missingId;
      }

      id = R.id.tv_cm_unique_name;
      TextView tvCmUniqueName = ViewBindings.findChildViewById(rootView, id);
      if (tvCmUniqueName == null) {
        break missingId;
      }

      id = R.id.tv_connect;
      Button tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.view_cockpit;
      Button viewCockpit = ViewBindings.findChildViewById(rootView, id);
      if (viewCockpit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, so only a view
      // whose root has that type may be passed to bind.
      return new ItemConnectionTypeItemBinding((ConstraintLayout) rootView, ivCoffeeMachine,
          ivCoffeeMachineCompose, tvCmModelName, tvCmName, tvCmUniqueName, tvConnect, viewCockpit);
    }
    // This point is reached only after a break, and id then holds the first lookup that failed.
    // For example, if tv_cm_name is absent, the message ends in "<package>:id/tv_cm_name", and the
    // ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
