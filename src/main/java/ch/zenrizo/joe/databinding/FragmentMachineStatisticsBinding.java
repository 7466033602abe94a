/*
 * Binds the views of the machine statistics layout to typed fields. The inflate overloads inflate
 * the layout and pass its root to bind. bind looks up each child under that root and throws for
 * the first required view it cannot find, naming its resource id. Only constraintLegend and
 * constraintPiechart may be null. The instance keeps references only and owns none of the views'
 * state.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.LoadingView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;

public final class FragmentMachineStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Optional: bind stores whatever the lookup returns, so this and constraintPiechart can be null
   * and need a check before use.
   */
  @Nullable
  public final ConstraintLayout constraintLegend;

  @Nullable
  public final ConstraintLayout constraintPiechart;

  @NonNull
  public final ConstraintLayout constraintViewPager;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final NestedScrollView nestedscrollview;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView textViewLegend;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, after all eight required lookups have succeeded.
   */
  private FragmentMachineStatisticsBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout constraintLegend, @Nullable ConstraintLayout constraintPiechart,
      @NonNull ConstraintLayout constraintViewPager, @NonNull LoadingView loadingView,
      @NonNull NestedScrollView nestedscrollview, @NonNull PieChart pieChart,
      @NonNull RecyclerView recyclerView, @NonNull TabLayout tabs, @NonNull TextView textViewLegend,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.constraintLegend = constraintLegend;
    this.constraintPiechart = constraintPiechart;
    this.constraintViewPager = constraintViewPager;
    this.loadingView = loadingView;
    this.nestedscrollview = nestedscrollview;
    this.pieChart = pieChart;
    this.recyclerView = recyclerView;
    this.tabs = tabs;
    this.textViewLegend = textViewLegend;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMachineStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMachineStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching the view; attachment happens, if asked
    // for, only through addView below.
    View root = inflater.inflate(R.layout.fragment_machine_statistics, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMachineStatisticsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Both optional lookups run before id is ever assigned, and neither can cause a break.
      ConstraintLayout constraintLegend = ViewBindings.findChildViewById(rootView, R.id.constraint_legend);
      ConstraintLayout constraintPiechart = ViewBindings.findChildViewById(rootView, R.id.constraint_piechart);
      // The first required check. From here on, id always names the view being looked up, so a
      // break reports that view.
      id = R.id.constraint_viewPager;
      ConstraintLayout constraintViewPager = ViewBindings.findChildViewById(rootView,
          R.id.constraint_viewPager);
      if (constraintViewPager == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, R.id.loadingView);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.nestedscrollview;
      NestedScrollView nestedscrollview = ViewBindings.findChildViewById(rootView, R.id.nestedscrollview);
      if (nestedscrollview == null) {
        break missingId;
      }

      id = R.id.pieChart;
      PieChart pieChart = ViewBindings.findChildViewById(rootView, R.id.pieChart);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // This layout uses the id recyclerView, while the cockpit binding looks up recycler_view;
      // the two bindings cannot share lookups by id.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, R.id.tabs);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.textView_legend;
      TextView textViewLegend = ViewBindings.findChildViewById(rootView, R.id.textView_legend);
      if (textViewLegend == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException.
      return new FragmentMachineStatisticsBinding((ConstraintLayout) rootView, constraintLegend,
          constraintPiechart, constraintViewPager, loadingView, nestedscrollview, pieChart,
          recyclerView, tabs, textViewLegend, viewPager);
    }
    // If, for example, pieChart and tabs are both missing, only pieChart is named, because the
    // checks stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
