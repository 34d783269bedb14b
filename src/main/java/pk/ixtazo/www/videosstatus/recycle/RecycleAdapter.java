/*
 * Binds a list of VideoItem rows into a RecyclerView and, when a row is tapped, shows an
 * interstitial ad before opening VideoPlayMainActivity for that row. A tap runs onClick, which
 * calls displayInterstitalAd. That method puts up a loading dialog and loads a new ad, and the ad
 * callbacks dismiss the dialog and call launchPlayViedeoActivity once the ad is closed or fails to
 * load. The adapter and every holder share the same Context and the same list reference. The
 * dialog and the ad sit in adapter fields that each tap replaces.
 */
package pk.ixtazo.www.videosstatus.recycle;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import pk.ixtazo.www.videosstatus.R;
import pk.ixtazo.www.videosstatus.mypojo.VideoItem;
import pk.ixtazo.www.videosstatus.retrofit.VideoService;
import pk.ixtazo.www.videosstatus.videoplay.VideoPlayMainActivity;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.MyHolder>
{
    private Context context;
    private ArrayList<VideoItem> items;
    private static final String TAG = "HTAG";
    //Ads
    private InterstitialAd mInterstitial;
    private ProgressDialog pDialog;



    /**
     * The list is stored by reference, not copied, so the caller's later changes to it show up
     * only after a RecyclerView notify call.
     */
    public RecycleAdapter(Context context, ArrayList<VideoItem> items)
    {
        this.context = context;
        this.items = items;
    }



    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still gives the row its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.row_item_recycle, viewGroup, false);


        return new MyHolder(view, context, items);
    }



    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i)
    {
        // Every field is set on every bind because holders are reused for different positions; for
        // a view count of 12 the views line reads "Views 12".
        myHolder.txtName.setText(items.get(i).getName());
        myHolder.txtType.setText(items.get(i).getType());
        myHolder.txtViews.setText("Views " + items.get(i).getView());
        // The thumbnail is the item's image file name under images/ at the server base, so an
        // image a.jpg loads baseUrl() followed by images/a.jpg.
        Picasso.get().load(VideoService.baseUrl() + "images/" + items.get(i).getImage()).into(myHolder.btnImage);

    }



    @Override
    public int getItemCount()
    {
        return items.size();
    }



    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        Context ctx;
        ArrayList<VideoItem> items;
        TextView txtName, txtType, txtViews;
        ImageView btnImage;



        public MyHolder(View itemView, Context ctx, ArrayList<VideoItem> items)
        {
            super(itemView);
            itemView.setOnClickListener(this);
            this.items = items;
            this.ctx = ctx;
            txtName = itemView.findViewById(R.id.txt_vidoe_title_row_item);
            btnImage = itemView.findViewById(R.id.imageView_row_item);
            txtType = itemView.findViewById(R.id.txt_video_type_row_item);
            txtViews = itemView.findViewById(R.id.txt_show_views_row_item_recycle);
        }



        @Override
        public void onClick(View view)
        {
            displayInterstitalAd();
        }



        /**
         * Reads the holder's position at call time, after the ad has finished. It passes all six
         * fields as string extras whose keys VideoPlayMainActivity reads back.
         */
        void launchPlayViedeoActivity()
        {

            Log.d(TAG, "onClick: Pic IS Click");
            int position = getAdapterPosition();
            VideoItem item = this.items.get(position);
            Intent intent = new Intent(context, VideoPlayMainActivity.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("path", item.getPath());
            intent.putExtra("image", item.getImage());
            intent.putExtra("name", item.getName());
            intent.putExtra("type", item.getType());
            intent.putExtra("view", item.getView());

            // ctx and the adapter's context are the same object, handed in by onCreateViewHolder.
            ctx.startActivity(intent);

        }

        /**
         * The dialog goes up first and cannot be cancelled, so the user waits until one of the ad
         * callbacks below dismisses it.
         */
        void displayInterstitalAd()
        {
            // LOADING DIALOG....
            LoadingDialog();

            // CONFIGURATION OF INTERSTITAL ADD....
            mInterstitial = new InterstitialAd(context);
            mInterstitial.setAdUnitId(context.getResources().getString(R.string.interstitial_id));
            mInterstitial.loadAd(new AdRequest.Builder().build());
            mInterstitial.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    super.onAdLoaded();
                    pDialog.dismiss();
                    if(mInterstitial.isLoaded())
                    {
                        // Showing the ad does not open the video; that waits for onAdClosed.
                        mInterstitial.show();
                    }
                }

                @Override
                public void onAdClosed()
                {
                    // With a loaded ad, closing it is the only path to the video screen.
                    launchPlayViedeoActivity();
                }

                @Override
                public void onAdFailedToLoad(int i)
                {
                    // A failed load dismisses the dialog and still opens the video, so the tap is
                    // not lost when no ad is available.
                    pDialog.dismiss();
                    launchPlayViedeoActivity();
                }
            });

        }


        //Loading Dialog
        public void LoadingDialog()
        {
            // Stored in the adapter field so the ad callbacks can dismiss it; a later tap
            // overwrites the reference.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getResources().getString(R.string.loading));
            pDialog.setCancelable(false);
            pDialog.show();
        }


    }


}
