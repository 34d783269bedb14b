/*
 * Gives the Robolectric tests a MockWebServer that replays fixed bodies by exact request path and
 * records every path in requests, so a test can check which URLs the app fetched. startServer must
 * run before any activity is built, because it sets the "server.url" property and registers
 * Picasso's provider. waitFor drives the main looper while it polls, which is how queued network
 * callbacks get to run. rows then lays the RecyclerView out at a fixed size so that its rows exist
 * as child views to be read.
 */
package pk.ixtazo.www.videosstatus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * What the tests share: a server that the app's base URL points at, the host's part of a start
 * (Picasso's provider), waiting on the main looper, and reading rows as the screen shows them.
 */
public final class AppTestSupport
{
    /** The paths the server was asked for, in order. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();



    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private AppTestSupport()
    {
    }



    /** Serves each body under its path ("/api.php?videos"); any other path gets a 404. */
    public static MockWebServer startServer(final Map<String, String> bodies) throws IOException
    {
        // requests is static and shared by every test, so it is cleared on each start; otherwise a
        // path from an earlier test could satisfy a later waitFor.
        requests.clear();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher()
        {
            @Override
            public MockResponse dispatch(RecordedRequest request)
            {
                requests.add(request.getPath());
                // The lookup uses the full path with its query. Image paths such as
                // "/category/nature.png" have no body, so they get a 404 but are still recorded.
                String body = bodies.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // server.url("/") ends in a slash, the form Retrofit's baseUrl requires.
        System.setProperty("server.url", server.url("/").toString());
        // Registers the provider so that Picasso.get() in the activities finds a context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        return server;
    }



    /**
     * Polls for up to ten seconds: each round sleeps 10 ms and then runs the main looper's queued
     * tasks, where the Retrofit callbacks and posted ad failures wait. A condition that is already
     * true returns at once, without idling the looper.
     */
    public static void waitFor(BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 10000;
        while(!condition.getAsBoolean())
        {
            if(System.currentTimeMillis() > end)
            {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out");
            }
            try
            {
                Thread.sleep(10);
            }
            catch(InterruptedException e)
            {
                // An interrupt turns into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }



    /** Waits for the list's adapter, lays the list out and returns each row's texts joined by " | ". */
    public static List<String> rows(final RecyclerView list)
    {
        // Adapters are set only in response callbacks, so this waits for the first response. An
        // adapter left from an earlier load satisfies it at once, which is why tests wait on a
        // changed count after a menu click.
        waitFor(() -> list.getAdapter() != null);
        // The size is exactly 1080 by 4000 pixels; only rows that fit in it become children, so
        // rows further down are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for(int i = 0; i < list.getChildCount(); i++)
        {
            List<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            // For example, texts "Sunrise", "Nature" and "Views 5" become "Sunrise | Nature |
            // Views 5".
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }



    /**
     * Walks the tree depth first in child order. Views that are neither TextViews nor groups, such
     * as images, add nothing; subclasses of TextView, such as buttons, do add their text.
     */
    private static void collectTexts(View view, List<String> texts)
    {
        if(view instanceof TextView)
        {
            texts.add(((TextView) view).getText().toString());
        }
        else if(view instanceof ViewGroup)
        {
            for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
