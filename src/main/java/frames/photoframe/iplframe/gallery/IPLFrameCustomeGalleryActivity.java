/*
 * Lets the user browse image categories and pick a picture from a two-column grid, then either
 * returns the path to the caller or sends it through cropping into IPLFrameActivity. A grid tap
 * crops at once when the frame package folder already exists; otherwise it queues a zip download
 * and, on completion, extracts it with 7-Zip on an io thread before cropping. A successful crop
 * result shows an interstitial ad when online, stores a scaled copy of the crop in
 * AppConfig.preview, and opens the frame screen. The download objects, paths and selected image
 * are static, so they are shared between instances, and setupViews must run before any tap because
 * it fills filesDirPath and downloadTask.
 */
package frames.photoframe.iplframe.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.hzy.libp7zip.P7ZipApi;

import frames.photoframe.iplframe.IPLFrameActivity;
import frames.photoframe.iplframe.R;
import frames.photoframe.iplframe.splash.IPLFrameFirstActivity;

import java.io.File;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import unnamed.AppConfig;
import unnamed.DownloadCallback;
import unnamed.DownloadListener;
import unnamed.DownloadTask;
import unnamed.Downloader;
import unnamed.FileUtils;
import unnamed.GalleryAdapter;
import unnamed.ImageCropper;
import unnamed.SubItemAdapter;

/**
 * Each tap listener and ad listener is an anonymous inner class that reaches back into this
 * activity's fields, so they act on whichever instance created them.
 */
