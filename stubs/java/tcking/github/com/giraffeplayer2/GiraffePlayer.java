/*
 * Stand-in for the video player library's player (a renderer with native code that no served
 * package provides). It decodes nothing: a video "plays" by the main thread's clock for
 * LENGTH_MS, and its events reach the view's listener as a real player's would: preparing,
 * prepared and start after start() has returned, release when it is released (release(), or its view
 * leaving the window), completion at the end of playback.
 */
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class GiraffePlayer {

    /** The nominal length of every video, in milliseconds. */
    public static final int LENGTH_MS = 60000;
    public static final int DISPLAY_NORMAL = 0;
    public static final int DISPLAY_FULL_WINDOW = 1;
    public static final int DISPLAY_FLOAT = 2;

    private final VideoView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    private int position;
    private long playingSince = -1;
    int displayMode = DISPLAY_NORMAL;

    private final Runnable prepare = new Runnable() {
        @Override
        public void run() {
            view.listener().onPreparing(GiraffePlayer.this);
            view.listener().onPrepared(GiraffePlayer.this);
            play();
            view.listener().onStart(GiraffePlayer.this);
        }
    };

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = LENGTH_MS;
            playingSince = -1;
            view.listener().onCompletion(GiraffePlayer.this);
        }
    };

    GiraffePlayer(VideoView view) {
        this.view = view;
    }

    /** Plays the video full screen, in whatever app views its Uri. */
    public static void play(Context context, VideoInfo videoInfo) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(videoInfo.getUri(), "video/*");
        intent.putExtra("title", videoInfo.getTitle());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public GiraffePlayer start() {
        started = true;
        PlayerManager.getInstance().current = this;
        handler.post(prepare);
        return this;
    }

    private void play() {
        playingSince = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, LENGTH_MS - position);
    }

    public void seekTo(int msec) {
        position = Math.max(0, Math.min(msec, LENGTH_MS));
        if (playingSince >= 0) {
            play();
        }
        view.listener().onSeekComplete(this);
    }

    public int getDuration() {
        return LENGTH_MS;
    }

    public int getCurrentPosition() {
        if (playingSince < 0) {
            return position;
        }
        return (int) Math.min(LENGTH_MS, position + SystemClock.uptimeMillis() - playingSince);
    }

    public VideoInfo getVideoInfo() {
        return view.videoInfo;
    }

    /** Releases the player; the position it reached is kept until another video is set. */
    public void release() {
        if (!started) {
            return;
        }
        position = getCurrentPosition();
        playingSince = -1;
        started = false;
        handler.removeCallbacks(prepare);
        handler.removeCallbacks(completion);
        view.listener().onRelease(this);
    }

    public GiraffePlayer setDisplayModel(int displayMode) {
        int old = this.displayMode;
        this.displayMode = displayMode;
        if (old != displayMode) {
            view.listener().onDisplayModelChange(old, displayMode);
        }
        return this;
    }

    void reset() {
        release();
        position = 0;
    }
}
