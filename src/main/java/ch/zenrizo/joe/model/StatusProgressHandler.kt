package ch.zenrizo.joe.model

import androidx.annotation.MainThread

import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.ONBOARDING_DESTINATIONS

import allatro.src.connection.common.Progress
import allatro.src.connection.common.Status
import allatro.src.connection.enums.ProgressState

object StatusProgressHandler {
    const val TAG = "StatusProgressHandler"

    // On disconnect, these destinations should be discarded. Destinations not included do not react to a disconnect.
    private val screensToDiscardOnDisconnect = setOf(
        R.id.full_screen_alert_dest,
    )

    // These destinations block the navigation to any alerts or maintenances
    private val screensThatBlockAlertAndMaintenance = setOf(
        R.id.frother_unmount_dest,
        R.id.connection_dest,
        R.id.coffee_eye_dest,
        R.id.product_preparation_countdown_dest,
        R.id.product_intake_destination,
        R.id.product_preparation_enjoy_dest,
        R.id.first_connect_dialog_dest,
        R.id.confirm_update_dialog_dest,
        R.id.pin_dialog_dest,
        R.id.maintenance_generic_step_fragment_dest,
        R.id.smart_connect_after_update_dest,
        R.id.full_screen_alert_dest
    ) + ONBOARDING_DESTINATIONS.toSet()

    /**
     * Matched against progress.state by exact string equality with no hex parsing, so a state
     * differing only in case or leading zeros will not match.
     */
    private val progressStatesThatOpenMaintenanceScreen = setOf(
        ProgressState.CAPPU_CLEAN_START.stringCodeValue,
        ProgressState.CAPPU_CLEAN_MATERIALS.stringCodeValue,
        ProgressState.CAPPU_CLEAN_ADD_CLEANER.stringCodeValue,
        ProgressState.CAPPU_CLEAN_PROCESS.stringCodeValue,
        ProgressState.CAPPU_CLEAN_ADD_WATER.stringCodeValue,
        ProgressState.CAPPU_CLEAN_RINSE_PROCESS.stringCodeValue,

        ProgressState.CLEANING_START.stringCodeValue ,
        ProgressState.CLEANING_MATERIALS.stringCodeValue,
        ProgressState.CLEANING_EMPTY_TRAY.stringCodeValue,
        ProgressState.CLEANING_PRESS_ROTARY.stringCodeValue,
        ProgressState.CLEANING_PROCESS.stringCodeValue,
        ProgressState.CLEANING_ADD_TABLET.stringCodeValue,

        ProgressState.DESCALIFY_START.stringCodeValue,
        ProgressState.DESCALIFY_MATERIALS.stringCodeValue,
        ProgressState.DESCALIFY_EMPTY_TRAY.stringCodeValue,
        ProgressState.DESCALIFY_ADD_FLUID.stringCodeValue,
        ProgressState.DESCALIFY_PROCESS.stringCodeValue,
        ProgressState.DESCALIFY_RINSE_WATERTANK.stringCodeValue,
        ProgressState.DESCALIFY_CONNECT_THE_MILK_TUBE.stringCodeValue,

        ProgressState.FILTER_RINSE_START.stringCodeValue,
        ProgressState.FILTER_RINSE_MATERIALS.stringCodeValue,
        ProgressState.FILTER_RINSE_CHANGE.stringCodeValue,
        ProgressState.FILTER_RINSE_PROCESS.stringCodeValue,
        ProgressState.FILTER_RINSE_REMOVE_FILTER.stringCodeValue,
        ProgressState.FILTER_RINSE_INSERT.stringCodeValue
    )

    /**
     * Unparseable or empty state falls back to 0, which lies outside the intake range, so such a
     * progress counts as not intake.
     */
    private val Progress.stateAsHexInt: Int
        get() = state.toIntOrNull(16) ?: 0

    /**
     * Inclusive hex range: a state of "3A" parses to 58 and counts as intake, while "49" (73) does
     * not.
     */
    private fun Progress.stateIsIntake(): Boolean = stateAsHexInt in 0x31..0x48

