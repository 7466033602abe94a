/*
 * Binds the fragment_product_customization layout. Three of its children are included layouts that
 * get their own bindings, so callers reach their views through nested binding objects. bind finds
 * each child by id. For the bottom sheet, coffee strength and item card it passes the found view
 * to that layout's own bind before moving on, so a failure can come from either level. The two
 * settings containers are optional and may be null. The root is kept as a plain View, so no cast
 * can fail here.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.LoadingView;

public final class FragmentProductCustomizationBinding implements ViewBinding {
  /**
   * Typed as View, not as a layout class, so bind accepts any root and getRoot returns it
   * unchanged.
   */
  @NonNull
  private final View rootView;

  /**
   * A nested binding, not a view: its views are reached through this object, and its root is the
   * view found under bottom_sheet.
   */
  @NonNull
  public final CustomizeBottomSheetBinding bottomSheet;

  @NonNull
  public final ConstraintLayout card;

  @NonNull
  public final CustomCaffeeStrengthViewOrangeBinding coffeeStrength;

  /**
   * Looked up without a null check, so this is null when the layout has no such view; test it
   * before use.
   */
  @Nullable
  public final ConstraintLayout constraintAdvancedSettings;

  /**
   * Optional in the same way as constraintAdvancedSettings.
   */
  @Nullable
  public final ConstraintLayout constraintSettings;

  @NonNull
  public final ItemProductOverviewBinding itemCard;

  @NonNull
  public final LoadingView loadingIndicatorProductSettings;

  @NonNull
  public final RecyclerView progressRecycler;

  private FragmentProductCustomizationBinding(@NonNull View rootView,
      @NonNull CustomizeBottomSheetBinding bottomSheet, @NonNull ConstraintLayout card,
      @NonNull CustomCaffeeStrengthViewOrangeBinding coffeeStrength,
      @Nullable ConstraintLayout constraintAdvancedSettings,
      @Nullable ConstraintLayout constraintSettings, @NonNull ItemProductOverviewBinding itemCard,
      @NonNull LoadingView loadingIndicatorProductSettings,
      @NonNull RecyclerView progressRecycler) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.card = card;
    this.coffeeStrength = coffeeStrength;
    this.constraintAdvancedSettings = constraintAdvancedSettings;
    this.constraintSettings = constraintSettings;
    this.itemCard = itemCard;
    this.loadingIndicatorProductSettings = loadingIndicatorProductSettings;
    this.progressRecycler = progressRecycler;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductCustomizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductCustomizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; adding to it happens next, and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_product_customization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductCustomizationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each required lookup, so a break leaves the first missing child's id for
    // the error; an error thrown inside a nested bind escapes directly with that layout's own
    // message.
    missingId: {
      id = R.id.bottom_sheet;
      // Found as a plain View because its fields come from the nested binding built next.
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // Runs before the later lookups, so a view missing inside the bottom sheet makes this call
      // throw even if every view found after it is present.
      CustomizeBottomSheetBinding bindingBottomSheet = CustomizeBottomSheetBinding.bind(bottomSheet);

      id = R.id.card;
      ConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.coffee_strength;
      View coffeeStrength = ViewBindings.findChildViewById(rootView, id);
      if (coffeeStrength == null) {
        break missingId;
      }
      CustomCaffeeStrengthViewOrangeBinding bindingCoffeeStrength = CustomCaffeeStrengthViewOrangeBinding.bind(coffeeStrength);

      // The two settings containers are fetched without a check, so their absence never ends
      // binding and the fields may be null.
      id = R.id.constraint_advanced_settings;
      ConstraintLayout constraintAdvancedSettings = ViewBindings.findChildViewById(rootView, id);

      id = R.id.constraint_settings;
      ConstraintLayout constraintSettings = ViewBindings.findChildViewById(rootView, id);

      id = R.id.item_card;
      View itemCard = ViewBindings.findChildViewById(rootView, id);
      if (itemCard == null) {
        break missingId;
      }
      // Binds the included item card the same way as the bottom sheet, after its view has been
      // found.
      ItemProductOverviewBinding bindingItemCard = ItemProductOverviewBinding.bind(itemCard);

      id = R.id.loadingIndicatorProductSettings;
      LoadingView loadingIndicatorProductSettings = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorProductSettings == null) {
        break missingId;
      }

      id = R.id.progress_recycler;
      RecyclerView progressRecycler = ViewBindings.findChildViewById(rootView, id);
      if (progressRecycler == null) {
        break missingId;
      }

      // The root goes in as the plain View it was given, with no cast; the three nested bindings
      // take the place of their raw included views.
      return new FragmentProductCustomizationBinding(rootView, bindingBottomSheet, card,
          bindingCoffeeStrength, constraintAdvancedSettings, constraintSettings, bindingItemCard,
          loadingIndicatorProductSettings, progressRecycler);
    }
    // Only lookups made directly in this method reach this point; it resolves the saved id to a
    // name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
