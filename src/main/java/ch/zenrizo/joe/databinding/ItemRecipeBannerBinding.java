/*
 * Inflates or wraps the item_recipe_banner layout and exposes its ConstraintLayout root and its
 * one RecipeBannerButton child as typed fields. Both inflate overloads end in bind, which looks
 * the child up by id and builds the holder, or throws a NullPointerException when that id is
 * absent.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.RecipeBannerButton;

public final class ItemRecipeBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecipeBannerButton recipeButton;

  /**
   * Private, so instances come only from bind after the lookup succeeded, which is what lets each
   * field keep its non-null promise.
   */
  private ItemRecipeBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecipeBannerButton recipeButton) {
    this.rootView = rootView;
    this.recipeButton = recipeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater take layout parameters from the parent
    // without adding the view; the addView below does that step only when asked.
    View root = inflater.inflate(R.layout.item_recipe_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipeBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      RecipeBannerButton recipeButton = ViewBindings.findChildViewById(rootView, R.id.recipeButton);
      if (recipeButton == null) {
        id = R.id.recipeButton;
        break missingId;
      }

      return new ItemRecipeBannerBinding((ConstraintLayout) rootView, recipeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
