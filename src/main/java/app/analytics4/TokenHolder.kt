/*
 * Keeps a PlaybackTokenProvider privately and declares no members that use it.
 */
package app.analytics4

import app.stream.token.PlaybackTokenProvider

class TokenHolder(private val tokenRepo: PlaybackTokenProvider)
