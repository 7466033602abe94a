/*
 * Plays a video bundled as a raw resource when the activity starts, scaled so it covers the whole
 * screen, and opens IdleView once playback completes. Orientation is held fixed while the video
 * plays and handed back to the sensor in the completion listener, just before the switch to
 * IdleView.
 */
package ch.zenrizo.joe.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.activities.base.BaseActivity;

/**
 * Plays the splash video at app start and then switches to the idle view.
 */
public class SplashActivity extends BaseActivity {

    public static final String TAG = "ch.zenrizo.joe.activities.SplashActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The second request replaces the first, so NOSENSOR is what stays in effect during
        // playback and rotating the device does not turn the screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        final VideoView videoView = findViewById(R.id.videoView);
		// Builds an android.resource URI from the package name and the numeric id of the raw
		// resource, so the video is read from the app's own resources.
		Uri video = Uri.parse("android.resource://" + SplashActivity.this.getPackageName() + "/" + R.raw.video);
        videoView.setVideoURI(video);

        /*
        * Scale videoView to fill whole screen
        * */
        Resources screen = this.getResources();
        // The video is treated as 1080x1920, and the larger of the two screen ratios is used so
        // that it covers both axes and overflows on one. For example, on a 1080x2340 screen
        // vFactor is 1.21875 and hFactor is 1.0, so the view becomes 1317x2340.
        double vFactor = ( (double) screen.getDisplayMetrics().heightPixels ) / ( (double) 1920 );
        double hFactor = ( (double) screen.getDisplayMetrics().widthPixels ) / ( (double) 1080 );
        double factor = Math.max( vFactor, hFactor );
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        // Rounding up with ceil means the scaled size is never a pixel short of the screen.
        params.width = (int) ( Math.ceil( (double) 1080 * factor ) );
        params.height = (int) ( Math.ceil( (double) 1920 * factor ) );
        videoView.setLayoutParams( params );

        videoView.start();

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Orientation is returned to the sensor before the next activity opens.
                SplashActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                SplashActivity.this.openActivity(IdleView.class, true);
            }
        });

    }
}
