/*
 * Feeds product arguments into a list of slider rows. updateArguments picks which arguments are
 * shown and remembers the factory product, and restoreFactorySettings replaces the shown list with
 * copies of the factory arguments. onBindViewHolder maps each argument onto a seek bar, a value
 * text and a unit text. Item arguments step through their list of items, while adjustable
 * arguments step by their own step size, or by 0.5 in user units for water amounts when the unit
 * system is "7". Each bound seek bar gets a fresh SliderSeekBarListener that carries the adapter's
 * current settings and the ProgressListener.
 */
package ch.zenrizo.joe.adapters;

import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.util.AppState;
import ch.zenrizo.joe.util.Translator;
import ch.zenrizo.joe.util.UnitConverter;
import ch.zenrizo.joe.model.base.BaseArgument;
import ch.zenrizo.joe.model.product.AdjustableArgument;
import ch.zenrizo.joe.model.product.Item;
import ch.zenrizo.joe.model.product.ItemArgument;
import ch.zenrizo.joe.model.product.Product;
import ch.zenrizo.joe.views.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class ProductSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = ProductSliderAdapter.class.getName();
    /**
     * Selects the row layout in onCreateViewHolder: 0 and 2 have their own layouts, and every
     * other value uses the green one.
     */
    private int style = 0;
    private ProgressListener listener;
    private Translator translator = Translator.getInstance();
    /**
     * Rows in display order; filled by updateArguments or restoreFactorySettings and handed out
     * live by getVisibleArguments.
     */
    private List<BaseArgument> visibleArguments = new ArrayList<>();
    /**
     * Copied into each seek bar listener at bind time, so a change through setTouchTracking only
     * reaches rows bound afterwards.
     */
    private boolean touchTracking = true;
    /**
     * Factory settings stored by updateArguments; null until then, in which case
     * restoreFactorySettings only logs.
     */
    private Product product;
    /**
     * When false, every row is drawn disabled with its overlay shown, whatever the argument itself
     * says.
     */
    private boolean enabled = true;
    /**
     * Unit system code. The value "7" switches water arguments to user-unit conversion with half
     * steps, and the code is also translated as the unit label of water arguments that have no
     * unit text of their own.
     */
    private String units;
    private String settingCode;


    public ProductSliderAdapter(ProgressListener listener, int style, String units, String settingCode, boolean enabled) {
        this.listener = listener;
        this.style = style;
        this.enabled = enabled;
        this.units = units;
        this.settingCode = settingCode;
    }

    /**
     * Leaves the listener null and enabled true, and reads the unit system from the app settings
     * once, at construction.
     */
    public ProductSliderAdapter(int style, String settingCode) {
        this.style = style;
        this.units = AppState.getInstance().getSettings().getUnits();
        this.settingCode = settingCode;
    }

    /**
     * Update the adapter with the given arguments
     * @param currentArguments The product arguments to filter
     * @param arguments The product holding the factory settings
     * @param ignoreArguments Tells the adapter to read arguments or not
     * @param progressAdjustVisibleOnly Tells the adapter to show only the progress adjustable arguments
     * @param pModeAdjustVisibleOnly Tells the adapter to show only the pMode adjustable arguments
     */
    public void updateArguments(Product currentArguments, Product arguments,
                                boolean ignoreArguments, boolean progressAdjustVisibleOnly, boolean pModeAdjustVisibleOnly) {
        // The list is always emptied first, so with ignoreArguments false the adapter shows no
        // rows but still stores the factory product.
        visibleArguments.clear();
        if (ignoreArguments) {
            // Only currentArguments is filtered, and its argument objects are added themselves
            // rather than copies, so the list shares them with that product.
            for (BaseArgument baseArgument : currentArguments.getArguments()) {
                if (baseArgument instanceof ItemArgument) {
                    ItemArgument itemArgument = (ItemArgument) baseArgument;
                    // An item argument must be non-empty and, when asked, must also have progress
                    // adjust data and the pMode flag. Adjustable arguments pass the same two
                    // optional checks but no emptiness check, and arguments of any other type are
                    // never shown.
                    if (!itemArgument.isEmpty()
                            && (!progressAdjustVisibleOnly || !baseArgument.getProgressAdjust().isEmpty())
                            && (!pModeAdjustVisibleOnly || itemArgument.isPModeAdjust())) {
                        visibleArguments.add(baseArgument);
                    }

                } else if (baseArgument instanceof AdjustableArgument
                        && (!progressAdjustVisibleOnly || !baseArgument.getProgressAdjust().isEmpty())
                        && (!pModeAdjustVisibleOnly || ((AdjustableArgument) baseArgument).isPModeAdjust())) {
                    visibleArguments.add(baseArgument);
                }
            }
        }
        // Stored even when ignoreArguments is false, so restoreFactorySettings can later fill the
        // list from it.
        product = arguments;
        notifyDataSetChanged();
    }

    public void restoreFactorySettings() {
        if (product != null) {
            visibleArguments.clear();
            for (BaseArgument baseArgument : product.getArguments()) {
                if (baseArgument instanceof ItemArgument) {
                    // Every item and adjustable argument is copied with no filtering, so rows
                    // hidden by updateArguments reappear. The copies keep the factory product's
                    // own argument objects out of the list.
                    ItemArgument buff = new ItemArgument((ItemArgument) baseArgument);
                    visibleArguments.add(buff);
                } else if (baseArgument instanceof AdjustableArgument) {
                    AdjustableArgument buff = new AdjustableArgument((AdjustableArgument) baseArgument);
                    visibleArguments.add(buff);
                }
            }
            notifyDataSetChanged();
        } else {
            Log.d(TAG, "NO_FACTORY_SETTINGS_AVAILABLE");
        }
    }

    /**
     * Returns the live list, not a copy; the update methods clear and refill it in place.
     */
    public List<BaseArgument> getVisibleArguments() {
        return visibleArguments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (style == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_slider_orange, parent, false);
        } else if (style == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_slider_bordeaux, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_slider_green, parent, false);
        }
        return new SliderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BaseArgument argument = visibleArguments.get(position);
        SliderViewHolder sliderViewHolder = (SliderViewHolder) holder;
        if (argument == null) {
            return;
        }


        sliderViewHolder.item_settings_single_product_txt_param_name.setText(translate(argument.getText()));
        // setMax comes first so that the progress set next is clamped against this argument's
        // range rather than the previous row's.
        sliderViewHolder.item_settings_single_product_seekBar.setMax(getSeekBarMax(argument));
        // Progress is reset to 1 before the type-specific binding sets the real position; an item
        // argument whose value matches none of its items keeps this 1.
        sliderViewHolder.item_settings_single_product_seekBar.setProgress(1);
        sliderViewHolder.item_settings_single_product_seekBar.invalidate();


        if (argument instanceof ItemArgument) {
            bindItem((ItemArgument) argument, sliderViewHolder);

        } else {
            // Anything that is not an ItemArgument is cast to AdjustableArgument, and the two
            // update methods only put these two types into the list. The argument's minimum is
            // passed separately as the amount at progress zero.
            bindAdjustable((AdjustableArgument) argument, sliderViewHolder, ((AdjustableArgument) argument).getMin());

        }
        // A row is locked when the whole adapter or the single argument is disabled; the overlay
        // view is shown over locked rows and removed from layout otherwise.
        if (!enabled || argument.isDisabled()) {
            sliderViewHolder.item_settings_single_product_seekBar.setEnabled(false);
            sliderViewHolder.view.setVisibility(View.VISIBLE);
        } else {
            sliderViewHolder.item_settings_single_product_seekBar.setEnabled(true);
            sliderViewHolder.view.setVisibility(View.GONE);
        }
        // Attached after all setProgress calls, so the progress changes made while binding are not
        // reported through this new listener.
        sliderViewHolder.item_settings_single_product_seekBar.setOnSeekBarChangeListener(new SliderSeekBarListener(sliderViewHolder, argument, touchTracking, units, settingCode, listener, translator));
    }

    /**
     * Finds the first item whose value equals the argument's value ignoring case and uses its
     * index as progress; for example, items with values 01, 02, 03 and the value 02 give progress
     * 1. The unit text is hidden for items.
     */
    private void bindItem(ItemArgument itemArgument, SliderViewHolder holder) {

        String value = itemArgument.getValue();
        List<Item> items = itemArgument.getItems();
        int progress = 0;
        Item seekbarItem = null;


        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getValue().equalsIgnoreCase(value)) {
                seekbarItem = items.get(i);
                progress = i;
                break;
            }
        }

        // With no match nothing here is changed, so the seek bar keeps the progress of 1 set in
        // onBindViewHolder.
        if (seekbarItem != null) {
            holder.item_settings_single_product_txt_param_value.setText(translate(seekbarItem.getText()));
            holder.item_settings_single_product_seekBar.setProgress(progress);
            holder.item_settings_single_product_txt_param_value_unit.setVisibility(View.GONE);
        }
    }

    /**
     * The hexadecimal value is treated as a count of steps: below it is multiplied by step to get
     * an amount, or min is divided by step to compare with it.
     */
    private void bindAdjustable(AdjustableArgument adjustableArgument, SliderViewHolder holder, int min) {
        bindUnit(adjustableArgument, holder);

        // water amounts in unit system "7" are converted and moved in steps of 0.5
        if (units.equalsIgnoreCase("7")
                && adjustableArgument.isWaterArg()) {
            int step = adjustableArgument.getStep();
            double valueInUserUnits = UnitConverter.toUserUnits(Integer.parseInt(adjustableArgument.getValue(), 16) * step);
            double minInUserUnits = UnitConverter.toUserUnits(min);

            // Progress counts half units above the converted minimum and is truncated, so a value
            // between two half steps goes to the lower one.
            setSliderValue(adjustableArgument, holder, minInUserUnits, 0.5, (int) ((valueInUserUnits - minInUserUnits) / 0.5));
        } else {
            int value = Integer.parseInt(adjustableArgument.getValue(), 16);
            int step = adjustableArgument.getStep();

            // Division binds first, so the minimum is turned into steps and then subtracted. For
            // example, value "05" with min 20 and step 10 gives 5 - 2 = 3, which setSliderValue
            // shows as 3 * 10 + 20 = 50.
            value = (value - min / step);
            setSliderValue(adjustableArgument, holder, min, step, value);
        }
    }

    /**
     * Sets the progress and shows the amount as progress times step plus min. Only water arguments
     * in unit system "7" keep the fractional part, so 3 half steps above 1.0 show 2.5; every other
     * case is cut to an int.
     */
    private void setSliderValue(BaseArgument argument, SliderViewHolder sliderViewHolder, double min, double step, int value) {

        sliderViewHolder.item_settings_single_product_seekBar.setProgress(value);
        if (argument.isWaterArg() && units.equalsIgnoreCase("7")) {
            sliderViewHolder.item_settings_single_product_txt_param_value.setText(String.valueOf((value * step) + min));
        } else {
            sliderViewHolder.item_settings_single_product_txt_param_value.setText(String.valueOf((int) ((value * step) + min)));
        }

    }

    /**
     * The argument's own unit text takes priority. Water arguments without one show the translated
     * unit system code, and the unit view is hidden for anything else. It is only called for
     * adjustable arguments, so the cast holds.
     */
    private void bindUnit(BaseArgument argument, SliderViewHolder holder) {
        AdjustableArgument adjustableArgument = (AdjustableArgument) argument;

        if (!adjustableArgument.getTextUnit().isEmpty()) {
            holder.item_settings_single_product_txt_param_value_unit.setVisibility(View.VISIBLE);
            holder.item_settings_single_product_txt_param_value_unit.setText(translate(adjustableArgument.getTextUnit()));
        } else {
            if (argument.isWaterArg()) {
                holder.item_settings_single_product_txt_param_value_unit.setVisibility(View.VISIBLE);
                holder.item_settings_single_product_txt_param_value_unit.setText(translate(units));

            } else {
                holder.item_settings_single_product_txt_param_value_unit.setVisibility(View.GONE);
            }
        }
    }


    private String translate(String key) {
        return translator.translate(key);
    }

    /**
     * Returns the highest progress value. For items it is the last item index, so 4 items give 3.
     * For water in system "7" it is the number of half units between the converted max and min.
     * Otherwise it is (max - min) / step with integer division, for example (200 - 20) / 10 = 18.
     */
    private int getSeekBarMax(BaseArgument arg) {
        int max;

        if (arg instanceof ItemArgument) {
            max = ((ItemArgument) arg).getItems().size() - 1;
        } else if (arg.isWaterArg() && units.equalsIgnoreCase("7")) {
            max = (int) ((UnitConverter.toUserUnits(((AdjustableArgument) arg).getMax())
                    - UnitConverter.toUserUnits(((AdjustableArgument) arg).getMin())) / 0.5);
        } else {
            max = (((AdjustableArgument) arg).getMax() - ((AdjustableArgument) arg).getMin()) / ((AdjustableArgument) arg).getStep();
        }

        return max;
    }

    @Override
    public int getItemCount() {
        if (visibleArguments == null) {
            return 0;
        }
        return visibleArguments.size();
    }

    /**
     * Affects only rows bound after the call, since each listener copies the flag at bind time.
     */
    public void setTouchTracking(boolean enabled) {
        touchTracking = enabled;
    }

    /**
     * The fields are package-visible so the binding class can fill them, and ButterKnife.bind in
     * the constructor runs that lookup.
     */
    public class SliderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_settings_single_product_txt_param_name)
        CustomTextView item_settings_single_product_txt_param_name;
        @BindView(R.id.item_settings_single_product_txt_param_value)
        CustomTextView item_settings_single_product_txt_param_value;
        @BindView(R.id.item_settings_single_product_txt_param_value_unit)
        CustomTextView item_settings_single_product_txt_param_value_unit;
        @BindView(R.id.item_settings_single_product_seekBar)
        AppCompatSeekBar item_settings_single_product_seekBar;
        @BindView(R.id.item_settings_single_product_disable)
        View view;

        public SliderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Passed to each SliderSeekBarListener; the adapter itself never calls it.
     */
    public interface ProgressListener {
        void onProgress(int adjustedValue);
    }

}
