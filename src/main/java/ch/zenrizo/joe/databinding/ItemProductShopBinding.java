/*
 * Holds direct references to the views of a product card: two nested ConstraintLayouts, an image,
 * an image button, three text views and two plain views. inflate builds the tree and bind resolves
 * these nine children by id, throwing with the resource name of the first one missing. The private
 * constructor then stores them. itemView is the root itself rather than a child, so itemView and
 * getRoot return the same ConstraintLayout.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class ItemProductShopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintImage;

  @NonNull
  public final ConstraintLayout constraintImageView;

  @NonNull
  public final ImageView imageItemProduct;

  @NonNull
  public final ImageButton imgAddToCart;

  /**
   * Same object as rootView; bind sets it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final TextView textViewItemName;

  @NonNull
  public final TextView textViewItemPrice;

  @NonNull
  public final TextView tvNewProduct;

  @NonNull
  public final View viewStroke;

  @NonNull
  public final View viewStroke1;

  /**
   * Private, so instances come only from bind, after all nine child lookups have returned non-null
   * views.
   */
  private ItemProductShopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintImage, @NonNull ConstraintLayout constraintImageView,
      @NonNull ImageView imageItemProduct, @NonNull ImageButton imgAddToCart,
      @NonNull ConstraintLayout itemView, @NonNull TextView textViewItemName,
      @NonNull TextView textViewItemPrice, @NonNull TextView tvNewProduct,
      @NonNull View viewStroke, @NonNull View viewStroke1) {
    this.rootView = rootView;
    this.constraintImage = constraintImage;
    this.constraintImageView = constraintImageView;
    this.imageItemProduct = imageItemProduct;
    this.imgAddToCart = imgAddToCart;
    this.itemView = itemView;
    this.textViewItemName = textViewItemName;
    this.textViewItemPrice = textViewItemPrice;
    this.tvNewProduct = tvNewProduct;
    this.viewStroke = viewStroke;
    this.viewStroke1 = viewStroke1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; attaching happens via addView so bind receives the
    // layout root. attachToParent true requires a non-null parent, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_product_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductShopBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one ends the lookup.
    int id;
    // id is set before each lookup and still holds the failing one after a break. Example: if only
    // view_stroke_1 is absent, every earlier check passes and the message names view_stroke_1.
    missingId: {
      id = R.id.constraint_image;
      ConstraintLayout constraintImage = ViewBindings.findChildViewById(rootView, id);
      if (constraintImage == null) {
        break missingId;
      }

      id = R.id.constraint_image_view;
      ConstraintLayout constraintImageView = ViewBindings.findChildViewById(rootView, id);
      if (constraintImageView == null) {
        break missingId;
      }

      id = R.id.image_item_product;
      ImageView imageItemProduct = ViewBindings.findChildViewById(rootView, id);
      if (imageItemProduct == null) {
        break missingId;
      }

      id = R.id.img_add_to_cart;
      ImageButton imgAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (imgAddToCart == null) {
        break missingId;
      }

      // The cast sits between the lookups: after four children are found, a root that is not a
      // ConstraintLayout throws ClassCastException here, before the remaining five are checked.
      ConstraintLayout itemView = (ConstraintLayout) rootView;

      id = R.id.text_view_item_name;
      TextView textViewItemName = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemName == null) {
        break missingId;
      }

      id = R.id.text_view_item_price;
      TextView textViewItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemPrice == null) {
        break missingId;
      }

      id = R.id.tv_newProduct;
      TextView tvNewProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvNewProduct == null) {
        break missingId;
      }

      id = R.id.view_stroke;
      View viewStroke = ViewBindings.findChildViewById(rootView, id);
      if (viewStroke == null) {
        break missingId;
      }

      id = R.id.view_stroke_1;
      View viewStroke1 = ViewBindings.findChildViewById(rootView, id);
      if (viewStroke1 == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object already stored as itemView.
      return new ItemProductShopBinding((ConstraintLayout) rootView, constraintImage,
          constraintImageView, imageItemProduct, imgAddToCart, itemView, textViewItemName,
          textViewItemPrice, tvNewProduct, viewStroke, viewStroke1);
    }
    // Reached only through a break; getResourceName gives the package:type/entry name of the first
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
