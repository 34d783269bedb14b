package pk.ixtazo.www.videosstatus.retrofit;

import pk.ixtazo.www.videosstatus.mypojo.VideoItem;

/**
 * A video as Gson reads it from a list's "videos" key; the fields are those of VideoItem.
 */
public class VideoPojo extends VideoItem
{
}
