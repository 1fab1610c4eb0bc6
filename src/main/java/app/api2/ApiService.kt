package app.api2

/**
 * Retrofit service of the analytics API. No endpoint of it is called by the app.
 */
interface ApiService
