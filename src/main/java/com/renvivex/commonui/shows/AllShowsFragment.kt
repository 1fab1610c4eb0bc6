/*
 * Shows a grid of circle-tag rows in a child fragment and opens the tag page for a clicked circle.
 * onCreateView gets the left-nav view model shared with the activity, gives it this fragment's nav
 * controller and expands it, builds the screen view model from the injected factory, and registers
 * the lifecycle and exit listeners. onViewCreated then installs the child grid and passes it each
 * new shows list. Injection in onAttach has to run first, because onCreateView reads the factory.
 */
package com.renvivex.commonui.shows

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.binding.FrameContainerBinding
import dallemex.CircleTagGridPresenter
import dallemex.DalleMexFragment
import dallemex.DalleMexViewModel
import com.renvivex.common.data.entities.page.items.CircleTagItem
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nav.args.ExitNavArgs
import app.res.LeftNavViewModel
import app.res.ViewIds
import app.home.rowclick.PageNavArgs

class AllShowsFragment : Fragment() {

    /**
     * Set by Dagger in onAttach and read in onCreateView.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var binding: FrameContainerBinding
    private lateinit var viewModel: DalleMexViewModel
    private lateinit var sharedViewModel: LeftNavViewModel
    /**
     * Nullable because the child exists only after onViewCreated; the shows observer reads it with
     * a safe call.
     */
    private var rowsFragment: DalleMexFragment? = null

    override fun onAttach(context: Context) {
        // Injects before super.onAttach, so the fields are set before any later lifecycle callback
        // uses them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // View model shared with the host activity.
        val activityViewModel: LeftNavViewModel by activityViewModels()
        sharedViewModel = activityViewModel
        viewModel = ViewModelProvider(this, viewModelFactory)[DalleMexViewModel::class.java]
        activityViewModel.leftNavigationUnit.setNavController(findNavController())
        activityViewModel.expanded.value = true
        binding = FrameContainerBinding.inflate(inflater)
        registerLifecycleObserver()
        registerExitListener()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new child is made each time the view is created; replace() drops any earlier one in
        // the container.
        val fragment = DalleMexFragment()
        rowsFragment = fragment
        fragment.gridPresenter = CircleTagGridPresenter()
        childFragmentManager.beginTransaction()
                .replace(ViewIds.grid_container, fragment)
                .commit()

        fragment.setOnItemViewClickedListener { _, item, _, _ -> onRowItemClicked(item) }

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and start again
        // with the new view.
        viewModel.shows.observe(viewLifecycleOwner) { list ->
            rowsFragment?.bindShows(list)
        }
    }

    private fun onRowItemClicked(item: Any?) {
        if (item is CircleTagItem) {
            // Open the tag page for the selected circle.
            val pageArgs = PageNavArgs().apply {
                // A null tag key becomes an empty string, so navigation still goes ahead, with an
                // empty tag.
                tag = item.getTagKey().orEmpty()
            }
            findNavController().navigate(ViewIds.tag_page, pageArgs.toBundle())
        }
    }

    private fun registerExitListener() {
        setFragmentResultListener("exit.dismissed_result") { _, bundle ->
            val navArgsExit = ExitNavArgs(bundle)
            // Only a result whose isExit flag is true finishes the activity; other results are
            // ignored.
            if (navArgsExit.isExit) viewModel.finishActivity(requireActivity())
        }
    }

    private fun registerLifecycleObserver() {
        // A hard cast, so a view model that does not implement LifecycleObserver throws
        // ClassCastException here.
        lifecycle.addObserver(viewModel as LifecycleObserver)
    }
}
