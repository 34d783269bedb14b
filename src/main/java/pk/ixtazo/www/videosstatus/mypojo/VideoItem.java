/*
 * Holds one video, which Gson fills from JSON keys of the same names; with no setters, a key the
 * JSON lacks stays null. When the JSON gives a number, such as "view":9, Gson stores its text in
 * the String field, so 9 reads back as "9".
 */
package pk.ixtazo.www.videosstatus.mypojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video as the lists show it. Every value is a String, since the player reads each one back
 * with getStringExtra.
 */
public class VideoItem
{
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * A view count kept as text; list rows show it as "Views 9".
     */
    @SerializedName("view")
    @Expose
    private String view;



    public String getId()
    {
        return id;
    }



    public String getPath()
    {
        return path;
    }



    public String getImage()
    {
        return image;
    }



    public String getName()
    {
        return name;
    }



    public String getType()
    {
        return type;
    }



    public String getView()
    {
        return view;
    }

}
