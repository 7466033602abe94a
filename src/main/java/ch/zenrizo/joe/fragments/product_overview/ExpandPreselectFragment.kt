/*
 * A collapsible preselection picker: a round button opens a panel of up to four cards (powder,
 * double shot, extra shot, cold brew), and each card toggles one choice. The constructor receives
 * the items and a listener, and it marks which cards may be animated. onViewCreated restores the
 * saved choice and wires the click listeners. Every click then goes through toggleExpand, which
 * resets the card backgrounds, optionally flips the open state and animates the cards, highlights
 * the chosen card, reports its type to the listener and repaints the button. The shared state is
 * the open flag plus mCurrentSelectedItem, whose isSelected flag decides how the button is drawn.
 */
package ch.zenrizo.joe.fragments.product_overview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.product_overview.view_model.ProductOverviewViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductPreparationViewModel
import ch.zenrizo.joe.helpers.PreferenceHelper
import ch.zenrizo.joe.model.PreselectItem
import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.utils.UiUtils
import allatro.src.connection.bluetooth.interfaces.IContext
import allatro.src.shared_model.interfaces.PreselectArgument

class ExpandPreselectFragment : Fragment {

    /**
     * Starts false, so the panel is first drawn closed. Only toggleExpand with toggle = true flips
     * it.
     */
    private var isOpen = false
    /**
     * Both view models are scoped to the activity, so the preparation screen reads the
     * preselectType stored here.
     */
    private val viewModelPreparation: ProductPreparationViewModel by activityViewModels()
    private val editModeViewModel: ProductOverviewViewModel by activityViewModels()

    private var mContext:Context? = null
    private lateinit var mPreselectItems: List<PreselectItem>
    /**
     * This is the item the button reflects. It is null until a saved value is read in
     * onViewCreated, and getPreselectItemByItemType may replace it as a side effect.
     */
    var mCurrentSelectedItem: PreselectItem? = null
    private var mPreselectListener: IPreselectState? = null

    /**
     * These flags are set only by the argument constructor. A card whose type is missing from the
     * item list is never enlarged or shrunk.
     */
    private var isColdBrewEnabled = false
    private var isExtraShotEnabled = false
    private var isDoubleShotEnabled = false
    private var isPowderEnabled = false

    interface IPreselectState {
        fun onPreselectStateChanged(preselectType: PreselectType)
    }

    companion object {
        /**
         * START_OFFSET is passed unchanged to every card animation. DURATION is the base that each
         * card scales, which staggers the cards.
         */
        private const val START_OFFSET = 25L
        private const val DURATION = 60
    }

    /**
     * The framework uses this constructor when it recreates the fragment. It leaves
     * mPreselectItems uninitialized, which onViewCreated checks for.
     */
    constructor() : super()

