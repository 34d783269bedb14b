/*
 * Reuses AppTestSupport.rows, so it waits up to ten seconds for the first list and prints only the
 * rows that fit a 1080 by 4000 layout. Unlike the tests it starts no server and relies on whatever
 * the property points at.
 */
package pk.ixtazo.www.videosstatus;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of a run, not a test (the normal test run leaves it out): starts the app's
 * launcher under Robolectric against the server that -Dserver.url names, waits for the list and
 * prints each row as the screen shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    @Test
    public void start()
    {
        // A device creates the manifest's provider itself; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // setup() runs onCreate, which enqueues the video request that rows waits for.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for(String row : AppTestSupport.rows(activity.findViewById(R.id.recycler_main_activity)))
        {
            // Prints one line per row, with the row's texts joined by " | ".
            System.out.println(row);
        }
    }
}
