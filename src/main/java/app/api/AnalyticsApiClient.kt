package app.api

/**
 * Client of the analytics (player config) API. Its callers only hold it; no request of its own is
 * made through it.
 */
interface AnalyticsApiClient