    private fun Progress.stateIsIntakeButNotEnjoy(): Boolean =
        stateAsHexInt in 0x31..0x48 && stateAsHexInt != ProgressState.ENJOY.value.toInt()

    /**
     * Single source of truth for disconnect. Call when device is lost.
     * Pops back when [currentDestination] requires it.
     * @param currentDestination The id of the current destination.
     * @param popBack Function that pops back the current destination.
     */
    @MainThread
    fun handleDisconnect(
        currentDestination: Int,
        popBack:() -> Unit,
    ) {
        // Any destination outside the set is left open on disconnect.
        if (currentDestination in screensToDiscardOnDisconnect) popBack()
    }

    /**
     * Single source of truth for progress. Call when progress changes.
     * Navigates forward/back when the [currentDestination] requires it.
     * @param progress The current progress.
     * @param status The current status.
     * @param currentDestination The id of the current destination.
     * @param shouldNotShowProgress When true, the progress is not shown.
     * @param startedRemotely Whether the progress was started remotely.
     * @param frogConsidersRemoteProgress Whether remotely started progress is considered.
     * @param maintenanceProcesses Process codes that open the maintenance screen.
     * @param updateShouldIgnoreStatusForPreparationOrMaintenance Function to update shouldIgnoreStatusForPreparationOrMaintenance.
     * @param openFullScreenAlert Function to open the full screen alert.
     * @param openPreparation Function to open the preparation.
     * @param navigate Function that navigates to the given destination id.
     * @param popBack Function that pops back the current destination.
     */
    @MainThread
    fun handleProgress(
        progress: Progress,
        status: Status,
        currentDestination: Int,
        shouldNotShowProgress: Boolean,
        startedRemotely: Boolean,
        frogConsidersRemoteProgress: Boolean,
        maintenanceProcesses: Set<String>,
        updateShouldIgnoreStatusForPreparationOrMaintenance: () -> Unit,
        openFullScreenAlert: (Progress) -> Unit,
        openPreparation: (Progress) -> Unit,
        navigate: (Int) -> Unit,
        popBack: () -> Unit,
    ) {
        // handle general error case
        if (status.isInteractionAllowed.not() && shouldNotShowProgress.not()) {
            // Reached only when the machine disallows interaction and progress display is not
            // suppressed.
            when (progress.type) {
                Progress.Type.PRODUCT -> {
                    // Runs before the remote-start check, so the flag is set even when no
                    // navigation follows.
                    updateShouldIgnoreStatusForPreparationOrMaintenance()
                    if (startedRemotely && (frogConsidersRemoteProgress.not())) {
                        // FROG does not alert on remotely started progress, do nothing.
                    } else when (currentDestination) {
                        // Alert is shown elsewhere. Do nothing.
                        R.id.product_intake_destination,
                        R.id.coffee_eye_dest,
                        R.id.product_preparation_countdown_dest,
                        R.id.product_preparation_enjoy_dest,
                        R.id.frother_unmount_dest -> {}

                        // Alert screen is visible, keep showing until an INTAKE phase other than ENJOY is received.
                        R.id.full_screen_alert_dest -> if (progress.stateIsIntakeButNotEnjoy()) {
                            // Pops the alert first so the preparation opens in its place rather
                            // than on top of it.
                            popBack()
                            openPreparation(progress)
                        }

                        // In all other situations, handle: If it is an INTAKE phase other than ENJOY, open preparation
                        // for that product. Otherwise, if it is not an INTAKE phase, it is handled by the alert.
                        else -> if (progress.stateIsIntakeButNotEnjoy()) {
                            // INTAKE should replace any other screen
                            openPreparation(progress)
                        } else if (!progress.stateIsIntake()) {
                            // only alert if not intake
                            openFullScreenAlert(progress)
                        }
                    }
                }

                // The maintenance branch is checked first, so a maintenance process never reaches
                // the pop-back branch below.
                Progress.Type.PROCESS -> {
                    updateShouldIgnoreStatusForPreparationOrMaintenance()
                    when {
                        // current process is a maintenance
                        progress.code in maintenanceProcesses || progress.state in progressStatesThatOpenMaintenanceScreen -> {
                            // Navigate to maintenance, when not on a blocking screen and FROG considers the process
                            // active (i.e. started locally, or remote progress is considered).
                            if (currentDestination !in screensThatBlockAlertAndMaintenance &&
                                (frogConsidersRemoteProgress || !startedRemotely)
                            ) {
                                // The maintenance screen is itself in the blocking set, so
                                // repeated progress updates do not navigate to it again.
                                navigate(R.id.maintenance_generic_step_fragment_dest)
                            }
                        }

                        // Only remotely started processes close the maintenance screen; a locally
                        // started non-maintenance process leaves it open.
                        startedRemotely && currentDestination == R.id.maintenance_generic_step_fragment_dest ->
                            // a remotely started process that is no maintenance: leave the maintenance screen.
                            popBack()
                    }
                }

                // When FROG considers remote progress, show an alert unless the destination blocks it or the
                // state is INVALID. Otherwise, close an open alert.
                Progress.Type.P_MODE,
                Progress.Type.AROMA_PRESELECTION,
                Progress.Type.NONE -> when {
                    // The alert screen is in the blocking set, so an open alert is not reopened on
                    // each update.
                    frogConsidersRemoteProgress && currentDestination !in screensThatBlockAlertAndMaintenance &&
                            progress.state != ProgressState.INVALID.stringCodeValue -> {
                        openFullScreenAlert(progress)
                    }

                    // An alert stays open while remote progress is considered and the destination
                    // blocks a new one.
                    frogConsidersRemoteProgress.not() && currentDestination == R.id.full_screen_alert_dest ->
                        popBack()
                }
                else -> {}
            }
        } else {
            // Reached when interaction is allowed again or progress display is suppressed.
            if (currentDestination == R.id.full_screen_alert_dest) popBack()
            else if (startedRemotely && currentDestination == R.id.maintenance_generic_step_fragment_dest) {
                // when a process was started remotely, close maintenance if it is open
                popBack()
            }
        }
    }

