/*
 * Stand-in for the phone's video player (the device's decoder is not rebuilt): a Robolectric
 * shadow of VideoView, registered for every run in robolectric.properties. Given a path that
 * exists, or a URL that answers 200, it reports prepared on the main looper as the device's player
 * would, with a player that is prepared and starts when told; otherwise it reports an error (the
 * HTTP status as the extra code). Nothing is decoded.
 */
package standin;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

@Implements(VideoView.class)
public class VideoPlayerStandIn extends ShadowVideoView {

	@Implementation
	@Override
	protected void setVideoPath(String path) {
		super.setVideoPath(path);
		report(path, new File(path).isFile() ? HttpURLConnection.HTTP_OK : MediaPlayer.MEDIA_ERROR_IO);
	}

	@Implementation
	@Override
	protected void setVideoURI(Uri uri) {
		super.setVideoURI(uri);
		new Thread(() -> {
			int status = MediaPlayer.MEDIA_ERROR_IO;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
				status = connection.getResponseCode();
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			report(uri.toString(), status);
		}).start();
	}

	private void report(String location, int status) {
		new Handler(Looper.getMainLooper()).post(() -> {
			MediaPlayer player = new MediaPlayer();
			if (status == HttpURLConnection.HTTP_OK) {
				DataSource source = DataSource.toDataSource(location);
				ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo());
				Shadow.<ShadowMediaPlayer>extract(player).doSetDataSource(source);
				Shadow.<ShadowMediaPlayer>extract(player).setState(ShadowMediaPlayer.State.PREPARED);
				if (getOnPreparedListener() != null) {
					getOnPreparedListener().onPrepared(player);
				}
			} else if (getOnErrorListener() != null) {
				getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, status);
			}
		});
	}
}
