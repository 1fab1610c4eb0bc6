/*
 * Converts Page.TagRows to and from a JSON object holding four arrays of TagItem under the keys
 * leagues, markets, shows and sports. Reading collects each array with one shared list adapter,
 * notes which keys appeared, and then assigns them to a fresh TagRows. Writing emits the same four
 * keys in that fixed order. The keys do not map to rows in their JSON order: sports fills rowOne,
 * leagues rowTwo, markets rowThree and shows rowFour.
 */
package com.renvivex.common.dto.ks

import com.renvivex.common.dto.ks.row.tags.TagItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class Page_TagRowsJsonAdapter(moshi: Moshi) : JsonAdapter<Page.TagRows>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("leagues", "markets", "shows", "sports")

    /**
     * One list adapter serves all four keys; the "leagues" argument is only the name Moshi uses
     * when describing a failed adapter lookup.
     */
    private val tagItemListAdapter: JsonAdapter<List<TagItem>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, TagItem::class.java),
            emptySet(), "leagues")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"Page.TagRows"})"
    }

    override fun fromJson(reader: JsonReader): Page.TagRows {
        var leagues: List<TagItem>? = null
        var markets: List<TagItem>? = null
        var shows: List<TagItem>? = null
        var sports: List<TagItem>? = null
        var leaguesTakeMask: Int = 0
        var marketsTakeMask: Int = 0
        var showsTakeMask: Int = 0
        var sportsTakeMask: Int = 0
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of a matched key in options, or -1 for any other key.
            when (reader.selectName(this.options)) {
                0 -> {
                    leagues = (this.tagItemListAdapter.fromJson(reader))
                    leaguesTakeMask = 0x1
                } 
                1 -> {
                    markets = (this.tagItemListAdapter.fromJson(reader))
                    marketsTakeMask = 0x1
                } 
                2 -> {
                    shows = (this.tagItemListAdapter.fromJson(reader))
                    showsTakeMask = 0x1
                } 
                3 -> {
                    sports = (this.tagItemListAdapter.fromJson(reader))
                    sportsTakeMask = 0x1
                } 
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each row is set only when its key was read, so {"sports":[]} assigns an empty rowOne and
        // leaves the other three rows as the constructor left them.
        val page_TagRows = Page.TagRows()
        if (leaguesTakeMask != 0) {
            page_TagRows.rowTwo = leagues
        }
        if (marketsTakeMask != 0) {
            page_TagRows.rowThree = markets
        }
        if (showsTakeMask != 0) {
            page_TagRows.rowFour = shows
        }
        if (sportsTakeMask != 0) {
            page_TagRows.rowOne = sports
        }
        return page_TagRows
    }

    override fun toJson(writer: JsonWriter, value_: Page.TagRows?) {
        if (value_ == null) {
            throw NullPointerException(("value_ was null! Wrap in .nullSafe() to write nullable values."))
        }
        writer.beginObject()
        writer.name("leagues")
        this.tagItemListAdapter.toJson(writer, value_.rowTwo)
        writer.name("markets")
        this.tagItemListAdapter.toJson(writer, value_.rowThree)
        writer.name("shows")
        this.tagItemListAdapter.toJson(writer, value_.rowFour)
        writer.name("sports")
        this.tagItemListAdapter.toJson(writer, value_.rowOne)
        writer.endObject()
    }
}
