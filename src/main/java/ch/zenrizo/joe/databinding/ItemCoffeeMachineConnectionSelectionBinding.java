/*
 * Binds the coffee machine connection selection item, an image plus name and number texts under a
 * ConstraintLayout root, to a typed holder. inflate builds from
 * R.layout.item_coffee_machine_connection_selection and finishes in bind. bind takes the container
 * from the root itself and looks up the other three ids in order, so the container and rootView
 * end up as the same object.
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

public final class ItemCoffeeMachineConnectionSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, since bind sets both from the passed root.
   */
  @NonNull
  public final ConstraintLayout itemCoffeeMachineSelectionConnectionContainer;

  @NonNull
  public final ImageView itemCoffeeMachineSelectionConnectionImg;

  @NonNull
  public final TextView itemCoffeeMachineSelectionConnectionTxtName;

  @NonNull
  public final TextView itemCoffeeMachineSelectionConnectionTxtNumber;

  private ItemCoffeeMachineConnectionSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemCoffeeMachineSelectionConnectionContainer,
      @NonNull ImageView itemCoffeeMachineSelectionConnectionImg,
      @NonNull TextView itemCoffeeMachineSelectionConnectionTxtName,
      @NonNull TextView itemCoffeeMachineSelectionConnectionTxtNumber) {
    this.rootView = rootView;
    this.itemCoffeeMachineSelectionConnectionContainer = itemCoffeeMachineSelectionConnectionContainer;
    this.itemCoffeeMachineSelectionConnectionImg = itemCoffeeMachineSelectionConnectionImg;
    this.itemCoffeeMachineSelectionConnectionTxtName = itemCoffeeMachineSelectionConnectionTxtName;
    this.itemCoffeeMachineSelectionConnectionTxtNumber = itemCoffeeMachineSelectionConnectionTxtNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCoffeeMachineConnectionSelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCoffeeMachineConnectionSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching; the root is added to parent below only on
    // request.
    View root = inflater.inflate(R.layout.item_coffee_machine_connection_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCoffeeMachineConnectionSelectionBinding bind(@NonNull View rootView) {
    // No id is assigned for the container, so id is first set by the image lookup; every break
    // comes after an assignment, so the message below always has an id to report.
    int id;
    missingId: {
      // The root view itself serves as the container
      ConstraintLayout itemCoffeeMachineSelectionConnectionContainer = (ConstraintLayout) rootView;

      // If the root is not a ConstraintLayout, the cast above throws ClassCastException before any
      // lookup runs.
      id = R.id.item_coffee_machine_selection_connection_img;
      ImageView itemCoffeeMachineSelectionConnectionImg = ViewBindings.findChildViewById(rootView, id);
      if (itemCoffeeMachineSelectionConnectionImg == null) {
        break missingId;
      }

      id = R.id.item_coffee_machine_selection_connection_txt_name;
      TextView itemCoffeeMachineSelectionConnectionTxtName = ViewBindings.findChildViewById(rootView, id);
      if (itemCoffeeMachineSelectionConnectionTxtName == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all three children were found.
      id = R.id.item_coffee_machine_selection_connection_txt_number;
      TextView itemCoffeeMachineSelectionConnectionTxtNumber = ViewBindings.findChildViewById(rootView, id);
      if (itemCoffeeMachineSelectionConnectionTxtNumber == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as the container, so getRoot and the
      // container field return the same view.
      return new ItemCoffeeMachineConnectionSelectionBinding((ConstraintLayout) rootView,
          itemCoffeeMachineSelectionConnectionContainer, itemCoffeeMachineSelectionConnectionImg,
          itemCoffeeMachineSelectionConnectionTxtName, itemCoffeeMachineSelectionConnectionTxtNumber);
    }
    // Example: if the name text is missing, id equals
    // R.id.item_coffee_machine_selection_connection_txt_name, and the exception reports that
    // resource name while the number lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
