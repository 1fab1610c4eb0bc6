/*
 * Builds AuthNRefreshWorker twice against the Robolectric application, whose component injects
 * passSettings. The first run has no stored provider: it must succeed and leave mvpdId null.
 * Setting mvpdId then sends the second worker down the signed-in path, which must still succeed
 * and keep the stored value.
 */
package com.renvivex.network.worker

import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import devicekeystore.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The TV-provider re-check, injected through the app's component: signed out it succeeds at once;
 * signed in, a check that cannot be made (the tree holds no signing keys) still ends in success and
 * keeps the stored provider.
 */
@RunWith(RobolectricTestRunner::class)
class AuthNRefreshWorkerTest {

    @Test
    fun runsToSuccessSignedOutAndSignedInAndKeepsTheStoredProvider() {
        // Installed before either worker is built, since the signed-in check reaches for signing
        // keys.
        AndroidKeyStoreProvider.install()
        val app = RuntimeEnvironment.getApplication()
        val signedOut = TestListenableWorkerBuilder<AuthNRefreshWorker>(app).build()
        assertEquals(ListenableWorker.Result.success(), signedOut.createWork().blockingGet())
        assertNull(signedOut.passSettings.mvpdId)

        // Written through the first worker's settings and read back through the second, so both
        // workers are injected with the same store.
        signedOut.passSettings.setMvpdId("harbour")
        val signedIn = TestListenableWorkerBuilder<AuthNRefreshWorker>(app).build()
        assertEquals(ListenableWorker.Result.success(), signedIn.createWork().blockingGet())
        assertEquals("harbour", signedIn.passSettings.mvpdId)
    }
}
