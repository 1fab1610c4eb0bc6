/*
 * Every id accessor funnels into getObjBoxId and setObjBoxId, so a subclass that overrides those
 * two changes getDbId, setDbId, objBoxId, boxId and isPersisted together.
 */
package database

/**
 * Base of the stored entities: each keeps its ObjectBox id in _objBoxId, which is 0 until the
 * entity has been put.
 */
abstract class BaseEntity {
    abstract var _objBoxId: Long

    open fun getObjBoxId(): Long = _objBoxId

    open fun setObjBoxId(id: Long) {
        _objBoxId = id
    }

    fun getDbId(): Long = getObjBoxId()

    fun setDbId(id: Long) {
        setObjBoxId(id)
    }

    /** The id as a property, for Kotlin callers (the accessors are renamed so they don't clash with getObjBoxId). */
    var objBoxId: Long
        @JvmName("objBoxIdValue") get() = getObjBoxId()
        @JvmName("objBoxIdAssign") set(value) {
            setObjBoxId(value)
        }

    var boxId: Long
        get() = getObjBoxId()
        set(value) {
            setObjBoxId(value)
        }

    /**
     * An entity whose id is set back to 0 counts as not persisted again.
     */
    val isPersisted: Boolean
        get() = getObjBoxId() != 0L
}
