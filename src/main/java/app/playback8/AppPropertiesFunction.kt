/*
 * Reads the player config JSON carried on a catalog's page and copies its module settings into ad
 * parameters, the promptable session and app settings, then returns the same catalog. When the
 * page has a config, it is saved to the config store, parsed with Moshi, and its enabled Freewheel
 * module fills the ad fields. The config is then parsed again, or left null, and passed through a
 * fixed series of steps. Each step finds one named module and writes its values. With a null
 * config, most steps write their defaults, but the auth and promptable steps leave earlier values
 * alone.
 */
package app.playback8

import ads.freewheel.AdParamsManager
import com.renvivex.common.dto.ks.Catalog
import com.renvivex.common.dto.ks.config.PlayerConfig
import io.reactivex.rxjava3.functions.Function
import app.json2.MoshiProvider
import app.preferences.AppSettings
import app.preferences.PromptableSession
import app.support2.parseIntOrDefault as intOrDefault
import app.support2.parseLongOrDefault as longOrDefault
import config.ConfigStore
import timber.log.Timber

class AppPropertiesFunction(
    private val uvpConfigManager: ConfigStore?,
    private val adRepo: AdParamsManager,
    private val promptSettings: PromptableSession,
    private val appSettings: AppSettings
) : Function<com.renvivex.common.dto.ks.Catalog, com.renvivex.common.dto.ks.Catalog> {

    override fun apply(catalog: Catalog): Catalog {
        Timber.d("[CSV-5810] UpdateAppPropertiesFunction apply here")
        // UVP config
        val page = catalog.page
        val uvp = catalog.page?.uvpConfig
        if (page != null) {
            if (uvp != null) {
                uvpConfigManager?.saveConfig(uvp)
                val config = MoshiProvider.moshi.adapter(PlayerConfig::class.java).fromJson(uvp)
                applyFreewheelConfig(config)
            }
        }
        // If uvpConfig is missing or blank, skip remote ads
        if (uvp.isNullOrBlank()) {
            // A null or blank config always turns remote ads off. A non-blank config whose enabled
            // modules include no Freewheel leaves skipRemoteAds at whatever value it held before,
            // because the Freewheel step only ever sets it to false.
            adRepo.skipRemoteAds = true
        }
        //update session based app properties
        val config = if (uvp.isNullOrBlank()) null else MoshiProvider.moshi.adapter(PlayerConfig::class.java).fromJson(uvp)
        applyPromptableSettings(config)
        applyTimeouts(config)
        applyNonceSetting(config)
        applyAuthSettings(config)
        applySegmentTitles(config)
        applyGameEndId3(config)
        applyBroadcastEndId3(config)

        return catalog
    }

    /**
     * Only enabled modules are scanned, and any number named exactly "Freewheel" are applied in
     * list order. Each one sets skipRemoteAds to false. Its adCallOverride, csid_live and csid_vod
     * params go to fwUrl, appName and deviceType. A null or blank value keeps the field's earlier
     * value.
     */
    private fun applyFreewheelConfig(playerConfig: PlayerConfig?): List<PlayerConfig.Module>? {
                    return playerConfig?.modules?.filter { it.enabled }?.apply {
                        forEach { module ->
                            if (module.name == "Freewheel") {
                                adRepo.skipRemoteAds = false
                                module.params?.forEach {
                                    when (it.name) {
                                        "adCallOverride" -> it.value?.apply {
                                            if (isNotBlank()) {
                                                adRepo.fwUrl = this
                                            }
                                        }
                                        "csid_live" -> it.value?.apply {
                                            if (isNotBlank()) {
                                                adRepo.appName = this
                                            }
                                        }
                                        "csid_vod" -> it.value?.apply {
                                            if (isNotBlank()) {
                                                adRepo.deviceType = this
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }

    /**
     * Only the first module named "auth", matched in any case, is read. If that module is disabled
     * or missing, nothing is written, so the previous auth settings stay.
     */
    private fun applyAuthSettings(config: PlayerConfig?) {
        config?.modules
            ?.firstOrNull { it.name?.lowercase() == "auth" }
            ?.takeIf { it.enabled }
            ?.also { authModule ->
                val params = authModule.params

                if (params.isNullOrEmpty()) {
                    // Default: Both True
                    appSettings.setBradaZaEnabled(true)
                    appSettings.setPplusAuthEnabled(true)
                } else {
                    // Default to true (Enabled) for all initially
                    var shortcodeMvpd = true
                    var qrMvpd = true
                    var shortcodePplus = true
                    var qrPplus = true

                    // Loop to find the "On/Off" values.
                    // Note: isTruthy() accepts "true" or "1"
                    params.forEach {
                        when (it.name?.lowercase()) {
                            "shortcode_mvpd" -> shortcodeMvpd = isTruthy(it.value)
                            "qr_mvpd" -> qrMvpd = isTruthy(it.value)
                            "shortcode_pplus" -> shortcodePplus = isTruthy(it.value)
                            "qr_pplus" -> qrPplus = isTruthy(it.value)
                        }
                    }

                    // Aggregate: If ANY method (MVPD or Pplus) is ON, enable the feature.
                    appSettings.setBradaZaEnabled(shortcodeMvpd || qrMvpd)
                    appSettings.setPplusAuthEnabled(shortcodePplus || qrPplus)
                }
            }
    }

    private fun applyNonceSetting(config: PlayerConfig?) {
        Timber.d("[CSV-5810] UpdateAppPropertiesFunction updateEnableNonceSetting here")
        // Matched in any case. A missing config or module writes false, so nonce use is turned
        // off.
        val isNonceEnabled = config?.modules?.firstOrNull { it.name.equals("nonce", true) }?.enabled ?: false
        appSettings.setGoogleConnectorNonceEnabled(isNonceEnabled)
    }

    private fun applySegmentTitles(config: PlayerConfig?) {
        // Unlike nonce, the name must match "SegmentTitles" exactly, case included.
        val isSegmentTitlesEnabled = config?.modules?.firstOrNull { it.name == "SegmentTitles" }?.enabled ?: false
        appSettings.setSegmentTitlesEnabled(isSegmentTitlesEnabled)
    }

    private fun applyBroadcastEndId3(config: PlayerConfig?) {
        val values = mutableSetOf<String>()
        val keys = mutableSetOf<String>()

        // Only the first module named exactly "broadcastEnd" is used, and only its params whose
        // lowercased name is "pplus.id3". Keys keep the param's original casing. A null value is
        // stored as the text "null" by the string template. The sets drop duplicates.
        config?.modules
            ?.firstOrNull { it.name == "broadcastEnd" }
            ?.takeIf { it.enabled }
            ?.params
            ?.forEach {
                if ("pplus.id3" == it.name?.lowercase()) {
                    values.add("${it.value}")
                    keys.add("${it.name}")
                }
            }

        // Empty sets are written when the module is missing or disabled, which clears any earlier
        // transition values.
        appSettings.setBroadcastEndTransitionValues(values)
        appSettings.setBroadcastEndTransitionKeys(keys)
    }
    private fun applyGameEndId3(config: PlayerConfig?) {
        val values = mutableSetOf<String>()
        val keys = mutableSetOf<String>()
        // Follows the same matching as the broadcastEnd step, but for a module named exactly
        // "gameEnd".
        config?.modules?.firstOrNull { it.name == "gameEnd" }?.takeIf { it.enabled }?.params?.forEach {
            if ("pplus.id3" == it.name?.lowercase()) {
                keys.add("${it.name}")
                values.add("${it.value}")
            }
        }
        appSettings.setGameEndTransitionValues(values)
        appSettings.setGameEndTransitionKeys(keys)
    }

    private fun isTruthy(value: String?): Boolean {
        // Case-insensitive, and only "true" and "1" count. "TRUE" gives true, while "yes", "on"
        // and null give false.
        return value.orEmpty().lowercase() == "true" || value.orEmpty().lowercase() == "1"
    }

    private fun applyTimeouts(config: PlayerConfig?) {
        Timber.d("[CSV-5810] UpdateAppPropertiesFunction updateAssortedTimeouts here")
        // Default values, which are written whenever the timeouts module is missing or disabled.
        // For a param that is present, the current value is passed as the fallback to
        // intOrDefault.
        var carouselSpeed = 5
        var carouselUserTimeout = 10
        var browseModeTimeout = 20

        config?.modules
            ?.firstOrNull { it.name?.lowercase() == "timeouts" }?.takeIf { it.enabled }?.params?.forEach {
                // If a param name repeats, the last occurrence wins, because each one overwrites
                // the variable.
                when(it.name?.lowercase()) {
                    "carouselspeed" -> carouselSpeed = it.value.intOrDefault(carouselSpeed)
                    "carouselusertimeout" -> carouselUserTimeout = it.value.intOrDefault(carouselUserTimeout)
                    "browsemodetimeout" -> browseModeTimeout = it.value.intOrDefault(browseModeTimeout)
                }
            }

        appSettings.setHeroCarouselSpeed(carouselSpeed)
        appSettings.setHeroCarouselUserTimeout(carouselUserTimeout)
        appSettings.setBrowseModeTimeout(browseModeTimeout)
    }

    private fun applyPromptableSettings(config: PlayerConfig?) {
        Timber.d("[CSV-5810] UpdateAppPropertiesFunction updatePromptableSettings here")
        // If the config or the module is missing, this returns before touching promptSettings, so
        // earlier prompts stay. The module name is matched in any case.
        val module = config?.modules?.firstOrNull { it.name.equals("linearchannelwatchingtimeouts", true) } ?: return
        if (module.enabled) {
            // Cleared first so the session holds exactly the listed channels. Entries with a blank
            // name are skipped, and so are entries whose timeout parses to zero or less, or falls
            // back to 0. For example, a value of "0" is dropped.
            promptSettings.clear()
            module.params?.forEach { param ->
                val channelId = param.name ?: ""
                val timeout = param.value.longOrDefault(0L)
                if (channelId.isNotBlank() && timeout > 0L) {
                    promptSettings.addPrompt(channelId, timeout)
                }
            }
        } else {
            // A disabled module resets the session instead of clearing it.
            promptSettings.reset()
        }
    }
}
