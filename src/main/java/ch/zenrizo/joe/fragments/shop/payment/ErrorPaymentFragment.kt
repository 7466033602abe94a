/*
 * Shows a static payment-error screen by inflating its view-binding layout and returning the root,
 * with no logic or state of its own.
 */
package ch.zenrizo.joe.fragments.shop.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ch.zenrizo.joe.databinding.FragmentErrorPaymentBinding

class ErrorPaymentFragment : Fragment() {

    /**
     * Assigned in onCreateView; any read before that throws, since it is lateinit.
     */
    private lateinit var binding: FragmentErrorPaymentBinding


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentErrorPaymentBinding.inflate(inflater)

        return binding.root
    }

}
