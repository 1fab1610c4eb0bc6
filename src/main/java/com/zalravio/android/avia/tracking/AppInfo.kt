package com.zalravio.android.avia.tracking

/**
 * Data class representing metadata about an application, more specifically about the environment
 * that an application is running in.
 *
 * @property appName Name of the application
 * @property appVersion Version of the application
 * @property playerName Name of the player
 * @property playerVersion Version of the player
 * @property screenWidth Width of the screen
 * @property screenHeight Height of the screen
 */
data class AppInfo(
   val appName: String,
   val appVersion: String,
   val playerName: String,
   val playerVersion: String,
   val screenWidth: Int,
   val screenHeight: Int
)
