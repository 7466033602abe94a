/*
 * Binds the customize bottom sheet layout to typed fields, so callers reach its views without
 * repeated id lookups. Callers either use one of the two inflate methods, which both end in bind,
 * or call bind on a view tree that already exists. bind checks each expected id once. If an id is
 * absent it throws a NullPointerException naming the first one; otherwise it passes all found
 * views to the private constructor. The object holds only final references, so it keeps the views
 * found at bind time.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class CustomizeBottomSheetBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires; bind casts
   * the passed view to ConstraintLayout before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a view: bind finds the container by id and wraps it with
   * ItemProductPreparationSeekbarBinding.bind, so its children are reached through this object.
   */
  @NonNull
  public final ItemProductPreparationSeekbarBinding advancedSeekBarContainer;

  /**
   * Same nested binding type as advancedSeekBarContainer, built from a second container id, so
   * both expose the same set of fields.
   */
  @NonNull
  public final ItemProductPreparationSeekbarBinding advancedStepSeekBarContainer;

  @NonNull
  public final ConstraintLayout constraintAdvancedBars;

  @NonNull
  public final ConstraintLayout detailsCL;

  @NonNull
  public final TextView disabledPreselectText;

  @NonNull
  public final TextView disabledSettingsText;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView productSettingsDescTv;

  @NonNull
  public final ImageView productSettingsIv;

  @NonNull
  public final TextView productSettingsNameTv;

  @NonNull
  public final TextView productSettingsUnitTv;

  @NonNull
  public final RecyclerView recyclerAdvancedPreselectContainer;

  @NonNull
  public final RecyclerView recyclerViewAdvanceProductSettings;

  @NonNull
  public final TextView tvCustomize;

  @NonNull
  public final TextView tvNoAdvancedOption;

  @NonNull
  public final View viewStroke;

  /**
   * Private, so instances come only from bind, which has already rejected null lookups; the
   * constructor just stores references and checks nothing.
   */
  private CustomizeBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemProductPreparationSeekbarBinding advancedSeekBarContainer,
      @NonNull ItemProductPreparationSeekbarBinding advancedStepSeekBarContainer,
      @NonNull ConstraintLayout constraintAdvancedBars, @NonNull ConstraintLayout detailsCL,
      @NonNull TextView disabledPreselectText, @NonNull TextView disabledSettingsText,
      @NonNull ImageView ivBack, @NonNull LinearLayout layout,
      @NonNull TextView productSettingsDescTv, @NonNull ImageView productSettingsIv,
      @NonNull TextView productSettingsNameTv, @NonNull TextView productSettingsUnitTv,
      @NonNull RecyclerView recyclerAdvancedPreselectContainer,
      @NonNull RecyclerView recyclerViewAdvanceProductSettings, @NonNull TextView tvCustomize,
      @NonNull TextView tvNoAdvancedOption, @NonNull View viewStroke) {
    this.rootView = rootView;
    this.advancedSeekBarContainer = advancedSeekBarContainer;
    this.advancedStepSeekBarContainer = advancedStepSeekBarContainer;
    this.constraintAdvancedBars = constraintAdvancedBars;
    this.detailsCL = detailsCL;
    this.disabledPreselectText = disabledPreselectText;
    this.disabledSettingsText = disabledSettingsText;
    this.ivBack = ivBack;
    this.layout = layout;
    this.productSettingsDescTv = productSettingsDescTv;
    this.productSettingsIv = productSettingsIv;
    this.productSettingsNameTv = productSettingsNameTv;
    this.productSettingsUnitTv = productSettingsUnitTv;
    this.recyclerAdvancedPreselectContainer = recyclerAdvancedPreselectContainer;
    this.recyclerViewAdvanceProductSettings = recyclerViewAdvanceProductSettings;
    this.tvCustomize = tvCustomize;
    this.tvNoAdvancedOption = tvNoAdvancedOption;
    this.viewStroke = viewStroke;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is attached nowhere and the caller must add getRoot to a
   * hierarchy itself.
   */
  @NonNull
  public static CustomizeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomizeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to that
    // parent without attaching, and makes inflate return the inflated view itself rather than
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.customize_bottom_sheet, parent, false);
    // When true, parent must be non-null; the root is added before binding, so a missing id still
    // throws after the view is already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomizeBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: any lookup that finds nothing breaks out to the lines after it, while a full
    // pass returns from inside, so reaching the lines after the block always means a view was
    // missing.
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the id of the view that
      // was not found, which the message below reports.
      id = R.id.advancedSeekBarContainer;
      View advancedSeekBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (advancedSeekBarContainer == null) {
        break missingId;
      }
      // The nested binding is built right after its container is found, so an exception from it
      // propagates before later ids are checked.
      ItemProductPreparationSeekbarBinding binding_advancedSeekBarContainer = ItemProductPreparationSeekbarBinding.bind(advancedSeekBarContainer);

      id = R.id.advancedStepSeekBarContainer;
      View advancedStepSeekBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (advancedStepSeekBarContainer == null) {
        break missingId;
      }
      ItemProductPreparationSeekbarBinding binding_advancedStepSeekBarContainer = ItemProductPreparationSeekbarBinding.bind(advancedStepSeekBarContainer);

      id = R.id.constraint_advancedBars;
      ConstraintLayout constraintAdvancedBars = ViewBindings.findChildViewById(rootView, id);
      if (constraintAdvancedBars == null) {
        break missingId;
      }

      id = R.id.detailsCL;
      ConstraintLayout detailsCL = ViewBindings.findChildViewById(rootView, id);
      if (detailsCL == null) {
        break missingId;
      }

      id = R.id.disabledPreselectText;
      TextView disabledPreselectText = ViewBindings.findChildViewById(rootView, id);
      if (disabledPreselectText == null) {
        break missingId;
      }

      id = R.id.disabledSettingsText;
      TextView disabledSettingsText = ViewBindings.findChildViewById(rootView, id);
      if (disabledSettingsText == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.productSettingsDescTv;
      TextView productSettingsDescTv = ViewBindings.findChildViewById(rootView, id);
      if (productSettingsDescTv == null) {
        break missingId;
      }

      id = R.id.productSettingsIv;
      ImageView productSettingsIv = ViewBindings.findChildViewById(rootView, id);
      if (productSettingsIv == null) {
        break missingId;
      }

      id = R.id.productSettingsNameTv;
      TextView productSettingsNameTv = ViewBindings.findChildViewById(rootView, id);
      if (productSettingsNameTv == null) {
        break missingId;
      }

      id = R.id.productSettingsUnitTv;
      TextView productSettingsUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (productSettingsUnitTv == null) {
        break missingId;
      }

      id = R.id.recyclerAdvancedPreselectContainer;
      RecyclerView recyclerAdvancedPreselectContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAdvancedPreselectContainer == null) {
        break missingId;
      }

      id = R.id.recyclerViewAdvanceProductSettings;
      RecyclerView recyclerViewAdvanceProductSettings = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAdvanceProductSettings == null) {
        break missingId;
      }

      id = R.id.tv_customize;
      TextView tvCustomize = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomize == null) {
        break missingId;
      }

      id = R.id.tv_no_advanced_option;
      TextView tvNoAdvancedOption = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAdvancedOption == null) {
        break missingId;
      }

      id = R.id.view_stroke;
      View viewStroke = ViewBindings.findChildViewById(rootView, id);
      if (viewStroke == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root throws
      // ClassCastException even when every child id is present.
      return new CustomizeBottomSheetBinding((ConstraintLayout) rootView,
          binding_advancedSeekBarContainer, binding_advancedStepSeekBarContainer,
          constraintAdvancedBars, detailsCL, disabledPreselectText, disabledSettingsText, ivBack,
          layout, productSettingsDescTv, productSettingsIv, productSettingsNameTv,
          productSettingsUnitTv, recyclerAdvancedPreselectContainer,
          recyclerViewAdvanceProductSettings, tvCustomize, tvNoAdvancedOption, viewStroke);
    }
    // Turns the numeric id into its resource name for the message; lookups run in a fixed order,
    // so with several absent views only the first in that order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
