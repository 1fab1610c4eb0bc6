/*
 * Translates between a JSON object and a Video. Each of thirteen recognised keys goes to a field
 * adapter obtained from the Moshi instance in the constructor, so nested sections such as
 * Properties, Schedule and Sources pass through their own adapters. fromJson reads into locals
 * with per-key set flags, skips unknown keys, then creates Video and copies in only the flagged
 * values. toJson writes all thirteen keys in alphabetical order. Each adapter is looked up once,
 * at construction, where Moshi throws if it cannot supply one.
 */
package com.renvivex.common.dto.ks.row.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class VideoJsonAdapter(moshi: Moshi) : JsonAdapter<Video>() {
    /**
     * The keys are alphabetical, and the when branches use their positions: about 0, ads 1,
     * authenticationDetails 4, network 8, playback 9, sources 12. Inserting a key in the middle
     * shifts every later index, so the branches must be renumbered to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("about", "ads", "analytics", "authentication", "authenticationDetails", "event", "flags", "identifiers", "network", "playback", "properties", "schedule", "sources")

    private val aboutAdapter: JsonAdapter<About> = moshi.adapter(About::class.java, emptySet(), "about")
    private val adsAdapter: JsonAdapter<Ads> = moshi.adapter(Ads::class.java, emptySet(), "ads")
    private val analyticsAdapter: JsonAdapter<Analytics> = moshi.adapter(Analytics::class.java, emptySet(), "analytics")
    /**
     * Types.arrayOf builds the generic array type for String[], so Moshi returns its array
     * adapter, which reads a JSON array of strings into Array<String>.
     */
    private val authenticationAdapter: JsonAdapter<Array<String>> = moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "authentication")
    private val authenticationDetailsAdapter: JsonAdapter<AuthDetails> = moshi.adapter(AuthDetails::class.java, emptySet(), "authenticationDetails")
    private val eventAdapter: JsonAdapter<Event> = moshi.adapter(Event::class.java, emptySet(), "event")
    private val flagsAdapter: JsonAdapter<Flags> = moshi.adapter(Flags::class.java, emptySet(), "flags")
    private val identifiersAdapter: JsonAdapter<Identifiers> = moshi.adapter(Identifiers::class.java, emptySet(), "identifiers")
    /**
     * This one adapter serves both network and playback, since both are String? properties with no
     * qualifier annotations.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "network")
    private val propertiesAdapter: JsonAdapter<Properties> = moshi.adapter(Properties::class.java, emptySet(), "properties")
    private val scheduleAdapter: JsonAdapter<Schedule> = moshi.adapter(Schedule::class.java, emptySet(), "schedule")
    private val sourcesAdapter: JsonAdapter<Sources> = moshi.adapter(Sources::class.java, emptySet(), "sources")

    /**
     * Every recognised value stays in a local until the closing brace is read, so a malformed
     * nested section throws before any Video is created.
     */
    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): Video {
        var about: About? = null
        var ads: Ads? = null
        var analytics: Analytics? = null
        var authentication: Array<String>? = null
        var authenticationDetails: AuthDetails? = null
        var event: Event? = null
        var flags: Flags? = null
        var identifiers: Identifiers? = null
        var network: String? = null
        var playback: String? = null
        var properties: Properties? = null
        var schedule: Schedule? = null
        var sources: Sources? = null
        // The flags separate an absent key from a present one. For {"network": null}, network_set
        // becomes 1 and whatever the string adapter returns is assigned. For {}, network_set stays
        // 0 and the assignment is skipped.
        var about_set: Int = 0
        var ads_set: Int = 0
        var analytics_set: Int = 0
        var authentication_set: Int = 0
        var authenticationDetails_set: Int = 0
        var event_set: Int = 0
        var flags_set: Int = 0
        var identifiers_set: Int = 0
        var network_set: Int = 0
        var playback_set: Int = 0
        var properties_set: Int = 0
        var schedule_set: Int = 0
        var sources_set: Int = 0
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice overwrites its local with the later value, and its flag
            // simply stays 1.
            when (reader.selectName(options)) {
                0 -> {
                    about = this.aboutAdapter.fromJson(reader)
                    about_set = 1
                }
                1 -> {
                    ads = this.adsAdapter.fromJson(reader)
                    ads_set = 1
                }
                2 -> {
                    analytics = this.analyticsAdapter.fromJson(reader)
                    analytics_set = 1
                }
                3 -> {
                    authentication = this.authenticationAdapter.fromJson(reader)
                    authentication_set = 1
                }
                4 -> {
                    authenticationDetails = this.authenticationDetailsAdapter.fromJson(reader)
                    authenticationDetails_set = 1
                }
                5 -> {
                    event = this.eventAdapter.fromJson(reader)
                    event_set = 1
                }
                6 -> {
                    flags = this.flagsAdapter.fromJson(reader)
                    flags_set = 1
                }
                7 -> {
                    identifiers = this.identifiersAdapter.fromJson(reader)
                    identifiers_set = 1
                }
                8 -> {
                    network = this.stringAdapter.fromJson(reader)
                    network_set = 1
                }
                9 -> {
                    playback = this.stringAdapter.fromJson(reader)
                    playback_set = 1
                }
                10 -> {
                    properties = this.propertiesAdapter.fromJson(reader)
                    properties_set = 1
                }
                11 -> {
                    schedule = this.scheduleAdapter.fromJson(reader)
                    schedule_set = 1
                }
                12 -> {
                    sources = this.sourcesAdapter.fromJson(reader)
                    sources_set = 1
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, which leaves the reader just past this object for
        // the caller, for example at the next array element.
        reader.endObject()
        val video = Video()
        if (about_set != 0) {
            video.about = about
        }
        if (ads_set != 0) {
            video.ads = ads
        }
        if (analytics_set != 0) {
            video.analytics = analytics
        }
        if (authentication_set != 0) {
            video.authentication = authentication
        }
        if (authenticationDetails_set != 0) {
            video.authenticationDetails = authenticationDetails
        }
        if (event_set != 0) {
            video.event = event
        }
        if (flags_set != 0) {
            video.flags = flags
        }
        if (identifiers_set != 0) {
            video.identifiers = identifiers
        }
        if (network_set != 0) {
            video.network = network
        }
        if (playback_set != 0) {
            video.playback = playback
        }
        if (properties_set != 0) {
            video.properties = properties
        }
        if (schedule_set != 0) {
            video.schedule = schedule
        }
        if (sources_set != 0) {
            video.sources = sources
        }
        return video
    }

    /**
     * All thirteen names are written whether or not their properties are set. A null property is
     * still handed to its adapter, and whether that pair appears in the output depends on the
     * writer's serializeNulls setting and on that adapter accepting null.
     */
    override fun toJson(writer: JsonWriter, value_: Video?) {
        // A null Video throws instead of writing JSON null; as the message says, callers that need
        // null support wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("about")
            this.aboutAdapter.toJson(writer, value_.about)
            writer.name("ads")
            this.adsAdapter.toJson(writer, value_.ads)
            writer.name("analytics")
            this.analyticsAdapter.toJson(writer, value_.analytics)
            writer.name("authentication")
            this.authenticationAdapter.toJson(writer, value_.authentication)
            writer.name("authenticationDetails")
            this.authenticationDetailsAdapter.toJson(writer, value_.authenticationDetails)
            writer.name("event")
            this.eventAdapter.toJson(writer, value_.event)
            writer.name("flags")
            this.flagsAdapter.toJson(writer, value_.flags)
            writer.name("identifiers")
            this.identifiersAdapter.toJson(writer, value_.identifiers)
            writer.name("network")
            this.stringAdapter.toJson(writer, value_.network)
            writer.name("playback")
            this.stringAdapter.toJson(writer, value_.playback)
            writer.name("properties")
            this.propertiesAdapter.toJson(writer, value_.properties)
            writer.name("schedule")
            this.scheduleAdapter.toJson(writer, value_.schedule)
            writer.name("sources")
            this.sourcesAdapter.toJson(writer, value_.sources)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // 27 = 21 + 5 for "Video" + 1.
        return StringBuilder(27).append("GeneratedJsonAdapter(").append("Video").append(')').toString()
    }
}
