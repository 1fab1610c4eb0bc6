/*
 * Every read of metrics returns the same single MetricsFacade instance.
 */
package metrics

object MetricsProvider {

    private val defaultImpl: MetricsApi = MetricsFacade()

    val metrics: MetricsApi
        get() = defaultImpl
}
