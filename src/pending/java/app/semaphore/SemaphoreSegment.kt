package app.semaphore

import kotlinx.coroutines.internal.Segment
import app.semaphore.e_2
import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

/**
 * Every slot of a segment lives in one atomic array sized by e_2.f(), and numberOfSlots reports
 * that same count.
 */
internal class SemaphoreSegment(
  id: Long,
  prev: SemaphoreSegment?,
  pointers: Int
) : Segment<SemaphoreSegment>(id, prev, pointers) {
  private val e = AtomicReferenceArray<Any?>(e_2.f())

  override val numberOfSlots: Int get() = e_2.f()

  /**
   * A cancelled slot gets the shared marker before onSlotCleaned() runs, so it already sees it.
   */
  override fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext) {
    // Overwrite the cancelled cell with the shared marker, then notify the segment.
    r().set(index, e_2.c())
    onSlotCleaned()
  }

  fun r(): AtomicReferenceArray<Any?> = e

  override fun toString() = "SemaphoreSegment[id=$id, hashCode=${hashCode()}]"
}
