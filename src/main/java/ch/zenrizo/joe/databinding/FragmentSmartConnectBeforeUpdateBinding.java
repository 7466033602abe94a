/*
 * Binds the views of fragment_smart_connect_before_update: a back button, a start button, an
 * attention icon, a message container with its title, and an image. inflate creates the layout and
 * passes its root to bind. bind locates six children by id and reuses the root ConstraintLayout as
 * parentConstraintLayout. The first child it cannot find ends the process with a
 * NullPointerException naming that id. The private constructor is reached only once all six are
 * present.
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

public final class FragmentSmartConnectBeforeUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JOECustomButtonImage backBtn;

  @NonNull
  public final ImageView ivAttention;

  @NonNull
  public final ConstraintLayout messageCL;

  @NonNull
  public final TextView messageTitleTv;

  /**
   * The same object as the root from getRoot, reachable under this second name.
   */
  @NonNull
  public final ConstraintLayout parentConstraintLayout;

  @NonNull
  public final ImageView smartConnectImageIv;

  @NonNull
  public final JOECustomButtonImage startUpdateBtn;

  private FragmentSmartConnectBeforeUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull JOECustomButtonImage backBtn, @NonNull ImageView ivAttention,
      @NonNull ConstraintLayout messageCL, @NonNull TextView messageTitleTv,
      @NonNull ConstraintLayout parentConstraintLayout, @NonNull ImageView smartConnectImageIv,
      @NonNull JOECustomButtonImage startUpdateBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.ivAttention = ivAttention;
    this.messageCL = messageCL;
    this.messageTitleTv = messageTitleTv;
    this.parentConstraintLayout = parentConstraintLayout;
    this.smartConnectImageIv = smartConnectImageIv;
    this.startUpdateBtn = startUpdateBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmartConnectBeforeUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null for addView. When it is false, the
   * inflated root is returned detached, with layout params taken from parent if one was given.
   */
  @NonNull
  public static FragmentSmartConnectBeforeUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_smart_connect_before_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmartConnectBeforeUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is assigned before each search, so a break leaves it naming the absent view. If
    // backBtn is missing, the first check breaks, and the later five views are never searched.
    missingId: {
      id = R.id.backBtn;
      JOECustomButtonImage backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.iv_attention;
      ImageView ivAttention = ViewBindings.findChildViewById(rootView, id);
      if (ivAttention == null) {
        break missingId;
      }

      id = R.id.messageCL;
      ConstraintLayout messageCL = ViewBindings.findChildViewById(rootView, id);
      if (messageCL == null) {
        break missingId;
      }

      id = R.id.messageTitleTv;
      TextView messageTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTitleTv == null) {
        break missingId;
      }

      // The root is cast here, not looked up. A non-ConstraintLayout root throws a
      // ClassCastException, while id still holds messageTitleTv.
      ConstraintLayout parentConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.smartConnectImageIv;
      ImageView smartConnectImageIv = ViewBindings.findChildViewById(rootView, id);
      if (smartConnectImageIv == null) {
        break missingId;
      }

      id = R.id.startUpdateBtn;
      JOECustomButtonImage startUpdateBtn = ViewBindings.findChildViewById(rootView, id);
      if (startUpdateBtn == null) {
        break missingId;
      }

      // Both rootView and parentConstraintLayout receive the same cast root.
      return new FragmentSmartConnectBeforeUpdateBinding((ConstraintLayout) rootView, backBtn,
          ivAttention, messageCL, messageTitleTv, parentConstraintLayout, smartConnectImageIv,
          startUpdateBtn);
    }
    // Runs only after a break. getResourceName converts the stored id into a package:type/entry
    // name, so the message shows the view's name and not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
