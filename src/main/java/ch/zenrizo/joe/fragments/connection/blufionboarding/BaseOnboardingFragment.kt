package ch.zenrizo.joe.fragments.connection.blufionboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import ch.zenrizo.joe.activities.GodActivity

/**
 * Base of the Wi-Fi onboarding screens: inflates the screen's view binding and sets its button
 * listeners once the view exists. The host toolbar is shown only on steps that pass
 * showToolBar = true; the connection and result steps hide it while they are started.
 */
abstract class BaseOnboardingFragment<T : ViewBinding>(private val showToolBar: Boolean) : Fragment() {

    private var _binding: T? = null

    /**
     * This throws if read before onCreateView or after onDestroyView.
     */
    protected val binding: T get() = _binding!!

    protected abstract fun inflate(inflater: LayoutInflater, container: ViewGroup?): T

    protected abstract fun setButtonClickListeners()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setButtonClickListeners()
    }

    override fun onStart() {
        super.onStart()
        if (!showToolBar) {
            (activity as? GodActivity)?.changeToolBarVisibility(false)
        }
    }

    override fun onStop() {
        super.onStop()
        if (!showToolBar) {
            (activity as? GodActivity)?.changeToolBarVisibility(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
