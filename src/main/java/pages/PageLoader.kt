/*
 * Has the same single method as PageFetcher: it fetches a page by id and returns a polling
 * session.
 */
package pages

import app.polling.PollingSession

interface PageLoader {
    fun fetchPage(pageId: String): PollingSession
}
