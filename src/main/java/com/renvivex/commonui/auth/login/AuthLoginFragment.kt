/*
 * Shows the login dialog, fills its view model from the fragment arguments, and reports an
 * AuthStatus to the parent as a fragment result when the dialog closes. onAttach injects
 * viewModelFactory, onCreate sets the dialog style, and onCreateView reads SessionData, gets the
 * view model, wires its callbacks, and binds it to the layout. The positive action sets the status
 * flag to true and the dismiss listener sets it to false; both then close the dialog. onDismiss
 * then publishes whatever the flag holds.
 */
package com.renvivex.commonui.auth.login

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import app.shortcode.TextStyleHolder as AuthenticationViewModel
import app.binding.ContentCardBinding
import dagger.android.support.AndroidSupportInjection
import logging.Logger
import app.res.LayoutIds2
import app.res.TextAppearanceResources
import androidx.fragment.app.setFragmentResult
import app.session.AuthnStatus as AuthStatus
import app.session.SessionData
import javax.inject.Inject

class AuthLoginFragment : DialogFragment() {

    companion object

    /**
     * Created fresh in onCreateView and read in onDismiss, so it holds only what the current
     * view's callbacks set.
     */
    private lateinit var result: AuthStatus

    private lateinit var authViewModel: AuthenticationViewModel

    override fun onAttach(context: Context) {
        // Fills viewModelFactory, which onCreateView needs to obtain the view model.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, TextAppearanceResources.authDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val itemBinding: ContentCardBinding = DataBindingUtil.inflate(
            inflater,
            LayoutIds2.authLogin,
            container,
            false
        )
        // A new status each time the view is built drops any flag set by an earlier view.
        result = AuthStatus()

        // Missing arguments become an empty bundle, so the SessionData fields may be null and fall
        // back to empty values below.
        val authxIntent = arguments ?: Bundle.EMPTY
        val sessionData = SessionData(authxIntent)
        // 1. Create and initialize viewmodel
        authViewModel = ViewModelProvider(this, viewModelFactory).get(
            AuthenticationViewModel::class.java
        )

        // 2 setup intent parameters
        authViewModel.setSubtitle(sessionData.network ?: "")
        // Null providers become an empty list, so the view model always receives a list.
        authViewModel.setTags(sessionData.providers?.toList() ?: emptyList())
        authViewModel.setLabel(sessionData.trackingId ?: "")

        // 3. register authViewModel event listeners
        setupAuthActions()

        // 4 monitor view model lifecycle
        observeAuthState()

        // 5 set view model for data binding
        itemBinding.viewModel = authViewModel

        // return root view
        return itemBinding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every kind of close, including back press, and the listener must use the same
        // key.
        setFragmentResult("login.auth_result", result.bundle)
        super.onDismiss(dialog)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /*
     * event listener hookups.
     */
    private fun setupAuthActions() {
        // set up event listeners
        authViewModel.setPositiveAction {
            // update output param
            result.isAuthnStatusChanged = true
            // dismiss fragment
            this@AuthLoginFragment.dismiss()
        }
        // The negative action only logs and does not dismiss, so the dialog stays open.
        authViewModel.setNegativeAction(NotAuthenticatedAction)
        // This callback is treated as a timeout: it logs, clears the flag, and closes the dialog.
        authViewModel.setDismissListener {
            Logger.instance.log("Timed out.")
            result.isAuthnStatusChanged = false
            this@AuthLoginFragment.dismiss()
        }
    }

    private fun observeAuthState() {
        // The view model's type is observed only if it implements LifecycleObserver. Removing it
        // before adding it keeps a single registration when onCreateView runs again.
        if (authViewModel is LifecycleObserver) {
            lifecycle.removeObserver(authViewModel as LifecycleObserver)
            lifecycle.addObserver(authViewModel as LifecycleObserver)
        }
    }
}
