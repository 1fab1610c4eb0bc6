// Stand-in for the legacy publish/subscribe client's callback (not served): every event does nothing unless overridden.
package pj;

public abstract class f_2 {

    /** Connected to channel. */
    public void a(String channel, Object status) {
    }

    /** Disconnected from channel. */
    public void b(String channel, Object status) {
    }

    /** Error on channel. */
    public void d(String channel, t_2 error) {
    }

    /** Reconnected to channel. */
    public void e(String channel, Object status) {
    }

    /** Message received on channel, or publish done. */
    public void f(String channel, Object message) {
    }
}
