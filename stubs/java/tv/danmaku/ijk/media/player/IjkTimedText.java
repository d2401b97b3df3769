/*
 * Stand-in for the native player's timed text (subtitles); the stand-in player sends none.
 */
package tv.danmaku.ijk.media.player;

public class IjkTimedText {
}
