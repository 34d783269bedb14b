package pk.ixtazo.www.videosstatus.retrofit;

import pk.ixtazo.www.videosstatus.mypojo.CategoryItem;

/**
 * A category as Gson reads it from the category list's "videos" key; the fields are those of
 * CategoryItem.
 */
public class CategoryPojo extends CategoryItem
{
}
