/*
 * Starts CategoryDetailMainActivity with an Intent for the "Nature" category, against a server
 * whose three videos include two of that type. The filter must drop the Funny one and keep the
 * others in server order. The second test taps a row and checks two things: the player starts only
 * after the interstitial's failure runs on the main looper, and every video field travels as a
 * String extra.
 */
package pk.ixtazo.www.videosstatus.categorydetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pk.ixtazo.www.videosstatus.AppTestSupport.rows;
import static pk.ixtazo.www.videosstatus.AppTestSupport.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;

import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;
import pk.ixtazo.www.videosstatus.AppTestSupport;
import pk.ixtazo.www.videosstatus.R;
import pk.ixtazo.www.videosstatus.videoplay.VideoPlayMainActivity;

@RunWith(RobolectricTestRunner.class)
public class CategoryDetailMainActivityTest
{
    private MockWebServer server;
    private CategoryDetailMainActivity activity;
    private RecyclerView list;



    @Before
    public void setUp() throws Exception
    {
        // Only the video list is served; the header image request gets a 404 but is still
        // recorded.
        server = AppTestSupport.startServer(Collections.singletonMap("/api.php?videos",
                "{\"videos\":[{\"id\":\"1\",\"path\":\"sun.mp4\",\"image\":\"sun.png\",\"name\":\"Sunrise\",\"type\":\"Nature\",\"view\":\"5\"},"
                        + "{\"id\":\"2\",\"path\":\"cat.mp4\",\"image\":\"cat.png\",\"name\":\"Cat\",\"type\":\"Funny\",\"view\":\"9\"},"
                        + "{\"id\":\"3\",\"path\":\"rain.mp4\",\"image\":\"rain.png\",\"name\":\"Rain\",\"type\":\"Nature\",\"view\":\"2\"}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailMainActivity.class)
                .putExtra("id", "4").putExtra("cat_type", "Nature").putExtra("cat_image", "nature.png");
        activity = Robolectric.buildActivity(CategoryDetailMainActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recycler_category_detail_main_activity);
    }



    @After
    public void tearDown() throws Exception
    {
        server.shutdown();
    }



    @Test
    public void showsTheCategoryAndOnlyItsVideos()
    {
        assertEquals("Nature", activity.getTitle().toString());
        // Cat (Funny) is dropped from between them, and Rain keeps its place after Sunrise.
        assertEquals(Arrays.asList("Sunrise | Nature | Views 5", "Rain | Nature | Views 2"), rows(list));
        waitFor(() -> AppTestSupport.requests.contains("/category/nature.png"));
    }



    @Test
    public void tappingAVideoOpensThePlayerWithItsExtrasOnceTheAdFails()
    {
        // Lays the list out, so child 1 exists before the click.
        rows(list);
        // Child 1 is Rain, the second filtered row with id "3"; in the server's list, index 1
        // would be Cat.
        list.getChildAt(1).performClick();
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
        // Nothing starts until the failure that AdRequest posts has run.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("id"));
        assertEquals("rain.mp4", started.getStringExtra("path"));
        assertEquals("rain.png", started.getStringExtra("image"));
        assertEquals("Rain", started.getStringExtra("name"));
        assertEquals("Nature", started.getStringExtra("type"));
        // The view count arrives as the String "2", as the player reads it.
        assertEquals("2", started.getStringExtra("view"));
    }
}
