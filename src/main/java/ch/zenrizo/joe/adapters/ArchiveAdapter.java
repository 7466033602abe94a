/*
 * Lists saved StatisticMachineSave entries by name and serial number, and reports row clicks to an
 * OnArchiveClickListener. setSaves replaces the list and refreshes all rows. In portrait,
 * onCreateViewHolder divides the parent's measured height by rowCount, and onBindViewHolder
 * applies that row height whenever it is positive.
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
import ch.zenrizo.joe.model.json.StatisticMachineSave;
import ch.zenrizo.joe.views.CustomTextView;

import java.util.List;

public class ArchiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The default 5 is always replaced by the constructor's rowCount.
     */
    private int rowCount = 5;
    /**
     * Remains 0 until a holder is created in portrait; 0 means the inflated layout height is kept.
     */
    private int itemHeight;
    private Context context;
    private OnArchiveClickListener listener;
    private List<StatisticMachineSave> saves;

    public ArchiveAdapter(Context context, OnArchiveClickListener listener, int rowCount) {
        this.context = context;
        this.listener = listener;
        this.rowCount = rowCount;
    }

    public void setSaves(List<StatisticMachineSave> saves) {
        this.saves = saves;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_archive, parent, false);

        if (parent.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Example: a parent 900 px tall with rowCount 5 gives 180 px rows; any remainder is
            // dropped by integer division.
            itemHeight = parent.getMeasuredHeight() / rowCount;
        }

        return new ArchiveViewHolder(item);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int adapterId = holder.e();
        // The save is picked by the value of holder.e() rather than the position parameter.
        StatisticMachineSave save = saves.get(adapterId);

        ArchiveViewHolder h = ((ArchiveViewHolder) holder);

        if (itemHeight > 0) {
            h.itemView.getLayoutParams().height = itemHeight;
        }

        h.item_archive_txt_name.setText(save.getName());
        // Example: serial number 42 is shown as "Nr.42".
        h.item_archive_txt_serial.setText("Nr." + String.valueOf(save.getSerialNr()));
    }


    @Override
    public int getItemCount() {
        // Before setSaves is called, saves is null and the list shows no rows.
        if (saves == null) {
            return 0;
        }
        return saves.size();
    }


    public interface OnArchiveClickListener {
        void onArchiveClicked(int adapterId);
    }

    class ArchiveViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_archive_txt_name)
        CustomTextView item_archive_txt_name;
        @BindView(R.id.item_archive_txt_serial)
        CustomTextView item_archive_txt_serial;
        @BindView(R.id.item_archive_img)
        AppCompatImageView item_archive_img;

        ArchiveViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the int from e() reaches the listener, which must look the save up
                    // itself.
                    int pos = e();
                    listener.onArchiveClicked(pos);
                }
            });

        }
    }
}
