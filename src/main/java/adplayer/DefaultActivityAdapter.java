/*
 * Adds nothing to ActivityPlayerAdapter; both key-event adapters extend it.
 */
package adplayer;

public class DefaultActivityAdapter extends ActivityPlayerAdapter {

}
