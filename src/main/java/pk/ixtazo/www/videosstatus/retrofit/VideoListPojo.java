/*
 * Gson target for video list responses, a list of VideoPojo under JSON key "videos", left null
 * when the key is missing.
 */
package pk.ixtazo.www.videosstatus.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoListPojo
{

    @SerializedName("videos")
    @Expose
    private List<VideoPojo> videos = null;



    public List<VideoPojo> getVideos()
    {
        return videos;
    }



    public void setVideos(List<VideoPojo> videos)
    {
        this.videos = videos;
    }

}
