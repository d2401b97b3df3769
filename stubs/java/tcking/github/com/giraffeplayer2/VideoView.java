/*
 * Stand-in for the video player library's view. It shows no picture; it holds the video, the
 * listener and the player, and releases the player when it leaves the window.
 */
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {

    private static final PlayerListener NO_LISTENER = new DefaultPlayerListener();

    VideoInfo videoInfo;
    private PlayerListener listener;
    private GiraffePlayer player;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView videoInfo(VideoInfo videoInfo) {
        if (player != null) {
            player.reset();
        }
        this.videoInfo = videoInfo;
        return this;
    }

    public VideoView setVideoPath(String path) {
        return videoInfo(new VideoInfo(path));
    }

    public VideoView setPlayerListener(PlayerListener listener) {
        this.listener = listener;
        return this;
    }

    PlayerListener listener() {
        return listener != null ? listener : NO_LISTENER;
    }

    public GiraffePlayer getPlayer() {
        if (player == null) {
            player = new GiraffePlayer(this);
        }
        return player;
    }

    /** True when this view's player is the one started last. */
    public boolean isCurrentActivePlayer() {
        return player != null && PlayerManager.getInstance().current == player;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (player != null) {
            player.release();
        }
        super.onDetachedFromWindow();
    }
}
