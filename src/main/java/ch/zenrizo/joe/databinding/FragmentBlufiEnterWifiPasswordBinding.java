/*
 * Binds the fragment_blufi_enter_wifi_password layout: a continue button, a Material
 * TextInputLayout with its TextInputEditText, a title text view and an optional ConstraintLayout.
 * The inflate overloads create the tree and hand it to bind. bind checks the required children in
 * field order and throws with the name of the first one missing. connection_constraint is the only
 * child stored without a check, so it alone may be null on a returned instance.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.JOECustomButtonImage;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentBlufiEnterWifiPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JOECustomButtonImage btnContinue;

  /**
   * Nullable: bind keeps the raw lookup result, so this is null when the layout has no
   * connection_constraint.
   */
  @Nullable
  public final ConstraintLayout connectionConstraint;

  @NonNull
  public final TextInputLayout homeWiFiPasswordContainer;

  /**
   * The edit field and its container are looked up and checked separately. A layout holding one
   * without the other still fails in bind.
   */
  @NonNull
  public final TextInputEditText homeWifiPasswordInput;

  @NonNull
  public final TextView tvTitle;

  private FragmentBlufiEnterWifiPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull JOECustomButtonImage btnContinue, @Nullable ConstraintLayout connectionConstraint,
      @NonNull TextInputLayout homeWiFiPasswordContainer,
      @NonNull TextInputEditText homeWifiPasswordInput, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.connectionConstraint = connectionConstraint;
    this.homeWiFiPasswordContainer = homeWiFiPasswordContainer;
    this.homeWifiPasswordInput = homeWifiPasswordInput;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlufiEnterWifiPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlufiEnterWifiPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false regardless of the flag. parent is used only for layout params, and attachment
    // is done by addView below.
    View root = inflater.inflate(R.layout.fragment_blufi_enter_wifi_password, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlufiEnterWifiPasswordBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_continue;
      JOECustomButtonImage btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // Not checked for null. id is still set first, so a later failure on
      // homeWiFiPasswordContainer names that view and not this one.
      id = R.id.connection_constraint;
      ConstraintLayout connectionConstraint = ViewBindings.findChildViewById(rootView, id);

      id = R.id.homeWiFiPasswordContainer;
      TextInputLayout homeWiFiPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeWiFiPasswordContainer == null) {
        break missingId;
      }

      id = R.id.homeWifiPasswordInput;
      TextInputEditText homeWifiPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (homeWifiPasswordInput == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all four required lookups succeeded. The cast throws ClassCastException
      // unless rootView is a ConstraintLayout.
      return new FragmentBlufiEnterWifiPasswordBinding((ConstraintLayout) rootView, btnContinue,
          connectionConstraint, homeWiFiPasswordContainer, homeWifiPasswordInput, tvTitle);
    }
    // Builds the message from the failing id's resource name, for example package:id/tv_title when
    // only the title was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
