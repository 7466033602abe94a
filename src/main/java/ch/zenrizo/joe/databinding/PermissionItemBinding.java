/*
 * Binds the permission_item layout, exposing its title text, description text and three buttons so
 * a caller can fill in the text and attach click listeners. Instances come only from bind, reached
 * directly or through the inflate overloads. An instance exists only when all five children were
 * found; otherwise bind throws a NullPointerException naming the first absent ID.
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

public final class PermissionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelAction;

  @NonNull
  public final Button okDialogBtn;

  @NonNull
  public final Button okDialogBtn2;

  @NonNull
  public final TextView permissionDialogDesc;

  @NonNull
  public final TextView permissionDialogTitle;

  private PermissionItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelAction,
      @NonNull Button okDialogBtn, @NonNull Button okDialogBtn2,
      @NonNull TextView permissionDialogDesc, @NonNull TextView permissionDialogTitle) {
    this.rootView = rootView;
    this.cancelAction = cancelAction;
    this.okDialogBtn = okDialogBtn;
    this.okDialogBtn2 = okDialogBtn2;
    this.permissionDialogDesc = permissionDialogDesc;
    this.permissionDialogTitle = permissionDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates detached with no parent, so the root has no container-derived layout
    // params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attaching happens below, so the same path serves
    // both attached and detached use.
    View root = inflater.inflate(R.layout.permission_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order cancel_action, okDialogBtn, okDialogBtn2, permissionDialogDesc,
    // permissionDialogTitle. If both okDialogBtn and permissionDialogTitle are absent, the error
    // names okDialogBtn, because it is checked first.
    missingId: {
      id = R.id.cancel_action;
      Button cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.okDialogBtn;
      Button okDialogBtn = ViewBindings.findChildViewById(rootView, id);
      if (okDialogBtn == null) {
        break missingId;
      }

      id = R.id.okDialogBtn2;
      Button okDialogBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (okDialogBtn2 == null) {
        break missingId;
      }

      id = R.id.permissionDialogDesc;
      TextView permissionDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (permissionDialogDesc == null) {
        break missingId;
      }

      id = R.id.permissionDialogTitle;
      TextView permissionDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionDialogTitle == null) {
        break missingId;
      }

      // All five views are non-null at this point, matching the @NonNull fields, and the root cast
      // requires a ConstraintLayout root.
      return new PermissionItemBinding((ConstraintLayout) rootView, cancelAction, okDialogBtn,
          okDialogBtn2, permissionDialogDesc, permissionDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
