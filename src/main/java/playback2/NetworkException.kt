/*
 * Signals a network failure, which VideoConfigObserver routes to onNetworkFailed.
 */
package playback2

class NetworkException(message: String) : Exception(message)
