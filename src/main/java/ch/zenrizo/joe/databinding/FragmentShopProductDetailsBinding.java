/*
 * Gives typed access to the views of fragment_shop_product_details: the add-to-cart container, the
 * action button, an image pager with its indicator, the scroll view, the item text fields and
 * three stroke views. inflate creates the layout and hands its root to bind. bind looks up fifteen
 * children by id in a fixed order, then calls the private constructor. Thirteen of them are
 * required, and the first missing one ends the lookup with a NullPointerException naming its id.
 * imageSlider and viewStroke1 are fetched without a check, so only these two may be null in a
 * returned binding.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ch.zenrizo.joe.R;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import me.relex.circleindicator.CircleIndicator;

public final class FragmentShopProductDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintAddToCart;

  @NonNull
  public final ExtendedFloatingActionButton floatingActionButton;

  /**
   * Nullable because bind stores whatever the lookup returns without checking it. Callers must
   * test it for null before use.
   */
  @Nullable
  public final ConstraintLayout imageSlider;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView textViewArticleNo;

  @NonNull
  public final TextView textViewContent;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewItemName;

  @NonNull
  public final TextView textViewItemPrice;

  @NonNull
  public final TextView textViewItemVat;

  /**
   * Like imageSlider, this may be null; the other two stroke views are required and never null
   * here.
   */
  @Nullable
  public final View viewStroke1;

  @NonNull
  public final View viewStroke2;

  @NonNull
  public final View viewStroke3;

  @NonNull
  public final ViewPager viewpagerImageItemProduct;

  /**
   * Receives the root plus the fifteen looked-up views in lookup order. Only bind calls it, after
   * every required check has passed.
   */
  private FragmentShopProductDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintAddToCart,
      @NonNull ExtendedFloatingActionButton floatingActionButton,
      @Nullable ConstraintLayout imageSlider, @NonNull CircleIndicator indicator,
      @NonNull NestedScrollView scrollView, @NonNull TextView textViewArticleNo,
      @NonNull TextView textViewContent, @NonNull TextView textViewDescription,
      @NonNull TextView textViewItemName, @NonNull TextView textViewItemPrice,
      @NonNull TextView textViewItemVat, @Nullable View viewStroke1, @NonNull View viewStroke2,
      @NonNull View viewStroke3, @NonNull ViewPager viewpagerImageItemProduct) {
    this.rootView = rootView;
    this.constraintAddToCart = constraintAddToCart;
    this.floatingActionButton = floatingActionButton;
    this.imageSlider = imageSlider;
    this.indicator = indicator;
    this.scrollView = scrollView;
    this.textViewArticleNo = textViewArticleNo;
    this.textViewContent = textViewContent;
    this.textViewDescription = textViewDescription;
    this.textViewItemName = textViewItemName;
    this.textViewItemPrice = textViewItemPrice;
    this.textViewItemVat = textViewItemVat;
    this.viewStroke1 = viewStroke1;
    this.viewStroke2 = viewStroke2;
    this.viewStroke3 = viewStroke3;
    this.viewpagerImageItemProduct = viewpagerImageItemProduct;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent fails at addView with a NullPointerException,
   * so a parent is needed in that case.
   */
  @NonNull
  public static FragmentShopProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The false flag keeps the inflater from attaching,
    // so the single addView below is the only attach.
    View root = inflater.inflate(R.layout.fragment_shop_product_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopProductDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, optional ones included. After a break it always holds the id
    // that failed, so the exception below reports that view and not a later one.
    missingId: {
      id = R.id.constraint_add_to_cart;
      ConstraintLayout constraintAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (constraintAddToCart == null) {
        break missingId;
      }

      id = R.id.floatingActionButton;
      ExtendedFloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      // No null check follows this lookup, so a layout without this id still binds and leaves
      // imageSlider null.
      id = R.id.imageSlider;
      ConstraintLayout imageSlider = ViewBindings.findChildViewById(rootView, id);

      id = R.id.indicator;
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_view_article_no;
      TextView textViewArticleNo = ViewBindings.findChildViewById(rootView, id);
      if (textViewArticleNo == null) {
        break missingId;
      }

      id = R.id.text_view_content;
      TextView textViewContent = ViewBindings.findChildViewById(rootView, id);
      if (textViewContent == null) {
        break missingId;
      }

      id = R.id.text_view_description;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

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

      id = R.id.text_view_item_vat;
      TextView textViewItemVat = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemVat == null) {
        break missingId;
      }

      // Optional like imageSlider: a missing view_stroke_1 is stored as null instead of breaking
      // out of the block.
      id = R.id.view_stroke_1;
      View viewStroke1 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.view_stroke_2;
      View viewStroke2 = ViewBindings.findChildViewById(rootView, id);
      if (viewStroke2 == null) {
        break missingId;
      }

      id = R.id.view_stroke_3;
      View viewStroke3 = ViewBindings.findChildViewById(rootView, id);
      if (viewStroke3 == null) {
        break missingId;
      }

      id = R.id.viewpager_image_item_product;
      ViewPager viewpagerImageItemProduct = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerImageItemProduct == null) {
        break missingId;
      }

      // Reaching this line means all thirteen required views were found. The root is cast to
      // ConstraintLayout, so a layout with a different root type throws a ClassCastException here.
      return new FragmentShopProductDetailsBinding((ConstraintLayout) rootView, constraintAddToCart,
          floatingActionButton, imageSlider, indicator, scrollView, textViewArticleNo,
          textViewContent, textViewDescription, textViewItemName, textViewItemPrice, textViewItemVat,
          viewStroke1, viewStroke2, viewStroke3, viewpagerImageItemProduct);
    }
    // Runs only after a break. getResourceName turns the stored id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
