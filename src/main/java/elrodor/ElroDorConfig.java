/*
 * Reads a JSON object of boolean flags and one count into typed fields. Each field keeps its
 * declared default unless its key is present in the object, so an absent key stays at the default
 * and does not become false or 0. The object is kept, and the has methods report which keys were
 * present, so callers can tell an explicit value from a default. A null object leaves every field
 * at its default and every has method false, because config then stays the empty initial
 * JSONObject.
 */
package elrodor;

import org.json.JSONObject;

/**
 * A class for Smart Play configuration
 */
public class ElroDorConfig {

    private boolean showFirstTimeHelpCard = false;
    private boolean showTroubleshootingCards = false;
    private boolean showDeviceSelectionOnDeepLink = true;
    private boolean showDeviceSelectionOnSmartNotification = true;
    private boolean showSwitchVideoCard = false;
    private boolean playOnPhoneOnDisconnect = true;

    /**
     * Read with optInt, so a key that is present but not numeric sets this to 0.
     */
    private int elroDorCardFrequency = 0;

    private boolean persistElroDorAcrossSessions = true;

    private boolean repeatElroDorUntilDeviceSelected = false;

    private boolean elroDorInvokeOnLocalDevice = false;

    private boolean syncReconnect = true;

    /**
     * Holds the caller's object by reference, so the has methods follow later changes made to that
     * object.
     */
    private JSONObject config = new JSONObject();

    private ElroDorConfig() {}

    private void applyConfig(JSONObject elroDorBehaviour) {
        if (elroDorBehaviour != null) {
            // Must be assigned before the checks below, because each has method reads this field;
            // otherwise they would test the empty default object and no key would apply.
            this.config = elroDorBehaviour;
            if (this.hasShowFirstTimeHelpCard()) {
                showFirstTimeHelpCard = elroDorBehaviour.optBoolean("shouldShowFirstTimeUserHelpCard");
            }
            if (this.hasShowTroubleshootingCards()) {
                showTroubleshootingCards = elroDorBehaviour.optBoolean("shouldShowTroubleshootingCards");
            }
            if (this.hasShowDeviceSelectionOnDeepLink()) {
                showDeviceSelectionOnDeepLink = elroDorBehaviour.optBoolean("shouldShowDeviceSelectionCardOnDeepLink");
            }
            if (this.hasShowDeviceSelectionOnSmartNotification()) {
                showDeviceSelectionOnSmartNotification = elroDorBehaviour.optBoolean("shouldShowDeviceSelectionCardOnSmartNotification");
            }
            if (this.hasShowSwitchVideoCard()) {
                showSwitchVideoCard = elroDorBehaviour.optBoolean("shouldShowSwitchVideoCard");
            }
            if (this.hasPlayOnPhoneOnDisconnect()) {
                // Example: the default is true and the key holds "yes", which gives false, because
                // optBoolean reads only booleans or the strings true and false.
                playOnPhoneOnDisconnect = elroDorBehaviour.optBoolean("shouldPlayOnPhoneOnDisconnect");
            }
            if (this.hasElroDorCardFrequency()) {
                elroDorCardFrequency = elroDorBehaviour.optInt("elroDorCardFrequency");
            }
            if (this.hasPersistElroDorAcrossSessions()) {
                persistElroDorAcrossSessions = elroDorBehaviour.optBoolean("shouldPersistElroDorAcrossSessions");
            }

            if (this.hasRepeatElroDorUntilDeviceSelected()) {
                repeatElroDorUntilDeviceSelected = elroDorBehaviour.optBoolean("shouldRepeatElroDorUntilUserSelectsDevice");
            }

            if (this.hasElroDorInvokeOnLocalDevice()) {
                elroDorInvokeOnLocalDevice = elroDorBehaviour.optBoolean("shouldElroDorInvokePlayOnLocalDevice");
            }

            if (this.hasSyncReconnect()) {
                syncReconnect = elroDorBehaviour.optBoolean("shouldSyncReconnect");
            }
        }
    }

    /**
     * Tests presence only, so a key holding a value of the wrong type still counts, and
     * applyConfig then stores the opt default for it.
     */
    public boolean hasPersistElroDorAcrossSessions() {
        return this.config != null && this.config.has("shouldPersistElroDorAcrossSessions");
    }

    public boolean hasPlayOnPhoneOnDisconnect() {
        return this.config != null && this.config.has("shouldPlayOnPhoneOnDisconnect");
    }

    public boolean hasRepeatElroDorUntilDeviceSelected() {
        return this.config != null && this.config.has("shouldRepeatElroDorUntilUserSelectsDevice");
    }

    public boolean hasShowDeviceSelectionOnDeepLink() {
        return this.config != null && this.config.has("shouldShowDeviceSelectionCardOnDeepLink");
    }
    public boolean hasShowDeviceSelectionOnSmartNotification() {
        return this.config != null && this.config.has("shouldShowDeviceSelectionCardOnSmartNotification");
    }

    public boolean hasShowFirstTimeHelpCard() {
        return this.config != null && this.config.has("shouldShowFirstTimeUserHelpCard");
    }

    public boolean hasShowSwitchVideoCard() {
        return this.config != null && this.config.has("shouldShowSwitchVideoCard");
    }

    public boolean hasShowTroubleshootingCards() {
        return this.config != null && this.config.has("shouldShowTroubleshootingCards");
    }

    public boolean hasElroDorInvokeOnLocalDevice() {
        return this.config != null && this.config.has("shouldElroDorInvokePlayOnLocalDevice");
    }

    public boolean hasSyncReconnect() {
        return this.config != null && this.config.has("shouldSyncReconnect");
    }

    public boolean hasElroDorCardFrequency() {
        return this.config != null && this.config.has("elroDorCardFrequency");
    }

    /**
     * The only public constructor; a null argument gives all defaults.
     */
    public ElroDorConfig(JSONObject elroDorBehavior) {
        this();
        this.applyConfig(elroDorBehavior);
    }
}
