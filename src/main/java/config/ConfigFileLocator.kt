/*
 * Builds the path of the config JSON file inside the app's cache directory.
 */
package config

import android.content.Context
import java.io.File

object ConfigFileLocator {
    fun getConfigFile(context: Context): File {
        return File(context.cacheDir, "uvpc.json")
    }
}
