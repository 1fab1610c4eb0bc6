/*
 * One no-argument hook; implementers put their start-up work in onAppStart.
 */
package appstart

/**
 * Called once when the application starts.
 */
interface StartupCallback {
    fun onAppStart()
}
