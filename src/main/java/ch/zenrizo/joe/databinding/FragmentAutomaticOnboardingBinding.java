/*
 * Binds the fragment_automatic_onboarding layout: a continue button, a ConstraintLayout section, a
 * description text view and three optional views. The inflate overloads create the tree and hand
 * it to bind. bind requires btn_continue, coffeeMachineOnBoardingWifi and tv_description, and
 * throws with the name of the first one that is missing. connection_info_constraint,
 * imageViewSmartConnect and imageViewWifi are looked up but never checked, so those fields may
 * hold null on an instance that was otherwise built successfully.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.JOECustomButtonImage;

public final class FragmentAutomaticOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JOECustomButtonImage btnContinue;

  @NonNull
  public final ConstraintLayout coffeeMachineOnBoardingWifi;

  /**
   * Nullable: bind stores whatever the lookup returns without checking it, so this is null when
   * the inflated layout lacks the view. Check it before use. The same holds for the two image
   * fields below.
   */
  @Nullable
  public final ConstraintLayout connectionInfoConstraint;

  @Nullable
  public final ImageView imageViewSmartConnect;

  @Nullable
  public final ImageView imageViewWifi;

  @NonNull
  public final TextView tvDescription;

  private FragmentAutomaticOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull JOECustomButtonImage btnContinue,
      @NonNull ConstraintLayout coffeeMachineOnBoardingWifi,
      @Nullable ConstraintLayout connectionInfoConstraint,
      @Nullable ImageView imageViewSmartConnect, @Nullable ImageView imageViewWifi,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.coffeeMachineOnBoardingWifi = coffeeMachineOnBoardingWifi;
    this.connectionInfoConstraint = connectionInfoConstraint;
    this.imageViewSmartConnect = imageViewSmartConnect;
    this.imageViewWifi = imageViewWifi;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutomaticOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The root is built without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutomaticOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent only supplies layout params,
    // and attaching happens through addView below.
    View root = inflater.inflate(R.layout.fragment_automatic_onboarding, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutomaticOnboardingBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_continue;
      JOECustomButtonImage btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.coffeeMachineOnBoardingWifi;
      ConstraintLayout coffeeMachineOnBoardingWifi = ViewBindings.findChildViewById(rootView, id);
      if (coffeeMachineOnBoardingWifi == null) {
        break missingId;
      }

      // The next three lookups have no null check. id is still reassigned each time, so a later
      // failure on tv_description reports tv_description and not one of these.
      id = R.id.connection_info_constraint;
      ConstraintLayout connectionInfoConstraint = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageViewSmartConnect;
      ImageView imageViewSmartConnect = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageViewWifi;
      ImageView imageViewWifi = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // Reached only if the three required views were found. The cast of rootView throws
      // ClassCastException if it is not a ConstraintLayout.
      return new FragmentAutomaticOnboardingBinding((ConstraintLayout) rootView, btnContinue,
          coffeeMachineOnBoardingWifi, connectionInfoConstraint, imageViewSmartConnect,
          imageViewWifi, tvDescription);
    }
    // Converts the failing id to a name such as package:id/tv_description for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
