/*
 * Wipes the app's locally stored state, reloads its base data, and then leaves the dialog. The
 * close button only dismisses the dialog, while the delete button runs onDelete. onDelete calls
 * delete, then loadAfterDelete, then navigates and dismisses, all in that order. delete drops the
 * connection and in-memory data, then clears the database on a background coroutine while it
 * clears preferences and files. It then blocks until the database is empty, so the reload never
 * starts on top of old data.
 */
package ch.zenrizo.joe.fragments.settings

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import ch.zenrizo.joe.ApplicationDataLoader
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.product_overview.view_model.ProductOverviewViewModel
import ch.zenrizo.joe.helpers.PreferenceHelper
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.room.AppDatabase
import ch.zenrizo.joe.utils.AutomaticReadoutStatusJob
import allatro.src.bluetooth.Context
import allatro.src.connection.OfflineCoffeeMachine
import allatro.src.connection.common.Connection
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class DeleteCacheDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The transparent window background lets the layout's own shape show through. Passing the
        // same constant as both value and mask sets only FLAG_NOT_FOCUSABLE and leaves the other
        // window flags unchanged.
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )

        return inflater.inflate(R.layout.fragment_delete_cache, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.button_delete_cache)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onDelete()
            }
        })
        requireView().findViewById<ImageButton>(R.id.close_delete_cache_dialog)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    /**
     * Deleting must come before loading, or the reload would be cleared again. The navigation call
     * gets the pop-back action together with this dialog's destination id.
     */
    private fun onDelete() {
        delete()
        loadAfterDelete()
        findNavController().navigateIfCurrentDestinationCorrect(
            R.id.action_pop_back_to_agb,
            R.id.delete_cache_dest
        )
        dismiss()
    }

    /**
     * The connection and cached machine are dropped before storage is cleared, so nothing keeps
     * using the old data.
     */
    private fun delete() {
        Connection.disconnect();
        OfflineCoffeeMachine.offlineCoffeeMachine = null;
        ProductOverviewViewModel.clear();
        context?.let { ctx ->
            val databaseJob = GlobalScope.launch {
                AppDatabase.getDatabase(ctx)?.clearAllTables()
            }
            AutomaticReadoutStatusJob.clearData();
            PreferenceHelper.clear(Context(ctx))
            ApplicationDataLoader.clear()
            val dataPath = ctx.filesDir
            // Only regular files directly inside filesDir are removed. Subdirectories and their
            // contents stay.
            dataPath?.listFiles()?.filter { f -> f.isFile }?.forEach { f -> f.delete() }
            // Waiting here ensures the tables are empty before delete returns and loadAfterDelete
            // begins.
            runBlocking { databaseJob.join() }
        }
        // Runs even when there is no context.
        Connection.deleteOffLineCoffeeMachine()
    }

    /**
     * runBlocking holds the calling thread until loading finishes, so navigation and dismiss
     * happen only after the data is back.
     */
    private fun loadAfterDelete() {
        context?.let { ctx ->
            runBlocking { ApplicationDataLoader.load(ctx) }
        }
    }

}
