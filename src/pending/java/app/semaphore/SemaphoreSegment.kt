package app.semaphore

import il.g_2
import to.c0_2
import app.semaphore.e_2
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * Every slot of a segment lives in one atomic array sized by e_2.f(), and n() reports that same
 * count.
 */
internal class SemaphoreSegment(
  id: Long,
  prev: SemaphoreSegment?,
  pointers: Int
) : c0_2<SemaphoreSegment>(id, prev, pointers) {
  private val e = AtomicReferenceArray<Any?>(e_2.f())

  override fun n(): Int = e_2.f()

  /**
   * A cancelled slot gets the shared marker before p() runs, so p() already sees it.
   */
  override fun o(index: Int, cause: Throwable?, context: g_2) {
    // Overwrite the cancelled cell with the shared marker, then notify the segment.
    r().set(index, e_2.c())
    p()
  }

  fun r(): AtomicReferenceArray<Any?> = e

  override fun toString() = "SemaphoreSegment[id=$c, hashCode=${hashCode()}]"
}
