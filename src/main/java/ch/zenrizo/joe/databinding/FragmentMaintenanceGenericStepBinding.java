/*
 * Binds the views of a single generic maintenance step layout to typed fields. The inflate
 * overloads inflate the layout and pass its root to bind. bind finds each child by id, requires
 * all but scrollView, and throws naming the first required id it cannot find.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.JOECustomButtonImage;

public final class FragmentMaintenanceGenericStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewMaintenanceDetail;

  @NonNull
  public final ConstraintLayout maintenanceDetailBottom;

  @NonNull
  public final ConstraintLayout maintenanceDetailTop;

  @NonNull
  public final JOECustomButtonImage nextButton;

  /**
   * The only optional view here: it may be null, so callers must check it before scrolling.
   */
  @Nullable
  public final ScrollView scrollView;

  @NonNull
  public final TextView textViewMaintenanceDetail;

  /**
   * Called only from bind, after the five required views are found.
   */
  private FragmentMaintenanceGenericStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewMaintenanceDetail,
      @NonNull ConstraintLayout maintenanceDetailBottom,
      @NonNull ConstraintLayout maintenanceDetailTop, @NonNull JOECustomButtonImage nextButton,
      @Nullable ScrollView scrollView, @NonNull TextView textViewMaintenanceDetail) {
    this.rootView = rootView;
    this.imageViewMaintenanceDetail = imageViewMaintenanceDetail;
    this.maintenanceDetailBottom = maintenanceDetailBottom;
    this.maintenanceDetailTop = maintenanceDetailTop;
    this.nextButton = nextButton;
    this.scrollView = scrollView;
    this.textViewMaintenanceDetail = textViewMaintenanceDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaintenanceGenericStepBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaintenanceGenericStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches the view itself.
    View root = inflater.inflate(R.layout.fragment_maintenance_generic_step, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaintenanceGenericStepBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.imageViewMaintenanceDetail;
      ImageView imageViewMaintenanceDetail = ViewBindings.findChildViewById(rootView,
          R.id.imageViewMaintenanceDetail);
      if (imageViewMaintenanceDetail == null) {
        break missingId;
      }

      // Required here, although the cockpit binding treats a view with this same id as optional.
      id = R.id.maintenanceDetailBottom;
      ConstraintLayout maintenanceDetailBottom = ViewBindings.findChildViewById(rootView,
          R.id.maintenanceDetailBottom);
      if (maintenanceDetailBottom == null) {
        break missingId;
      }

      id = R.id.maintenanceDetailTop;
      ConstraintLayout maintenanceDetailTop = ViewBindings.findChildViewById(rootView,
          R.id.maintenanceDetailTop);
      if (maintenanceDetailTop == null) {
        break missingId;
      }

      id = R.id.nextButton;
      JOECustomButtonImage nextButton = ViewBindings.findChildViewById(rootView, R.id.nextButton);
      if (nextButton == null) {
        break missingId;
      }

      // This optional lookup leaves id at the nextButton id; that stays harmless because no break
      // follows until id is reassigned.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);
      id = R.id.textViewMaintenanceDetail;
      TextView textViewMaintenanceDetail = ViewBindings.findChildViewById(rootView,
          R.id.textViewMaintenanceDetail);
      if (textViewMaintenanceDetail == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws ClassCastException.
      return new FragmentMaintenanceGenericStepBinding((ConstraintLayout) rootView,
          imageViewMaintenanceDetail, maintenanceDetailBottom, maintenanceDetailTop, nextButton,
          scrollView, textViewMaintenanceDetail);
    }
    // Reached only by a break. For example, if nextButton is the first missing view, the message
    // names its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
