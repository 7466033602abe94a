/*
 * Shows a list of StatisticValue items as RecyclerView rows, each with a translated name, a value
 * and, for percentages, a progress bar. setData swaps in the list and asks for a redraw,
 * onCreateViewHolder inflates one row, and onBindViewHolder fills it. A row's views reach
 * ValueViewHolder through ButterKnife binding, and the boldFirst flag set with the data decides
 * how row 0 looks.
 */
package ch.zenrizo.joe.adapters;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.bluetooth.model.StatisticValue;
import ch.zenrizo.joe.text.Translator;
import ch.zenrizo.joe.views.CustomTextView;

import java.util.List;

public class StatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<StatisticValue> values;
    private boolean boldFirst = false;

    private Translator translator;

    public StatisticsAdapter() {
        super();
        this.translator = Translator.getInstance();
    }

    /**
     * The list is stored as given, not copied. If the caller changes it later, the adapter only
     * redraws after another notification, for example another setData call.
     */
    public void setData(List<StatisticValue> values, boolean boldFirst) {
        this.values = values;
        this.boldFirst = boldFirst;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistic_value, parent, false);
        return new ValueViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatisticValue value = values.get(position);

        ValueViewHolder valueViewHolder = (ValueViewHolder) holder;

        // Both branches set the typeface because holders are recycled. A holder that showed bold
        // row 0 would otherwise keep its bold text at another position.
        if (boldFirst && holder.getAdapterPosition() == 0) {
            valueViewHolder.item_txt_value.setTypeface(Typeface.DEFAULT_BOLD);
            valueViewHolder.item_txt_name.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            valueViewHolder.item_txt_value.setTypeface(Typeface.DEFAULT);
            valueViewHolder.item_txt_name.setTypeface(Typeface.DEFAULT);
        }

        // Percent values are capped at 100 in the text only, so 130 shows as "100%", while 42
        // without the percent flag shows as "42".
        if (!value.isPercent())
            valueViewHolder.item_txt_value.setText(String.valueOf(value.getValue()));
        else
            valueViewHolder.item_txt_value.setText(String.valueOf(Math.min(value.getValue(), 100)) + "%");

        valueViewHolder.item_txt_name.setText(translator.translate(value.getKey()));

        // Rows that are not percentages hide the bar with GONE, so it takes no space in the
        // layout.
        if (!value.isPercent())
            valueViewHolder.item_progress.setVisibility(View.GONE);
        else {
            valueViewHolder.item_progress.setVisibility(View.VISIBLE);
            // The bar gets the raw value, not the capped one; ProgressBar itself limits progress
            // to its maximum.
            valueViewHolder.item_progress.setProgress(value.getValue());
        }
    }

    @Override
    public int getItemCount() {
        // Before the first setData call the list is null, so the adapter reports no rows and
        // onBindViewHolder is never reached.
        return values == null ? 0 : values.size();
    }

    class ValueViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_txt_name)
        CustomTextView item_txt_name;

        @BindView(R.id.item_txt_value)
        CustomTextView item_txt_value;

        @BindView(R.id.item_progress)
        ProgressBar item_progress;

        ValueViewHolder(View view) {
            super(view);
            // Fills the three annotated fields through the matching binding class; they stay null
            // until this line has run.
            ButterKnife.bind(this, view);
        }
    }
}
