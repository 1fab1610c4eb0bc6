/*
 * Contract for starting the fetch of one page by id, which returns a polling session.
 */
package pages

import app.polling.PollingSession

interface PageFetcher {
    fun fetchPage(pageId: String): PollingSession
}
