/*
 * A RecyclerView adapter shows alerts as a stack of cards, and each ViewHolder fills one card from
 * an Alert by looking up string and drawable resources from its fields.
 * updateAlertsFromCoffeeMachine marks alerts that have left the incoming list with shouldShrink
 * and moves them to the front of the list. When the top card is bound with that flag, it runs a
 * shrink animation and then reports the alert through ISwipe once a timer ends. Holders take the
 * ISwipe callback at bind time, so setShrunkCallback has to be called before binding for clicks
 * and finished shrinks to reach the host.
 */
package ch.zenrizo.joe.adapters

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.res.Configuration
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.helpers.getDrawableByKey
import ch.zenrizo.joe.helpers.getStringByKey
import ch.zenrizo.joe.helpers.openURL
import ch.zenrizo.joe.utils.UiUtils
import allatro.src.connection.common.Connection
import allatro.src.shared_model.Alert
import allatro.src.shared_model.ProcessType
import kotlinx.android.synthetic.main.alert_item.view.*

class AlertCardStackAdapter(alerts: ArrayList<Alert>) :
    RecyclerView.Adapter<AlertCardStackAdapter.ViewHolder>() {
    // This stays null until setShrunkCallback is called, and while it is null, button clicks and
    // finished shrinks are ignored. A holder keeps the value it was given at its last bind.
    private var mShrunkCallback: ISwipe? = null

    var alerts: ArrayList<Alert> = alerts
        set(value) {
            // Setting the list replaces it and then redraws every item, without comparing old and
            // new entries.
            field = value
            notifyDataSetChanged()
        }

    companion object {
        /**
         * The fade-in length in milliseconds, passed as an Int to UiUtils.fadeInAnim.
         */
        const val FADE_DURATION = 500
        /**
         * Every view and the card itself shrink over this many milliseconds, so all of them finish
         * together.
         */
        const val SHRINK_DURATION = 300L
        /**
         * The card's minimum height is this fraction of the parent's height, so a 1000 px parent
         * gives 750 px.
         */
        const val MIN_PERCENTAGE_SIZE = 0.75
        /**
         * The delay in milliseconds from the start of a shrink to the onItemShrunkSwipe report. It
         * outlasts the 300 ms shrink.
         */
        const val SWIPE_AFTER_TIMEOUT = 800L
    }

    interface ISwipe {
        /**
         * Called both when the close cross is tapped and after a shrink's timer ends, with the
         * alert on that card.
         */
        fun onItemShrunkSwipe(alert: Alert)
        fun onProcessStart(processType: ProcessType)
        fun closeDialogPopup()
    }

    // layoutSizes stores each view's layout-param width and height once, when the holder is
    // created. These are the inflated values, such as MATCH_PARENT, not measured pixels, so a
    // shrink that overwrites them can be undone.
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // The layout's sizes of the views that a shrink (shrinkCardViewAnimation) resizes and hides
        private val layoutSizes = listOf(R.id.cardLayout, R.id.alertDialogImage, R.id.closeAlertDialogIv, R.id.alertDialogTitle,
            R.id.alertDialogDesc, R.id.videoContainer, R.id.shopContainer, R.id.okDialogBtn)
            .map { id -> view.findViewById<View>(id).let { Triple(it, it.layoutParams.width, it.layoutParams.height) } }

        /**
         * Restores any earlier shrink, fills texts, image and buttons, and may start a shrink.
         * Restoring has to come first, because a recycled holder can still hold views at 1 px and
         * GONE.
         */
        fun updateUI(alert: Alert, mShrunkCallback: ISwipe?) {
            // A holder whose card was shrunk is bound to an alert whole again
            layoutSizes.forEach { (shrunk, layoutWidth, layoutHeight) ->
                shrunk.layoutParams = shrunk.layoutParams.apply { width = layoutWidth; height = layoutHeight }
                // This resets the alpha 0 that shrinkViewAnimation sets.
                shrunk.alpha = 1F
                shrunk.visibility = View.VISIBLE
            }
            // Only the card at position 0 is clickable.
            itemView.isClickable = this.adapterPosition == 0 // Handle swipes on the top card

            // Set Text
            itemView.alertDialogTitle.text = itemView.context.resources.getString(itemView.resources.getStringByKey("joe_${alert.title}"))
            // Each text key is "joe_" plus the alert field, so a title of "descale" resolves as
            // "joe_descale".
            itemView.alertDialogDesc.text = itemView.context.resources.getString(itemView.resources.getStringByKey("joe_${alert.message}"))

            // Set Image if present (file extension stripped)
            val picture = alert.picture
            if (picture != null) {
                itemView.alertDialogImage.visibility = View.VISIBLE
                // The last four characters are dropped, so "milk.png" becomes "milk". A picture
                // name shorter than four characters would throw.
                itemView.alertDialogImage.setImageResource(itemView.resources.getDrawableByKey(picture.substring(0, picture.length - 4)))
            } else {
                itemView.alertDialogImage.visibility = View.GONE
            }

            // Set Shop Button Text
            itemView.shopContainer.visibility = if (alert.shopButton != null) {
                itemView.shopDialogTitle.text = itemView.context.resources.getString(itemView.resources.getStringByKey("joe_${alert.shopButton}"))
                View.VISIBLE
            } else {
                View.GONE
            }

            // The chain yields null if there is no connection, machine or matching process, and
            // the video button is then hidden.
            val process = Connection.frog?.coffeeMachine?.processMap?.values?.firstOrNull { p -> p.type == alert.process }
            if (process != null && !process.videoURL.isNullOrEmpty()) {
                itemView.videoContainer.setOnClickListener {
                    this.itemView.context?.let { it.openURL(process.videoURL) }
                }
                itemView.videoContainer.visibility = View.VISIBLE
            } else {
                itemView.videoContainer.visibility = View.GONE
            }

            // Set Button Text
            itemView.okDialogBtn.visibility = if (alert.processButton != null) {
                itemView.okDialogBtn.text = itemView.context.resources.getString(itemView.resources.getStringByKey("joe_${alert.processButton}"))
                View.VISIBLE
            } else {
                View.GONE
            }

            // Set Listener
            itemView.okDialogBtn.setOnClickListener {
                val frog = Connection.frog ?: return@setOnClickListener
                // The process is looked up again at click time, so the current machine state is
                // used. With no connection or no matching process, the click does nothing.
                val process = frog.coffeeMachine.processMap.values.firstOrNull { p -> p.type == alert.process } ?: return@setOnClickListener
                mShrunkCallback?.onProcessStart(process.type)
            }

            itemView.shopContainer.setOnClickListener {
                val shopURL = alert.shopURL
                // A null shopURL makes the click do nothing, even though the button stays visible
                // while shopButton is set.
                if (shopURL != null) {
                    this.itemView.context.openURL(shopURL)
                }
            }

            if (alert.shouldShrink) {
                // The flag is cleared even when the card is not on top, so each shrink request is
                // used once. Shrinking alerts are sorted to the front, which puts the first one at
                // position 0.
                alert.shouldShrink = false
                if (this.adapterPosition == 0) {
                    handleViewShrinking(itemView, alert, mShrunkCallback)
                }
            }

            // Set Listener to close with cross
            itemView.closeAlertDialogIv.setOnClickListener {
                mShrunkCallback?.onItemShrunkSwipe(alert)
            }
        }

        /**
         * Animates the measured height (portrait) or width (landscape) down to 0, then hides the
         * view. Any other orientation runs from 0 to 0 and changes no size.
         */
        private fun shrinkViewAnimation(view: View, orientation: Int, duration: Long): ValueAnimator {
            val animator = ValueAnimator.ofInt(when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> view.measuredHeight
                Configuration.ORIENTATION_LANDSCAPE -> view.measuredWidth
                else -> 0
            }, 0)

            // The contents vanish at once while the space they take up collapses.
            view.alpha = 0F
            animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                    var animatedValue = valueAnimator.animatedValue as Int
                    val layoutParams: ViewGroup.LayoutParams = view.layoutParams
                    // Values under 7 are held at 1, so a frame value of 6 gives 1 px, and the view
                    // ends at 1 px just before it is set to GONE.
                    if (animatedValue < 7) {
                        animatedValue = 1
                    }
                    when (orientation) {
                        Configuration.ORIENTATION_PORTRAIT -> layoutParams.height = animatedValue
                        Configuration.ORIENTATION_LANDSCAPE -> layoutParams.width = animatedValue
                    }

                    view.layoutParams = layoutParams
                }
            })

            animator.duration = duration
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) { }
                override fun onAnimationEnd(animator: Animator) {
                    view.visibility = View.GONE
                }

                // A cancelled animation leaves the view visible at its current size.
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            return animator
        }

        private fun shrinkCardViewAnimation(itemView: View, orientation: Int) {
            // In portrait the card shrinks to the image height plus two material margins, so a 200
            // px image with a 16 px margin gives 232 px. In landscape it shrinks to the image
            // width.
            val heightValue = itemView.findViewById<ImageView>(R.id.alertDialogImage).height + (itemView.resources.getDimension(R.dimen.material_margin)*2F).toInt()
            val widthValue = itemView.alertDialogImage.width

            val animationCard = when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    ValueAnimator.ofInt(itemView.findViewById<ConstraintLayout>(R.id.cardLayout).measuredHeight, heightValue).setDuration(SHRINK_DURATION)
                }

                Configuration.ORIENTATION_LANDSCAPE -> {
                    val cardAnimator = ValueAnimator.ofInt(itemView.findViewById<ConstraintLayout>(R.id.cardLayout).measuredWidth, widthValue).setDuration(SHRINK_DURATION)
                    val cardParams = itemView.alertDialogImage.layoutParams
                    // In landscape the image is set to MATCH_PARENT so it fills the narrowed card.
                    cardParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    itemView.alertDialogImage.layoutParams = cardParams
                    cardAnimator
                }

                else -> {
                    // With an undefined orientation, nothing animates and the card keeps its full
                    // size.
                    null
                }
            }

            if (animationCard != null) {
                animationCard.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                        val value = valueAnimator.animatedValue as Int

                        val cardParams: ViewGroup.LayoutParams = itemView.findViewById<ConstraintLayout>(R.id.cardLayout).layoutParams
                        when (orientation) {
                            Configuration.ORIENTATION_PORTRAIT -> cardParams.height = value
                            Configuration.ORIENTATION_LANDSCAPE -> cardParams.width = value
                        }

                        itemView.findViewById<ConstraintLayout>(R.id.cardLayout).layoutParams = cardParams
                    }
                })

                // Separate play() calls give no ordering, so all seven animators start together.
                val animatorSet = AnimatorSet()
                animatorSet.play(shrinkViewAnimation(itemView.findViewById(R.id.closeAlertDialogIv), orientation, SHRINK_DURATION))
                animatorSet.play(shrinkViewAnimation(itemView.findViewById(R.id.alertDialogTitle), orientation, SHRINK_DURATION))
                animatorSet.play(shrinkViewAnimation(itemView.findViewById(R.id.alertDialogDesc), orientation, SHRINK_DURATION))
                animatorSet.play(shrinkViewAnimation(itemView.findViewById(R.id.videoContainer), orientation, SHRINK_DURATION))
                animatorSet.play(shrinkViewAnimation(itemView.findViewById(R.id.shopContainer), orientation, SHRINK_DURATION))
                animatorSet.play(shrinkViewAnimation(itemView.findViewById(R.id.okDialogBtn), orientation, SHRINK_DURATION))
                animatorSet.play(animationCard)
                animatorSet.start()
            }
        }

        /**
         * The image is replaced and faded in first, then the shrink starts. The timer then reports
         * the alert 800 ms after the shrink began.
         */
        private fun handleViewShrinking(itemView: View, alert: Alert, mShrunkCallback: ISwipe?) {
            itemView.findViewById<ImageView>(R.id.alertDialogImage).setImageResource(R.drawable.bereit)
            UiUtils.fadeInAnim(itemView.findViewById(R.id.alertDialogImage), FADE_DURATION)

            val orientation = itemView.context.resources.configuration.orientation
            shrinkCardViewAnimation(itemView, orientation)

            // The interval equals the total time, so only onFinish matters. The timer is not tied
            // to the holder and fires with the captured alert even if the holder is rebound.
            object : CountDownTimer(SWIPE_AFTER_TIMEOUT, SWIPE_AFTER_TIMEOUT) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    mShrunkCallback?.onItemShrunkSwipe(alert)
                }
            }.start()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.alert_item, parent, false))
        holder.itemView.findViewById<ConstraintLayout>(R.id.cardLayout).apply {
            // This uses the parent's height when the holder is created, so if the parent has not
            // been laid out yet, the value is 0.
            minHeight = (MIN_PERCENTAGE_SIZE * parent.height).toInt()
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Passes the callback as it stands now, and the holder keeps it until its next bind.
        holder.updateUI(alerts[position], mShrunkCallback)
    }

    override fun getItemCount(): Int {
        return alerts.size
    }

    fun updateAlertsFromCoffeeMachine(newAlerts: ArrayList<Alert>) {
        // If the new list is empty, the current cards stay and are all flagged, so the redraw
        // shrinks the top one.
        if (newAlerts.isEmpty()) {
            alerts.forEach {
                it.shouldShrink = true
            }
        } else {
            for (it in alerts) {
                // contains compares with equals. For example, old [A,B] and new [B,C] append A,
                // flag it, and give [B,C,A].
                if (!newAlerts.contains(it)) {
                    it.shouldShrink = true
                    newAlerts.add(it)
                }
            }
            // sortBy is stable and false comes before true, so flagged alerts lead and keep their
            // order: [B,C,A] becomes [A,B,C]. The caller's list is modified in place.
            if (newAlerts.size > 1) newAlerts.sortBy { !it.shouldShrink } // Shrinking alerts go to the beginning of the list
            // The setter already calls notifyDataSetChanged, and the line below calls it again.
            alerts = newAlerts
        }
        this.notifyDataSetChanged()
    }

    fun setShrunkCallback(shrunkCallback: ISwipe) {
        // This must be called before items are bound, so that holders get the callback.
        mShrunkCallback = shrunkCallback
    }
}
