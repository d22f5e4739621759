/*
 * Plays the video whose URL arrives in the intent extras. A non-cancelable progress dialog showing
 * the title stays up until the player is prepared, and then playback starts. On a playback error
 * the dialog is dismissed and the activity closes.
 */
package de.fenrivio.clixMobile.catalogue;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrivio.mobilelearning.R;

public class CXMVideoView extends AppCompatActivity {
    /**
     * Intent extra keys; callers put the video URL and its title under these names.
     */
    public static final String MEDIA_FILE_URL = "mediaFileUrl";
    public static final String MEDIA_FILE_TITLE = "mediaFileTitle";

    private VideoView videoView;
    private ProgressDialog pDialog;
    private String mediaUrl;
    private String mediaTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mediaUrl = getIntent().getStringExtra(MEDIA_FILE_URL);
        mediaTitle = getIntent().getStringExtra(MEDIA_FILE_TITLE);

        pDialog = new ProgressDialog(this);
        // The title is parsed as HTML, so markup in it is rendered rather than shown literally.
        pDialog.setMessage(Html.fromHtml(mediaTitle));

        pDialog.setIndeterminate(false);
        // Not cancelable, so only onPrepared, onError, a setup exception or onDestroy dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();

        MediaController mediacontroller = new MediaController(this);
        mediacontroller.setAnchorView(videoView);

        try {

            setContentView(R.layout.videoview);

            videoView = (VideoView) findViewById(R.id.VideoView);
            Uri video = Uri.parse(mediaUrl);

            // The controller supplies the play, pause and seek controls shown over the video.
            videoView.setMediaController(mediacontroller);
            videoView.setVideoURI(video);

        } catch (Exception e) {
            e.printStackTrace();
            pDialog.dismiss();
        }

        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Close the progress bar and play the video
            @Override
            public void onPrepared(MediaPlayer mp) {
                pDialog.dismiss();
                videoView.start();

            }
        });

        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and the completion listener is not called.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                pDialog.dismiss();
                if (mediaUrl != null) {
                    // Logs the playback position, in milliseconds, that the player had reached
                    // when the error occurred.
                    Log.v("ShowViewerActiity", String.valueOf(mediaPlayer.getCurrentPosition()));
                }
                finish();
                return true;
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before destruction so no window remains attached to a destroyed
        // activity, for example when onError finishes it.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }
}
