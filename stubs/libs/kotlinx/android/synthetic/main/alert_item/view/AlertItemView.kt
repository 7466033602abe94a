// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin (no longer
// served) generated for layout alert_item: only the ones AlertCardStackAdapter reads, each looked up
// by its id in the item view.
package kotlinx.android.synthetic.main.alert_item.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ch.zenrizo.joe.R

val View.alertDialogTitle: TextView get() = findViewById(R.id.alertDialogTitle)
val View.alertDialogDesc: TextView get() = findViewById(R.id.alertDialogDesc)
val View.alertDialogImage: ImageView get() = findViewById(R.id.alertDialogImage)
val View.closeAlertDialogIv: ImageView get() = findViewById(R.id.closeAlertDialogIv)
val View.videoContainer: View get() = findViewById(R.id.videoContainer)
val View.shopContainer: View get() = findViewById(R.id.shopContainer)
val View.shopDialogTitle: TextView get() = findViewById(R.id.shopDialogTitle)
val View.okDialogBtn: Button get() = findViewById(R.id.okDialogBtn)
