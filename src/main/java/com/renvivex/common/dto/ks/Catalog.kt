/*
 * Holds the single optional page parsed from a catalog JSON object.
 */
package com.renvivex.common.dto.ks

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Catalog {
    var page: Page? = null
}
