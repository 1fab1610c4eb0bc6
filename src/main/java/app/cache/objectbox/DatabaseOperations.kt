/*
 * Whole-store actions, such as clearing every DAO's data and running transactions.
 */
package app.cache.objectbox

interface DatabaseOperations {
  fun clearAll()
  fun runInTransaction(runnable: Runnable)
  fun close()
  fun commit()
  fun notifyChanged()
}
