package pk.ixtazo.www.videosstatus.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface VideoService
{
    /**
     * The server's base URL, which every path hangs off. The system property server.url points a
     * run at another server.
     */
    static String baseUrl()
    {
        return System.getProperty("server.url", "https://status-videos.example/business/watsappstatus/");
    }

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
