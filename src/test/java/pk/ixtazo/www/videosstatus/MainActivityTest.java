/*
 * Runs MainActivity under Robolectric against AppTestSupport's server, which serves the full,
 * trending and category lists set in setUp. The dispatcher reads this instance's bodies map at
 * request time, so a test may change an entry before calling start, as the empty-list test does.
 * Rows are read through rows, which waits only for a first adapter. After a menu click the tests
 * therefore wait on a new item count or new row texts, because the adapter from start already
 * meets that wait.
 */
package pk.ixtazo.www.videosstatus;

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
import org.robolectric.shadows.ShadowProgressDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;
import pk.ixtazo.www.videosstatus.categorydetails.CategoryDetailMainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private MockWebServer server;
    /**
     * The dispatcher holds this same map, so changes made before start() take effect.
     */
    private final Map<String, String> bodies = new HashMap<>();



    @Before
    public void setUp() throws Exception
    {
        // "view" comes as a number in one row: it still shows, as a String.
        bodies.put("/api.php?videos", "{\"videos\":[{\"id\":\"1\",\"path\":\"sun.mp4\",\"image\":\"sun.png\",\"name\":\"Sunrise\",\"type\":\"Nature\",\"view\":\"5\"},"
                + "{\"id\":2,\"path\":\"cat.mp4\",\"image\":\"cat.png\",\"name\":\"Cat\",\"type\":\"Funny\",\"view\":9}]}");
        bodies.put("/api.php?trending_videos", "{\"videos\":[{\"id\":\"2\",\"path\":\"cat.mp4\",\"image\":\"cat.png\",\"name\":\"Cat\",\"type\":\"Funny\",\"view\":\"9\"}]}");
        // The category list also sits under the "videos" key, with cat_type and cat_image instead
        // of video fields.
        bodies.put("/api.php?category", "{\"videos\":[{\"id\":\"4\",\"cat_type\":\"Nature\",\"cat_image\":\"nature.png\"},{\"id\":\"5\",\"cat_type\":\"Funny\",\"cat_image\":\"funny.png\"}]}");
        server = AppTestSupport.startServer(bodies);
    }



    @After
    public void tearDown() throws Exception
    {
        server.shutdown();
    }



    private MainActivity start()
    {
        // setup() runs onCreate, which enqueues the first video request.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }



    private RecyclerView list(MainActivity activity)
    {
        return activity.findViewById(R.id.recycler_main_activity);
    }



    /** Starts, waits for the videos, then picks Category and waits for the categories' rows. */
    private MainActivity startWithCategories()
    {
        MainActivity activity = start();
        // Waits for the first video list, so the category rows can be told apart from it
        // afterwards.
        rows(list(activity));
        shadowOf(activity).clickMenuItem(R.id.menu_category);
        // A category row's only text is its cat_type, so the two rows read "Nature" and "Funny".
        waitFor(() -> rows(list(activity)).equals(Arrays.asList("Nature", "Funny")));
        return activity;
    }



    @Test
    public void startListsTheVideos()
    {
        // The numeric view 9 in the second entry still shows as "Views 9".
        assertEquals(Arrays.asList("Sunrise | Nature | Views 5", "Cat | Funny | Views 9"), rows(list(start())));
    }



    @Test
    public void trendingShowsTheTrendingVideosAndVideosGoesBack()
    {
        MainActivity activity = start();
        rows(list(activity));
        shadowOf(activity).clickMenuItem(R.id.menu_trending);
        // Waits for a count of 1, since the adapter from start already exists and holds 2 items.
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Cat | Funny | Views 9"), rows(list(activity)));

        shadowOf(activity).clickMenuItem(R.id.menu_videos);
        // Videos reloads the full list, bringing the count back to 2.
        waitFor(() -> list(activity).getAdapter().getItemCount() == 2);
    }



    @Test
    public void categoryShowsTheCategories()
    {
        startWithCategories();
        // Binding a category row loads its image from "/category/" plus its cat_image.
        waitFor(() -> AppTestSupport.requests.contains("/category/nature.png"));
    }



    @Test
    public void tappingACategoryOpensItsScreenOnceTheAdFails()
    {
        MainActivity activity = startWithCategories();

        // Child 1 is the "Funny" category, whose id is "5".
        list(activity).getChildAt(1).performClick();
        // The dialog shows while the interstitial loads; its failure is posted to the main looper
        // by AdRequest, so nothing has started yet.
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
        // Running the posted failure is what starts the detail screen and closes the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryDetailMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("id"));
        assertEquals("Funny", started.getStringExtra("cat_type"));
        assertEquals("funny.png", started.getStringExtra("cat_image"));
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
    }



    @Test
    public void aListWithoutItsKeyShowsNoRows()
    {
        // "{}" gives a null list and so an empty adapter; rows still returns, because an adapter
        // is set.
        bodies.put("/api.php?videos", "{}");
        assertEquals(0, rows(list(start())).size());
    }
}