    /**
     * Single source of truth for status. Call when status changes.
     * Pops back when the [currentDestination] requires it.
     * @param status The current status.
     * @param currentDestination The id of the current destination.
     * @param shouldIgnoreStatusForPreparationOrMaintenance When true, preparation and maintenance screens ignore the status.
     * @param navigate Function that navigates to the given destination id.
     * @param popBack Function that pops back the current destination.
     */
    @MainThread
    fun handleStatus(
        status: Status,
        currentDestination: Int,
        shouldIgnoreStatusForPreparationOrMaintenance: Boolean,
        navigate: (Int) -> Unit,
        popBack: () -> Unit,
    ) {
        // Destinations not listed here ignore status changes.
        when (currentDestination) {
            R.id.product_intake_destination,
            R.id.frother_unmount_dest -> {
                // The flag is set by the update callback in handleProgress, so status is ignored
                // after a product or process progress.
                if (shouldIgnoreStatusForPreparationOrMaintenance.not()
                    && status.isInteractionAllowed
                ) {
                    // Pop back to origin to remove itself from back stack, so you can navigate through these
                    // screens forward again
                    navigate(R.id.action_pop_back_to_origin_dest)
                }
            }

            // Close the alert once interaction is allowed again.
            R.id.full_screen_alert_dest ->
                if (status.isInteractionAllowed) popBack()

            R.id.maintenance_generic_step_fragment_dest -> {
                // Leaves maintenance once the machine reports no progress, unless the status is
                // being ignored.
                if (shouldIgnoreStatusForPreparationOrMaintenance.not() && status.isProgress.not()) {
                    popBack()
                }
            }
        }
    }
}
