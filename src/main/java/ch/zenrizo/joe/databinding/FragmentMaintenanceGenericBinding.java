/*
 * Binds the views of the generic maintenance layout to typed fields. Callers inflate through
 * either inflate overload, or hand an already inflated root to bind directly. bind resolves each
 * child by id, requires six of them, and throws naming the first one missing. guideline,
 * textViewDescription and tvNeedHelp are optional and may be null.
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

public final class FragmentMaintenanceGenericBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cleanButton;

  @NonNull
  public final ConstraintLayout constraintMaintenanceHelp;

  /**
   * Typed as a plain View, so only View methods are reachable without a cast; it may be null
   * because bind never checks it.
   */
  @Nullable
  public final View guideline;

  @NonNull
  public final ImageView imageViewMaintenanceDetail;

  @NonNull
  public final JOECustomButtonImage shopButton;

  @Nullable
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewMaintenanceDetail;

  @Nullable
  public final TextView tvNeedHelp;

  @NonNull
  public final JOECustomButtonImage videoGuideButton;

  /**
   * Private; bind constructs it only once cleanButton, constraintMaintenanceHelp,
   * imageViewMaintenanceDetail, shopButton, textViewMaintenanceDetail and videoGuideButton are all
   * non-null.
   */
  private FragmentMaintenanceGenericBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cleanButton, @NonNull ConstraintLayout constraintMaintenanceHelp,
      @Nullable View guideline, @NonNull ImageView imageViewMaintenanceDetail,
      @NonNull JOECustomButtonImage shopButton, @Nullable TextView textViewDescription,
      @NonNull TextView textViewMaintenanceDetail, @Nullable TextView tvNeedHelp,
      @NonNull JOECustomButtonImage videoGuideButton) {
    this.rootView = rootView;
    this.cleanButton = cleanButton;
    this.constraintMaintenanceHelp = constraintMaintenanceHelp;
    this.guideline = guideline;
    this.imageViewMaintenanceDetail = imageViewMaintenanceDetail;
    this.shopButton = shopButton;
    this.textViewDescription = textViewDescription;
    this.textViewMaintenanceDetail = textViewMaintenanceDetail;
    this.tvNeedHelp = tvNeedHelp;
    this.videoGuideButton = videoGuideButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaintenanceGenericBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is left detached and lacks container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaintenanceGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a non-null parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_maintenance_generic, parent, false);
    if (attachToParent) {
      // parent must not be null here, since addView is called on it whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaintenanceGenericBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Unlike the cockpit and statistics bindings, the first lookup here is required, so id is
      // set before any optional lookup runs.
      id = R.id.cleanButton;
      Button cleanButton = ViewBindings.findChildViewById(rootView, R.id.cleanButton);
      if (cleanButton == null) {
        break missingId;
      }

      id = R.id.constraint_maintenance_help;
      ConstraintLayout constraintMaintenanceHelp = ViewBindings.findChildViewById(rootView,
          R.id.constraint_maintenance_help);
      if (constraintMaintenanceHelp == null) {
        break missingId;
      }

      // Optional lookups between required ones skip the id update; a null result is stored as it
      // is.
      View guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
      id = R.id.imageViewMaintenanceDetail;
      ImageView imageViewMaintenanceDetail = ViewBindings.findChildViewById(rootView,
          R.id.imageViewMaintenanceDetail);
      if (imageViewMaintenanceDetail == null) {
        break missingId;
      }

      id = R.id.shopButton;
      JOECustomButtonImage shopButton = ViewBindings.findChildViewById(rootView, R.id.shopButton);
      if (shopButton == null) {
        break missingId;
      }

      TextView textViewDescription = ViewBindings.findChildViewById(rootView, R.id.textViewDescription);
      id = R.id.textViewMaintenanceDetail;
      TextView textViewMaintenanceDetail = ViewBindings.findChildViewById(rootView,
          R.id.textViewMaintenanceDetail);
      if (textViewMaintenanceDetail == null) {
        break missingId;
      }

      TextView tvNeedHelp = ViewBindings.findChildViewById(rootView, R.id.tv_needHelp);
      id = R.id.videoGuideButton;
      JOECustomButtonImage videoGuideButton = ViewBindings.findChildViewById(rootView,
          R.id.videoGuideButton);
      if (videoGuideButton == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; another view type throws
      // ClassCastException.
      return new FragmentMaintenanceGenericBinding((ConstraintLayout) rootView, cleanButton,
          constraintMaintenanceHelp, guideline, imageViewMaintenanceDetail, shopButton,
          textViewDescription, textViewMaintenanceDetail, tvNeedHelp, videoGuideButton);
    }
    // Only the first missing view in check order is named, even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
