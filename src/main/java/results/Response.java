package results;

/**
 * The result a task hands to its listener; its callers read no member of it.
 */
public class Response {
}
