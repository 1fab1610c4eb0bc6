/*
 * Holds the ID3 JSON keys and pod event names that PodAdPlayer reads from break markers.
 */
package ads;

public final class BreakConstants {
  final static String PodStart = "POD_START";

  final static String PodEnd = "POD_END";

  final static String AdId = "aid";

  final static String BreakId = "bid";

  final static String TimeStamp = "ts";

  final static String Duration = "dur";

  final static String Event = "event";
}
