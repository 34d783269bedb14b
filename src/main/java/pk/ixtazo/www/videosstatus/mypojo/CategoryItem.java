/*
 * Holds one category as Gson fills it from the keys "id", "cat_type" and "cat_image"; there are no
 * setters, so a key the JSON lacks leaves its getter returning null.
 */
package pk.ixtazo.www.videosstatus.mypojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One category as the category list shows it.
 */
public class CategoryItem
{
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("cat_type")
    @Expose
    private String catType;
    @SerializedName("cat_image")
    @Expose
    private String catImage;



    public String getId()
    {
        return id;
    }



    public String getCatType()
    {
        return catType;
    }



    public String getCatImage()
    {
        return catImage;
    }

}
