/*
 * Binds the QR code scanning layout: a camera preview, an info container, a button and two
 * description texts. bind checks all five views in the order button, container_info, qrPreview,
 * tv_button_description, tv_main_description. It throws a NullPointerException naming the first
 * absent id, so a returned binding has no null fields. inflate creates the layout without
 * attaching it, adds it to the parent if asked, and then binds it.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class FragmentQrCodeScanningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ConstraintLayout containerInfo;

  /**
   * CameraX PreviewView that shows the camera stream; required by bind.
   */
  @NonNull
  public final PreviewView qrPreview;

  @NonNull
  public final TextView tvButtonDescription;

  @NonNull
  public final TextView tvMainDescription;

  private FragmentQrCodeScanningBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ConstraintLayout containerInfo, @NonNull PreviewView qrPreview,
      @NonNull TextView tvButtonDescription, @NonNull TextView tvMainDescription) {
    this.rootView = rootView;
    this.button = button;
    this.containerInfo = containerInfo;
    this.qrPreview = qrPreview;
    this.tvButtonDescription = tvButtonDescription;
    this.tvMainDescription = tvMainDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrCodeScanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrCodeScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.fragment_qr_code_scanning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrCodeScanningBinding bind(@NonNull View rootView) {
    int id;
    // Example: if button and container_info exist but qrPreview does not, id equals R.id.qrPreview
    // when the block is left, and the message names qrPreview.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.container_info;
      ConstraintLayout containerInfo = ViewBindings.findChildViewById(rootView, id);
      if (containerInfo == null) {
        break missingId;
      }

      id = R.id.qrPreview;
      PreviewView qrPreview = ViewBindings.findChildViewById(rootView, id);
      if (qrPreview == null) {
        break missingId;
      }

      id = R.id.tv_button_description;
      TextView tvButtonDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvButtonDescription == null) {
        break missingId;
      }

      id = R.id.tv_main_description;
      TextView tvMainDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMainDescription == null) {
        break missingId;
      }

      // Reached only after all five checks pass; the cast needs a ConstraintLayout root.
      return new FragmentQrCodeScanningBinding((ConstraintLayout) rootView, button, containerInfo,
          qrPreview, tvButtonDescription, tvMainDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
