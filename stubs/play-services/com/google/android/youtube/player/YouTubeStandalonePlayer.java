/*
 * Stand-in for com.google.android.youtube.player.YouTubeStandalonePlayer (the YouTube Android
 * Player API), which no package registry reachable here serves. createVideoIntent returns a plain
 * ACTION_VIEW intent for https://www.youtube.com/watch?v=<videoId> (with the start time when it
 * is not 0), which a browser or any app handling that link opens. It plays nothing itself, needs
 * no developer key and ignores the autoplay and lightbox flags.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

	private YouTubeStandalonePlayer() {
	}

	public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
			int timeMillis, boolean autoplay, boolean lightboxMode) {
		Uri.Builder uri = Uri.parse("https://www.youtube.com/watch").buildUpon()
				.appendQueryParameter("v", videoId);
		if (timeMillis > 0) {
			// Milliseconds are cut to whole seconds, so 90500 gives t=90s and 999 gives t=0s. The
			// library's intent opens the YouTube app's player instead of a web link.
			uri.appendQueryParameter("t", (timeMillis / 1000) + "s");
		}
		return new Intent(Intent.ACTION_VIEW, uri.build());
	}
}
