/*
 * Binds the views of fragment_shop_product_list, whose root is a SwipeRefreshLayout and not a
 * ConstraintLayout. inflate creates the layout and passes the root to bind. bind looks up six
 * required children by id and reuses the root itself as itemView. Any missing child aborts with a
 * NullPointerException naming its id. Otherwise the private constructor stores the lot, and
 * getRoot returns the SwipeRefreshLayout.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.LoadingView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class FragmentShopProductListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ConstraintLayout constraintShopNotAvailable;

  @NonNull
  public final ConstraintLayout constraintShopProducts;

  @NonNull
  public final ExtendedFloatingActionButton floatingActionButton;

  /**
   * The same object as the root returned by getRoot, exposed under a second name. It is not a
   * separate child view.
   */
  @NonNull
  public final SwipeRefreshLayout itemView;

  @NonNull
  public final LoadingView progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView shopTextView;

  /**
   * rootView and itemView receive the same reference from bind.
   */
  private FragmentShopProductListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ConstraintLayout constraintShopNotAvailable,
      @NonNull ConstraintLayout constraintShopProducts,
      @NonNull ExtendedFloatingActionButton floatingActionButton,
      @NonNull SwipeRefreshLayout itemView, @NonNull LoadingView progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView shopTextView) {
    this.rootView = rootView;
    this.constraintShopNotAvailable = constraintShopNotAvailable;
    this.constraintShopProducts = constraintShopProducts;
    this.floatingActionButton = floatingActionButton;
    this.itemView = itemView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.shopTextView = shopTextView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens in the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_shop_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopProductListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, each storing its id first. If, say, recyclerView is missing,
    // the break leaves id at recyclerView, and shopTextView is never searched for.
    missingId: {
      id = R.id.constraint_shop_not_available;
      ConstraintLayout constraintShopNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (constraintShopNotAvailable == null) {
        break missingId;
      }

      id = R.id.constraint_shop_products;
      ConstraintLayout constraintShopProducts = ViewBindings.findChildViewById(rootView, id);
      if (constraintShopProducts == null) {
        break missingId;
      }

      id = R.id.floatingActionButton;
      ExtendedFloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      // No lookup is needed here: the root is cast directly. The cast throws a ClassCastException
      // if the layout root is not a SwipeRefreshLayout, so no id is set for this step.
      SwipeRefreshLayout itemView = (SwipeRefreshLayout) rootView;

      id = R.id.progressBar;
      LoadingView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shop_textView;
      TextView shopTextView = ViewBindings.findChildViewById(rootView, id);
      if (shopTextView == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, giving the same object as itemView.
      return new FragmentShopProductListBinding((SwipeRefreshLayout) rootView,
          constraintShopNotAvailable, constraintShopProducts, floatingActionButton, itemView,
          progressBar, recyclerView, shopTextView);
    }
    // Reached only by a break. getResourceName converts the last stored id into a readable
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
