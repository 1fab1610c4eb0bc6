/*
 * Holds an event's status, postEvent text and pregame video, all nullable.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Event {
    var status: String? = null
    var postEvent: String? = null
    var pregame: EventStageVideo? = null
}
