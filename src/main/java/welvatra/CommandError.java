/*
 * An Error that carries a string code beside its message; the factories build one with a given
 * code or with the code UNKNOWN.
 */
package welvatra;

/**
 * CommandError representation for a failed command.
 */
public class CommandError extends Error {
    private String code;

    public CommandError(String code, String message) {
        super(message);
        this.code = code;
    }

    public static CommandError ofUnknown(String message) {
        return new CommandError("UNKNOWN", message);
    }

    public static CommandError of(String errorCode, String message) {
        return new CommandError(errorCode, message);
    }

    public String getCode() {
        return code;
    }
}
