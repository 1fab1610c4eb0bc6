/*
 * A one-method listener; implementers react in onRowsReady, which takes no arguments.
 */
package app.channel.rows

/**
 * Called once the row manager has its rows; right away when they are already there.
 */
interface RowCallback {
    fun onRowsReady()
}
