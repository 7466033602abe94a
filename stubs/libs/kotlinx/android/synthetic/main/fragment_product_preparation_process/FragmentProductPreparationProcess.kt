// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin (no longer
// served) generated for layout fragment_product_preparation_process: only the ones this app reads.
package kotlinx.android.synthetic.main.fragment_product_preparation_process

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R

/**
 * Each lookup runs anew through requireView(), which throws if the fragment has no view; the
 * plugin's generated code cached views and returned null instead.
 */
val Fragment.recyclerViewPP: RecyclerView get() = requireView().findViewById(R.id.recyclerViewPP)
val Fragment.textViewPPPName: TextView get() = requireView().findViewById(R.id.textViewPPPName)
val Fragment.imageViewPPPProduct: ImageView get() = requireView().findViewById(R.id.imageViewPPPProduct)
val Fragment.imageViewPPPHeatingBar: ImageView get() = requireView().findViewById(R.id.imageViewPPPHeatingBar)
val Fragment.buttonPPPCancel: Button get() = requireView().findViewById(R.id.buttonPPPCancel)
val Fragment.buttonPPPNext: Button get() = requireView().findViewById(R.id.buttonPPPNext)
val Fragment.dividerPPP1: View get() = requireView().findViewById(R.id.dividerPPP1)
val Fragment.pausePPTimerContainer: LinearLayout get() = requireView().findViewById(R.id.pausePPTimerContainer)
val Fragment.progressBarPPTimer: ProgressBar get() = requireView().findViewById(R.id.progressBarPPTimer)
val Fragment.textViewPPTimerSeconds: TextView get() = requireView().findViewById(R.id.textViewPPTimerSeconds)
