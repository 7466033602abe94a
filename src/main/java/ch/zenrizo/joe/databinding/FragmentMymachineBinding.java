/*
 * Wraps the views of the fragment_mymachine layout so callers can reach them as typed fields
 * instead of looking each one up by id. Either inflate method builds the layout and hands the root
 * to bind, which looks up every child by id, stops at the first required view it cannot find, and
 * otherwise builds an instance holding all of them. Two fields, divider and groupHorizontalChain,
 * are not checked and may hold null. The root must itself be a SwipeRefreshLayout, and it is
 * stored twice, as rootView and as swipeContainer. Instances are only created through bind,
 * because the constructor is private.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.JOECustomButtonImage;

public final class FragmentMymachineBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; it is the same object as swipeContainer.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ConstraintLayout bluetoothConnection;

  @NonNull
  public final ImageView bluetoothImage;

  @NonNull
  public final JOECustomButtonImage btnSetupConnection;

  @NonNull
  public final JOECustomButtonImage btnSetupNewConnection;

  /**
   * Not checked in bind, so this is null when the layout has no view with this id; test it before
   * use.
   */
  @Nullable
  public final View divider;

  /**
   * Same rule as divider: looked up without a null check, so it may be null.
   */
  @Nullable
  public final Group groupHorizontalChain;

  @NonNull
  public final TextView openBluetoothSettings;

  @NonNull
  public final TextView openWifiSettings;

  @NonNull
  public final RecyclerView recyclerDiscoveredMachines;

  @NonNull
  public final RecyclerView recyclerSavedMachines;

  /**
   * Not looked up by id: bind casts the root itself, so this refers to the same view as rootView.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView textViewDiscoveredMachine;

  @NonNull
  public final TextView textViewSavedMachine;

  @NonNull
  public final TextView tvBluetoothConnection;

  @NonNull
  public final TextView tvSetupConnection;

  @NonNull
  public final TextView tvWifiConnection;

  @NonNull
  public final ConstraintLayout wifiConnection;

  @NonNull
  public final ImageView wifiImage;

  /**
   * Private, so bind is the only way in, and it passes only views it has already checked except
   * the two nullable ones.
   */
  private FragmentMymachineBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ConstraintLayout bluetoothConnection, @NonNull ImageView bluetoothImage,
      @NonNull JOECustomButtonImage btnSetupConnection,
      @NonNull JOECustomButtonImage btnSetupNewConnection, @Nullable View divider,
      @Nullable Group groupHorizontalChain, @NonNull TextView openBluetoothSettings,
      @NonNull TextView openWifiSettings, @NonNull RecyclerView recyclerDiscoveredMachines,
      @NonNull RecyclerView recyclerSavedMachines, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull TextView textViewDiscoveredMachine, @NonNull TextView textViewSavedMachine,
      @NonNull TextView tvBluetoothConnection, @NonNull TextView tvSetupConnection,
      @NonNull TextView tvWifiConnection, @NonNull ConstraintLayout wifiConnection,
      @NonNull ImageView wifiImage) {
    this.rootView = rootView;
    this.bluetoothConnection = bluetoothConnection;
    this.bluetoothImage = bluetoothImage;
    this.btnSetupConnection = btnSetupConnection;
    this.btnSetupNewConnection = btnSetupNewConnection;
    this.divider = divider;
    this.groupHorizontalChain = groupHorizontalChain;
    this.openBluetoothSettings = openBluetoothSettings;
    this.openWifiSettings = openWifiSettings;
    this.recyclerDiscoveredMachines = recyclerDiscoveredMachines;
    this.recyclerSavedMachines = recyclerSavedMachines;
    this.swipeContainer = swipeContainer;
    this.textViewDiscoveredMachine = textViewDiscoveredMachine;
    this.textViewSavedMachine = textViewSavedMachine;
    this.tvBluetoothConnection = tvBluetoothConnection;
    this.tvSetupConnection = tvSetupConnection;
    this.tvWifiConnection = tvWifiConnection;
    this.wifiConnection = wifiConnection;
    this.wifiImage = wifiImage;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    // Returns the view given to bind, whether it was inflated here or supplied by the caller.
    return rootView;
  }

  @NonNull
  public static FragmentMymachineBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMymachineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root's layout params are built for that
    // container; attachToRoot is always false here, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_mymachine, parent, false);
    // When attachToParent is true, parent must be non-null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on every path, so a layout missing a required view fails here rather than later in
    // the fragment.
    return bind(root);
  }

  @NonNull
  public static FragmentMymachineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each required lookup first stores its id in id and breaks out of this block on null, so the
    // code after the block knows which view was missing. Checks run in a fixed order, so only the
    // first gap is reported: if both bluetoothImage and wifiImage were missing, the message would
    // name bluetoothImage.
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

      id = R.id.btn_setup_connection;
      JOECustomButtonImage btnSetupConnection = ViewBindings.findChildViewById(rootView, id);
      if (btnSetupConnection == null) {
        break missingId;
      }

      id = R.id.btn_setup_new_connection;
      JOECustomButtonImage btnSetupNewConnection = ViewBindings.findChildViewById(rootView, id);
      if (btnSetupNewConnection == null) {
        break missingId;
      }

      // No null check follows, so a missing divider does not stop binding; the id assignment only
      // matters for the required lookups.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);

      id = R.id.group_horizontal_chain;
      Group groupHorizontalChain = ViewBindings.findChildViewById(rootView, id);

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

      id = R.id.recycler_discovered_machines;
      RecyclerView recyclerDiscoveredMachines = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDiscoveredMachines == null) {
        break missingId;
      }

      id = R.id.recycler_saved_machines;
      RecyclerView recyclerSavedMachines = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSavedMachines == null) {
        break missingId;
      }

      // The root is cast rather than searched, so bind fails with a ClassCastException if the view
      // passed in is not a SwipeRefreshLayout.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      id = R.id.textViewDiscovered_machine;
      TextView textViewDiscoveredMachine = ViewBindings.findChildViewById(rootView, id);
      if (textViewDiscoveredMachine == null) {
        break missingId;
      }

      id = R.id.textView_saved_machine;
      TextView textViewSavedMachine = ViewBindings.findChildViewById(rootView, id);
      if (textViewSavedMachine == null) {
        break missingId;
      }

      id = R.id.tv_bluetooth_connection;
      TextView tvBluetoothConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothConnection == null) {
        break missingId;
      }

      id = R.id.tv_setup_connection;
      TextView tvSetupConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvSetupConnection == null) {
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

      // Reached only when every required lookup returned a view; the root is cast again to the
      // declared root type.
      return new FragmentMymachineBinding((SwipeRefreshLayout) rootView, bluetoothConnection,
          bluetoothImage, btnSetupConnection, btnSetupNewConnection, divider,
          groupHorizontalChain, openBluetoothSettings, openWifiSettings, recyclerDiscoveredMachines,
          recyclerSavedMachines, swipeContainer, textViewDiscoveredMachine, textViewSavedMachine,
          tvBluetoothConnection, tvSetupConnection, tvWifiConnection, wifiConnection, wifiImage);
    }
    // Turns the numeric id kept from the failed lookup into its resource name, so the message
    // names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported by throwing, so bind never returns a binding with a null required
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
