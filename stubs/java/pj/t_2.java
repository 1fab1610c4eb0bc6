// Stand-in for the legacy publish/subscribe client's error (not served): carries a message only.
package pj;

public class t_2 {

    private final String message;

    public t_2(String message) {
        this.message = message;
    }

    /** The error's message. */
    public String e() {
        return message;
    }
}
