package app.auth5

/**
 * One lookup is made with a short code, and its outcome comes back through ProviderListener.
 */
abstract class ShortCodeLookup {
  interface ProviderListener {
    fun onSuccess()
    fun onError(error: Throwable)
  }

  /**
   * Sends a lookup request for the given short code.
   *
   * @param shortCode - the short code used for the lookup request
   * @param providers - the list of providers
   * @param listener - the lookup listener to call success / error results on
   */
  abstract fun requestProviders(shortCode: String, providers: List<String>, listener: ProviderListener)

  /**
   * How cancel() treats a lookup that is still running is decided by each subclass.
   */
  abstract fun cancel()
}
