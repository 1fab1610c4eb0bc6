/*
 * Checks that a ConsentManager with no stored consent reports analytics as not consented.
 * Dispatching a consent-updated event with a JSON map of categories through its event dispatcher
 * then stores those values.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import consent.ConsentCategory;
import events.ConsentEvent;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {

    @Test
    public void nothingIsConsentedUntilAConsentUpdateIsStored() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> params = new HashMap<>();
        params.put("organization", "org");
        params.put("property", "tv");
        ConsentManager manager = new ConsentManager(context, null, params, new HashMap<>(), "development");

        assertFalse(manager.getConsentStore().getConsent(ConsentCategory.ANALYTICS));
        // getLat() is 1 both before and after the update, so storing analytics consent does not
        // change it here.
        assertEquals(1, manager.getConsent().getLat());

        manager.eventDispatcher.dispatch(ConsentEvent.CONSENT_UPDATED, "{\"analytics\":true,\"marketing\":false}");

        assertTrue(manager.getConsentStore().getConsent(ConsentCategory.ANALYTICS));
        // FUNCTIONAL is absent from the dispatched JSON and reads as false.
        assertFalse(manager.getConsentStore().getConsent(ConsentCategory.FUNCTIONAL));
        assertEquals(1, manager.getConsent().getLat());
    }
}
