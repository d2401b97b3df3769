/*
 * Stand-in for the video player library's listener: the player's events, as the app's screens
 * implement them.
 */
package tcking.github.com.giraffeplayer2;

import tv.danmaku.ijk.media.player.IjkTimedText;

public interface h {

    /** Target state changed. */
    void a(int oldState, int newState);

    /** Current state changed. */
    void b(int oldState, int newState);

    /** Display mode changed. */
    void c(int oldDisplayMode, int newDisplayMode);

    /** Prepared. */
    void a(d player);

    /** Completion. */
    void b(d player);

    /** Seek complete. */
    void c(d player);

    /** Pause. */
    void d(d player);

    /** Release. */
    void e(d player);

    /** Start. */
    void f(d player);

    /** Preparing. */
    void g(d player);

    /** Info; true when handled. */
    boolean a(d player, int what, int extra);

    /** Error; true when handled. */
    boolean b(d player, int what, int extra);

    /** Buffering update. */
    void a(d player, int percent);

    /** Timed text. */
    void a(d player, IjkTimedText text);

    /** Lazy load error. */
    void a(d player, String message);

    /** Lazy load progress. */
    void b(d player, int percent);
}