public class IPLFrameCustomeGalleryActivity extends Activity
        implements View.OnClickListener {

    /**
     * Holds the vertical category list; subRecycler below holds the two-column image grid for the
     * selected category.
     */
    RecyclerView mainRecycler;
    RecyclerView subRecycler;
    RecyclerView horizontalRecycler;
    private TextView appNameText;
    ImageView backButton;
    TextView noImageText;
    /**
     * Written on every grid tap and read later by the download completion path, so a crop started
     * after extraction uses the most recent tap, not necessarily the one that queued the download.
     */
    public static String selectedImagePath = "";
    GalleryAdapter adapter;
    GalleryAdapter.GalleryItemListener adapterListener;
    int selectedCategoryId;
    SubItemAdapter subAdapter;
    SubItemAdapter.SubItemListener subAdapterListener;
    /**
     * Set in setupViews and read by static-context path building in the tap and download
     * callbacks; it stays null until the first setupViews runs.
     */
    private static String filesDirPath;
    public static Downloader downloader;
    /**
     * Id returned by the last enqueue; every DownloadStateListener callback compares task.id with
     * it and ignores other downloads, and it starts at 0 before any enqueue.
     */
    public static int pendingDownloadId;
    public static File tempDir;
    public static String zipPath;
    public static DownloadTask downloadTask;
    private Uri sourceUri;
    File croppedFile;
    ProgressDialog progressDialog;
    /**
     * One listener per activity instance; it is attached to the shared static task in setupViews
     * and again in onResume.
     */
    public DownloadStateListener downloadListener = new DownloadStateListener();
    InterstitialAd interstitialAd;
    /**
     * Fixed file name in the cache directory, so every crop started from this screen goes through
     * the same file.
     */
    String cropFileName = "SampleCropImage.jpeg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_custome_gallery);
        // One dialog is reused for the download, the extraction and the interstitial wait; each
        // path dismisses it itself.
        progressDialog = new ProgressDialog(this);
        // Passed as the second argument to every ImageCropper.of call together with the tapped
        // image.
        sourceUri = Uri.fromFile(new File(this.getCacheDir(), this.cropFileName));
        // Ad loading is wrapped so that any exception is skipped and setupViews below still runs.
        try {
            AdLoader.Builder builder = new AdLoader.Builder(this, AppConfig.nativeAdUnitId);
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                    // The inflated view is bound to the ad's assets and then replaces whatever the
                    // native_ad container holds.
                    FrameLayout frameLayout = findViewById(R.id.native_ad);
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                            .inflate(R.layout.ad_app_install_big_butten, null);
                    adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                    adView.setImageView(adView.findViewById(R.id.appinstall_image));
                    adView.setBodyView(adView.findViewById(R.id.appinstall_body));
                    adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
                    ((TextView)adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
                    ((TextView)adView.getBodyView()).setText(nativeAppInstallAd.getBody());
                    ((Button)adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
                    ((ImageView)adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
                    List<NativeAd.Image> images = nativeAppInstallAd.getImages();
                    // An ad with no images leaves the large image view as inflated.
                    if(images.size() > 0) {
                        ((ImageView)adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                    }
                    // Registers the populated view with the ad only after all asset views are set
                    // and filled.
                    adView.setNativeAd(nativeAppInstallAd);
                    // Clearing first keeps a later load from stacking a second ad view in the
                    // container.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            });
            // Failure does nothing, so the container keeps its layout content.
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            };
            builder.withAdListener(adListener).build()
                    .loadAd(new AdRequest.Builder().build());
        } catch(Exception e) {}
        this.setupViews();
    }

    private void setupViews() {
        this.noImageText = this.findViewById(R.id.txt_no_imageSelect);
        this.appNameText = this.findViewById(R.id.txt_app_name);
        Typeface type = Typeface.createFromAsset(this.getAssets(),  "Nexa Light.otf");
        this.appNameText.setTypeface(type);
        this.backButton = this.findViewById(R.id.img_back);
        this.mainRecycler = this.findViewById(R.id.recyclerview_main);
        this.subRecycler = this.findViewById(R.id.recyclerview_sub);
        this.horizontalRecycler = this.findViewById(R.id.horizontall_list);
        // Must be set before the paths below are built; the tap listener and download callbacks
        // read this static value.
        filesDirPath = getFilesDir().getAbsolutePath();
        // getFramePackages is called again on every pass; each entry named "iplframe" copies its
        // name and url into AppConfig, so with several matches the last one wins.
        for(int i = 0; i < IPLFrameFirstActivity.getFramePackages(IPLFrameCustomeGalleryActivity.this, AppConfig.framePackagesKey).size(); i++) {
            String name = IPLFrameFirstActivity.getFramePackages(IPLFrameCustomeGalleryActivity.this, AppConfig.framePackagesKey).get(i).name;
            Log.e("iplframe", String.valueOf(name));
            if (name.equals("iplframe")) try {
                AppConfig.frameName = IPLFrameFirstActivity.getFramePackages(IPLFrameCustomeGalleryActivity.this, AppConfig.framePackagesKey).get(i).name;
                AppConfig.frameUrl = IPLFrameFirstActivity.getFramePackages(IPLFrameCustomeGalleryActivity.this, AppConfig.framePackagesKey).get(i).url;
            } catch(Exception e) {}
        }
        try {
            downloader = new Downloader();
            // java.io.File collapses the doubled separator, so this names the same folder that the
            // tap listener checks with a single slash.
            tempDir = new File(filesDirPath + "/framepackage//temp/" + AppConfig.frameName);
            // With frameName "iplframe" this becomes <filesDir>/framepackage/iplframe.zip, also
            // the extraction source used on completion.
            zipPath = filesDirPath + "/framepackage/" + AppConfig.frameName + ".zip";
            DownloadCallback callback = new DownloadCallback();
            // Any exception in this block is swallowed, leaving the static downloadTask as it was
            // before this call.
            Uri downloadUri = Uri.parse(AppConfig.frameUrl);
            // The destination is a bare path parsed as a Uri, with no file scheme.
            Uri destinationUri = Uri.parse(zipPath);
            DownloadTask task = new DownloadTask(downloadUri);
            task.destination = destinationUri;
            task.type = DownloadTask.DownloadType.DEFAULT;
            task.callback = callback;
            task.name = "Download1";
            task.listener = this.downloadListener;
            // The task is published to the static field only after all its fields are set, so a
            // half-built task is never shared.
            downloadTask = task;
        } catch(Exception e) {}
        try {
            // On failure AppConfig.categories keeps whatever value it held before.
            AppConfig.categories = AppConfig.loadCategories(this);
        } catch(Exception e) {}
        try {
            // A category tap changes selectedCategoryId and rebuilds the grid with that category's
            // images.
            this.adapterListener = new GalleryAdapter.GalleryItemListener() {
                @Override
                public void onItemClick(int position) {
                    IPLFrameCustomeGalleryActivity.this.selectedCategoryId = AppConfig.categories.get(position).id;
                    mainRecycler.setVisibility(View.VISIBLE);
                    subRecycler.setVisibility(View.VISIBLE);
                    try {
                        IPLFrameCustomeGalleryActivity.this.setupSubGrid();
                    } catch (Exception e) {}
                }
            };
            try {
                // Defaults to the first category; with an empty list get(0) throws and the id
                // stays at its previous value, 0 on a fresh instance.
                this.selectedCategoryId = AppConfig.categories.get(0).id;
            } catch(Exception e) {}
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            this.mainRecycler.setLayoutManager(linearLayoutManager);
            this.adapter = new GalleryAdapter(this, AppConfig.categories, this.adapterListener);
            this.mainRecycler.setAdapter(this.adapter);
            // Runs inside the outer try, so a failure here skips the grid while the back button
            // below is still wired.
            this.setupSubGrid();
        } catch(Exception e) {}
        this.backButton.setOnClickListener(this);
    }

    /**
     * Loads the paths for selectedCategoryId into AppConfig.imagePaths, then builds a fresh
     * listener and adapter on every call; if loading throws, the grid shows the previous
     * category's list.
     */
    final void setupSubGrid() {
        try {
            AppConfig.imagePaths = AppConfig.loadImages(this, this.selectedCategoryId);
        } catch(Exception e) {}
        try {
            this.createSubListener();
        } catch(Exception e) {}
        // A new adapter replaces the old one on each category change instead of updating it in
        // place.
        this.subAdapter = new SubItemAdapter(this, AppConfig.imagePaths, subAdapterListener);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        this.subRecycler.setLayoutManager(gridLayoutManager);
        this.subRecycler.setAdapter(subAdapter);
    }

    /**
     * The listener reads AppConfig.imagePaths by position, so it relies on setupSubGrid having
     * loaded that list for the grid currently shown.
     */
    private void createSubListener() {
        this.subAdapterListener = new SubItemAdapter.SubItemListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // An out-of-range position leaves selectedImagePath at its previous value and
                    // the flow continues with that path.
                    IPLFrameCustomeGalleryActivity.selectedImagePath = AppConfig.imagePaths.get(position);
                } catch(Exception e) {}
                IPLFrameCustomeGalleryActivity.this.noImageText.setVisibility(View.GONE);
                // In pick mode the path goes back to the caller under extra "img" with result code
                // 101; the flag is cleared after finish because finish does not stop this method.
                if (AppConfig.pickMode) {
                    Intent pickModeIntent = new Intent();
                    pickModeIntent.putExtra("img", IPLFrameCustomeGalleryActivity.selectedImagePath);
                    IPLFrameCustomeGalleryActivity.this.setResult(101, pickModeIntent);
                    IPLFrameCustomeGalleryActivity.this.finish();
                    AppConfig.pickMode = false;
                    return;
                }
                // Starts as an empty string, so it is null only when the loaded list holds a null
                // entry.
                if (IPLFrameCustomeGalleryActivity.selectedImagePath != null) {
                    try {
                        // The presence of the extracted package folder decides between cropping
                        // now and downloading first.
                        File tempExists = new File(IPLFrameCustomeGalleryActivity.filesDirPath + "/framepackage/temp/" + AppConfig.frameName);
                        if (tempExists.exists()) {
                            Uri src = Uri.fromFile(new File(IPLFrameCustomeGalleryActivity.selectedImagePath));
                            // The anonymous CropOptions subclass sets PNG output, fixed aspect and
                            // guidelines in its initializer; the download completion path uses the
                            // same three settings.
                            ImageCropper.of(src, sourceUri).withOptions(new ImageCropper.CropOptions() {{
                                setFormat(Bitmap.CompressFormat.PNG);
                                setFixedAspect();
                                setGuidelines();
                            }}).start(IPLFrameCustomeGalleryActivity.this);
                        } else {
                            // Offline, only a toast is shown and nothing is queued, so the user
                            // must tap again once connected.
                            if (!AppConfig.isNetworkAvailable(IPLFrameCustomeGalleryActivity.this)) {
                                Toast.makeText(IPLFrameCustomeGalleryActivity.this.getApplicationContext(),
                                        "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                            } else {
                                // Frame package missing: queue its download when the pending id reports STATUS_NONE
                                try {
                                    if (downloader.getStatus(pendingDownloadId) == Downloader.STATUS_NONE) {
                                        // The new id replaces pendingDownloadId so only this
                                        // task's callbacks pass the checks in
                                        // DownloadStateListener.
                                        pendingDownloadId = downloader.enqueue(downloadTask);
                                    }
                                } catch (Exception e) {}
                            }
                        }
                    } catch(Exception e) {}
                } else {
                    Toast.makeText(IPLFrameCustomeGalleryActivity.this, "Can\\'t Retrive Selected Image",
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only successful crop results are handled; cancelled crops and other request codes fall
        // through silently.
        if((resultCode == RESULT_OK) && (requestCode == ImageCropper.REQUEST_CROP)) {
            // The crop output Uri, whose path is decoded below as a file.
            final Uri uri = ImageCropper.getOutput(result);
            if(uri != null) {
                if(uri != null) {
                    if (AppConfig.isNetworkAvailable(IPLFrameCustomeGalleryActivity.this)) {
                        // mode is 1 here, so the checks in onAdFailedToLoad and onAdClosed pass
                        // and both lead to the frame screen.
                        int mode = 1;
                        progressDialog.show();
                        progressDialog.setMessage("Please Wait....");
                        progressDialog.setCancelable(false);
                        interstitialAd = new InterstitialAd(this);
                        interstitialAd.setAdUnitId(AppConfig.interstitialAdUnitId);
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                // A loaded ad is shown and the frame screen opens only when it is
                                // closed; the dialog goes away as soon as loading ends.
                                if(interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                                IPLFrameCustomeGalleryActivity.this.progressDialog.dismiss();
                            }
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // When no ad can be loaded the frame screen opens at once, so the
                                // user is never left waiting on the ad.
                                IPLFrameCustomeGalleryActivity.this.progressDialog.dismiss();
                                if(mode == 1) {
                                    Intent intent = new Intent(IPLFrameCustomeGalleryActivity.this, IPLFrameActivity.class);
                                    croppedFile = new File(uri.getPath());
                                    // The crop is stretched to exactly 1000x1000 whatever its
                                    // ratio; for example a 1200x900 crop becomes 1000x1000.
                                    AppConfig.preview = Bitmap.createScaledBitmap(BitmapFactory.decodeFile
                                            (croppedFile.getAbsolutePath(), new BitmapFactory.Options()), 1000, 1000, true);
                                    startActivity(intent);
                                }
                            }
                            @Override
                            public void onAdClosed() {
                                if(mode == 1) {
                                    Intent intent = new Intent(IPLFrameCustomeGalleryActivity.this, IPLFrameActivity.class);
                                    croppedFile = new File(uri.getPath());
                                    AppConfig.preview = Bitmap.createScaledBitmap(BitmapFactory.decodeFile
                                            (croppedFile.getAbsolutePath(), new BitmapFactory.Options()), 1000, 1000, true);
                                    startActivity(intent);
                                }
                            }
                            @Override
                            public void onAdOpened() {

                            }
                            @Override
                            public void onAdLeftApplication() {

                            }
                        });
                    }
                    else {
                        // Offline skips the ad and opens the frame screen immediately, with a
                        // smaller 500x500 preview.
                        Intent intent = new Intent(IPLFrameCustomeGalleryActivity.this, IPLFrameActivity.class);
                        croppedFile = new File(uri.getPath());
                        AppConfig.preview = Bitmap.createScaledBitmap(BitmapFactory.decodeFile
                                (croppedFile.getAbsolutePath(), new BitmapFactory.Options()), 500, 500, true);
                        startActivity(intent);
                    }
                    Log.v("uriString", uri.toString());
                }
            } else Toast.makeText(IPLFrameCustomeGalleryActivity.this, " ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs a 7-Zip command line through P7ZipApi on the io scheduler and hands its exit code to
     * onResult on the main thread; being static, it touches no activity except through the
     * consumer.
     */
    public static void extractArchive(final String command, final Consumer<Integer> onResult) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Blocking native call; emitting once with the exit code is the only signal, with
                // no completion event.
                int exitCode = P7ZipApi.executeCommand(command);
                emitter.onNext(exitCode);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer exitCode) throws Exception {
                // As in the download callbacks, a failure of a screen that has gone is ignored.
                try {
                    onResult.accept(exitCode);
                } catch(Exception e) {}
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back image behaves exactly like the system back key.
        if(view.getId() == R.id.img_back) {
            super.onBackPressed();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static task is shared by every gallery screen: its callbacks go to the one in front.
        if (downloadTask != null) {
            downloadTask.listener = downloadListener;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches only when the task still points at this instance's listener, so a newer screen
        // that took over in onResume keeps its callbacks.
        if (downloadTask != null && downloadTask.listener == downloadListener) {
            downloadTask.listener = null;
        }
    }

    /**
     * Inner class, so each callback can reach this activity's dialog, sourceUri and context; every
     * callback first filters by pendingDownloadId.
     */
    public final class DownloadStateListener implements DownloadListener {

        @Override
        public final void onDownloadComplete(DownloadTask task) {
            // Callbacks for any task whose id differs from the last enqueued one are ignored.
            int id = task.id;
            try {
                if(id == pendingDownloadId) {
                    // The crop starts once the frames are extracted; 0 is 7-Zip's success.
                    extractArchive(FileUtils.buildExtractCommand(zipPath, filesDirPath + "/framepackage//temp/"), new Consumer<Integer>() {
                        @Override
                        public void accept(Integer exitCode) throws Exception {
                            // Dismisses the download dialog shown in onDownloadStarted before the
                            // exit code is checked, so it goes in both outcomes.
                            progressDialog.dismiss();
                            // Any non-zero code, for example 2, ends here with a toast and no
                            // crop; the next tap checks the folder again.
                            if (exitCode != 0) {
                                Toast.makeText(IPLFrameCustomeGalleryActivity.this, "Frames could not be extracted", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Reads the static path at completion time, so it crops the most
                            // recently tapped image.
                            Uri src = Uri.fromFile(new File(selectedImagePath));
                            ImageCropper.of(src, sourceUri).withOptions(new ImageCropper.CropOptions() {{
                                setFormat(Bitmap.CompressFormat.PNG);
                                setFixedAspect();
                                setGuidelines();
                            }}).start(IPLFrameCustomeGalleryActivity.this);
                        }
                    });
                }
            } catch(Exception e) {}
        }

        @Override
        public final void onDownloadFailed(DownloadTask task) {
            // A failure re-queues the same shared task only when the status check passes; each
            // retry gets a new id in pendingDownloadId.
            int id = task.id;
            try {
                if (id == pendingDownloadId) {
                    if (downloader.getStatus(pendingDownloadId) == Downloader.STATUS_NONE) {
                        pendingDownloadId = downloader.enqueue(downloadTask);
                    }
                }
            } catch(Exception e) {}
        }

        @Override
        public final void onDownloadStarted(DownloadTask task) {
            // Shows the non-cancelable dialog only for the tracked download; it stays up until
            // extraction finishes.
            int id = task.id;
            try {
                if(id == pendingDownloadId) {
                    IPLFrameCustomeGalleryActivity.this.progressDialog.show();
                    IPLFrameCustomeGalleryActivity.this.progressDialog.setMessage("Downloding....");
                    IPLFrameCustomeGalleryActivity.this.progressDialog.setCancelable(false);
                }
            } catch(Exception e) {}
        }

    }

}
