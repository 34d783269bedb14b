/*
 * Shows one category, taking its type and image file name from the launching Intent's "cat_type"
 * and "cat_image" extras. The title and header image are set at once from those extras. The rows
 * come from fetching the full video list and keeping, in server order, only the videos whose type
 * equals catType. catType is stored before the request is enqueued and read later inside its
 * callback, so it must be set in onCreate ahead of the call.
 */
package pk.ixtazo.www.videosstatus.categorydetails;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import pk.ixtazo.www.videosstatus.R;
import pk.ixtazo.www.videosstatus.mypojo.VideoItem;
import pk.ixtazo.www.videosstatus.recycle.RecycleAdapter;
import pk.ixtazo.www.videosstatus.retrofit.VideoListPojo;
import pk.ixtazo.www.videosstatus.retrofit.VideoPojo;
import pk.ixtazo.www.videosstatus.retrofit.VideoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One category: its name as the title, its image, and the videos whose type is that category.
 */
public class CategoryDetailMainActivity extends AppCompatActivity
{
    private static final String TAG = "HTAG";
    /**
     * Null when the Intent has no "cat_type" extra; then the filter below keeps nothing and the
     * list is empty.
     */
    private String catType;
    private RecyclerView recyclerView;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail_main);

        Intent intent = getIntent();
        catType = intent.getStringExtra("cat_type");
        setTitle(catType);
        ImageView imageView = findViewById(R.id.imageView_category_detail_main_activity);
        // The header URL is the base URL, then "category/", then the file name; "nature.png"
        // becomes "<base>category/nature.png", the path the tests wait for.
        Picasso.get().load(VideoService.baseUrl() + "category/" + intent.getStringExtra("cat_image")).into(imageView);

        recyclerView = findViewById(R.id.recycler_category_detail_main_activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(VideoService.baseUrl()).addConverterFactory(GsonConverterFactory.create(gson)).build();
        VideoService service = retrofit.create(VideoService.class);
        // No per-category endpoint is used: the whole list is fetched and filtered on the device.
        service.getVideos().enqueue(new Callback<VideoListPojo>()
        {
            @Override
            public void onResponse(@NonNull Call<VideoListPojo> call, @NonNull Response<VideoListPojo> response)
            {
                ArrayList<VideoItem> items = new ArrayList<>();
                if(response.body() != null && response.body().getVideos() != null)
                {
                    for(VideoPojo video : response.body().getVideos())
                    {
                        // The match is exact and case-sensitive. For "Nature" against Sunrise
                        // (Nature), Cat (Funny) and Rain (Nature), the rows are Sunrise then Rain.
                        if(catType != null && catType.equals(video.getType()))
                        {
                            // A VideoPojo is a VideoItem, so it goes into the list as is.
                            items.add(video);
                        }
                    }
                }
                recyclerView.setAdapter(new RecycleAdapter(CategoryDetailMainActivity.this, items));
            }



            @Override
            public void onFailure(@NonNull Call<VideoListPojo> call, @NonNull Throwable t)
            {
                // A failure only logs, and the list keeps no adapter.
                Log.d(TAG, "onFailure: videos not loaded : " + t.getMessage());
            }
        });
    }

}
