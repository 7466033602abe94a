/*
 * Gives typed access to the views of the camera screen layout. Either inflate overload builds the
 * layout and hands its root to bind, which finds each view by id, throws on the first required one
 * that is absent, and otherwise fills the fields through the private constructor. getRoot returns
 * the top ConstraintLayout for the host to display. Only collimatorView and maskView may be null;
 * every other field is set once bind returns.
 */
package com.lanmezo.mediacapture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.lanmezo.graphik.MaskView;
import com.lanmezo.mediacapture.R;
import com.lanmezo.mediacapture.presenter.views.collimator.CollimatorView;

public final class FragmentCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton back;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final CircularProgressIndicator circularProgressIndicator;

  /**
   * Stays null when the layout holds no view with this id, because bind does not check it; test it
   * before use.
   */
  @Nullable
  public final CollimatorView collimatorView;

  @NonNull
  public final MaterialButton mainAction;

  /**
   * May be null for the same reason as collimatorView.
   */
  @Nullable
  public final MaskView maskView;

  @NonNull
  public final MaterialButton switchCamera;

  @NonNull
  public final Chip timer;

  private FragmentCameraBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton back,
      @NonNull PreviewView cameraPreview,
      @NonNull CircularProgressIndicator circularProgressIndicator,
      @Nullable CollimatorView collimatorView, @NonNull MaterialButton mainAction,
      @Nullable MaskView maskView, @NonNull MaterialButton switchCamera, @NonNull Chip timer) {
    this.rootView = rootView;
    this.back = back;
    this.cameraPreview = cameraPreview;
    this.circularProgressIndicator = circularProgressIndicator;
    this.collimatorView = collimatorView;
    this.mainAction = mainAction;
    this.maskView = maskView;
    this.switchCamera = switchCamera;
    this.timer = timer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so that the root itself is returned. It is added below only when
    // attachToParent is true, and then parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order and id is reassigned before each one. So if cameraPreview and
    // timer are both missing, the message names cameraPreview.
    missingId: {
      id = R.id.back;
      MaterialButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.circularProgressIndicator;
      CircularProgressIndicator circularProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressIndicator == null) {
        break missingId;
      }

      id = R.id.collimatorView;
      // Optional lookup: id still changes, but a null result does not break.
      CollimatorView collimatorView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.mainAction;
      MaterialButton mainAction = ViewBindings.findChildViewById(rootView, id);
      if (mainAction == null) {
        break missingId;
      }

      id = R.id.maskView;
      MaskView maskView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.switchCamera;
      MaterialButton switchCamera = ViewBindings.findChildViewById(rootView, id);
      if (switchCamera == null) {
        break missingId;
      }

      id = R.id.timer;
      Chip timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new FragmentCameraBinding((ConstraintLayout) rootView, back, cameraPreview,
          circularProgressIndicator, collimatorView, mainAction, maskView, switchCamera, timer);
    }
    // Reached only through a break. getResourceName turns the int id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
