/*
 * A callback whose a() only calls PerformanceMonitor.getInstance() and discards the result.
 */
package performance;

public final class AppStateListener implements com.google.firebase.perf.application.a_2.a_3 {

    @Override
    public void a() {
        PerformanceMonitor.getInstance();
    }
}
