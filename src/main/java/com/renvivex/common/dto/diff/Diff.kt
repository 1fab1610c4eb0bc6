package com.renvivex.common.dto.diff

import com.squareup.moshi.JsonClass

/*
 *Diff:
 *
 * input: json object containing entries named "data", "dataToken" and "fullRefreshToken"
 *
 *
 * output:
 *  diff object containing 3 fields:
 *  var dataToken: String?,
 *  var fullRefreshToken: String?,
 *  var data: List<DiffType>?
 *
 */
@JsonClass(generateAdapter = true)
class Diff {
    /**
     * All three stay null unless the matching key appears in the input; the adapter never assigns
     * a default.
     */
    var dataToken: String? = null
    var fullRefreshToken: String? = null
    var data: List<DiffType>? = null
}
