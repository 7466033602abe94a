/*
 * Gives typed access to the three views of the multi-media layout: a FrameLayout and two library
 * buttons. An inflate overload builds the layout and passes its root to bind, which looks up each
 * view by id and throws if any is missing. getRoot returns the top ConstraintLayout. All fields
 * are non-null once bind returns.
 */
package com.lanmezo.mediacapture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lanmezo.mediacapture.R;

public final class FragmentMultiMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout main;

  @NonNull
  public final MaterialButton photoLibrary;

  @NonNull
  public final MaterialButton videoLibrary;

  private FragmentMultiMediaBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout main,
      @NonNull MaterialButton photoLibrary, @NonNull MaterialButton videoLibrary) {
    this.rootView = rootView;
    this.main = main;
    this.photoLibrary = photoLibrary;
    this.videoLibrary = videoLibrary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that the root is returned. With attachToParent true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_multi_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiMediaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in the order main, photoLibrary, videoLibrary. So if photoLibrary and
    // videoLibrary are both absent, the exception names photoLibrary.
    missingId: {
      id = R.id.main;
      FrameLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.photoLibrary;
      MaterialButton photoLibrary = ViewBindings.findChildViewById(rootView, id);
      if (photoLibrary == null) {
        break missingId;
      }

      id = R.id.videoLibrary;
      MaterialButton videoLibrary = ViewBindings.findChildViewById(rootView, id);
      if (videoLibrary == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentMultiMediaBinding((ConstraintLayout) rootView, main, photoLibrary,
          videoLibrary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
