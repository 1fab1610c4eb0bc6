/*
 * Full-screen dialog that binds a CustomerSupportViewModel to a data-bound layout and hands the
 * view model two callbacks. The timeout callback pops the back stack; the navigate callback sets
 * timedOut and navigates to the timed-out destination. In onCreateView the steps run in this
 * order: get the view model, install the callbacks, register it as a lifecycle observer if it is
 * one, then bind it, so the binding always sees a view model that is fully set up.
 */
package com.renvivex.commonui.dialog.support

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment

import app.binding.ScoreCardBinding
import app.res.LayoutIds2
import app.res.ViewIds

import dagger.android.support.AndroidSupportInjection

import app.support.CustomerSupportViewModel

import javax.inject.Inject

import timber.log.Timber

/**
 * Fragment view for the Customer Support screen.  Registers its view model as an observer of
 * the fragment lifecycle.
 */
class CustomerSupportFragment : DialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var customerSupportViewModel: CustomerSupportViewModel

    private lateinit var binding: ScoreCardBinding

    /**
     * Set to true only by the navigate callback.
     */
    private var timedOut: Boolean = false

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, LayoutIds2.customerSupport, container, false)

        // The view model is scoped to this fragment and may outlive a view, so the callbacks are
        // installed again on each view creation to refer to the current fragment.
        customerSupportViewModel = ViewModelProvider(this, viewModelFactory).get(CustomerSupportViewModel::class.java)

        setupCallbacks()

        observeViewModel()

        binding.setViewModel(customerSupportViewModel)

        return binding.root
    }

    private fun setupCallbacks() {
        customerSupportViewModel.setTimeoutCallback {
            Timber.d("Timed out.")
            NavHostFragment.findNavController(this).popBackStack()
        }

        customerSupportViewModel.setNavigateCallback {
            timedOut = true
            NavHostFragment.findNavController(this).navigate(ViewIds.timedOutDestination)
        }
    }

    /**
     * Registers the view model only if it implements LifecycleObserver. Removing before adding
     * keeps a single registration when onCreateView runs again.
     */
    private fun observeViewModel() {
        when (customerSupportViewModel) {
            is LifecycleObserver -> {
                customerSupportViewModel as LifecycleObserver
            }
            else -> null
        }?.let {
            lifecycle.removeObserver(it)
            lifecycle.addObserver(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Puts focus on the title once the view exists, so key navigation starts there.
        binding.titleText.requestFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the platform full-screen no-title theme instead of a dialog theme.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

}
