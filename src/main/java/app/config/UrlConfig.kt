/*
 * Fetches a config body over HTTP with the given client and tracks which source the current config
 * came from, which subclasses change through setSource after each load.
 */
package app.config

import datasource.DataSource
import java.io.IOException
import net.misarex.coroutines.await
import okhttp3.OkHttpClient
import okhttp3.Request
import parsing.ConfigParser

abstract class UrlConfig(
  parser: ConfigParser,
  dataSources: Map<String, DataSource>,
  private val client: OkHttpClient
) : BaseConfigSource(
  parser,
  dataSources
) {
  /**
   * Starts as Remote, so sourceMode reports Remote until a subclass calls setSource.
   */
  private var source = SourceMode.Remote

  override val sourceMode get() = source

  /**
   * Gets a response body.
   *
   * @throws IOException if the response isn't successful.
   */
  protected suspend fun getResponseBody(url: String): String {
    val req = Request.Builder().url(url).build()
    client.newCall(req).await().use { response ->
      if (!response.isSuccessful) throw IOException("unexpected response code: $response")
      return response.body!!.string()
    }
  }

  open fun setSource(mode: SourceMode) {
    source = mode
  }
}
