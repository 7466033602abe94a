/*
 * Maps the item_generic_setting_element layout onto typed fields: two images, a divider view, a
 * title and a description. inflate creates the tree and bind resolves each child by id in turn. A
 * missing child ends the lookup with a NullPointerException that carries the resource name of the
 * first id not found. getRoot hands back the ConstraintLayout root for adding to a container.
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
 * All fields are final and non-null once bind returns, so callers can use them without null
 * checks.
 */
public final class ItemGenericSettingElementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final ImageView ivSymbol;

  /**
   * This field uses the same id name as the divider in ItemGenericEditBinding. findChildViewById
   * searches only under this rootView, so the two layouts do not clash.
   */
  @NonNull
  public final View textViewASEDivider;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private ItemGenericSettingElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRightArrow, @NonNull ImageView ivSymbol,
      @NonNull View textViewASEDivider, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivRightArrow = ivRightArrow;
    this.ivSymbol = ivSymbol;
    this.textViewASEDivider = textViewASEDivider;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenericSettingElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGenericSettingElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; attaching is left to the addView call below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_generic_setting_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenericSettingElementBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ivRightArrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.ivSymbol;
      ImageView ivSymbol = ViewBindings.findChildViewById(rootView, id);
      if (ivSymbol == null) {
        break missingId;
      }

      // The divider is looked up as a plain View, so its concrete class does not matter here.
      id = R.id.textViewASEDivider;
      View textViewASEDivider = ViewBindings.findChildViewById(rootView, id);
      if (textViewASEDivider == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a ConstraintLayout.
      return new ItemGenericSettingElementBinding((ConstraintLayout) rootView, ivRightArrow,
          ivSymbol, textViewASEDivider, tvDescription, tvTitle);
    }
    // id holds the first missing child. For example, if ivSymbol is absent, id is R.id.ivSymbol
    // and the later ids are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
