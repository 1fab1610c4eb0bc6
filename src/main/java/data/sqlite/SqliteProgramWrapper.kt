/*
 * Adapts a platform SQLiteProgram to SupportSQLiteProgram by forwarding every bind, clear and
 * close call unchanged to the wrapped program; the class is open so the statement wrapper can
 * reuse this forwarding.
 */
package data.sqlite

import android.database.sqlite.SQLiteProgram

import androidx.sqlite.db.SupportSQLiteProgram

open class SqliteProgramWrapper(private val delegate: SQLiteProgram) : SupportSQLiteProgram {

    /**
     * Indexes reach the delegate untouched, so they follow SQLite's 1-based parameter numbering.
     */
    override fun bindLong(index: Int, value: Long) = delegate.bindLong(index, value)

    override fun bindDouble(index: Int, value: Double) = delegate.bindDouble(index, value)

    override fun bindString(index: Int, value: String) = delegate.bindString(index, value)

    override fun bindBlob(index: Int, value: ByteArray) = delegate.bindBlob(index, value)

    override fun bindNull(index: Int) = delegate.bindNull(index)

    override fun clearBindings() = delegate.clearBindings()

    override fun close() = delegate.close()
}
