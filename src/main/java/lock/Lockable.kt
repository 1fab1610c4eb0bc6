/*
 * Two-method contract; pairing each lock with an unlock is left to callers.
 */
package lock

/**
 * Something that can be locked and unlocked, as [LockWrapper] does with its lock.
 */
interface Lockable {

    fun lock()

    fun unlock()
}
