/*
 * Drives VideoPlayMainActivity, launched with the six extras a list row passes, against a server
 * that answers only the view-count update for id 7. The tests cover the shown extras and the
 * banner, then playback with its error and retry path. They also cover the no-network dialog, and
 * downloading with and without the storage permission. Expected URLs are built from base, the
 * server's root with a trailing slash, so "sea.mp4" is expected at base plus "videos/sea.mp4".
 * Robolectric's shadows record what would reach the system: the video URI and listeners, download
 * requests, toasts and dialogs.
 */
package pk.ixtazo.www.videosstatus.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pk.ixtazo.www.videosstatus.AppTestSupport.waitFor;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;
import pk.ixtazo.www.videosstatus.AppTestSupport;
import pk.ixtazo.www.videosstatus.R;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayMainActivityTest
{
    private MockWebServer server;
    private VideoPlayMainActivity activity;
    /**
     * The server's root URL with a trailing slash; expected media URLs start with it.
     */
    private String base;



    @Before
    public void setUp() throws Exception
    {
        // The query id 7 matches the "id" extra below; any other id would get a 404.
        server = AppTestSupport.startServer(Collections.singletonMap("/api.php?update_view=7", "{}"));
        base = server.url("/").toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayMainActivity.class)
                .putExtra("id", "7").putExtra("path", "sea.mp4").putExtra("image", "sea.png")
                .putExtra("name", "Sea").putExtra("type", "Nature").putExtra("view", "12");
        activity = Robolectric.buildActivity(VideoPlayMainActivity.class, intent).setup().get();
    }



    @After
    public void tearDown() throws Exception
    {
        server.shutdown();
    }



    private String text(int id)
    {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }



    private int visibility(int id)
    {
        return activity.findViewById(id).getVisibility();
    }



    @Test
    public void showsTheExtrasHidesTheFailedBannerAndTheUpArrowCloses()
    {
        assertEquals("Sea", text(R.id.txt_name_video_play_main_activity));
        assertEquals("Nature", text(R.id.txt_type_video_play_main_activity));
        // The screen shows a lowercase "views " prefix before the count, unlike the list rows'
        // "Views".
        assertEquals("views 12", text(R.id.txt_views_video_play_main_activity));
        // The poster image is loaded from "/images/" plus the "image" extra.
        waitFor(() -> AppTestSupport.requests.contains("/images/sea.png"));
        // Runs the banner's posted load failure; once it has run, the activity has hidden the
        // banner.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, visibility(R.id.adView_video_play_main_activity));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The up arrow finishes the activity.
        assertTrue(activity.isFinishing());
    }



    @Test
    public void playStreamsTheVideoReportsTheViewAndCanRetryAfterAnError()
    {
        // Tapping play hides the poster and its button, shows the progress bar and gives the
        // VideoView its URI.
        activity.findViewById(R.id.btn_imageView_video_play_main_activity).performClick();

        assertEquals(View.GONE, visibility(R.id.imageView_video_play_main_activity));
        assertEquals(View.GONE, visibility(R.id.btn_imageView_video_play_main_activity));
        assertEquals(View.VISIBLE, visibility(R.id.indeterminateBar));
        VideoView videoView = activity.findViewById(R.id.videoView_video_play_main_activity);
        assertEquals(base + "videos/sea.mp4", shadowOf(videoView).getVideoURIString());
        // The same tap reports a view to update_view with the video's id.
        waitFor(() -> AppTestSupport.requests.contains("/api.php?update_view=7"));

        // Calls the activity's error listener directly, with what set to 1 and extra set to 0,
        // since nothing really plays here.
        shadowOf(videoView).getOnErrorListener().onError(null, 1, 0);
        assertEquals("Some Error...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(R.id.indeterminateBar));
        // After an error the poster and play button come back, so the user can tap again.
        assertEquals(View.VISIBLE, visibility(R.id.imageView_video_play_main_activity));
        assertEquals(View.VISIBLE, visibility(R.id.btn_imageView_video_play_main_activity));

        activity.findViewById(R.id.btn_imageView_video_play_main_activity).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.indeterminateBar));
        // Preparing the video is what hides the progress bar.
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, visibility(R.id.indeterminateBar));
    }



    @Test
    public void playWithoutANetworkSaysNoInternet()
    {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as no connection, which the tap checks before starting
        // playback.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_imageView_video_play_main_activity).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The play button stays visible, since playback never started.
        assertEquals(View.VISIBLE, visibility(R.id.btn_imageView_video_play_main_activity));
    }



    private ShadowDownloadManager downloads()
    {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }



    @Test
    public void downloadWithPermissionRequestsTheVideoIntoDcim()
    {
        // The permission is granted up front, so the click downloads at once without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btn_video_download_video_play_main_activity).performClick();

        assertEquals(1, downloads().getRequestCount());
        assertEquals(base + "videos/sea.mp4", shadowOf(downloads().getRequest(0)).getUri().toString());
        // The target is always DCIM/StatusVideo.mp4, whichever video is downloaded.
        assertTrue(shadowOf(downloads().getRequest(0)).getDestination().toString().endsWith("DCIM/StatusVideo.mp4"));
        assertEquals("Downloading Video...", ShadowToast.getTextOfLatestToast());
    }



    @Test
    public void downloadWithoutPermissionAsksThenFollowsTheAnswer()
    {
        activity.findViewById(R.id.btn_video_download_video_play_main_activity).performClick();
        // Without the permission the click asks for it with request code 1, and no download is
        // queued yet.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, downloads().getRequestCount());

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Robolectric does not answer the request, so the test delivers the result itself; a
        // denial shows a toast and queues nothing.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Allow Permission", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads().getRequestCount());

        // A later grant with the same code queues the download that the click asked for.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, downloads().getRequestCount());
        assertEquals("Downloading Video...", ShadowToast.getTextOfLatestToast());
    }
}
