/*
 * Holds direct references to the views of the order item layout, so callers don't repeat id
 * lookups. Either inflate overload builds the view tree and hands its root to bind. bind finds
 * each of ten required children by id and throws with the resource name of the first one it cannot
 * find. Otherwise it passes them all to the private constructor. The object keeps only these
 * references, one of them a SwipeRevealLayout container, and getRoot returns the top-level
 * LinearLayoutCompat.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

public final class ItemOrderItemBinding implements ViewBinding {
  /**
   * Top-level view of the layout; bind casts the view it receives to LinearLayoutCompat, so this
   * is that same object.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final ImageView imageCoffee;

  @NonNull
  public final ComposeView ivPreselect;

  @NonNull
  public final LinearLayout layoutMoreOptions;

  @NonNull
  public final ImageButton moreOptionsActionButton;

  @NonNull
  public final TextView oiiTxtCoffeeName;

  @NonNull
  public final ImageButton prepareActionButton;

  /**
   * Swipeable container from the SwipeRevealLayout library; like every child field here it is
   * found by id and is never null once bind has returned.
   */
  @NonNull
  public final SwipeRevealLayout swipeCell;

  @NonNull
  public final View view;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check there.
   */
  private ItemOrderItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageButton deleteButton, @NonNull ImageButton editButton,
      @NonNull ImageView imageCoffee, @NonNull ComposeView ivPreselect,
      @NonNull LinearLayout layoutMoreOptions, @NonNull ImageButton moreOptionsActionButton,
      @NonNull TextView oiiTxtCoffeeName, @NonNull ImageButton prepareActionButton,
      @NonNull SwipeRevealLayout swipeCell, @NonNull View view) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.imageCoffee = imageCoffee;
    this.ivPreselect = ivPreselect;
    this.layoutMoreOptions = layoutMoreOptions;
    this.moreOptionsActionButton = moreOptionsActionButton;
    this.oiiTxtCoffeeName = oiiTxtCoffeeName;
    this.prepareActionButton = prepareActionButton;
    this.swipeCell = swipeCell;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the layout file are not applied and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout parameters for the root, but never attaches
    // here: inflating with attach true would return the parent instead of the layout root that
    // bind needs. With attachToParent true, parent must not be null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderItemBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one ends the lookup.
    int id;
    // id is set before each lookup and still holds the failing one when a break leaves the block,
    // so the message below names exactly that view. Example: if deleteButton and editButton are
    // found but image_coffee is not, id equals R.id.image_coffee at the break.
    missingId: {
      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.editButton;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.image_coffee;
      ImageView imageCoffee = ViewBindings.findChildViewById(rootView, id);
      if (imageCoffee == null) {
        break missingId;
      }

      id = R.id.iv_preselect;
      ComposeView ivPreselect = ViewBindings.findChildViewById(rootView, id);
      if (ivPreselect == null) {
        break missingId;
      }

      id = R.id.layoutMoreOptions;
      LinearLayout layoutMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoreOptions == null) {
        break missingId;
      }

      id = R.id.moreOptionsActionButton;
      ImageButton moreOptionsActionButton = ViewBindings.findChildViewById(rootView, id);
      if (moreOptionsActionButton == null) {
        break missingId;
      }

      id = R.id.oii_txt_coffee_name;
      TextView oiiTxtCoffeeName = ViewBindings.findChildViewById(rootView, id);
      if (oiiTxtCoffeeName == null) {
        break missingId;
      }

      id = R.id.prepareActionButton;
      ImageButton prepareActionButton = ViewBindings.findChildViewById(rootView, id);
      if (prepareActionButton == null) {
        break missingId;
      }

      id = R.id.swipeCell;
      SwipeRevealLayout swipeCell = ViewBindings.findChildViewById(rootView, id);
      if (swipeCell == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast runs only after all ten children are found, so a root that is not a
      // LinearLayoutCompat throws ClassCastException here instead of the missing-view error.
      return new ItemOrderItemBinding((LinearLayoutCompat) rootView, deleteButton, editButton,
          imageCoffee, ivPreselect, layoutMoreOptions, moreOptionsActionButton, oiiTxtCoffeeName,
          prepareActionButton, swipeCell, view);
    }
    // Reached only through a break, since success returns inside the block; getResourceName turns
    // the numeric id into its package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
