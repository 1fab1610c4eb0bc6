/*
 * Reads the http.agent system property, falling back to "Dalvik" when unset.
 */
package com.zalravio.android.avia.tracking

/**
 * The User-Agent the trackers send with their beacons: the runtime's http.agent.
 */
object UserAgentProvider {
    fun getUserAgent(): String = System.getProperty("http.agent") ?: "Dalvik"
}
