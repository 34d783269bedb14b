package pk.ixtazo.www.videosstatus.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface VideoService
{
    @GET("api.php?videos")
    Call<VideoListPojo> getVideos();

    @GET("api.php?category")
    Call<CategoryListPojo> getCategoryVideos();


    @GET("api.php?trending_videos")
    Call<VideoListPojo> getTrendingVideos();

    /**
     * Takes a path relative to the base URL, e.g. "api.php?update_view=7".
     */
    @GET
    Call<VideoListPojo> UpdateViews(@Url String url);


}
