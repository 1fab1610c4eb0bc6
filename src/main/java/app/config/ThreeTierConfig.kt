package app.config

import datasource.DataSource
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import logging.Logger
import okhttp3.OkHttpClient
import parsing.ConfigParser

/**
 * Class that manages loading live, cached, and local copies of a config.
 */
abstract class ThreeTierConfig(
  parser: ConfigParser,
  dataSources: Map<String, DataSource>,
  client: OkHttpClient
) : UrlConfig(parser, dataSources, client) {
  /**
   * Load a config from a live source.
   *
   * @param url the config's URL
   * @param cacheFile the location in cache that the config exists / should be written to
   * @param fallback a fallback copy of the config that should be used if no other load mode succeeds
   * @param ioDispatcher dispatcher that will be used to run any IO
   */
  suspend fun loadConfig(
    url: String,
    cacheFile: File?,
    fallback: String?,
    ioDispatcher: CoroutineDispatcher
  ) {
    // Falls back in order: cache, then the fallback string. An exception is rethrown only when
    // both are unavailable.
    try {
      withContext(ioDispatcher) {
        // If this throws, the cache is never written, so a failed fetch leaves the previous cached
        // copy in place.
        val body = getResponseBody(url)
        setBody(body)
        setSource(SourceMode.Remote)

        // A cache write failure is only logged, so a successful remote load is never undone by a
        // disk error.
        try {
          cacheFile?.writeText(body)
        } catch (ex: Exception) {
          Logger.warn("Error writing to config cache", ex)
        }
      }
    } catch (ex: Exception) {
      Logger.error("Unable to load config from $url", ex)

      if (!loadFromCache(cacheFile, ioDispatcher)) {
        // bubble the exception upward if we can't load from cache at all
        fallback ?: throw(ex)

        // This runs only when the cache load failed and a fallback string was given.
        loadLocal(fallback)
      }
    }
  }

  /**
   * Load a cached copy of a configuration.
   *
   * @return boolean indicating that a cached config was able to be read from cache
   */
  protected suspend fun loadFromCache(configFile: File?, ioDispatcher: CoroutineDispatcher): Boolean {
    // A null file means caching is disabled, which counts as a cache miss.
    configFile ?: return false

    if (configFile.exists()) {
      try {
        withContext(ioDispatcher) {
          setBody(configFile.readText())
        }
        // The source is set only after the body was read. A read error leaves the source mode
        // unchanged.
        setSource(SourceMode.Cached)
        Logger.info("Successfully loaded a cached config")
        return true
      } catch (ex: Exception) {
        Logger.error("Error reading cached config", ex)
      }
    } else {
      Logger.debug("${configFile.path} doesn't exist. Can't load from cache.")
    }
    return false
  }

  /**
   * Load a local copy of a configuration.
   */
  protected fun loadLocal(fallback: String) {
    // There is no IO here, so this cannot fail apart from whatever setBody does.
    setBody(fallback)
    setSource(SourceMode.Local)
    Logger.info("Successfully loaded a local config.")
  }

  /**
   * Receives the body of a config once it has been loaded from any source.
   */
  abstract fun setBody(body: String)

}
