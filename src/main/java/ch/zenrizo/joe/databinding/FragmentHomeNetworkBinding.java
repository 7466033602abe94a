/*
 * Binds the home network layout: two ConstraintLayout rows, each with an image and a text view,
 * two more text views, a state message, a continue button, and two optional containers, all under
 * a ConstraintLayout root. inflate builds the tree and hands it to bind, which checks the required
 * children in a fixed order and throws on the first missing one. coffeeMachineOnBoardingWifi and
 * connectionConstraint are fetched without a check and may be null, so a layout lacking them still
 * binds, and callers must test them before use. parentConstraintLayout is not looked up at all; it
 * is the root view itself.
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

public final class FragmentHomeNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bluetoothConnection;

  @NonNull
  public final ImageView bluetoothImage;

  @NonNull
  public final JOECustomButtonImage btnContinue;

  /**
   * Nullable because bind stores whatever the lookup returns, including null; callers must check
   * it before use.
   */
  @Nullable
  public final ConstraintLayout coffeeMachineOnBoardingWifi;

  /**
   * Same rule as coffeeMachineOnBoardingWifi: this is null when the inflated layout has no
   * connection_constraint view.
   */
  @Nullable
  public final ConstraintLayout connectionConstraint;

  @NonNull
  public final TextView messageStateTextView;

  @NonNull
  public final TextView openBluetoothSettings;

  @NonNull
  public final TextView openWifiSettings;

  /**
   * The same object as rootView, exposed under its own name, so it is never null once bind
   * returns.
   */
  @NonNull
  public final ConstraintLayout parentConstraintLayout;

  @NonNull
  public final TextView tvBluetoothConnection;

  @NonNull
  public final TextView tvWifiConnection;

  @NonNull
  public final ConstraintLayout wifiConnection;

  @NonNull
  public final ImageView wifiImage;

  @NonNull
  public static FragmentHomeNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by hand below, so attachToParent
    // true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_home_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FragmentHomeNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bluetoothConnection, @NonNull ImageView bluetoothImage,
      @NonNull JOECustomButtonImage btnContinue,
      @Nullable ConstraintLayout coffeeMachineOnBoardingWifi,
      @Nullable ConstraintLayout connectionConstraint, @NonNull TextView messageStateTextView,
      @NonNull TextView openBluetoothSettings, @NonNull TextView openWifiSettings,
      @NonNull ConstraintLayout parentConstraintLayout, @NonNull TextView tvBluetoothConnection,
      @NonNull TextView tvWifiConnection, @NonNull ConstraintLayout wifiConnection,
      @NonNull ImageView wifiImage) {
    this.rootView = rootView;
    this.bluetoothConnection = bluetoothConnection;
    this.bluetoothImage = bluetoothImage;
    this.btnContinue = btnContinue;
    this.coffeeMachineOnBoardingWifi = coffeeMachineOnBoardingWifi;
    this.connectionConstraint = connectionConstraint;
    this.messageStateTextView = messageStateTextView;
    this.openBluetoothSettings = openBluetoothSettings;
    this.openWifiSettings = openWifiSettings;
    this.parentConstraintLayout = parentConstraintLayout;
    this.tvBluetoothConnection = tvBluetoothConnection;
    this.tvWifiConnection = tvWifiConnection;
    this.wifiConnection = wifiConnection;
    this.wifiImage = wifiImage;
  }

  @NonNull
  public static FragmentHomeNetworkBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.bluetoothConnection;
      ConstraintLayout bluetoothConnection = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothConnection == null) {
        break missingId;
      }

      id = R.id.bluetoothImage;
      ImageView bluetoothImage = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothImage == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      JOECustomButtonImage btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.coffeeMachineOnBoardingWifi;
      // No null check follows, so a missing view leaves this null and binding goes on. The id is
      // still set, but only a later required lookup can raise the error, and that lookup
      // overwrites the id first.
      ConstraintLayout coffeeMachineOnBoardingWifi = ViewBindings.findChildViewById(rootView, id);

      id = R.id.connection_constraint;
      ConstraintLayout connectionConstraint = ViewBindings.findChildViewById(rootView, id);

      id = R.id.messageStateTextView;
      TextView messageStateTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageStateTextView == null) {
        break missingId;
      }

      id = R.id.open_bluetooth_settings;
      TextView openBluetoothSettings = ViewBindings.findChildViewById(rootView, id);
      if (openBluetoothSettings == null) {
        break missingId;
      }

      id = R.id.open_wifi_settings;
      TextView openWifiSettings = ViewBindings.findChildViewById(rootView, id);
      if (openWifiSettings == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups. A root that is not a ConstraintLayout
      // therefore fails with a ClassCastException even if later required views are also missing.
      ConstraintLayout parentConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.tv_bluetooth_connection;
      TextView tvBluetoothConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothConnection == null) {
        break missingId;
      }

      id = R.id.tv_wifi_connection;
      TextView tvWifiConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiConnection == null) {
        break missingId;
      }

      id = R.id.wifiConnection;
      ConstraintLayout wifiConnection = ViewBindings.findChildViewById(rootView, id);
      if (wifiConnection == null) {
        break missingId;
      }

      id = R.id.wifiImage;
      ImageView wifiImage = ViewBindings.findChildViewById(rootView, id);
      if (wifiImage == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as parentConstraintLayout, so getRoot
      // and that field return the same instance.
      return new FragmentHomeNetworkBinding((ConstraintLayout) rootView, bluetoothConnection,
          bluetoothImage, btnContinue, coffeeMachineOnBoardingWifi, connectionConstraint,
          messageStateTextView, openBluetoothSettings, openWifiSettings, parentConstraintLayout,
          tvBluetoothConnection, tvWifiConnection, wifiConnection, wifiImage);
    }
    // The reported id is always one of the required ones. For example, if btn_continue is absent
    // after both earlier lookups succeed, the message names btn_continue; the two optional lookups
    // can never be the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
