/*
 * Binds one row of a settings detail list in one of two forms that share the same layout. The
 * combobox form shows one option per row, ticks it when its position matches the current
 * selection, and reports a click by position. The slider form maps an integer setting onto seek
 * bar steps through min and step. It updates the selection text while dragging and reports the
 * final value only when the touch ends. Both forms hide the row image and resolve text keys to
 * resource ids with getStringByKey before looking up the string.
 */
package ch.zenrizo.joe.fragments.frog_machine_settings

import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.databinding.FragmentAppSettingEntryBinding
import ch.zenrizo.joe.helpers.getStringByKey

import allatro.src.shared_model.settings.SettingCombobox
import allatro.src.shared_model.settings.SettingSlider

class ViewHolderASDetail(val binding: FragmentAppSettingEntryBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * for combobox type
     */
    fun bind(
        position: Int,
        entry: SettingCombobox,
        currentlySelectedIndex: Int,
        update: (newSelectedIndex: Int) -> Unit
    ) {
        binding.imageViewASE.visibility = View.GONE
        // The row title is the option at this position, not the setting's own title.
        binding.textViewASETitle.text =
            itemView.context.getString(itemView.resources.getStringByKey(entry.options.getByIndex(position).textKey))
        binding.textViewASESelection.visibility = View.GONE
        binding.imageViewASETick.visibility =
            if (currentlySelectedIndex == position) View.VISIBLE else View.GONE

        // Clicking shows this row's tick at once; ticks on other rows only change when they are
        // bound again with a new currentlySelectedIndex.
        binding.root.setOnClickListener {
            update.invoke(position)
            binding.imageViewASETick.visibility = View.VISIBLE
        }
    }

    /**
     * for slider type
     */
    fun bind(
        entry: SettingSlider,
        currentValue: Int,
        update: (newSelectedIndex: Int) -> Unit
    ) {
        binding.imageViewASE.visibility = View.GONE
        binding.textViewASETitle.text =
            itemView.context.getString(itemView.resources.getStringByKey(entry.textKey))
        binding.textViewASESelection.text = currentValue.getDisplayText(entry)

        val seekBar = binding.seekBarASE
        seekBar.visibility = View.VISIBLE
        // Seek bar max: with options it is the last option index, so 4 items give 3; otherwise it
        // is max minus one when max is positive, else max unchanged.
        val steps =
            if (entry.options != null) entry.options.items.size - 1
            else if (entry.max > 0) entry.max - 1
            else entry.max
        seekBar.max = steps
        // Progress counts steps above min using integer division: min 10, step 5 and value 25 give
        // progress 3. It is set before the listener is attached, so this assignment does not run
        // the new listener.
        seekBar.progress = (currentValue - entry.min) / entry.step
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Starts at currentValue so that releasing without moving reports the unchanged value.
            var value = currentValue

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Reverses the progress mapping: progress 3 with step 5 and min 10 gives 25.
                value = progress * entry.step + entry.min
                binding.textViewASESelection.text = value.getDisplayText(entry)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // The update callback runs once per touch release, not on every progress change.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                update(value)
            }
        })
    }

    /**
     * With options, the integer is an option index and that option's name is shown. Otherwise the
     * number is shown, followed by a space and the unit text when unitTextKey is set.
     */
    fun Int.getDisplayText(entry: SettingSlider): String {
        val options = entry.options
        return if (options != null) {
            options.getByIndex(this).name
        } else {
            val displayUnit = entry.unitTextKey?.let {
                " " + itemView.context.resources.getString(itemView.resources.getStringByKey(it))
            } ?: ""
            this.toString() + displayUnit
        }
    }

}
