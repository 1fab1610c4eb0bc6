package app.player5;

/**
 * The remote device a custom event came from; a CustomEvent only stores it and prints it.
 */
public class EventSender {
}
