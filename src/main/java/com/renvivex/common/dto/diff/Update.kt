/*
 * Wraps a single optional Diff under the JSON key "diff".
 */
package com.renvivex.common.dto.diff

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Update {
    var diff: Diff? = null
}
