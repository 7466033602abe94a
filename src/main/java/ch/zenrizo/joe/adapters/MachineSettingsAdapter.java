/*
 * Shows machine settings in a RecyclerView with two row layouts: a plain text row for ordinary
 * ItemArgument entries and a label-plus-value row for entries that are Switch instances. setItems
 * supplies the list, getItemViewType chooses layout 0 or 1 from each element's runtime type, and
 * onBindViewHolder fills translated text and attaches a click handler. Clicks go to
 * SettingListener with item type 0 for plain rows and 1 for switch rows. Switch rows first flip
 * their stored value between "00" and "01".
 */
package ch.zenrizo.joe.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.utils.Translator;
import ch.zenrizo.joe.model.Switch;
import ch.zenrizo.joe.model.product.ItemArgument;
import ch.zenrizo.joe.views.CustomTextView;

import java.util.List;

public class MachineSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until setItems is called; getItemCount reports zero meanwhile.
     */
    private List<ItemArgument> items;

    private Context context;
    private SettingListener listener;
    private ViewGroup parentView;
    private Translator translator = Translator.getInstance();

    public MachineSettingsAdapter(Context context, SettingListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list by reference, so switch toggles write into the caller's ItemArgument
     * objects. Every row is then redrawn.
     */
    public void setItems(List<ItemArgument> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Writes the value into the first item whose argument code equals "08", ignoring case, and
     * redraws. The break leaves any later matches untouched, and nothing changes if no item
     * matches.
     */
    public void updateDefaultValue(String switch29Statemachine) {
        for(ItemArgument item : items) {
            if(item.getArgument().equalsIgnoreCase("08")) {
                item.setDefaultValue(switch29Statemachine);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int pos) {
        // Returns 1 for the switch layout and 0 for the plain one. onCreateViewHolder and
        // onBindViewHolder both branch on these two codes.
        return (items.get(pos) instanceof Switch) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parentView = parent;

        if (viewType != 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings_item, parent, false);
            final SettingsItemViewHolder settingsItemViewHolder = new SettingsItemViewHolder(v);
            return settingsItemViewHolder;
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings_switch_value, parent, false);
            return new SettingsSwitchViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final ItemArgument argument = items.get(position);

        // The cast relies on onCreateViewHolder having built this holder type for the same view
        // type.
        if (getItemViewType(position) != 1) {
            SettingsItemViewHolder settingsItemViewHolder = (SettingsItemViewHolder) viewHolder;
            settingsItemViewHolder.item_settings_item_txt.setText(translate(argument.getText()));
            settingsItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSettingSelected(items.get(viewHolder.e()), viewHolder.e(), 0);
                }
            });
        } else {
            SettingsSwitchViewHolder settingsSwitchViewHolder = (SettingsSwitchViewHolder) viewHolder;
            settingsSwitchViewHolder.item_settings_switch_txt.setText(translator.translate(argument.getText()));
            // A stored value of "00" shows the text of the switch's first choice, and any other
            // value shows the second choice. The argument therefore needs at least two choices.
            // For example, "01" reads getItems().get(1).
            if (argument.getDefaultValue().equalsIgnoreCase("00")) {
                settingsSwitchViewHolder.item_settings_switch_txt_value.setText(translate(argument.getItems().get(0).getText()));
            } else {
                settingsSwitchViewHolder.item_settings_switch_txt_value.setText(translate(argument.getItems().get(1).getText()));
            }


            // Toggles the switch value between "00" and "01"
            settingsSwitchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any value other than "00", not only "01", is turned into "00".
                    if (argument.getDefaultValue().equalsIgnoreCase("00")) {
                        argument.setDefaultValue("01");
                    } else {
                        argument.setDefaultValue("00");
                    }

                    // The listener receives the value already flipped. notifyItemChanged then
                    // rebinds this row so the value text follows the new state.
                    listener.onSettingSelected(items.get(viewHolder.e()), viewHolder.e(), 1);
                    notifyItemChanged(viewHolder.e());
                }
            });
        }
    }

    private String translate(String text) {
        return translator.translate(text);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * itemType is 0 for a plain row click and 1 for a switch toggle.
     */
    public interface SettingListener {
        void onSettingSelected(ItemArgument item, int postion, int itemType);
    }

    public class SettingsItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_settings_item_txt)
        CustomTextView item_settings_item_txt;

        public SettingsItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class SettingsSwitchViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_settings_switch_txt_value)
        CustomTextView item_settings_switch_txt_value;
        @BindView(R.id.item_settings_switch_txt)
        CustomTextView item_settings_switch_txt;

        public SettingsSwitchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
