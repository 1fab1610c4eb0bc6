package app.analytics4

import app.stream.token.PlaybackTokenProvider

internal class TokenHolder(private val tokenRepo: PlaybackTokenProvider)
