/*
 * Shows the league rows, bound to a LeaguesPresenter created through the injected factory. It also
 * sets up the activity-scoped left navigation. Each time the view is made, the navigation is
 * pointed at this fragment's NavController and expanded. Row clicks go to a LeagueTagClickListener
 * built from this fragment and the injected settings. When the exit dialog reports an exit, the
 * presenter closes the activity.
 */
package com.renvivex.commonui.leagues

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.binding.RowsBinding
import app.leagues.LeagueTagClickListener
import app.leagues.LeaguesPresenter
import app.preferences.AppSettings
import app.res.LayoutIds2
import app.res.LeftNavViewModel
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nav.args.ExitNavArgs

class LeaguesFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var leaguesViewModel: LeaguesPresenter

    @Inject
    lateinit var appSettings: AppSettings

    private lateinit var sharedViewModel: LeftNavViewModel

    private lateinit var binding: RowsBinding

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // activityViewModels gives the instance held by the activity, so settings changed here are
        // seen by other fragments of that activity using the same type.
        val navViewModel: LeftNavViewModel by activityViewModels()
        sharedViewModel = navViewModel
        leaguesViewModel = ViewModelProvider(this, viewModelFactory).get(LeaguesPresenter::class.java)
        return DataBindingUtil.inflate<RowsBinding>(inflater, LayoutIds2.rows, container, false).apply {
            binding = this
            // Reset on every onCreateView so the navigation unit uses the current controller and
            // shows expanded.
            navViewModel.leftNavigationUnit.setNavController(findNavController())
            navViewModel.expanded.value = true
            leaguesViewModel.rowClickListener = LeagueTagClickListener(this@LeaguesFragment, appSettings)
            setViewModel(leaguesViewModel)
        }.also {
            // Runs after inflation, when the presenter is already assigned.
            attachLifecycleObserver()
            registerExitResultListener()
        }.root
    }

    private fun attachLifecycleObserver() {
        // The cast throws ClassCastException if the presenter does not implement
        // LifecycleObserver.
        lifecycle.addObserver(leaguesViewModel as LifecycleObserver)
    }

    private fun registerExitResultListener() {
        // Same result key as the launch and settings screens. Only an exit result closes the
        // activity.
        setFragmentResultListener("exit.dismissed_result") { _, result ->
            if (ExitNavArgs(result).isExit) {
                leaguesViewModel.closeActivity(requireActivity())
            }
        }
    }
}
