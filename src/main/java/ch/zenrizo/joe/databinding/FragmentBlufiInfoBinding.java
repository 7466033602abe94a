/*
 * Binds the fragment_blufi_info layout: a continue button, a plain help Button, a ConstraintLayout
 * section, description and need-help text views, and three optional views. The inflate overloads
 * create the tree and pass its root to bind. bind checks the five required children in order and
 * throws with the name of the first one missing. connection_info_constraint, imageViewSmartConnect
 * and imageViewWifi are stored as found, so only those fields may be null on a returned binding.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.JOECustomButtonImage;

public final class FragmentBlufiInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JOECustomButtonImage btnContinue;

  @NonNull
  public final ConstraintLayout coffeeMachineOnBoardingWifi;

  /**
   * Nullable: this field and the two image fields are stored without a check, so each is null when
   * the layout lacks that id. Callers must test them before use.
   */
  @Nullable
  public final ConstraintLayout connectionInfoConstraint;

  /**
   * A plain Button, unlike btnContinue, which is a JOECustomButtonImage. The lookup's result is
   * assigned to this type, so the view with id helpBtn has to be a Button.
   */
  @NonNull
  public final Button helpBtn;

  @Nullable
  public final ImageView imageViewSmartConnect;

  @Nullable
  public final ImageView imageViewWifi;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvNeedHelp;

  private FragmentBlufiInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull JOECustomButtonImage btnContinue,
      @NonNull ConstraintLayout coffeeMachineOnBoardingWifi,
      @Nullable ConstraintLayout connectionInfoConstraint, @NonNull Button helpBtn,
      @Nullable ImageView imageViewSmartConnect, @Nullable ImageView imageViewWifi,
      @NonNull TextView tvDescription, @NonNull TextView tvNeedHelp) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.coffeeMachineOnBoardingWifi = coffeeMachineOnBoardingWifi;
    this.connectionInfoConstraint = connectionInfoConstraint;
    this.helpBtn = helpBtn;
    this.imageViewSmartConnect = imageViewSmartConnect;
    this.imageViewWifi = imageViewWifi;
    this.tvDescription = tvDescription;
    this.tvNeedHelp = tvNeedHelp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlufiInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlufiInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed. parent only helps the inflater build layout params, and attaching is
    // done by addView below.
    View root = inflater.inflate(R.layout.fragment_blufi_info, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlufiInfoBinding bind(@NonNull View rootView) {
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

      // Optional lookups are mixed in among the required ones. Each still assigns id first, so a
      // later missing helpBtn or tv_description is reported under its own id.
      id = R.id.connection_info_constraint;
      ConstraintLayout connectionInfoConstraint = ViewBindings.findChildViewById(rootView, id);

      id = R.id.helpBtn;
      Button helpBtn = ViewBindings.findChildViewById(rootView, id);
      if (helpBtn == null) {
        break missingId;
      }

      id = R.id.imageViewSmartConnect;
      ImageView imageViewSmartConnect = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageViewWifi;
      ImageView imageViewWifi = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The last required child. If it is missing, every earlier required view was found, and the
      // message names tv_needHelp.
      id = R.id.tv_needHelp;
      TextView tvNeedHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedHelp == null) {
        break missingId;
      }

      // Reached only when btn_continue, coffeeMachineOnBoardingWifi, helpBtn, tv_description and
      // tv_needHelp were all found. The cast throws ClassCastException if rootView is not a
      // ConstraintLayout.
      return new FragmentBlufiInfoBinding((ConstraintLayout) rootView, btnContinue,
          coffeeMachineOnBoardingWifi, connectionInfoConstraint, helpBtn, imageViewSmartConnect,
          imageViewWifi, tvDescription, tvNeedHelp);
    }
    // Turns the failing id into its resource name, for example package:id/helpBtn, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
