/*
 * Binds the item_shopping_cart row: two Buttons, a LinearLayout, two nested ConstraintLayouts, six
 * TextViews, an ImageView and a plain View, all under a ConstraintLayout root. bind resolves these
 * thirteen children by id in the order the fields are declared, then passes them to the private
 * constructor in that same order. inflate only creates the view tree and delegates to bind. The
 * result is a fixed set of references, so callers reach each child through a field instead of
 * searching the tree again.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class ItemShoppingCartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDecrease;

  @NonNull
  public final Button btnIncrease;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ConstraintLayout constraintImage;

  @NonNull
  public final ConstraintLayout constraintText;

  /**
   * Typed as TextView, so the looked-up child only has to be a TextView or a subclass such as
   * EditText, and only TextView methods are available through this field.
   */
  @NonNull
  public final TextView edtQuantity;

  @NonNull
  public final ImageView imageItemProduct;

  @NonNull
  public final TextView textViewArticleNo;

  @NonNull
  public final TextView textViewExtendedDesc;

  @NonNull
  public final TextView textViewFinalPrice;

  @NonNull
  public final TextView textViewItemName;

  @NonNull
  public final TextView textViewItemPrice;

  /**
   * Typed as a plain View, so any view class carrying the id view_stroke_1 satisfies the lookup.
   */
  @NonNull
  public final View viewStroke1;

  /**
   * The parameter order here must match the argument order in bind; several parameters share a
   * type, so a swap would still compile yet bind the wrong views.
   */
  private ItemShoppingCartBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDecrease,
      @NonNull Button btnIncrease, @NonNull LinearLayout buttonLayout,
      @NonNull ConstraintLayout constraintImage, @NonNull ConstraintLayout constraintText,
      @NonNull TextView edtQuantity, @NonNull ImageView imageItemProduct,
      @NonNull TextView textViewArticleNo, @NonNull TextView textViewExtendedDesc,
      @NonNull TextView textViewFinalPrice, @NonNull TextView textViewItemName,
      @NonNull TextView textViewItemPrice, @NonNull View viewStroke1) {
    this.rootView = rootView;
    this.btnDecrease = btnDecrease;
    this.btnIncrease = btnIncrease;
    this.buttonLayout = buttonLayout;
    this.constraintImage = constraintImage;
    this.constraintText = constraintText;
    this.edtQuantity = edtQuantity;
    this.imageItemProduct = imageItemProduct;
    this.textViewArticleNo = textViewArticleNo;
    this.textViewExtendedDesc = textViewExtendedDesc;
    this.textViewFinalPrice = textViewFinalPrice;
    this.textViewItemName = textViewItemName;
    this.textViewItemPrice = textViewItemPrice;
    this.viewStroke1 = viewStroke1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; when attachToParent is true the root is added to parent
    // afterwards, which requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.item_shopping_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShoppingCartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup searches the root's descendants; the first that returns null records its id
      // and leaves the block, so later children are not looked up. For example, if button_layout
      // is absent the two buttons are found, id becomes R.id.button_layout, and the exception
      // names ":id/button_layout".
      Button btnDecrease = ViewBindings.findChildViewById(rootView, R.id.btn_decrease);
      if (btnDecrease == null) {
        id = R.id.btn_decrease;
        break missingId;
      }
      Button btnIncrease = ViewBindings.findChildViewById(rootView, R.id.btn_increase);
      if (btnIncrease == null) {
        id = R.id.btn_increase;
        break missingId;
      }
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, R.id.button_layout);
      if (buttonLayout == null) {
        id = R.id.button_layout;
        break missingId;
      }
      // Nested layouts are required too; a lookup finds a view at any depth below the root, so
      // children inside constraint_image or constraint_text are found the same way.
      ConstraintLayout constraintImage = ViewBindings.findChildViewById(rootView,
          R.id.constraint_image);
      if (constraintImage == null) {
        id = R.id.constraint_image;
        break missingId;
      }
      ConstraintLayout constraintText = ViewBindings.findChildViewById(rootView,
          R.id.constraint_text);
      if (constraintText == null) {
        id = R.id.constraint_text;
        break missingId;
      }
      TextView edtQuantity = ViewBindings.findChildViewById(rootView, R.id.edt_quantity);
      if (edtQuantity == null) {
        id = R.id.edt_quantity;
        break missingId;
      }
      ImageView imageItemProduct = ViewBindings.findChildViewById(rootView,
          R.id.image_item_product);
      if (imageItemProduct == null) {
        id = R.id.image_item_product;
        break missingId;
      }
      TextView textViewArticleNo = ViewBindings.findChildViewById(rootView,
          R.id.text_view_article_no);
      if (textViewArticleNo == null) {
        id = R.id.text_view_article_no;
        break missingId;
      }
      TextView textViewExtendedDesc = ViewBindings.findChildViewById(rootView,
          R.id.text_view_extended_desc);
      if (textViewExtendedDesc == null) {
        id = R.id.text_view_extended_desc;
        break missingId;
      }
      TextView textViewFinalPrice = ViewBindings.findChildViewById(rootView,
          R.id.text_view_final_price);
      if (textViewFinalPrice == null) {
        id = R.id.text_view_final_price;
        break missingId;
      }
      TextView textViewItemName = ViewBindings.findChildViewById(rootView,
          R.id.text_view_item_name);
      if (textViewItemName == null) {
        id = R.id.text_view_item_name;
        break missingId;
      }
      TextView textViewItemPrice = ViewBindings.findChildViewById(rootView,
          R.id.text_view_item_price);
      if (textViewItemPrice == null) {
        id = R.id.text_view_item_price;
        break missingId;
      }
      View viewStroke1 = ViewBindings.findChildViewById(rootView, R.id.view_stroke_1);
      if (viewStroke1 == null) {
        id = R.id.view_stroke_1;
        break missingId;
      }
      // Reached only when all thirteen lookups succeeded; the root cast needs a ConstraintLayout
      // root.
      return new ItemShoppingCartBinding((ConstraintLayout) rootView, btnDecrease, btnIncrease,
          buttonLayout, constraintImage, constraintText, edtQuantity, imageItemProduct,
          textViewArticleNo, textViewExtendedDesc, textViewFinalPrice, textViewItemName,
          textViewItemPrice, viewStroke1);
    }
    // The name has the form package:type/entry, for example "ch.zenrizo.joe:id/view_stroke_1".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
