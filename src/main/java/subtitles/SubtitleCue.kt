package subtitles

import com.google.android.exoplayer2.text.Cue

/**
 * The subtitle cues the player shows at one moment.
 */
class SubtitleCue(val cues: List<Cue>)
