/*
 * Builds a Retrofit client with a lenient Gson, then fills one RecyclerView with the full video
 * list as soon as the screen is created. The options menu later swaps that list's adapter for the
 * full list, the trending list or the categories. The service made in onCreate is shared by every
 * later menu action, so onOptionsItemSelected relies on onCreate having run first. Every load is
 * asynchronous: the adapter is replaced only when a response arrives, and a failed call only logs,
 * so the rows shown before it stay on screen.
 */
package pk.ixtazo.www.videosstatus;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import pk.ixtazo.www.videosstatus.mypojo.CategoryItem;
import pk.ixtazo.www.videosstatus.mypojo.VideoItem;
import pk.ixtazo.www.videosstatus.recycle.RecycleAdapter;
import pk.ixtazo.www.videosstatus.recycle.RecycleCategoryFragmentAdapter;
import pk.ixtazo.www.videosstatus.retrofit.CategoryListPojo;
import pk.ixtazo.www.videosstatus.retrofit.VideoListPojo;
import pk.ixtazo.www.videosstatus.retrofit.VideoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The start: lists the videos, and from its menu the trending videos or the categories.
 */
public class MainActivity extends AppCompatActivity
{
    private static final String TAG = "HTAG";
    private RecyclerView recyclerView;
    private VideoService service;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.recycler_main_activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Lenient parsing lets Gson accept loosely formed JSON that strict mode would reject,
        // instead of failing the whole call.
        Gson gson = new GsonBuilder().setLenient().create();
        // Retrofit requires the base URL to end with a slash, so VideoService.baseUrl() must keep
        // that form for the relative endpoint paths to resolve.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(VideoService.baseUrl()).addConverterFactory(GsonConverterFactory.create(gson)).build();
        service = retrofit.create(VideoService.class);
        // The first load is the full list; the menu's Videos item reloads the same endpoint.
        showVideos(service.getVideos());
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if(id == R.id.menu_videos)
        {
            showVideos(service.getVideos());
            return true;
        }
        if(id == R.id.menu_trending)
        {
            showVideos(service.getTrendingVideos());
            return true;
        }
        if(id == R.id.menu_category)
        {
            showCategories();
            return true;
        }
        // Items not handled here, such as the up arrow, fall back to the default handling.
        return super.onOptionsItemSelected(item);
    }



    /**
     * Takes a call that has not run yet, so the full and trending endpoints share one rendering
     * path; a Retrofit Call runs only once, so each caller passes a fresh call from the service.
     */
    private void showVideos(Call<VideoListPojo> call)
    {
        call.enqueue(new Callback<VideoListPojo>()
        {
            @Override
            public void onResponse(@NonNull Call<VideoListPojo> call, @NonNull Response<VideoListPojo> response)
            {
                ArrayList<VideoItem> items = new ArrayList<>();
                // A non-2xx response gives a null body, and a body such as "{}" gives a null list;
                // both end in an empty adapter rather than an exception.
                if(response.body() != null && response.body().getVideos() != null)
                {
                    items.addAll(response.body().getVideos());
                }
                // A new adapter each time replaces the old rows completely, whatever kind they
                // were.
                recyclerView.setAdapter(new RecycleAdapter(MainActivity.this, items));
            }



            @Override
            public void onFailure(@NonNull Call<VideoListPojo> call, @NonNull Throwable t)
            {
                // Nothing is shown to the user; if this was the first load the list keeps no
                // adapter at all.
                Log.d(TAG, "onFailure: videos not loaded : " + t.getMessage());
            }
        });
    }



    /**
     * Follows the same pattern as showVideos, but with CategoryListPojo and the category adapter;
     * the one RecyclerView hosts either kind of row.
     */
    private void showCategories()
    {
        service.getCategoryVideos().enqueue(new Callback<CategoryListPojo>()
        {
            @Override
            public void onResponse(@NonNull Call<CategoryListPojo> call, @NonNull Response<CategoryListPojo> response)
            {
                ArrayList<CategoryItem> items = new ArrayList<>();
                if(response.body() != null && response.body().getVideos() != null)
                {
                    items.addAll(response.body().getVideos());
                }
                recyclerView.setAdapter(new RecycleCategoryFragmentAdapter(MainActivity.this, items));
            }



            @Override
            public void onFailure(@NonNull Call<CategoryListPojo> call, @NonNull Throwable t)
            {
                Log.d(TAG, "onFailure: categories not loaded : " + t.getMessage());
            }
        });
    }

}
