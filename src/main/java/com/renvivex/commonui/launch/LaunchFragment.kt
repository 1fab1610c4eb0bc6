/*
 * Runs the launch animation screen and leaves it either for home or for the exit dialog. onAttach
 * injects the factory. onCreateView then finishes the activity on back, gets the LaunchViewModel,
 * binds it as the animation model and listens for its property changes. Home opens once both the
 * catalog and the animation are reported done. The view model's readyCallback instead opens the
 * exit dialog with the missing-catalog flag. onDestroyView detaches every hook that captures this
 * fragment, because the view model can outlive the view.
 */
package com.renvivex.commonui.launch

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.binding.AnimationBinding
import app.launch.LaunchViewModel
import logging.Logger
import app.res.LayoutIds2
import app.res.ViewIds
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nav.args.ExitNavArgs
import nav.args.MissingCatalogNavArgs

class LaunchFragment : Fragment() {

    /**
     * Created enabled. From onCreateView until onDestroyView removes it, back finishes the
     * activity instead of popping this screen.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true /*enabled*/) {
        override fun handleOnBackPressed() {
            requireActivity().finish()
        }
    }

    private val propertyChangeListener = object : Observable.OnPropertyChangedCallback() {
        // The propertyId is ignored: any change rechecks both flags, so the two events can finish
        // in either order.
        override fun onPropertyChanged(observable: Observable?, propertyId: Int) {
            Logger.tag("StartupFlow")
            Logger.log("LF homeViewModel onPropertyChanged: %s, %s",
                launchViewModel.isCatalogReady(), launchViewModel.isAnimationDone())
            if (launchViewModel.isCatalogReady() && launchViewModel.isAnimationDone()) {
                this@LaunchFragment.findNavController().apply {
                    // Popping first drops this launch destination, so back from home does not
                    // return to the animation.
                    popBackStack()
                    navigate(ViewIds.home)
                }
            }
        }
    }

    //region: Injections

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    //endregion

    private lateinit var launchViewModel: LaunchViewModel

    //region: Lifecycle

    override fun onDestroyView() {
        Logger.log("onDestroyView")
        backPressedCallback.remove()
        // readyCallback and the listener are set again in the next onCreateView.
        launchViewModel.readyCallback = null
        launchViewModel.removeOnPropertyChangedCallback(propertyChangeListener)
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelFactory is set before onCreateView uses
        // it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        Logger.log("onCreateView")
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
        launchViewModel = ViewModelProvider(this, viewModelFactory).get(LaunchViewModel::class.java).also {
            // The view model observes the fragment's lifecycle, not the view's.
            lifecycle.addObserver(it)
        }
        return DataBindingUtil.inflate<AnimationBinding>(
                inflater,
                LayoutIds2.animation,
                container,
                false
        ).apply {
            launchViewModel.readyCallback = {
                navigateAway()
            }
            launchViewModel.addOnPropertyChangedCallback(propertyChangeListener)
            animationModel = launchViewModel
        }.also {
            // The result key is shared with the other fragments. Exit finishes the activity; any
            // other result leaves this fragment as it is.
            setFragmentResultListener("exit.dismissed_result") { _, bundle ->
                if (ExitNavArgs(bundle).isExit) {
                    requireActivity().finish()
                }
            }
        }.root
    }

    private fun navigateAway() {
        MissingCatalogNavArgs().apply {
            isMissingCatalog = true
        }.let { args ->
            findNavController().navigate(ViewIds.exitDialog, args.toBundle())
        }
        // view is read with ?. because it is null when there is no view.
        view?.visibility = View.GONE
    }
}
