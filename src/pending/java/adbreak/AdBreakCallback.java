/*
 * Receives an AdBreakResponse either when an ad break loads or when it fails.
 */
package adbreak;

public interface AdBreakCallback {

  void onAdBreakLoaded(AdBreakResponse adBreakResponse);

  void onAdBreakError(AdBreakResponse response);
}
