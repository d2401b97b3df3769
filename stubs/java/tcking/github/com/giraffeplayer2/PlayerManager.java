/*
 * Stand-in for the video player library's player manager: the player started last, the default
 * video options, back press and rotation.
 */
package tcking.github.com.giraffeplayer2;

import android.content.res.Configuration;

public class PlayerManager {

    private static PlayerManager instance;
    private final VideoInfo defaultVideoInfo = new VideoInfo();
    GiraffePlayer current;

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /** The default video info that options are added to. */
    public VideoInfo getDefaultVideoInfo() {
        return defaultVideoInfo;
    }

    public GiraffePlayer getPlayer(VideoView videoView) {
        return videoView.getPlayer();
    }

    /** Back press: a full-window player goes back to its place and takes the press. */
    public boolean onBackPressed() {
        if (current != null && current.displayMode == GiraffePlayer.DISPLAY_FULL_WINDOW) {
            current.setDisplayModel(GiraffePlayer.DISPLAY_NORMAL);
            return true;
        }
        return false;
    }

    /** Rotation: landscape shows the current player full window, portrait puts it back. */
    public void onConfigurationChanged(Configuration newConfig) {
        if (current == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            current.setDisplayModel(GiraffePlayer.DISPLAY_FULL_WINDOW);
        } else if (current.displayMode == GiraffePlayer.DISPLAY_FULL_WINDOW) {
            current.setDisplayModel(GiraffePlayer.DISPLAY_NORMAL);
        }
    }
}
