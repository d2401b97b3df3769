/*
 * Stand-in for the video player library's listener with empty bodies.
 */
package tcking.github.com.giraffeplayer2;

import tv.danmaku.ijk.media.player.IjkTimedText;

public class DefaultPlayerListener implements PlayerListener {
    public void onTargetStateChange(int oldState, int newState) {}
    public void onCurrentStateChange(int oldState, int newState) {}
    public void onDisplayModelChange(int oldModel, int newModel) {}
    public void onPrepared(GiraffePlayer player) {}
    public void onCompletion(GiraffePlayer player) {}
    public void onSeekComplete(GiraffePlayer player) {}
    public void onPause(GiraffePlayer player) {}
    public void onRelease(GiraffePlayer player) {}
    public void onStart(GiraffePlayer player) {}
    public void onPreparing(GiraffePlayer player) {}
    public boolean onInfo(GiraffePlayer player, int what, int extra) { return false; }
    public boolean onError(GiraffePlayer player, int what, int extra) { return false; }
    public void onBufferingUpdate(GiraffePlayer player, int percent) {}
    public void onTimedText(GiraffePlayer player, IjkTimedText text) {}
    public void onLazyLoadError(GiraffePlayer player, String message) {}
    public void onLazyLoadProgress(GiraffePlayer player, int progress) {}
}
