/*
 * Gives typed access to the views of the fragment_smart_connect_update_dialog layout: a
 * ConstraintLayout root holding a close image button, title and description text, an icon and an
 * update button. Both inflate overloads end in bind, which can also be called on a root inflated
 * elsewhere. bind looks up each child by resource id and builds the binding only when all five are
 * present, so every public field is non-null on any instance. Otherwise it throws, naming the
 * first absent id.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class FragmentSmartConnectUpdateDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to ConstraintLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeUpdateDialogIv;

  @NonNull
  public final TextView smartConnectDialogDesc;

  @NonNull
  public final ImageView smartConnectDialogIcon;

  @NonNull
  public final TextView smartConnectDialogTitle;

  @NonNull
  public final Button smartConnectUpdateBtn;

  private FragmentSmartConnectUpdateDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeUpdateDialogIv, @NonNull TextView smartConnectDialogDesc,
      @NonNull ImageView smartConnectDialogIcon, @NonNull TextView smartConnectDialogTitle,
      @NonNull Button smartConnectUpdateBtn) {
    this.rootView = rootView;
    this.closeUpdateDialogIv = closeUpdateDialogIv;
    this.smartConnectDialogDesc = smartConnectDialogDesc;
    this.smartConnectDialogIcon = smartConnectDialogIcon;
    this.smartConnectDialogTitle = smartConnectDialogTitle;
    this.smartConnectUpdateBtn = smartConnectUpdateBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmartConnectUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmartConnectUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than
    // parent, which bind needs; parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_smart_connect_update_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmartConnectUpdateDialogBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id.
    int id;
    // Any failed lookup breaks to the throw below; for example, if the close button and
    // description exist but the icon does not, id is R.id.smartConnectDialogIcon at the break and
    // the message names it.
    missingId: {
      id = R.id.closeUpdateDialogIv;
      ImageButton closeUpdateDialogIv = ViewBindings.findChildViewById(rootView, id);
      if (closeUpdateDialogIv == null) {
        break missingId;
      }

      id = R.id.smartConnectDialogDesc;
      TextView smartConnectDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (smartConnectDialogDesc == null) {
        break missingId;
      }

      id = R.id.smartConnectDialogIcon;
      ImageView smartConnectDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (smartConnectDialogIcon == null) {
        break missingId;
      }

      id = R.id.smartConnectDialogTitle;
      TextView smartConnectDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (smartConnectDialogTitle == null) {
        break missingId;
      }

      id = R.id.smartConnectUpdateBtn;
      Button smartConnectUpdateBtn = ViewBindings.findChildViewById(rootView, id);
      if (smartConnectUpdateBtn == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragmentSmartConnectUpdateDialogBinding((ConstraintLayout) rootView,
          closeUpdateDialogIv, smartConnectDialogDesc, smartConnectDialogIcon,
          smartConnectDialogTitle, smartConnectUpdateBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
