/*
 * Gives typed access to the views of the fragment_smart_connect_updating layout. Its root is a
 * ScrollView, and its 29 bound descendants are ConstraintLayout containers, image and text views,
 * four progress bars and three plain views. The inflate overloads inflate the layout and pass its
 * root to bind, which may also be called directly with a root inflated elsewhere. bind looks up
 * every id in the order the fields are declared and builds the binding only when all are found, so
 * no public field is ever null on an instance. The first missing id stops the lookups and is
 * reported in a NullPointerException.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class FragmentSmartConnectUpdatingBinding implements ViewBinding {
  /**
   * getRoot returns this ScrollView, not parentConstraintLayout; bind's cast requires the layout's
   * top element to be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each of the eight ConstraintLayout fields is found on its own by id anywhere below the root;
   * the binding keeps no link between a container and any views inside it.
   */
  @NonNull
  public final ConstraintLayout connectedSmartConnectCL;

  @NonNull
  public final ImageView connectedSmartConnectIv;

  @NonNull
  public final TextView connectedSmartConnectTV;

  @NonNull
  public final ConstraintLayout dfuProcessCL;

  @NonNull
  public final ImageView dfuProcessIv;

  @NonNull
  public final TextView dfuProcessTV;

  @NonNull
  public final ConstraintLayout downloadedCL;

  @NonNull
  public final ConstraintLayout initialPackageCL;

  @NonNull
  public final ImageView initialPackageIv;

  @NonNull
  public final TextView initialPackageTV;

  @NonNull
  public final ConstraintLayout milkCoolerCL;

  /**
   * Like updatePercentageTV, this is a TextView: any percentage it shows is text the caller sets,
   * as the binding does no formatting.
   */
  @NonNull
  public final TextView milkCoolerPercentageTV;

  @NonNull
  public final TextView milkCoolerTV;

  /**
   * A descendant found by id under the ScrollView, distinct from the root despite its name.
   */
  @NonNull
  public final ConstraintLayout parentConstraintLayout;

  /**
   * The four ProgressBar fields are bare references; their mode, progress and visibility start as
   * the layout defines them and change only through callers.
   */
  @NonNull
  public final ProgressBar progressBarConnecting;

  @NonNull
  public final ProgressBar progressBarDFU;

  @NonNull
  public final ProgressBar progressBarDownloading;

  @NonNull
  public final ProgressBar progressBarValidating;

  @NonNull
  public final ImageView softDownloadedIv;

  @NonNull
  public final TextView softDownloadedTV;

  @NonNull
  public final ConstraintLayout updateCL;

  @NonNull
  public final TextView updatePercentageTV;

  @NonNull
  public final TextView updateTV;

  @NonNull
  public final ConstraintLayout validateCL;

  @NonNull
  public final ImageView validateIv;

  @NonNull
  public final TextView validateTV;

  /**
   * view, view2 and view3 are typed as plain View, so callers must cast to reach subclass methods;
   * bind only checks that each id exists.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Private so that instances come only from bind, after every argument has passed its null check.
   */
  private FragmentSmartConnectUpdatingBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout connectedSmartConnectCL, @NonNull ImageView connectedSmartConnectIv,
      @NonNull TextView connectedSmartConnectTV, @NonNull ConstraintLayout dfuProcessCL,
      @NonNull ImageView dfuProcessIv, @NonNull TextView dfuProcessTV,
      @NonNull ConstraintLayout downloadedCL, @NonNull ConstraintLayout initialPackageCL,
      @NonNull ImageView initialPackageIv, @NonNull TextView initialPackageTV,
      @NonNull ConstraintLayout milkCoolerCL, @NonNull TextView milkCoolerPercentageTV,
      @NonNull TextView milkCoolerTV, @NonNull ConstraintLayout parentConstraintLayout,
      @NonNull ProgressBar progressBarConnecting, @NonNull ProgressBar progressBarDFU,
      @NonNull ProgressBar progressBarDownloading, @NonNull ProgressBar progressBarValidating,
      @NonNull ImageView softDownloadedIv, @NonNull TextView softDownloadedTV,
      @NonNull ConstraintLayout updateCL, @NonNull TextView updatePercentageTV,
      @NonNull TextView updateTV, @NonNull ConstraintLayout validateCL,
      @NonNull ImageView validateIv, @NonNull TextView validateTV, @NonNull View view,
      @NonNull View view2, @NonNull View view3) {
    this.rootView = rootView;
    // These assignments store references to views in the inflated hierarchy, so changes made
    // through the fields show in that hierarchy.
    this.connectedSmartConnectCL = connectedSmartConnectCL;
    this.connectedSmartConnectIv = connectedSmartConnectIv;
    this.connectedSmartConnectTV = connectedSmartConnectTV;
    this.dfuProcessCL = dfuProcessCL;
    this.dfuProcessIv = dfuProcessIv;
    this.dfuProcessTV = dfuProcessTV;
    this.downloadedCL = downloadedCL;
    this.initialPackageCL = initialPackageCL;
    this.initialPackageIv = initialPackageIv;
    this.initialPackageTV = initialPackageTV;
    this.milkCoolerCL = milkCoolerCL;
    this.milkCoolerPercentageTV = milkCoolerPercentageTV;
    this.milkCoolerTV = milkCoolerTV;
    this.parentConstraintLayout = parentConstraintLayout;
    this.progressBarConnecting = progressBarConnecting;
    this.progressBarDFU = progressBarDFU;
    this.progressBarDownloading = progressBarDownloading;
    this.progressBarValidating = progressBarValidating;
    this.softDownloadedIv = softDownloadedIv;
    this.softDownloadedTV = softDownloadedTV;
    this.updateCL = updateCL;
    this.updatePercentageTV = updatePercentageTV;
    this.updateTV = updateTV;
    this.validateCL = validateCL;
    this.validateIv = validateIv;
    this.validateTV = validateTV;
    this.view = view;
    this.view2 = view2;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Callers place this ScrollView in their UI; apart from inflate with attachToParent, the
    // binding never attaches it.
    return rootView;
  }

  @NonNull
  public static FragmentSmartConnectUpdatingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmartConnectUpdatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the ScrollView root, not parent; parent is used
    // only to build the root's layout params before addView attaches it.
    View root = inflater.inflate(R.layout.fragment_smart_connect_updating, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmartConnectUpdatingBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id.
    int id;
    // Each failed lookup breaks out of this block to the throw below; falling through to the
    // return means all 29 views were found.
    missingId: {
      // Lookups follow field order, so when several views are missing only the earliest is
      // reported; with this container absent, the message names connectedSmartConnectCL even if
      // later views are gone too.
      id = R.id.connectedSmartConnectCL;
      ConstraintLayout connectedSmartConnectCL = ViewBindings.findChildViewById(rootView, id);
      if (connectedSmartConnectCL == null) {
        break missingId;
      }

      id = R.id.connectedSmartConnectIv;
      ImageView connectedSmartConnectIv = ViewBindings.findChildViewById(rootView, id);
      if (connectedSmartConnectIv == null) {
        break missingId;
      }

      id = R.id.connectedSmartConnectTV;
      TextView connectedSmartConnectTV = ViewBindings.findChildViewById(rootView, id);
      if (connectedSmartConnectTV == null) {
        break missingId;
      }

      id = R.id.dfuProcessCL;
      ConstraintLayout dfuProcessCL = ViewBindings.findChildViewById(rootView, id);
      if (dfuProcessCL == null) {
        break missingId;
      }

      id = R.id.dfuProcessIv;
      ImageView dfuProcessIv = ViewBindings.findChildViewById(rootView, id);
      if (dfuProcessIv == null) {
        break missingId;
      }

      id = R.id.dfuProcessTV;
      TextView dfuProcessTV = ViewBindings.findChildViewById(rootView, id);
      if (dfuProcessTV == null) {
        break missingId;
      }

      id = R.id.downloadedCL;
      ConstraintLayout downloadedCL = ViewBindings.findChildViewById(rootView, id);
      if (downloadedCL == null) {
        break missingId;
      }

      id = R.id.initialPackageCL;
      ConstraintLayout initialPackageCL = ViewBindings.findChildViewById(rootView, id);
      if (initialPackageCL == null) {
        break missingId;
      }

      id = R.id.initialPackageIv;
      ImageView initialPackageIv = ViewBindings.findChildViewById(rootView, id);
      if (initialPackageIv == null) {
        break missingId;
      }

      id = R.id.initialPackageTV;
      TextView initialPackageTV = ViewBindings.findChildViewById(rootView, id);
      if (initialPackageTV == null) {
        break missingId;
      }

      id = R.id.milkCoolerCL;
      ConstraintLayout milkCoolerCL = ViewBindings.findChildViewById(rootView, id);
      if (milkCoolerCL == null) {
        break missingId;
      }

      id = R.id.milkCoolerPercentageTV;
      TextView milkCoolerPercentageTV = ViewBindings.findChildViewById(rootView, id);
      if (milkCoolerPercentageTV == null) {
        break missingId;
      }

      id = R.id.milkCoolerTV;
      TextView milkCoolerTV = ViewBindings.findChildViewById(rootView, id);
      if (milkCoolerTV == null) {
        break missingId;
      }

      // Searched like every other id, so a layout whose inner ConstraintLayout lacks this id fails
      // here although the root ScrollView is present.
      id = R.id.parentConstraintLayout;
      ConstraintLayout parentConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentConstraintLayout == null) {
        break missingId;
      }

      id = R.id.progressBarConnecting;
      ProgressBar progressBarConnecting = ViewBindings.findChildViewById(rootView, id);
      if (progressBarConnecting == null) {
        break missingId;
      }

      id = R.id.progressBarDFU;
      ProgressBar progressBarDFU = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDFU == null) {
        break missingId;
      }

      id = R.id.progressBarDownloading;
      ProgressBar progressBarDownloading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDownloading == null) {
        break missingId;
      }

      id = R.id.progressBarValidating;
      ProgressBar progressBarValidating = ViewBindings.findChildViewById(rootView, id);
      if (progressBarValidating == null) {
        break missingId;
      }

      id = R.id.softDownloadedIv;
      ImageView softDownloadedIv = ViewBindings.findChildViewById(rootView, id);
      if (softDownloadedIv == null) {
        break missingId;
      }

      id = R.id.softDownloadedTV;
      TextView softDownloadedTV = ViewBindings.findChildViewById(rootView, id);
      if (softDownloadedTV == null) {
        break missingId;
      }

      id = R.id.updateCL;
      ConstraintLayout updateCL = ViewBindings.findChildViewById(rootView, id);
      if (updateCL == null) {
        break missingId;
      }

      id = R.id.updatePercentageTV;
      TextView updatePercentageTV = ViewBindings.findChildViewById(rootView, id);
      if (updatePercentageTV == null) {
        break missingId;
      }

      id = R.id.updateTV;
      TextView updateTV = ViewBindings.findChildViewById(rootView, id);
      if (updateTV == null) {
        break missingId;
      }

      id = R.id.validateCL;
      ConstraintLayout validateCL = ViewBindings.findChildViewById(rootView, id);
      if (validateCL == null) {
        break missingId;
      }

      id = R.id.validateIv;
      ImageView validateIv = ViewBindings.findChildViewById(rootView, id);
      if (validateIv == null) {
        break missingId;
      }

      id = R.id.validateTV;
      TextView validateTV = ViewBindings.findChildViewById(rootView, id);
      if (validateTV == null) {
        break missingId;
      }

      // The three plain views come last: a layout lacking id view fails here only after the 26
      // lookups above have succeeded.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ScrollView, even when all 29
      // children were found.
      return new FragmentSmartConnectUpdatingBinding((ScrollView) rootView, connectedSmartConnectCL,
          connectedSmartConnectIv, connectedSmartConnectTV, dfuProcessCL, dfuProcessIv,
          dfuProcessTV, downloadedCL, initialPackageCL, initialPackageIv, initialPackageTV,
          milkCoolerCL, milkCoolerPercentageTV, milkCoolerTV, parentConstraintLayout,
          progressBarConnecting, progressBarDFU, progressBarDownloading, progressBarValidating,
          softDownloadedIv, softDownloadedTV, updateCL, updatePercentageTV, updateTV, validateCL,
          validateIv, validateTV, view, view2, view3);
    }
    // getResourceName turns the int id into its full name, in package:id/entry form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // This throw and the return inside the block are the only exits, so bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