    constructor(context: Context?, preselectItems: List<PreselectItem>, preselectListener: IPreselectState?) : super(){
        mContext = context
        mPreselectItems = preselectItems
        mPreselectListener = preselectListener

        // set associate flags based on enabled items
        for(item in preselectItems){
            // Types other than the four card types, such as NONE_ITEM, set no flag.
            when(item.type){
                PreselectType.DOUBLE_SHOT_ITEM -> isDoubleShotEnabled = true
                PreselectType.EXTRA_SHOT_ITEM -> isExtraShotEnabled = true
                PreselectType.COLD_BREW_ITEM -> isColdBrewEnabled = true
                PreselectType.POWDER_ITEM -> isPowderEnabled = true
                else -> {}
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_expand, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated through the no-argument constructor (rotation, process restore), the items,
        // context and listener are gone: this copy is dropped, and the overview attaches a new one
        // when it has a machine with preselections.
        if (!::mPreselectItems.isInitialized) {
            parentFragmentManager.beginTransaction().remove(this).commit()
            return
        }

        mContext?.let {
            // The Android context is wrapped in the connection-layer IContext because
            // PreferenceHelper takes that type.
            val connector: IContext = allatro.src.bluetooth.Context(it)
            val savedStringValue = PreferenceHelper.getStringProperty(connector, "PRESELECT_ITEM_KEY")
            // The same stored string is parsed twice: into a PreselectArgument for the view model
            // and into a PreselectType for the item lookup.
            viewModelPreparation.preselectType = PreselectArgument.fromString(savedStringValue)
            mCurrentSelectedItem =
                getPreselectItemByItemType(PreselectType.fromString(savedStringValue))

            // This also marks a NONE item as selected when the saved type has no matching item.
            // With the panel closed, the button then shows the general preselect icon.
            mCurrentSelectedItem?.isSelected = true
        }

        // With toggle = false the open state is not flipped. The saved selection is painted, and
        // it is also sent to the listener.
        toggleExpand(mCurrentSelectedItem, false)

        requireView().findViewById<CardView>(R.id.openCloseExpandView).setOnClickListener {
            // Taps on the button are ignored until the tutorial has been passed.
            if (editModeViewModel.passedTutorial) {
                toggleExpand(mCurrentSelectedItem, true)
            }
        }

        // This builds one click listener per card type. The listener either selects that type or,
        // if the type is already current, clears the selection.
        val onClick = { itemType: PreselectType ->
            View.OnClickListener {
                // If no context was given, mCurrentSelectedItem stays null and card taps do
                // nothing.
                mCurrentSelectedItem?.let {
                    if(it.type == itemType){
                        // Example: with POWDER current, tapping the powder card looks up
                        // NONE_ITEM. If the list has none, a new NONE item is created. Because its
                        // isSelected is false, updateOpenCloseButton takes its unselected branch.
                        val noneItem = getPreselectItemByItemType(PreselectType.NONE_ITEM)
                        noneItem.isSelected = false
                        mCurrentSelectedItem = noneItem
                    }else{
                        val newItem = getPreselectItemByItemType(itemType)
                        newItem.isSelected = true
                        mCurrentSelectedItem = newItem
                    }
                    // Every card tap also flips the panel, so choosing or clearing an item closes
                    // an open panel.
                    toggleExpand(mCurrentSelectedItem, true)
                }
            }
        }

        requireView().findViewById<CardView>(R.id.powderCardView).setOnClickListener(onClick(PreselectType.POWDER_ITEM))
        requireView().findViewById<CardView>(R.id.doubleShotCardView).setOnClickListener(onClick(PreselectType.DOUBLE_SHOT_ITEM))
        requireView().findViewById<CardView>(R.id.extraShotCardView).setOnClickListener(onClick(PreselectType.EXTRA_SHOT_ITEM))
        requireView().findViewById<CardView>(R.id.coldBrewCardView).setOnClickListener(onClick(PreselectType.COLD_BREW_ITEM))
    }

    fun toggleExpand(selectedItem: PreselectItem?, toggle: Boolean) {

        // All cards are reset first, so the previously chosen card loses its highlight before
        // updateSelectedItem paints the new one.
        setDefaultBackgroundToAllViews()

        if (toggle) {
            try {
                // This blocks the calling thread for 100 ms before the open state flips. An
                // interruption is swallowed, and the toggle still happens.
                Thread.sleep(100)
            } catch (e: Exception) {
            }

            isOpen = !isOpen
            if (isOpen) {
                enlargeViews()
            } else {
                shrinkViews()
            }
        }

        // The selection is painted after the open state changes, because updateSelectedView draws
        // differently when open and when closed.
        updateSelectedItem(selectedItem)
        updateOpenCloseButton()
    }

    private fun setDefaultBackgroundToAllViews(){
        val powderView = requireView().findViewById<CardView>(R.id.powderCardView)
        powderView.background = ResourcesCompat.getDrawable(resources, R.drawable.rounded_bg_dark_grey, null)

        val doubleShotView = requireView().findViewById<CardView>(R.id.doubleShotCardView)
        doubleShotView.background = ResourcesCompat.getDrawable(resources, R.drawable.rounded_bg_dark_grey, null)

        val extraShotView = requireView().findViewById<CardView>(R.id.extraShotCardView)
        extraShotView.background = ResourcesCompat.getDrawable(resources, R.drawable.rounded_bg_dark_grey, null)

        val coldBrewView = requireView().findViewById<CardView>(R.id.coldBrewCardView)
        coldBrewView.background = ResourcesCompat.getDrawable(resources, R.drawable.rounded_bg_dark_grey, null)
    }

    /**
     * Four cases: selected and open, selected and closed, unselected and open, unselected and
     * closed. When no item is current, the button is left unchanged.
     */
    private fun updateOpenCloseButton(){

        mCurrentSelectedItem?.let {
            if(it.isSelected){

                if(isOpen){
                    // Expand view is opened
                    // show icon for close
                    val backArrowImageView = requireView().findViewById<ImageView>(R.id.openCloseImageView)
                    backArrowImageView.setImageDrawable(
                        ResourcesCompat.getDrawable(resources, R.drawable.close_icon_white, null)
                    )

                    val openCloseExpandView = requireView().findViewById<CardView>(R.id.openCloseExpandView)
                    openCloseExpandView.background = ResourcesCompat.getDrawable(resources, R.drawable.rounded_bg_dark_grey, null)

                }else{
                    // Expand view is closed
                    // show selected item
                    if(it.type == PreselectType.NONE_ITEM){
                        val preselectIcon = requireView().findViewById<ImageView>(R.id.openCloseImageView)
                        preselectIcon.setImageDrawable(
                            ResourcesCompat.getDrawable(resources, R.drawable.preselect, null)
                        )
                    }else{
                        // bottom nav icon (close button)
                        if(it.type.drawable != 0){
                            val backArrowImageView = requireView().findViewById<ImageView>(R.id.openCloseImageView)
                            backArrowImageView.setImageDrawable(
                                ResourcesCompat.getDrawable(resources, it.type.drawable, null)
                            )
                        }
                    }

                    // bottom nav background
                    if(it.type.backgroundCircle != 0){
                        val openCloseExpandView = requireView().findViewById<CardView>(R.id.openCloseExpandView)
                        openCloseExpandView.background = ResourcesCompat.getDrawable(resources, it.type.backgroundCircle, null)
                    }


                }
            }else{
                //none preselect item selected
                if(isOpen){
                    // show icon for close
                    val backArrowImageView = requireView().findViewById<ImageView>(R.id.openCloseImageView)
                    backArrowImageView.setImageDrawable(
                        ResourcesCompat.getDrawable(resources, R.drawable.close_icon_white, null)
                    )
                }else{
                    // show general preselect icon
                    val preselectIcon = requireView().findViewById<ImageView>(R.id.openCloseImageView)
                    preselectIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(resources, R.drawable.preselect, null)
                    )
                }

                val openCloseExpandView = requireView().findViewById<CardView>(R.id.openCloseExpandView)
                openCloseExpandView.background = ResourcesCompat.getDrawable(resources, R.drawable.rounded_bg_dark_grey, null)
            }
        }
    }

    private fun updateSelectedItem(selectedItem: PreselectItem?) {


        // The listener is notified for the four card types and for NONE_ITEM. Any other type
        // changes nothing and sends nothing.
        selectedItem?.let {
            when (selectedItem.type) {
                PreselectType.POWDER_ITEM -> {
                    updateSelectedView(selectedItem, requireView().findViewById(R.id.powderCardView))
                }
                PreselectType.COLD_BREW_ITEM -> {
                    updateSelectedView(
                        selectedItem,
                        requireView().findViewById(R.id.coldBrewCardView)
                    )
                }
                PreselectType.DOUBLE_SHOT_ITEM -> {
                    updateSelectedView(
                        selectedItem,
                        requireView().findViewById(R.id.doubleShotCardView)
                    )
                }
                PreselectType.EXTRA_SHOT_ITEM -> {
                    updateSelectedView(
                        selectedItem,
                        requireView().findViewById(R.id.extraShotCardView)
                    )
                }
                PreselectType.NONE_ITEM -> {
                    sendSelectedItemToListener(selectedItem)
                }else -> { }
            }
        }
    }

    private fun sendSelectedItemToListener(selectedItem: PreselectItem){
        mPreselectListener?.onPreselectStateChanged(selectedItem.type)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateSelectedView(selectedItem: PreselectItem, cardViewItem: CardView?) {
        // The listener is told before any drawing. Every toggleExpand with a card type reports
        // that type again, even when it did not change.
        sendSelectedItemToListener(selectedItem)

        // show selected item
        if(isOpen){
            // show icon for close
            val backArrowImageView = requireView().findViewById<ImageView>(R.id.openCloseImageView)
            backArrowImageView.setImageDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.close_icon_white, null)
            )

            // cardview background
            if(cardViewItem != null){
                cardViewItem.background = ResourcesCompat.getDrawable(resources, selectedItem.type.backgroundCircle, null)
            }
        }else{

            // bottom nav icon (close button)
            if(selectedItem.type.drawable != 0){
                val backArrowImageView = requireView().findViewById<ImageView>(R.id.openCloseImageView)
                backArrowImageView.setImageDrawable(
                    ResourcesCompat.getDrawable(resources, selectedItem.type.drawable, null)
                )
            }

            // bottom nav background
            if(selectedItem.type.backgroundCircle != 0){
                val openCloseExpandView = requireView().findViewById<CardView>(R.id.openCloseExpandView)
                openCloseExpandView.background = ResourcesCompat.getDrawable(resources, selectedItem.type.backgroundCircle, null)
            }

        }
    }

