/*
 * Holds typed references to the views of the fragment_coffee_machine_selector layout: a
 * LinearLayout root and five children, two of them JOECustomButtonImage instances. Both inflate
 * overloads end in bind, which looks up each child by ID and only then calls the private
 * constructor, so every instance carries non-null references. The one-argument inflate produces a
 * detached tree, and the three-argument form can also add the root to a parent. Callers read the
 * public final fields directly and use getRoot for the view to display.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.JOECustomButtonImage;

public final class FragmentCoffeeMachineSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final JOECustomButtonImage bluetoothButton;

  @NonNull
  public final ImageView imageViewCM;

  @NonNull
  public final TextView stepCounterTv;

  @NonNull
  public final TextView stepDescriptionTv;

  @NonNull
  public final JOECustomButtonImage wifiButton;

  private FragmentCoffeeMachineSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull JOECustomButtonImage bluetoothButton, @NonNull ImageView imageViewCM,
      @NonNull TextView stepCounterTv, @NonNull TextView stepDescriptionTv,
      @NonNull JOECustomButtonImage wifiButton) {
    this.rootView = rootView;
    this.bluetoothButton = bluetoothButton;
    this.imageViewCM = imageViewCM;
    this.stepCounterTv = stepCounterTv;
    this.stepDescriptionTv = stepDescriptionTv;
    this.wifiButton = wifiButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root typed as LinearLayout rather than the plain View that ViewBinding declares,
    // so callers can use layout-specific methods without casting.
    return rootView;
  }

  @NonNull
  public static FragmentCoffeeMachineSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoffeeMachineSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // parameters and bind always receives the layout's own root rather than the parent. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_coffee_machine_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoffeeMachineSelectorBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      // Each ID is assigned before its lookup, so after a break id names the child that was
      // missing. With this order, a layout lacking both buttons reports bluetoothButton.
      id = R.id.bluetoothButton;
      JOECustomButtonImage bluetoothButton = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothButton == null) {
        break missingId;
      }

      id = R.id.imageViewCM;
      ImageView imageViewCM = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCM == null) {
        break missingId;
      }

      id = R.id.stepCounterTv;
      TextView stepCounterTv = ViewBindings.findChildViewById(rootView, id);
      if (stepCounterTv == null) {
        break missingId;
      }

      id = R.id.stepDescriptionTv;
      TextView stepDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (stepDescriptionTv == null) {
        break missingId;
      }

      id = R.id.wifiButton;
      JOECustomButtonImage wifiButton = ViewBindings.findChildViewById(rootView, id);
      if (wifiButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentCoffeeMachineSelectorBinding((LinearLayout) rootView, bluetoothButton,
          imageViewCM, stepCounterTv, stepDescriptionTv, wifiButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
