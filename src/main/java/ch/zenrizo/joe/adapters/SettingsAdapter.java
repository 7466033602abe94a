/*
 * Shows a list of settings menu entries in three row kinds: a plain link, a switch with a checkbox
 * image, and a switch that also shows a translated value. getItemViewType picks the kind from the
 * entry's class and value code, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it with translated texts. Clicks on any row go to ItemClickListener, and
 * switch rows first flip the entry's toggle state.
 */
package ch.zenrizo.joe.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.util.Translator;
import ch.zenrizo.joe.model.menu.SettingsMenuItem;
import ch.zenrizo.joe.model.menu.SwitchSettingsMenuItem;
import ch.zenrizo.joe.views.CustomTextView;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickListener listener;
    private Context context;
    /**
     * Kept by reference from setItems, not copied; null until then, which getItemCount reports as
     * zero rows.
     */
    private List<SettingsMenuItem> items;
    private Translator translator = Translator.getInstance();

    public SettingsAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setItems(List<SettingsMenuItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        SettingsMenuItem settingsMenuItem = items.get(position);
        int type = 0;
        if (items.get(position) instanceof SwitchSettingsMenuItem) {
            type = 1;
            SwitchSettingsMenuItem switchItem = (SwitchSettingsMenuItem) settingsMenuItem;
            if (switchItem.getIniFileCodeValue() != null && !switchItem.getIniFileCodeValue().isEmpty()) {
                type = 2;
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than 1 or 2 falls back to the plain link layout.
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings_switch, parent, false);
                holder = new SettingsSwitchViewHolder(view);
                break;
            case 2:
                View valueView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings_switch_value, parent, false);
                holder = new SettingsSwitchViewValueHolder(valueView);
                break;

            default:
                View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings_item, parent, false);
                holder = new SettingsLinkItemViewHolder(viewItem);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SettingsMenuItem item = items.get(position);
        // The type is recomputed from the entry, so the casts below match the holder that was
        // created for that same type.
        switch (getItemViewType(position)) {
            case 1:
                SwitchSettingsMenuItem menuItemSwitch = (SwitchSettingsMenuItem) item;
                SettingsSwitchViewHolder settingsSwitchViewHolder = (SettingsSwitchViewHolder) holder;
                settingsSwitchViewHolder.item_settings_switch_txt.setText(translate(menuItemSwitch.getIniFileCode()));

                // The image is set on both branches so a recycled row never keeps the previous
                // entry's checkbox state.
                if (menuItemSwitch.isToggleState()) {
                    settingsSwitchViewHolder.item_settings_switch_img.setImageResource(R.drawable.checkbox_on);
                } else {
                    settingsSwitchViewHolder.item_settings_switch_img.setImageResource(R.drawable.checkbox_off);
                }
                break;
            case 2:
                SwitchSettingsMenuItem switchSettingsMenuItem = (SwitchSettingsMenuItem) item;
                SettingsSwitchViewValueHolder settingsSwitchViewValueHolder = (SettingsSwitchViewValueHolder) holder;
                settingsSwitchViewValueHolder.item_settings_switch_txt.setText(translate(switchSettingsMenuItem.getIniFileCode()));
                // This holds for every type 2 row, since getItemViewType already required a
                // non-empty value code.
                if (switchSettingsMenuItem.getIniFileCodeValue() != null && !switchSettingsMenuItem.getIniFileCodeValue().isEmpty()) {
                    settingsSwitchViewValueHolder.item_settings_switch_txt_value.setText(translate(switchSettingsMenuItem.getIniFileCodeValue()));
                }
                break;
            default:
                SettingsLinkItemViewHolder settingsLinkItemViewHolder = (SettingsLinkItemViewHolder) holder;
                // Plain rows use the entry's ini file code as the translation key.
                settingsLinkItemViewHolder.item_settings_item_txt.setText(translate(item.getIniFileCode()));
                break;
        }

    }

    private String translate(String key) {
        return translator.translate(key);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * For switch rows the toggle state has already been flipped when this is called.
     */
    public interface ItemClickListener {
        void onItemClick(SettingsMenuItem item);
    }

    public class SettingsSwitchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_settings_switch_img)
        AppCompatImageView item_settings_switch_img;
        @BindView(R.id.item_settings_switch_txt)
        CustomTextView item_settings_switch_txt;

        public SettingsSwitchViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When e() returns RecyclerView.NO_POSITION the click is ignored before the
                    // list is touched.
                    if (e() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SwitchSettingsMenuItem item = (SwitchSettingsMenuItem) items.get(e());
                    // The state is flipped before the listener call, so the listener receives the
                    // entry in its new state.
                    item.setToggleState(!item.isToggleState());
                    listener.onItemClick(items.get((e())));
                    SettingsAdapter.this.c(e());
                }
            });
        }
    }

    public class SettingsSwitchViewValueHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_settings_switch_txt_value)
        CustomTextView item_settings_switch_txt_value;
        @BindView(R.id.item_settings_switch_txt)
        CustomTextView item_settings_switch_txt;

        public SettingsSwitchViewValueHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (e() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Handled the same way as the plain switch row: flip the flag, notify the
                    // listener, then call c with the same position.
                    SwitchSettingsMenuItem item = (SwitchSettingsMenuItem) items.get(e());
                    item.setToggleState(!item.isToggleState());
                    listener.onItemClick(items.get((e())));
                    SettingsAdapter.this.c(e());
                }
            });
        }
    }

    public class SettingsLinkItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_settings_item_txt)
        CustomTextView item_settings_item_txt;

        public SettingsLinkItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (e() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Link rows change no state; only the listener acts on the click.
                    listener.onItemClick(items.get(e()));
                }
            });

        }
    }
}
