/*
 * Holds an optional title, description, images, tag, and Long start and end dates, all null by
 * default.
 */
package com.renvivex.common.dto.ks.row.item

import com.renvivex.common.dto.ks.row.tags.Tag
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Promo {

  var title: String? = null
  var description: String? = null
  var images: Image? = null
  var tag: Tag? = null
  var startDate: Long? = null
  var endDate: Long? = null

}
