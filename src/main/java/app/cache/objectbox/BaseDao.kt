/*
 * Common base of the DAOs; it only stores the BoxStore it is given.
 */
package app.cache.objectbox

import io.objectbox.BoxStore

abstract class BaseDao(
  @Suppress("unused") private val boxStore: BoxStore
)
