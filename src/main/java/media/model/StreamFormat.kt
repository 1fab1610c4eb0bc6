/*
 * Names the stream container formats: HLS, DASH and plain MP4.
 */
package media.model

enum class StreamFormat {
  HLS,
  DASH,
  MP4;
}
