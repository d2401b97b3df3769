/*
 * Stand-in for the video player library's view. It shows no picture; it holds the video, the
 * listener and the player, and releases the player when it leaves the window.
 */
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {

    private static final h NO_LISTENER = new c();

    VideoInfo videoInfo;
    private h listener;
    private d player;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView a(VideoInfo videoInfo) {
        if (player != null) {
            player.reset();
        }
        this.videoInfo = videoInfo;
        return this;
    }

    public VideoView a(String path) {
        return a(new VideoInfo(path));
    }

    public VideoView a(h listener) {
        this.listener = listener;
        return this;
    }

    h listener() {
        return listener != null ? listener : NO_LISTENER;
    }

    public d getPlayer() {
        if (player == null) {
            player = new d(this);
        }
        return player;
    }

    /** True when this view's player is the one started last. */
    public boolean a() {
        return player != null && i.c().current == player;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (player != null) {
            player.j();
        }
        super.onDetachedFromWindow();
    }
}
