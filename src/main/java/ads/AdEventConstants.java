/*
 * Holds the tracking event type names that PodAdPlayer compares, ignoring case, against VAST and
 * VMAP tracker types to choose which beacons to send.
 */
package ads;

public final class AdEventConstants {
  final static String BreakStart = "breakStart";

  final static String Start = "start";

  final static String FirstQuartile = "firstQuartile";

  final static String Midpoint = "midpoint";

  final static String ThirdQuartile = "thirdQuartile";

  final static String Complete = "complete";

  final static String BreakEnd = "breakEnd";

  final static String Impression = "impression";

  final static String CreativeView = "creativeView";
}
