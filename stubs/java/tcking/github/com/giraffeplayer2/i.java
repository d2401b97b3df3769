/*
 * Stand-in for the video player library's player manager: the player started last, the default
 * video options, back press and rotation.
 */
package tcking.github.com.giraffeplayer2;

import android.content.res.Configuration;

public class i {

    private static i instance;
    private final VideoInfo defaultVideoInfo = new VideoInfo();
    d current;

    public static synchronized i c() {
        if (instance == null) {
            instance = new i();
        }
        return instance;
    }

    /** The default video info that options are added to. */
    public VideoInfo a() {
        return defaultVideoInfo;
    }

    /** The player of the given view. */
    public d a(VideoView videoView) {
        return videoView.getPlayer();
    }

    /** Back press: a full-window player goes back to its place and takes the press. */
    public boolean f() {
        if (current != null && current.displayMode == d.DISPLAY_FULL_WINDOW) {
            current.a(d.DISPLAY_NORMAL);
            return true;
        }
        return false;
    }

    /** Rotation: landscape shows the current player full window, portrait puts it back. */
    public void a(Configuration newConfig) {
        if (current == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            current.a(d.DISPLAY_FULL_WINDOW);
        } else if (current.displayMode == d.DISPLAY_FULL_WINDOW) {
            current.a(d.DISPLAY_NORMAL);
        }
    }
}
