package lock

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Thread safety guard delegating to the given [lock].
 */
open class LockWrapper(
    protected val lock: Lock = ReentrantLock()
) : Lockable {

    /**
     * Blocks until acquired; each call must be matched by one unlock from the same thread.
     */
    override fun lock() {
        lock.lock()
    }

    override fun unlock() {
        lock.unlock()
    }
}
