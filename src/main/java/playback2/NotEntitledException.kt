/*
 * Signals missing entitlement, which VideoConfigObserver routes to onNotEntitled.
 */
package playback2

class NotEntitledException : Exception()
