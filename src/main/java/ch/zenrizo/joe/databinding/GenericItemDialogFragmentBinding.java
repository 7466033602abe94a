/*
 * Binds the generic item dialog layout to one typed holder: a title, a description, a recycler for
 * items, and positive and negative buttons inside nested containers. Both inflate overloads build
 * from R.layout.generic_item_dialog_fragment and finish in bind, which can also wrap a tree built
 * elsewhere. bind looks up seven ids one after another, stops at the first one not found, and
 * constructs the holder only when all seven are present.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class GenericItemDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonNegative;

  @NonNull
  public final Button buttonPositive;

  @NonNull
  public final TextView dialogDescription;

  @NonNull
  public final TextView dialogTitle;

  /**
   * A container inside the root, separate from rootView; both are ConstraintLayouts, but only
   * getRoot returns the root.
   */
  @NonNull
  public final ConstraintLayout dialogView;

  @NonNull
  public final RecyclerView itemsRecycler;

  @NonNull
  public final ConstraintLayout layoutButtons;

  /**
   * Private, so the only way to get a holder is through bind, with every view already resolved.
   */
  private GenericItemDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonNegative, @NonNull Button buttonPositive,
      @NonNull TextView dialogDescription, @NonNull TextView dialogTitle,
      @NonNull ConstraintLayout dialogView, @NonNull RecyclerView itemsRecycler,
      @NonNull ConstraintLayout layoutButtons) {
    this.rootView = rootView;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.dialogDescription = dialogDescription;
    this.dialogTitle = dialogTitle;
    this.dialogView = dialogView;
    this.itemsRecycler = itemsRecycler;
    this.layoutButtons = layoutButtons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericItemDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericItemDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.generic_item_dialog_fragment, parent, false);
    // When attachToParent is true the root is added as the parent's last child; when it is false,
    // the returned root has no parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericItemDialogFragmentBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that was missing.
    int id;
    missingId: {
      // Lookups run in this order, so if both buttons were absent the error would name
      // button_negative, the first one tried.
      id = R.id.button_negative;
      Button buttonNegative = ViewBindings.findChildViewById(rootView, id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.button_positive;
      Button buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.dialogDescription;
      TextView dialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (dialogDescription == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialogView;
      ConstraintLayout dialogView = ViewBindings.findChildViewById(rootView, id);
      if (dialogView == null) {
        break missingId;
      }

      id = R.id.itemsRecycler;
      RecyclerView itemsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (itemsRecycler == null) {
        break missingId;
      }

      id = R.id.layoutButtons;
      ConstraintLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      return new GenericItemDialogFragmentBinding((ConstraintLayout) rootView, buttonNegative,
          buttonPositive, dialogDescription, dialogTitle, dialogView, itemsRecycler, layoutButtons);
    }
    // Turns the numeric id into its resource name for the message, which is thrown as a
    // NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
