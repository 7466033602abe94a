/*
 * Exposes the item_machine_cockpit layout's image and three text views through a typed holder.
 * inflate builds the view tree from that layout and calls bind. bind checks the four children in a
 * fixed order and builds the holder only when all are present. Otherwise it throws a
 * NullPointerException naming the first absent id.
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

/**
 * Each instance is tied to one inflated tree, and its fields never change after construction.
 */
public final class ItemMachineCockpitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageItem;

  @NonNull
  public final TextView tvCondition;

  @NonNull
  public final TextView tvStatusName;

  @NonNull
  public final TextView tvValue;

  private ItemMachineCockpitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageItem, @NonNull TextView tvCondition, @NonNull TextView tvStatusName,
      @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.tvCondition = tvCondition;
    this.tvStatusName = tvStatusName;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMachineCockpitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMachineCockpitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent, and the
    // addView below attaches it only on request.
    View root = inflater.inflate(R.layout.item_machine_cockpit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMachineCockpitBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing. For example, with
      // both tv_condition and tv_value absent, only tv_condition is named.
      id = R.id.image_item;
      ImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.tv_condition;
      TextView tvCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvCondition == null) {
        break missingId;
      }

      id = R.id.tv_status_name;
      TextView tvStatusName = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusName == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException.
      return new ItemMachineCockpitBinding((ConstraintLayout) rootView, imageItem, tvCondition,
          tvStatusName, tvValue);
    }
    // getResourceName turns the failed id back into its resource name, so the message names the
    // view by its layout name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
