/*
 * Holds a username and password, each checked non-null by the constructor. Empty strings pass the
 * check, and with no setters the getters return exactly what was given.
 */
package app.auth2;

public class Credentials {
    private String username;
    private String password;

    public Credentials(String username, String password) {
        if (username == null || password == null) {
            throw new IllegalArgumentException("username and password cannot be null");
        }
        this.username = username;
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }
}
