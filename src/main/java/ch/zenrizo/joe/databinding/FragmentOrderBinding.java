/*
 * Binds the fragment_order layout, whose root is a ConstraintLayout, to typed fields for an add
 * button, a description text, an empty-state container and a recycler list. The inflate methods
 * build the layout and call bind, which requires all four child views and throws a
 * NullPointerException naming the first one it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.JOECustomButtonImage;

public final class FragmentOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JOECustomButtonImage addProductButton;

  @NonNull
  public final TextView orderDescription;

  @NonNull
  public final ConstraintLayout orderEmptyContainer;

  @NonNull
  public final RecyclerView orderRecyclerView;

  /**
   * Private, so every instance comes from bind with all four views non-null.
   */
  private FragmentOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull JOECustomButtonImage addProductButton, @NonNull TextView orderDescription,
      @NonNull ConstraintLayout orderEmptyContainer, @NonNull RecyclerView orderRecyclerView) {
    this.rootView = rootView;
    this.addProductButton = addProductButton;
    this.orderDescription = orderDescription;
    this.orderEmptyContainer = orderEmptyContainer;
    this.orderRecyclerView = orderRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater uses parent only for layout params; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.fragment_order, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id always holds the id of the lookup in progress, so a break leaves the first missing view's
    // id for the error message; the checks run in the order add button, description, empty
    // container, list.
    missingId: {
      id = R.id.addProductButton;
      JOECustomButtonImage addProductButton = ViewBindings.findChildViewById(rootView, id);
      if (addProductButton == null) {
        break missingId;
      }

      id = R.id.orderDescription;
      TextView orderDescription = ViewBindings.findChildViewById(rootView, id);
      if (orderDescription == null) {
        break missingId;
      }

      id = R.id.orderEmptyContainer;
      ConstraintLayout orderEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderEmptyContainer == null) {
        break missingId;
      }

      id = R.id.orderRecyclerView;
      RecyclerView orderRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderRecyclerView == null) {
        break missingId;
      }

      // The root is cast without a check, so a view that is not a ConstraintLayout fails here with
      // a ClassCastException.
      return new FragmentOrderBinding((ConstraintLayout) rootView, addProductButton,
          orderDescription, orderEmptyContainer, orderRecyclerView);
    }
    // Resolves the id saved at the break into a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
