/*
 * Holds direct references to the views of the product overview layout. inflate builds the view
 * tree and bind resolves each child by id before the private constructor stores them. Eleven
 * children are required, and bind throws with the resource name of the first one it cannot find.
 * Three others, constraintImage, productConstraint and textViewPPEnjoyText, are looked up with no
 * check and may be null, so callers must test them before use. getRoot returns the top-level
 * ConstraintLayout.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class ItemProductOverviewBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind, cast to ConstraintLayout once every required child has
   * been found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Optional: null when the inflated tree has no view with the constraint_image id; bind stores
   * whatever the lookup returns.
   */
  @Nullable
  public final ConstraintLayout constraintImage;

  @NonNull
  public final ImageView imageItemProduct;

  @NonNull
  public final ImageView imageViewPPPHeatingBar;

  @NonNull
  public final ImageView ivAddOrder;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ComposeView ivPreselect;

  @NonNull
  public final ImageView ivStartPreparation;

  @NonNull
  public final ImageView productCardSpeed;

  /**
   * Optional in the same way as constraintImage; null when no view carries the product_constraint
   * id.
   */
  @Nullable
  public final ConstraintLayout productConstraint;

  @NonNull
  public final ImageView productItemGradient;

  @NonNull
  public final TextView textViewItemName;

  /**
   * Optional; may be null, so test it before setting text or visibility.
   */
  @Nullable
  public final TextView textViewPPEnjoyText;

  @NonNull
  public final View viewGrayOut;

  /**
   * Private; its only caller is bind, which passes the three optional views unchecked and every
   * other view already checked non-null.
   */
  private ItemProductOverviewBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout constraintImage, @NonNull ImageView imageItemProduct,
      @NonNull ImageView imageViewPPPHeatingBar, @NonNull ImageView ivAddOrder,
      @NonNull ImageView ivDelete, @NonNull ImageView ivEdit, @NonNull ComposeView ivPreselect,
      @NonNull ImageView ivStartPreparation, @NonNull ImageView productCardSpeed,
      @Nullable ConstraintLayout productConstraint, @NonNull ImageView productItemGradient,
      @NonNull TextView textViewItemName, @Nullable TextView textViewPPEnjoyText,
      @NonNull View viewGrayOut) {
    this.rootView = rootView;
    this.constraintImage = constraintImage;
    this.imageItemProduct = imageItemProduct;
    this.imageViewPPPHeatingBar = imageViewPPPHeatingBar;
    this.ivAddOrder = ivAddOrder;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.ivPreselect = ivPreselect;
    this.ivStartPreparation = ivStartPreparation;
    this.productCardSpeed = productCardSpeed;
    this.productConstraint = productConstraint;
    this.productItemGradient = productItemGradient;
    this.textViewItemName = textViewItemName;
    this.textViewPPEnjoyText = textViewPPEnjoyText;
    this.viewGrayOut = viewGrayOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the layout file are not applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout parameters; attaching is left to addView below so bind
    // gets the layout root and not the parent. attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_product_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductOverviewBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one ends the lookup.
    // Optional views may be null.
    int id;
    // id is also set for the optional lookups, but a break follows only a required check, so the
    // error message never names an optional view. Example: with product_constraint absent and
    // product_item_gradient absent too, id is R.id.product_item_gradient at the break.
    missingId: {
      id = R.id.constraint_image;
      // No null check: a missing constraint_image leaves this null and the lookups continue.
      ConstraintLayout constraintImage = ViewBindings.findChildViewById(rootView, id);
      id = R.id.image_item_product;
      ImageView imageItemProduct = ViewBindings.findChildViewById(rootView, id);
      if (imageItemProduct == null) {
        break missingId;
      }

      id = R.id.imageViewPPPHeatingBar;
      ImageView imageViewPPPHeatingBar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPPPHeatingBar == null) {
        break missingId;
      }

      id = R.id.iv_add_order;
      ImageView ivAddOrder = ViewBindings.findChildViewById(rootView, id);
      if (ivAddOrder == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_preselect;
      ComposeView ivPreselect = ViewBindings.findChildViewById(rootView, id);
      if (ivPreselect == null) {
        break missingId;
      }

      id = R.id.iv_start_preparation;
      ImageView ivStartPreparation = ViewBindings.findChildViewById(rootView, id);
      if (ivStartPreparation == null) {
        break missingId;
      }

      id = R.id.product_card_speed;
      ImageView productCardSpeed = ViewBindings.findChildViewById(rootView, id);
      if (productCardSpeed == null) {
        break missingId;
      }

      id = R.id.product_constraint;
      // Also optional; a null here does not stop binding.
      ConstraintLayout productConstraint = ViewBindings.findChildViewById(rootView, id);
      id = R.id.product_item_gradient;
      ImageView productItemGradient = ViewBindings.findChildViewById(rootView, id);
      if (productItemGradient == null) {
        break missingId;
      }

      id = R.id.text_view_item_name;
      TextView textViewItemName = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemName == null) {
        break missingId;
      }

      id = R.id.textViewPPEnjoyText;
      // Optional as well; it is stored as found, null or not.
      TextView textViewPPEnjoyText = ViewBindings.findChildViewById(rootView, id);
      id = R.id.view_gray_out;
      View viewGrayOut = ViewBindings.findChildViewById(rootView, id);
      if (viewGrayOut == null) {
        break missingId;
      }

      // The root is cast only after the eleven required lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ItemProductOverviewBinding((ConstraintLayout) rootView, constraintImage,
          imageItemProduct, imageViewPPPHeatingBar, ivAddOrder, ivDelete, ivEdit, ivPreselect,
          ivStartPreparation, productCardSpeed, productConstraint, productItemGradient,
          textViewItemName, textViewPPEnjoyText, viewGrayOut);
    }
    // Reached only through a break; getResourceName gives the readable package:type/entry name for
    // the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
