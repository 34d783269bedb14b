/*
 * Gson target for the category list response, a list of CategoryPojo read from the JSON key
 * "videos"; it stays null if absent.
 */
package pk.ixtazo.www.videosstatus.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryListPojo
{

    @SerializedName("videos")
    @Expose
    private List<CategoryPojo> videos = null;



    public List<CategoryPojo> getVideos()
    {
        return videos;
    }



    public void setVideos(List<CategoryPojo> videos)
    {
        this.videos = videos;
    }

}
