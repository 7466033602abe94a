/*
 * Shows one maintenance step of the connected coffee machine: picture, message, title, progress
 * bar, and PDF and video buttons. It draws the current state once when the view is created, then
 * observes the connection's progress flow. Each emission copies progress and document URLs into
 * the view model and posts the matching state argument to currentStatus, whose observer redraws
 * everything through setupUI. onResume leaves the screen when no connection exists.
 */
package ch.zenrizo.joe.fragments.maintenance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.maintenance.view_model.MaintenanceGenericStepViewModel
import ch.zenrizo.joe.helpers.getDrawableByKey
import ch.zenrizo.joe.helpers.getStringByKey
import ch.zenrizo.joe.helpers.openURL
import ch.zenrizo.joe.views.CustomProgressBar
import allatro.src.connection.common.Connection
import allatro.src.shared_model.StateArgument

class MaintenanceGenericStepFragment : Fragment() {

    private val maintenanceViewModel: MaintenanceGenericStepViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_maintenance_generic_steps, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Draws right away from the flow's current value, so the screen is filled before the first
        // emission. If frog, its progress or the state is null, setupUI receives null and hides
        // the picture, message and title.
        setupUI(Connection.frog?.progressStateFlow?.value?.state?.let {
            Connection.frog?.coffeeMachine?.allStateArguments?.get(it)
        })

        // asLiveData bound to viewLifecycleOwner stops the collection when the view is destroyed.
        // A null progress value changes nothing.
        Connection.frog?.progressStateFlow?.asLiveData()?.observe(viewLifecycleOwner, Observer { progress ->
            if (progress != null) {
                // Only non-null values overwrite, so a missing maxProgress or currentProgress
                // keeps the previous number.
                progress.maxProgress?.toInt()?.let { maintenanceViewModel.max = it }
                progress.currentProgress?.toInt()?.let { maintenanceViewModel.currentProgress = it }

                // The URLs are stored before currentStatus is posted. postValue delivers later on
                // the main thread, so updateButtons inside setupUI already sees the URLs of this
                // step.
                val currentProcess = maintenanceViewModel.getProcessFromProgress(progress, Connection.frog?.coffeeMachine)
                maintenanceViewModel.pdfUrl = currentProcess?.pdfURL
                maintenanceViewModel.videoUrl = currentProcess?.videoURL

                maintenanceViewModel.currentStatus.postValue(Connection.coffeeMachine?.allStateArguments?.get(progress.state))
            }
        })

        // A null status is skipped, so the screen keeps the last drawn step.
        maintenanceViewModel.currentStatus.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                setupUI(it)
            }
        })

        // URL and context are checked at click time, because the URLs change with each progress
        // update.
        view.findViewById<ConstraintLayout>(R.id.buttonMaintenanceDetailPDF).setOnClickListener {
            if (maintenanceViewModel.pdfUrl != null && context != null) {
                context!!.openURL(maintenanceViewModel.pdfUrl!!)
            }
        }

        view.findViewById<ConstraintLayout>(R.id.buttonMaintenanceDetailVideo).setOnClickListener {
            if (maintenanceViewModel.videoUrl != null && context != null) {
                context!!.openURL(maintenanceViewModel.videoUrl!!)
            }
        }
    }

    private fun setupUI(stateArgument: StateArgument?) {
        val picture = stateArgument?.picture
        requireView().findViewById<ImageView>(R.id.imageViewMaintenanceDetail).visibility = if (picture != null) {
            requireView().findViewById<ImageView>(R.id.imageViewMaintenanceDetail).setImageDrawable(
                resources.getDrawable(
                    resources.getDrawableByKey(
                        picture
                    ), null))
            View.VISIBLE
        } else {
            View.GONE
        }

        val message = stateArgument?.message
        // The text is set from the message key, but the view is hidden when title and message hold
        // the same key. For example, title "a" and message "a" leave only the title visible.
        requireView().findViewById<TextView>(R.id.textViewMaintenanceDetail).visibility = if (stateArgument != null && message != null) {
            requireView().findViewById<TextView>(R.id.textViewMaintenanceDetail).text = getString(
                resources.getStringByKey(
                    message
                )
            )
            if (stateArgument.title == stateArgument.message) View.GONE else View.VISIBLE
        } else {
            View.GONE
        }

        val title = stateArgument?.title
        requireView().findViewById<TextView>(R.id.textViewMaintenanceTitle).visibility = if (title != null) {
            requireView().findViewById<TextView>(R.id.textViewMaintenanceTitle).text = getString(
                resources.getStringByKey(
                    title
                )
            )
            View.VISIBLE
        } else {
            View.GONE
        }

        // Button visibility follows the URLs stored by the progress observer. On the first draw
        // they may still be unset, so both buttons are hidden.
        view?.let { updateButtons(it) }

        // The bar appears only for a currentProgress above zero. Zero or a negative value hides
        // it, though the value is still assigned below.
        requireView().findViewById<CustomProgressBar>(R.id.progressBarMaintenanceDetail).visibility = if (maintenanceViewModel.currentProgress > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        requireView().findViewById<CustomProgressBar>(R.id.progressBarMaintenanceDetail).progress = maintenanceViewModel.currentProgress
    }

    private fun updateButtons(view: View) {
        // Both null and empty URLs hide the button.
        if (maintenanceViewModel.pdfUrl.isNullOrEmpty()) {
            view.findViewById<ConstraintLayout>(R.id.buttonMaintenanceDetailPDF).visibility = View.GONE
        } else {
            view.findViewById<ConstraintLayout>(R.id.buttonMaintenanceDetailPDF).visibility = View.VISIBLE
        }

        if (maintenanceViewModel.videoUrl.isNullOrEmpty()) {
            view.findViewById<ConstraintLayout>(R.id.buttonMaintenanceDetailVideo).visibility = View.GONE
        } else {
            view.findViewById<ConstraintLayout>(R.id.buttonMaintenanceDetailVideo).visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()

        // Make sure that there is an connection
        if (!Connection.haveConnection()) {
            // Popping returns to the previous destination, so this step is never shown without a
            // connection.
            findNavController().popBackStack()
        }
    }
}
