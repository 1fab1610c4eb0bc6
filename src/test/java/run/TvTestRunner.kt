/*
 * A Robolectric runner that prepares each test's sandbox before the normal setup runs. It switches
 * on content-provider installation in the sandbox's test environment through reflection, so
 * providers run before the application starts. It also installs the device key store provider
 * inside the sandbox.
 */
package run

import devicekeystore.AndroidKeyStoreProvider
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Starts the app's process as a TV does: the device's key store is there, and the manifest's content
 * providers (androidx.startup's InitializationProvider with the app's initializers) are installed before
 * Application.onCreate. Robolectric leaves providers out unless its test environment is told.
 */
class TvTestRunner(type: Class<*>) : RobolectricTestRunner(type) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        // The setter is found by name at run time on the environment's class and called
        // reflectively.
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        // bootstrappedClass loads AndroidKeyStoreProvider through the sandbox's class loader, so
        // install() affects the runtime the app code runs in; invoke(null) calls the static
        // method.
        sandbox.bootstrappedClass<Any>(AndroidKeyStoreProvider::class.java).getMethod("install").invoke(null)
        // The superclass runs last, so both changes are already in place when it sets up the test
        // environment.
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
