/*
 * Binds a list of CategoryItem rows, each showing a name and an image, into a RecyclerView. A
 * tapped row shows an interstitial ad and then opens CategoryDetailMainActivity for that category.
 * A tap goes from onClick to displayInterstitalAd, which shows a non-cancellable loading dialog
 * and loads a new ad. The ad's closed or failed callback calls launchCategoryDetailMainActivity.
 * The dialog and the ad are adapter fields shared by all holders, and each tap replaces them.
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
import pk.ixtazo.www.videosstatus.categorydetails.CategoryDetailMainActivity;
import pk.ixtazo.www.videosstatus.mypojo.CategoryItem;
import pk.ixtazo.www.videosstatus.retrofit.VideoService;

public class RecycleCategoryFragmentAdapter extends RecyclerView.Adapter<RecycleCategoryFragmentAdapter.MyCategoryHolder>
{
    private Context context;
    private ArrayList<CategoryItem> categoryItems;
    private static final String TAG = "HTAG";
    //Ads
    private InterstitialAd mInterstitial;
    private ProgressDialog pDialog;



    /**
     * Keeps the caller's list by reference; rows reflect changes to it only after a RecyclerView
     * notify call.
     */
    public RecycleCategoryFragmentAdapter(Context context, ArrayList<CategoryItem> categoryItems)
    {
        this.context = context;
        this.categoryItems = categoryItems;
    }



    @NonNull
    @Override
    public MyCategoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against the parent for layout params but not attached, since RecyclerView adds
        // the row itself.
        View view = inflater.inflate(R.layout.row_category, viewGroup, false);

        // Each holder gets the same Context and list as the adapter, so the holder can later look
        // up its own row by position.
        MyCategoryHolder holder = new MyCategoryHolder(view, context, categoryItems);


        Log.d(TAG, "onCreateViewHolder: ");


        return holder;
    }



    @Override
    public void onBindViewHolder(@NonNull MyCategoryHolder myHolder, int i)
    {
        // Both fields are reset on every bind because a holder can be reused for any position.
        myHolder.txtCategory.setText(categoryItems.get(i).getCatType());
        // Category images come from the category/ folder at the server base, so an image c.png
        // loads baseUrl() followed by category/c.png.
        Picasso.get().load(VideoService.baseUrl() + "category/" + categoryItems.get(i).getCatImage()).into(myHolder.imgCategory);
        Log.d(TAG, "onBindViewHolder: Item : " + categoryItems.get(i).getCatImage());
    }



    @Override
    public int getItemCount()
    {
        return categoryItems.size();
    }



    class MyCategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        Context context;
        ArrayList<CategoryItem> categoryItems;
        ImageView imgCategory;
        TextView txtCategory;


        /**
         * The holder's own context field hides the adapter's, so every use of context inside this
         * class refers to the one stored here.
         */
        public MyCategoryHolder(View itemView, Context context, ArrayList<CategoryItem> catItems)
        {
            super(itemView);
            Log.d(TAG, "MyCategoryHolder: ");

            this.context = context;
            categoryItems = catItems;
            imgCategory = itemView.findViewById(R.id.imageView_row_category);
            txtCategory = itemView.findViewById(R.id.txt_category_row_category);


            //set Click Listener
            itemView.setOnClickListener(this);

        }



        @Override
        public void onClick(View view)
        {
            displayInterstitalAd();
        }


        /**
         * Looks the item up at click time by the holder's current position. The extras id,
         * cat_type and cat_image are the keys CategoryDetailMainActivity is given.
         */
        public void launchCategoryDetailMainActivity()
        {
            int position = getAdapterPosition();
            CategoryItem item = categoryItems.get(position);
            Intent intent = new Intent(context, CategoryDetailMainActivity.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("cat_type", item.getCatType());
            intent.putExtra("cat_image", item.getCatImage());
            context.startActivity(intent);
        }


        /**
         * The loading dialog cannot be cancelled, so only the onAdLoaded or onAdFailedToLoad
         * callback below removes it.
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
                        // Showing the ad does not open the category screen; that waits for
                        // onAdClosed.
                        mInterstitial.show();
                    }
                }

                @Override
                public void onAdClosed()
                {
                    // With a loaded ad, closing it is the only way to reach the category screen.
                    launchCategoryDetailMainActivity();
                }

                @Override
                public void onAdFailedToLoad(int i)
                {
                    pDialog.dismiss();
                    // When no ad loads, the dialog is dismissed and the category still opens, so
                    // the tap still leads somewhere.
                    launchCategoryDetailMainActivity();
                }
            });

        }


        //Loading Dialog
        public void LoadingDialog()
        {
            // Kept in the adapter field so the ad callbacks can reach it; each tap replaces it.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getResources().getString(R.string.loading));
            pDialog.setCancelable(false);
            pDialog.show();
        }

    }


}
