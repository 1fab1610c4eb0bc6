/*
 * Static setter that writes the given ViewModelProvider.Factory into CustomerSupportFragment's
 * viewModelFactory field as is; the private constructor blocks instances.
 */
package app.support;

import androidx.lifecycle.ViewModelProvider;
import com.renvivex.commonui.dialog.support.CustomerSupportFragment;

/**
 * Members injector for CustomerSupportFragment: each method sets one injected member of the instance.
 */
public final class CustomerSupportFragmentInjector {
    private CustomerSupportFragmentInjector() {
    }

    public static void injectViewModelFactory(CustomerSupportFragment instance, ViewModelProvider.Factory value) {
        instance.viewModelFactory = value;
    }
}
