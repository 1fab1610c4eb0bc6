/*
 * Shows the logout dialog, gives its view model the first provider from the arguments, and on
 * close reports an AuthStatus under the same key the login dialog uses. onLoginRequired sets the
 * status flag and closes the dialog. onNavigateNext closes it without touching the flag. The
 * binding is kept in a nullable field that onDestroyView clears, so nothing holds the view after
 * it is destroyed.
 */
package com.renvivex.commonui.auth.logout

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.binding.ButtonPanelBinding
import dagger.android.support.AndroidSupportInjection
import logging.Logger
import bradaza.BradaZaViewModel
import app.res.LayoutIds2
import app.res.TextAppearanceResources
import androidx.fragment.app.setFragmentResult
import app.session.AuthnStatus as AuthStatus
import app.session.SessionData

class AuthLogoutFragment : DialogFragment() {

    private lateinit var result: AuthStatus

    private lateinit var authViewModel: BradaZaViewModel

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, TextAppearanceResources.authDialog)
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: ButtonPanelBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate<ButtonPanelBinding>(
                    inflater,
                    LayoutIds2.authLogout,
                    container,
                    false
                )
        // A fresh status per view, read later by onDismiss.
        result = AuthStatus()

        // Missing arguments become an empty bundle. If providers is null or empty, providerName
        // becomes an empty string.
        val authxIntent = arguments ?: Bundle.EMPTY
        val sessionData = SessionData(authxIntent)
        // 1. Create and initialize viewmodel
        authViewModel = ViewModelProvider(this, viewModelFactory).get(
            BradaZaViewModel::class.java
        )

        // 2 setup intent parameters
        authViewModel.providerName = sessionData.providers?.firstOrNull() ?: ""

        // 3. register authViewModel event listeners
        setupAuthActions()

        // 4 monitor view model lifecycle
        observeAuthState()

        // 5 set view model for data binding
        binding!!.viewModel = authViewModel

        // return root view
        return binding!!.root
    }

    override fun onDestroyView() {
        // Clearing the binding before super releases the view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Shares the key "login.auth_result" with the login dialog, so one listener can handle
        // both.
        setFragmentResult("login.auth_result", result.bundle)
        super.onDismiss(dialog)
    }


    lateinit var viewModelFactory: ViewModelProvider.Factory

    /*
     * event listener hookups.
     */
    private fun setupAuthActions() {
        // Marks the status changed, so the parent learns the user was logged out.
        authViewModel.onLoginRequired = {
            Logger.instance.log("Logged out.")
            // update output param
            result.isAuthnStatusChanged = true
            dismiss()
        }
        // Closes the dialog but leaves the flag as it was.
        authViewModel.onNavigateNext = {
            dismiss()
        }
    }

    private fun observeAuthState() {
        // BradaZaViewModel is passed directly, so it must be a LifecycleObserver by type. Removing
        // it before adding it keeps one registration.
        lifecycle.removeObserver(authViewModel)
        lifecycle.addObserver(authViewModel)
    }
}
