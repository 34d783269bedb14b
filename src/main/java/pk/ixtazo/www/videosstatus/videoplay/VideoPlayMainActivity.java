/*
 * Plays, downloads and counts views for one video, whose details arrive as six string extras.
 * onCreate reads the extras, fills the text and thumbnail, and loads a banner ad that is hidden
 * unless it loads. Tapping play checks for a network connection, then swaps the thumbnail for a
 * spinner, streams the file from the server and posts a view update through Retrofit. Tapping
 * download on Android M and later first needs write-storage permission. When that has to be
 * requested, onRequestPermissionsResult with request code 1 starts the download once it is
 * granted. Downloads go through the system DownloadManager.
 */
package pk.ixtazo.www.videosstatus.videoplay;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import pk.ixtazo.www.videosstatus.R;
import pk.ixtazo.www.videosstatus.retrofit.VideoListPojo;
import pk.ixtazo.www.videosstatus.retrofit.VideoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VideoPlayMainActivity extends AppCompatActivity
{

    private static final String TAG = "HTAG";
    private String id;
    private String path;
    private String image;
    private String name;
    private String type;
    private String view;
    private TextView txtName, txtType, txtView;
    private ImageView imageView, btnImagePlay;
    private VideoView videoView;
    private MediaController mediaController;
    private ProgressBar bar;
    private Button btnVideoDownload;
    private DownloadManager dm;
    /**
     * The path extra is appended to this both to stream and to download, so a path clip.mp4
     * becomes baseUrl() followed by videos/clip.mp4.
     */
    private String videoURL = VideoService.baseUrl() + "videos/";
    //Ads
    private AdView mAdView;
    //Progress Dialog
    private ProgressDialog dialog;
    //Update View To Server
    private String updateViewURL = VideoService.baseUrl();



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_main);

        // set on Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_video_play_main_activity);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set just above; the up arrow it enables is
        // handled in onOptionsItemSelected, which finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        //getting Intent Data
        Intent intent = getIntent();
        if(intent != null)
        {
            // These keys match the extras RecycleAdapter writes; any extra absent from the intent
            // leaves its field null.
            id = intent.getStringExtra("id");
            path = intent.getStringExtra("path");
            image = intent.getStringExtra("image");
            name = intent.getStringExtra("name");
            type = intent.getStringExtra("type");
            view = intent.getStringExtra("view");
        }
        else
        {
            Log.d(TAG, "onCreate: No data in Intent : ");
        }


        /* Adds Handling */
        mAdView = findViewById(R.id.adView_video_play_main_activity);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                Log.d(TAG, "onAdClosed:  add Close");

            }

            @Override
            public void onAdFailedToLoad(int i)
            {
                Log.d(TAG, "onAdFailedToLoad: ");
                // GONE also frees the banner's space in the layout; onAdLoaded makes it visible
                // again if an ad arrives.
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication()
            {
                Log.d(TAG, "onAdLeftApplication: ");

            }

            @Override
            public void onAdOpened()
            {
                Log.d(TAG, "onAdOpened: ");

            }

            @Override
            public void onAdLoaded()
            {
                Log.d(TAG, "onAdLoaded: ");
                mAdView.setVisibility(View.VISIBLE);

            }
        });




        //Finding id's
        txtName = findViewById(R.id.txt_name_video_play_main_activity);
        txtType = findViewById(R.id.txt_type_video_play_main_activity);
        txtView = findViewById(R.id.txt_views_video_play_main_activity);
        // set Name in
        txtName.setText(name);
        txtType.setText(type);
        txtView.setText("views " + view);


        imageView = findViewById(R.id.imageView_video_play_main_activity);
        // Same thumbnail URL scheme as the list row, so the image is the one the user just tapped.
        Picasso.get().load(VideoService.baseUrl() + "images/" + image).into(imageView);
        bar = findViewById(R.id.indeterminateBar);
        videoView = findViewById(R.id.videoView_video_play_main_activity);
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        // Anchoring to the VideoView positions the playback controls over the video.
        mediaController.setAnchorView(videoView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer)
            {
                Log.d(TAG, "onCompletion: Complete Video");
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1)
            {
                Toast.makeText(VideoPlayMainActivity.this, "Some Error...", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onError: Some Error ");
                // Hide the spinner and bring back the thumbnail and play button so the user can
                // retry.
                bar.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // btnImagePlay is assigned further down onCreate, but this listener only runs
                // after play has been tapped, by then it is set.
                btnImagePlay.setVisibility(View.VISIBLE);
                // Returning false lets VideoView carry on with its own error handling after this
                // listener.
                return false;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer)
            {
                Log.d(TAG, "onPrepared: Player is preparing");
                // The spinner shown when play is tapped stays up until the player is prepared or
                // fails.
                bar.setVisibility(View.GONE);
            }
        });


        //Download Video Button Handling
        btnVideoDownload = findViewById(R.id.btn_video_download_video_play_main_activity);
        btnVideoDownload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    // If the permission is missing, this call has already asked for it and
                    // returned false. The download then starts from onRequestPermissionsResult, so
                    // the else branch only logs.
                    if(isStoreagePermissionGranted())
                    {
                        Log.d(TAG, "onClick: In OnCreateVideo Permission Granted ");
                        downloadVideo(videoURL + path);
                        Toast.makeText(VideoPlayMainActivity.this, "Downloading Video...", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Log.d(TAG, "onClick: In OnCreateVideo Permission Granted nnnnnnnn");
                    }
                }
                else
                {
                    // Before Android M the write permission is granted at install time, so the
                    // download starts at once.
                    downloadVideo(videoURL + path);
                    Toast.makeText(VideoPlayMainActivity.this, "Downloading Video...", Toast.LENGTH_LONG).show();
                }


            }
        });


        //Image Button Handling Click
        btnImagePlay = findViewById(R.id.btn_imageView_video_play_main_activity);
        btnImagePlay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // A null NetworkInfo means there is no active network; both that and a network
                // that is not connected lead to the dialog instead of playback.
                if(networkInfo != null && networkInfo.isConnected())
                {
                    Log.d(TAG, "onClick: Playing Vidoe");
                    imageView.setVisibility(View.GONE);
                    // The spinner stays up until onPrepared or onError hides it; the error path
                    // also brings the thumbnail and button back for a retry.
                    bar.setVisibility(View.VISIBLE);
                    btnImagePlay.setVisibility(View.GONE);
                    videoView.setVideoURI(Uri.parse(videoURL + path));
                    videoView.requestFocus();
                    // Called before the player is prepared; VideoView keeps the start request and
                    // begins playback once preparation finishes.
                    videoView.start();
                    // A view is posted on every tap that passes the connection check, whether or
                    // not playback later succeeds.
                    insertViewToServer();
                }
                else
                {
                    checkNetwork("No Internet");
                }


            }
        });


    }



    /**
     * Hands the URL to the system DownloadManager, which fetches it in the background and reports
     * progress in a notification.
     */
    private void downloadVideo(String url)
    {
        Log.d(TAG, "downloadVideo: 1");
        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("Video Download");
        request.setDescription("Video is Downloading");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Every video is saved under the same name, StatusVideo.mp4, in the shared DCIM folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, "StatusVideo.mp4");
        // Lets the media scanner index the finished file so gallery apps can find it.
        request.allowScanningByMediaScanner();

        // enqueue returns at once; the transfer runs in the system service, not in this activity.
        dm.enqueue(request);
        Log.d(TAG, "downloadVideo: 2 ");
        Log.d(TAG, "downloadVideo: URL : " + url);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int id = item.getItemId();
        if(id == android.R.id.home)
        {
            finish();
        }
        // The result of super is returned even after handling home, so the return value does not
        // report whether the item was handled here.
        return super.onOptionsItemSelected(item);
    }


    public boolean isStoreagePermissionGranted()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                Log.d(TAG, "isStoreagePermissionGranted: Permission Guarented ");
                return true;
            }
            else
            {
                Log.d(TAG, "isStoreagePermissionGranted: Permission Not Guarenter");
                // The answer arrives later in onRequestPermissionsResult under request code 1.
                // This call returns false now, and the caller does not download yet.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else
        {
            Log.d(TAG, "isStoreagePermissionGranted: Permission is Automatcally granted");
            return true;
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult: check test1 ");
        switch(requestCode)
        {
            case 1:
                // An empty grantResults array, which is what a cancelled request gives, counts as
                // a denial and shows the "Allow Permission" toast.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    downloadVideo(videoURL + path);
                    Toast.makeText(this, "Downloading Video...", Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(this, "Allow Permission", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }


    /* Check Internet Connection */
    public void checkNetwork(String message)
    {

        AlertDialog.Builder builder;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Theme_Material_Dialog_Alert exists only from Lollipop on, hence the version check.
            builder = new AlertDialog.Builder(VideoPlayMainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        }
        else
        {
            builder = new AlertDialog.Builder(VideoPlayMainActivity.this);
        }
        // The dialog cannot be cancelled, so only the OK button closes it; its empty handler
        // relies on the button's default dismiss.
        builder.setTitle("NetWork Connection")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {

                    }
                })
                .show();

    }



    /*Insert Video Data To Server */
    private void insertViewToServer()
    {


        // Lenient Gson accepts loosely formed JSON in the reply instead of failing on it.
        Gson gson = new GsonBuilder().setLenient().create();
        // A Retrofit instance is built on each call. Retrofit rejects a base URL that does not end
        // in a slash, so a server.url override must keep the trailing slash.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(updateViewURL).addConverterFactory(GsonConverterFactory.create(gson)).build();
        VideoService service = retrofit.create(VideoService.class);
        // The relative URL resolves against the base, so an id of 7 requests baseUrl() followed by
        // api.php?update_view=7.
        service.UpdateViews("api.php?update_view=" + id).enqueue(new Callback<VideoListPojo>()
        {
            @Override
            public void onResponse(@NonNull Call<VideoListPojo> call, @NonNull Response<VideoListPojo> response)
            {
                // The response body is not read; reaching this callback is the only sign the
                // update went through.
                Log.d(TAG, "onResponse: View Is Updated To Server");

            }


            @Override
            public void onFailure(Call<VideoListPojo> call, Throwable t)
            {
                // A failure is only logged and does not touch playback; the view for that tap is
                // not retried.
                Log.d(TAG, "onFailure:because we are not passing object in response ///// : " + t.getMessage());

            }
        });


    }

}