    private fun enlargeViews() {
        // The durations grow by card: 60, 120, 180 and 240 for powder, double shot, extra shot and
        // cold brew. All start with the same 25 offset, so the cards appear one after another.
        if (isPowderEnabled) {
            UiUtils.enlargeAnim(
                requireView().findViewById(R.id.powderCardView),
                START_OFFSET,
                DURATION
            )
        }

        if (isDoubleShotEnabled) {
            UiUtils.enlargeAnim(
                requireView().findViewById(R.id.doubleShotCardView),
                START_OFFSET,
                DURATION * 2
            )
        }

        if (isExtraShotEnabled) {
            UiUtils.enlargeAnim(
                requireView().findViewById(R.id.extraShotCardView),
                START_OFFSET,
                DURATION * 3
            )
        }

        if (isColdBrewEnabled) {
            UiUtils.enlargeAnim(
                requireView().findViewById(R.id.coldBrewCardView),
                START_OFFSET,
                DURATION * 4
            )
        }

        // Add background
        val mainExpandLn = requireView().findViewById<LinearLayout>(R.id.mainExpandLn)
        // This backdrop is set when the panel opens, and shrinkViews clears it again.
        mainExpandLn.background = ResourcesCompat.getDrawable(resources, R.drawable.rounded_bg_dark_grey_transparent, null)
    }
    private fun shrinkViews() {
        // Closing uses a tighter spread than opening: 60, 70, 80 and 90.
        if (isPowderEnabled) {
            UiUtils.shrinkAnim(requireView().findViewById(R.id.powderCardView), START_OFFSET, DURATION)
        }

        if (isDoubleShotEnabled) {
            UiUtils.shrinkAnim(
                requireView().findViewById(R.id.doubleShotCardView),
                START_OFFSET,
                DURATION + 10
            )
        }

        if (isExtraShotEnabled) {
            UiUtils.shrinkAnim(
                requireView().findViewById(R.id.extraShotCardView),
                START_OFFSET,
                DURATION + 20
            )
        }

        if (isColdBrewEnabled) {
            UiUtils.shrinkAnim(
                requireView().findViewById(R.id.coldBrewCardView),
                START_OFFSET,
                DURATION + 30
            )
        }

        // Remove background
        val mainExpandLn = requireView().findViewById<LinearLayout>(R.id.mainExpandLn)
        mainExpandLn.background = null
    }

    fun getPreselectItemByItemType(itemType: PreselectType): PreselectItem {
        // This is a linear scan. If types repeat, the first matching item wins.
        for (item in mPreselectItems) {
            if (item.type == itemType) {
                return item
            }
        }
        // On a miss, a new NONE item is created, stored as current and returned. It is not in
        // mPreselectItems, so each miss yields a different object.
        mCurrentSelectedItem = PreselectItem(PreselectType.NONE_ITEM)
        return mCurrentSelectedItem!!
    }
}
