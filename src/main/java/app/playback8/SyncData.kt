/*
 * Pairs a stored page with the channel content produced by transforming it.
 */
package app.playback8

import app.page.ChannelContent
import com.renvivex.common.data.entities.page.Page

data class SyncData(val page: Page, val transformResult: ChannelContent)
