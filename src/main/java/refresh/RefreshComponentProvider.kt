/*
 * Gives access to the injector that fills dependencies into refresh workers.
 */
package refresh

interface RefreshComponentProvider {

    fun getRefreshComponent(): RefreshWorkerInjector
}
