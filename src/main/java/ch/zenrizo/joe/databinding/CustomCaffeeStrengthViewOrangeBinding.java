/*
 * Gives typed access to the views of the custom_caffee_strength_view_orange layout: a seek bar,
 * two text views, a LinearLayout container and ten strength image views. inflate creates the
 * layout, optionally adds it to a parent, and calls bind. bind looks up each child by id in a
 * fixed order and builds the binding only when all fourteen are found. If any lookup fails, it
 * throws a NullPointerException naming the first missing id, so no partly filled binding is
 * returned.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class CustomCaffeeStrengthViewOrangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout coffeeImagesContainer;

  @NonNull
  public final AppCompatSeekBar coffeeStrengthSeekBar;

  @NonNull
  public final TextView disabledSettingsText;

  @NonNull
  public final TextView productNameAdvanced;

  /**
   * This view is declared, looked up and passed before strength1Iv; the other nine image views
   * follow in order from 1 to 9.
   */
  @NonNull
  public final ImageView strength10Iv;

  @NonNull
  public final ImageView strength1Iv;

  @NonNull
  public final ImageView strength2Iv;

  @NonNull
  public final ImageView strength3Iv;

  @NonNull
  public final ImageView strength4Iv;

  @NonNull
  public final ImageView strength5Iv;

  @NonNull
  public final ImageView strength6Iv;

  @NonNull
  public final ImageView strength7Iv;

  @NonNull
  public final ImageView strength8Iv;

  @NonNull
  public final ImageView strength9Iv;

  /**
   * The parameters are positional and ten of them are ImageViews, so a call with two strength
   * views swapped still compiles. Keep the argument order in bind matching this list.
   */
  private CustomCaffeeStrengthViewOrangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout coffeeImagesContainer,
      @NonNull AppCompatSeekBar coffeeStrengthSeekBar, @NonNull TextView disabledSettingsText,
      @NonNull TextView productNameAdvanced, @NonNull ImageView strength10Iv,
      @NonNull ImageView strength1Iv, @NonNull ImageView strength2Iv,
      @NonNull ImageView strength3Iv, @NonNull ImageView strength4Iv,
      @NonNull ImageView strength5Iv, @NonNull ImageView strength6Iv,
      @NonNull ImageView strength7Iv, @NonNull ImageView strength8Iv,
      @NonNull ImageView strength9Iv) {
    this.rootView = rootView;
    this.coffeeImagesContainer = coffeeImagesContainer;
    this.coffeeStrengthSeekBar = coffeeStrengthSeekBar;
    this.disabledSettingsText = disabledSettingsText;
    this.productNameAdvanced = productNameAdvanced;
    this.strength10Iv = strength10Iv;
    this.strength1Iv = strength1Iv;
    this.strength2Iv = strength2Iv;
    this.strength3Iv = strength3Iv;
    this.strength4Iv = strength4Iv;
    this.strength5Iv = strength5Iv;
    this.strength6Iv = strength6Iv;
    this.strength7Iv = strength7Iv;
    this.strength8Iv = strength8Iv;
    this.strength9Iv = strength9Iv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomCaffeeStrengthViewOrangeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root receives no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomCaffeeStrengthViewOrangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the addView below is the only place where
    // attachment happens. parent must be non-null when attachToParent is true, or that call throws
    // a NullPointerException.
    View root = inflater.inflate(R.layout.custom_caffee_strength_view_orange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCaffeeStrengthViewOrangeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.coffeeImagesContainer;
      // findChildViewById searches only the children of rootView, so an id on the root itself
      // would not be matched here.
      LinearLayout coffeeImagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (coffeeImagesContainer == null) {
        break missingId;
      }

      id = R.id.coffeeStrengthSeekBar;
      AppCompatSeekBar coffeeStrengthSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (coffeeStrengthSeekBar == null) {
        break missingId;
      }

      id = R.id.disabledSettingsText;
      TextView disabledSettingsText = ViewBindings.findChildViewById(rootView, id);
      if (disabledSettingsText == null) {
        break missingId;
      }

      id = R.id.productNameAdvanced;
      TextView productNameAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (productNameAdvanced == null) {
        break missingId;
      }

      // strength_10_iv is checked before strength_1_iv, so if both are absent the error names
      // strength_10_iv.
      id = R.id.strength_10_iv;
      ImageView strength10Iv = ViewBindings.findChildViewById(rootView, id);
      if (strength10Iv == null) {
        break missingId;
      }

      id = R.id.strength_1_iv;
      ImageView strength1Iv = ViewBindings.findChildViewById(rootView, id);
      if (strength1Iv == null) {
        break missingId;
      }

      id = R.id.strength_2_iv;
      ImageView strength2Iv = ViewBindings.findChildViewById(rootView, id);
      if (strength2Iv == null) {
        break missingId;
      }

      id = R.id.strength_3_iv;
      ImageView strength3Iv = ViewBindings.findChildViewById(rootView, id);
      if (strength3Iv == null) {
        break missingId;
      }

      id = R.id.strength_4_iv;
      ImageView strength4Iv = ViewBindings.findChildViewById(rootView, id);
      if (strength4Iv == null) {
        break missingId;
      }

      id = R.id.strength_5_iv;
      ImageView strength5Iv = ViewBindings.findChildViewById(rootView, id);
      if (strength5Iv == null) {
        break missingId;
      }

      id = R.id.strength_6_iv;
      ImageView strength6Iv = ViewBindings.findChildViewById(rootView, id);
      if (strength6Iv == null) {
        break missingId;
      }

      id = R.id.strength_7_iv;
      ImageView strength7Iv = ViewBindings.findChildViewById(rootView, id);
      if (strength7Iv == null) {
        break missingId;
      }

      id = R.id.strength_8_iv;
      ImageView strength8Iv = ViewBindings.findChildViewById(rootView, id);
      if (strength8Iv == null) {
        break missingId;
      }

      id = R.id.strength_9_iv;
      ImageView strength9Iv = ViewBindings.findChildViewById(rootView, id);
      if (strength9Iv == null) {
        break missingId;
      }

      // This line is reached only after all fourteen lookups succeed; the root must be a
      // ConstraintLayout or this cast throws ClassCastException.
      return new CustomCaffeeStrengthViewOrangeBinding((ConstraintLayout) rootView,
          coffeeImagesContainer, coffeeStrengthSeekBar, disabledSettingsText, productNameAdvanced,
          strength10Iv, strength1Iv, strength2Iv, strength3Iv, strength4Iv, strength5Iv,
          strength6Iv, strength7Iv, strength8Iv, strength9Iv);
    }
    // id holds the last id assigned before the break. For example, if only disabledSettingsText is
    // missing, the two earlier lookups succeed and id is R.id.disabledSettingsText, so
    // getResourceName returns that view's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
