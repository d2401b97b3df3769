/*
 * Stand-in for the video player library's listener: the player's events, as the app's screens
 * implement them.
 */
package tcking.github.com.giraffeplayer2;

import tv.danmaku.ijk.media.player.IjkTimedText;

public interface PlayerListener {

    void onTargetStateChange(int oldState, int newState);

    void onCurrentStateChange(int oldState, int newState);

    void onDisplayModelChange(int oldModel, int newModel);

    void onPrepared(GiraffePlayer player);

    void onCompletion(GiraffePlayer player);

    void onSeekComplete(GiraffePlayer player);

    void onPause(GiraffePlayer player);

    void onRelease(GiraffePlayer player);

    void onStart(GiraffePlayer player);

    void onPreparing(GiraffePlayer player);

    /** True when handled. */
    boolean onInfo(GiraffePlayer player, int what, int extra);

    /** True when handled. */
    boolean onError(GiraffePlayer player, int what, int extra);

    void onBufferingUpdate(GiraffePlayer player, int percent);

    void onTimedText(GiraffePlayer player, IjkTimedText text);

    void onLazyLoadError(GiraffePlayer player, String message);

    void onLazyLoadProgress(GiraffePlayer player, int progress);
}
