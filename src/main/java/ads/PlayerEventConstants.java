/*
 * Names the player event types that PodAdPlayer subscribes to through getEventTypes.
 */
package ads;

public final class PlayerEventConstants {
  final static String Id3DataEvent = "Id3DataEvent";

  final static String ProgressEvent = "ProgressEvent";

  final static String PauseEvent = "PauseEvent";

  final static String PlayEvent = "PlayEvent";

  final static String TickerEvent = "TickerEvent";
}
