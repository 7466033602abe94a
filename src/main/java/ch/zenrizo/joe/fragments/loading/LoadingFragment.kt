/*
 * Shows a full-screen black dialog with an endlessly spinning image while a connection is awaited.
 * Callers create it through newInstance, which puts the title in the arguments and sets the
 * listener. The dialog closes on the back key, on a local "DISMISS_LOADING_FRAGMENT" broadcast, or
 * through the companion dismissDialog. It also closes when a timer started in onStart finds no
 * connection after checkDisconnectTime. The listener hears onCancelLoading(true) after the back
 * key or the timeout, and onCancelLoading(false) whenever the fragment pauses.
 */
package ch.zenrizo.joe.fragments.loading

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ch.zenrizo.joe.R
import io.reactivex.disposables.Disposable
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.Connection

class LoadingFragment : DialogFragment() {

    // region Variables

    private var loadingTitle: String? = null
    var listener: LoadingFragmentCallback? = null
    var disposable: Disposable? = null
    /**
     * Timeout in milliseconds, with ticks at half of it: 5000 gives a log line at about 0 and 2500
     * ms and the connection decision at 5000 ms.
     */
    val checkDisconnectTime = 5000L

    // endregion

    // region Overrides

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the fragment.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(mMessageReceiver, IntentFilter("DISMISS_LOADING_FRAGMENT"))

        loadingTitle = arguments?.getString(BUNDLE_LOADING_TITLE)
        // Falls back to the connecting text when the title is missing or empty.
        if (loadingTitle.isNullOrEmpty()) {
            loadingTitle = getString(R.string.joe_shortcut_loadingindicator_connecting_text)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_loading_indicator, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))

        return view
    }

    override fun onStart() {
        super.onStart()
        val width: Int = ViewGroup.LayoutParams.MATCH_PARENT
        val height: Int = ViewGroup.LayoutParams.MATCH_PARENT
        // MATCH_PARENT in both directions stretches the dialog window over the whole screen.
        dialog?.window?.setLayout(width, height)

        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, keyCode: Int, keyevent: KeyEvent?): Boolean {
                // The back key is consumed by returning true, closes the dialog and reports a
                // cancel; every other key returns false and passes on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDialog()
                    listener?.onCancelLoading(true)
                    return true
                }
                return false
            }
        })
        // Starts a new connection check each time the fragment starts.
        createTimer()
    }

    private fun dismissDialog() {
        dialog?.cancel()
        dialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pivots at 0.5 of the image's own width and height, so it turns about its centre, once
        // every 2000 ms at constant speed, forever.
        val anim: RotateAnimation = RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f)
        anim.duration = 2000;
        anim.repeatCount = Animation.INFINITE
        anim.repeatMode =  Animation.RESTART
        anim.interpolator = LinearInterpolator()
        val aniImg: AppCompatImageView = requireView().findViewById(R.id.lif_img_loading);
        aniImg.setAnimation(anim)
        anim.start()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground closes the dialog and reports false, unlike the back key and the
        // timeout, which report true; the disposable is then disposed and cleared.
        dismissDialog()
        listener?.onCancelLoading(false)
        disposable?.dispose()
        disposable = null
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver)
        listener = null
    }

    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Acts only while the dialog is showing, so a broadcast after it has closed does
            // nothing.
            if (dialog != null && dialog!!.isShowing()) {
                dialog?.cancel()
                dialog?.dismiss()
            }
        }
    }

    private fun createTimer() {

        object : CountDownTimer(checkDisconnectTime, checkDisconnectTime / 2) {

            override fun onTick(millisUntilFinished: Long) {
                Logger.debug(TAG, " is frog connected: ${Connection.haveConnection()}")
            }

            override fun onFinish() {
                // Only a missing connection at the end closes the dialog; the listener is told
                // first, then the dialog is dismissed.
                if (!Connection.haveConnection()) {
                    listener?.onCancelLoading(true)
                    dismissDialog()
                }
            }
        }.start()
    }

    // endregion

    companion object {
        const val BUNDLE_LOADING_TITLE: String = "BUNDLE_LOADING_TITLE"
        val TAG = LoadingFragment::class.java.canonicalName

        /**
         * The title travels in the arguments Bundle, while the callback is assigned straight to
         * the listener field.
         */
        fun newInstance(title: String?, callback: LoadingFragmentCallback? = null): LoadingFragment {
            val frag = LoadingFragment()
            val args = Bundle()
            args.putString(BUNDLE_LOADING_TITLE, title)
            frag.arguments = args
            frag.listener = callback
            return frag
        }

        fun dismissDialog(activity: FragmentActivity?) {
            // Finds the fragment only if it was added under TAG; with a null activity or no match,
            // nothing happens.
            val fragment = activity?.supportFragmentManager?.findFragmentByTag(TAG)
            (fragment as? LoadingFragment)?.dismissDialog()
        }
    }

}
