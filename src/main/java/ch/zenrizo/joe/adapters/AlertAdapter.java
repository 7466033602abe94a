/*
 * Shows Alert rows with a picture and a translated title, and reports row clicks to an
 * OnAlertClickListener. In portrait, onCreateViewHolder sizes the rows so that rowCount of them
 * fill the parent's measured height. onBindViewHolder then applies that height when filling each
 * row.
 */
package ch.zenrizo.joe.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.util.ImageResolver;
import ch.zenrizo.joe.util.Translator;
import ch.zenrizo.joe.model.Alert;
import ch.zenrizo.joe.views.CustomTextView;

import java.util.List;

public class AlertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts at 5, but every constructor call replaces it with the caller's rowCount.
     */
    private int rowCount = 5;
    /**
     * Stays 0 until a holder is created in portrait; while it is 0, rows keep the height from the
     * inflated layout.
     */
    private int itemHeight;
    private Context context;
    private Translator translator = Translator.getInstance();
    private OnAlertClickListener listener;
    private List<Alert> alerts;

    public AlertAdapter(Context context, OnAlertClickListener listener, int rowCount) {
        this.context = context;
        this.listener = listener;
        this.rowCount = rowCount;
    }

    public void setAlerts(List<Alert> alerts) {
        this.alerts = alerts;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alert, parent, false);

        // Example: a parent measured 1000 px tall with rowCount 4 gives 250 px rows; integer
        // division drops any remainder. In landscape the last computed value is kept.
        if (parent.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            itemHeight = parent.getMeasuredHeight() / rowCount;
        }

        return new AlertViewHolder(item);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The alert is picked by the value of holder.e(), not by the position parameter.
        int adapterId = holder.e();
        Alert alert = alerts.get(adapterId);

        AlertViewHolder h = ((AlertViewHolder) holder);

        // Setting the height only when positive leaves layout-defined sizes alone before any
        // portrait measurement.
        if (itemHeight > 0) {
            h.itemView.getLayoutParams().height = itemHeight;
        }
        h.item_alert_img.setImageResource(ImageResolver.getResourceId(alert.getPicture(), context));
        h.item_alert_txt_name.setText(translator.translate(alert.getTitle()));
    }


    @Override
    public int getItemCount() {
        if (alerts == null) {
            return 0;
        }
        return alerts.size();
    }


    public interface OnAlertClickListener {
        void onAlertClicked(int adapterId);
    }

    class AlertViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_alert_txt_name)
        CustomTextView item_alert_txt_name;
        @BindView(R.id.item_alert_img)
        AppCompatImageView item_alert_img;

        AlertViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the int from e() is passed on, so the listener must look up the alert
                    // itself.
                    int pos = e();
                    listener.onAlertClicked(pos);
                }
            });

        }
    }
}
