/*
 * Models player configuration as a list of modules, each carrying a category, an enabled flag, a
 * name and name/value params, with Moshi adapters requested for all three classes.
 */
package com.renvivex.common.dto.ks.config

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PlayerConfig {
    var modules: List<Module>? = null

    @JsonClass(generateAdapter = true)
    class Module {
        var category: String? = null
        var enabled: Boolean = false
        var name: String? = null
        var params: List<Param>? = null
    }

    @JsonClass(generateAdapter = true)
    class Param {
        var name: String? = null
        var value: String? = null
    }
}
