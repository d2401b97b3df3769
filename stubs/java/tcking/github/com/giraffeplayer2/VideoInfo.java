/*
 * Stand-in for the video player library's video description (a renderer with native code that
 * no served package provides). It keeps the path, the title and the options it is given.
 */
package tcking.github.com.giraffeplayer2;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VideoInfo implements Parcelable {

    private Uri uri;
    private String title;
    private boolean showTopBar;
    private final ArrayList<Option> options = new ArrayList<>();

    public VideoInfo() {
    }

    public VideoInfo(String path) {
        uri = Uri.parse(path);
    }

    public VideoInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public VideoInfo addOption(Option option) {
        options.add(option);
        return this;
    }

    public VideoInfo setShowTopBar(boolean showTopBar) {
        this.showTopBar = showTopBar;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "VideoInfo{uri=" + uri + ", title=" + title + ", options=" + options.size() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the path, title, top-bar flag and options travel through this parcel, while the
     * library's VideoInfo also parcels further settings such as its fingerprint and aspect ratio.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri == null ? null : uri.toString());
        dest.writeString(title);
        dest.writeInt(showTopBar ? 1 : 0);
        dest.writeInt(options.size());
        for (Option option : options) {
            dest.writeInt(option.category);
            dest.writeString(option.name);
            dest.writeLong(option.value);
        }
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            String path = in.readString();
            VideoInfo info = path == null ? new VideoInfo() : new VideoInfo(path);
            info.title = in.readString();
            info.showTopBar = in.readInt() == 1;
            for (int n = in.readInt(); n > 0; n--) {
                info.options.add(Option.create(in.readInt(), in.readString(), in.readLong()));
            }
            return info;
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
