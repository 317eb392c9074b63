package frames.photoframe.iplframe;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import frames.photoframe.iplframe.creation.Share_activity;
import frames.photoframe.iplframe.gallery.IPLFrameCustomeGalleryActivity;
import frames.photoframe.iplframe.splash.IPLFrameFirstActivity;
import frames.photoframe.iplframe.stickerview.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import unnamed.DownloadCallback;
import unnamed.DownloadListener;
import unnamed.DownloadTask;
import unnamed.Downloader;
import unnamed.ImageCropper;
import unnamed.FileUtils;
import unnamed.TextStickerStyle;
import unnamed.AppConfig;
import unnamed.CameraConfig;
import unnamed.StickerTouchListener;
import unnamed.BrightnessImageView;
import unnamed.DrawableSticker;
import unnamed.Sticker;
import unnamed.StickerListAdapter;
import unnamed.TextSticker;

public class IPLFrameEditActivity extends AppCompatActivity {
    /**
     * Static, so each onCreate overwrites it. Its drawing cache is the bitmap that the bsave
     * branch writes to disk.
     */
    static RelativeLayout saveLayout;
    static RelativeLayout photoSortLayout;
    /**
     * The downloader, the tracked id and the task are static and shared by the bcamera branch,
     * StickerDownloadListener and onDestroy; a listener callback acts only when the task's id
     * equals downloadId.
     */
    public static Downloader downloader;
    public static int downloadId;
    public static DownloadTask downloadTask;
    LinearLayout textOverlayLayout;
    InputMethodManager inputMethodManager;
    EditText addTextEditText;
    CustomViewPager textPager;
    StickerView stickerView;
    /**
     * Set only when addTextSticker creates a new text sticker; it then also becomes
     * currentTextSticker.
     */
    private TextSticker newTextSticker;
    /**
     * Absolute path of the app's private files directory, the root for the sticker archive and its
     * extraction folder.
     */
    private String filesDirPath;
    private File stickerTempDir;
    private String zipPath;

    /**
     * Camera capture destination, chosen in onCreate from storage state; after a crop it is
     * reassigned to the crop output file, and request 3 decodes whatever it then points to.
     */
    File tempPhotoFile;
    Activity context = this;
    private int pickImageRequestCode = 1001;
    String cropImageName = "SampleCropImage.jpeg";
    ImageView mainImage;
    int highlightColor = Color.BLUE;
    int stickerSize = 1000;
    RelativeLayout stickerContainer;
    /**
     * Null means the next addTextSticker creates a new sticker; non-null means it edits this one.
     * onStickerSelected sets it, while onStickerDeselected and the btext button clear it.
     */
    TextSticker currentTextSticker = null;
    private InterstitialAd interstitialAd;
    /**
     * Crop output target in the cache directory, passed to ImageCropper in startCrop.
     */
    private Uri cameraUri;
    private ImageView backButton;
    Animation inAnimation, outAnimation, windowOutAnimation, windowInAnimation;
    private Bitmap selectedBitmap;
    RelativeLayout brightnessLayout;
    SeekBar brightnessSeekBar;
    /**
     * Index into AppConfig.imageUris taken from the "data" extra, 1 when the extra is absent.
     */
    int imageIndex;
    BrightnessImageView photoView;
    Bitmap previewBitmap;
    LinearLayout brightnessBarLayout;
    /**
     * 0 while the brightness panel is hidden, 1 while shown; the bbritness button toggles it, and
     * opening the gallery or camera resets it to 0.
     */
    int brightnessVisible = 0;
    private ProgressDialog progressDialog;
    /**
     * One listener per screen instance; onDestroy detaches it from the static task so later
     * download events no longer reach a destroyed screen.
     */
    public StickerDownloadListener downloadListener = new StickerDownloadListener();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this comes ahead of
        // super.onCreate and setContentView.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.iplframe_edit_activity);
        getDelegate().getSupportActionBar().hide();
        progressDialog = new ProgressDialog(IPLFrameEditActivity.this);
        saveLayout = findViewById(R.id.savelayout123);
        brightnessBarLayout = findViewById(R.id.bbritness);
        // Requests a native app install ad; when it loads, the callback below fills the native_ad
        // frame.
        AdLoader.Builder builder = new AdLoader.Builder(this, AppConfig.nativeAdUnitId);

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // Inflated without a parent; it is attached to the frame only after every asset
                // view has been registered and filled.
                FrameLayout frameLayout = findViewById(R.id.native_ad);
                NativeAppInstallAdView appInstallAdView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install_edit, null);
                // Fill the install ad view with the ad's assets.
                appInstallAdView.setHeadlineView(appInstallAdView.findViewById(R.id.appinstall_headline));
                appInstallAdView.setImageView(appInstallAdView.findViewById(R.id.appinstall_image));
                appInstallAdView.setBodyView(appInstallAdView.findViewById(R.id.appinstall_body));
                appInstallAdView.setCallToActionView(appInstallAdView.findViewById(R.id.appinstall_call_to_action));
                appInstallAdView.setIconView(appInstallAdView.findViewById(R.id.appinstall_app_icon));

                ((TextView) appInstallAdView.getHeadlineView()).setText(ad.getHeadline());
                ((TextView) appInstallAdView.getBodyView()).setText(ad.getBody());
                ((Button) appInstallAdView.getCallToActionView()).setText(ad.getCallToAction());
                ((ImageView) appInstallAdView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());


                // Only the first image is used; with an empty list the image view keeps whatever
                // the layout inflated.
                List<NativeAd.Image> images = ad.getImages();

                if (images.size() > 0) {
                    ((ImageView) appInstallAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                }

                // Registering the ad after the asset views are set lets the SDK link clicks on
                // those views to this ad.
                appInstallAdView.setNativeAd(ad);
                // Clearing the frame first means a later loaded ad replaces the old view instead
                // of stacking beside it.
                frameLayout.removeAllViews();
                frameLayout.addView(appInstallAdView);
            }
        });

        // Load failures are ignored, so the native_ad frame keeps its layout content.
        AdListener adListener = new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        };

        AdLoader adLoader = builder.withAdListener(adListener).build();
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adLoader.loadAd(adRequest);

        stickerContainer = findViewById(R.id.rlchange3454);
        mainImage = findViewById(R.id.image);
        backButton = findViewById(R.id.img_back);
        // Read again further down before the main image is set; both reads give the same value.
        imageIndex = getIntent().getIntExtra("data", 1);
        filesDirPath = getFilesDir().getAbsolutePath();

        brightnessLayout = findViewById(R.id.rlbritness);
        brightnessSeekBar = findViewById(R.id.sk_britness);
        // Cache directory location used as the crop output in startCrop.
        cameraUri = Uri.fromFile(new File(getCacheDir(), "temp_photo.jpg"));
        photoSortLayout = findViewById(R.id.photosortr123);

        stickerView = findViewById(R.id.sticker_view);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        addTextEditText = findViewById(R.id.addTxtEditText);

        textOverlayLayout = findViewById(R.id.textFullLayout);
        // Inflated against tabTextSticker only to get its layout params, since attachToRoot is
        // false, then added to it explicitly on the next line.
        View viewTextSticker = LayoutInflater.from(this).inflate(R.layout.viewpager_text_sticker, findViewById(R.id.tabTextSticker), false);
        ((ViewGroup) findViewById(R.id.tabTextSticker)).addView(viewTextSticker);
        textPager = findViewById(R.id.viewPagerTextSticker);
        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertextsticker);

        textPager.setPagingEnabled(false);

        final LayoutInflater inflater = LayoutInflater.from(viewPagerTab.getContext());
        // Maps tab positions 0 to 3 to the keyboard, font style, font color and adjust icons; any
        // other position throws, so the tab count must stay at four to match the pages added
        // below.
        viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                ImageView v = (ImageView) inflater.inflate(R.layout.custom_tab_text_sticker_layout, container, false);
                switch (position) {
                    case 0:
                        v.setImageDrawable(getResources().getDrawable(R.drawable.btn_keyboard));
                        break;
                    case 1:
                        v.setImageDrawable(getResources().getDrawable(R.drawable.btn_font_style));
                        break;
                    case 2:
                        v.setImageDrawable(getResources().getDrawable(R.drawable.btn_font_color));
                        break;
                    case 3:
                        v.setImageDrawable(getResources().getDrawable(R.drawable.btn_adjust_collage));
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return v;
            }
        });

        // All four pages use the same TextStickerStyle fragment class and title; only the tab icon
        // tells them apart.
        final FragmentPagerItems pages = new FragmentPagerItems(context);
        pages.add(FragmentPagerItem.of("Fragment_Text", TextStickerStyle.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextStickerStyle.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextStickerStyle.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextStickerStyle.class));

        textPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
        viewPagerTab.setViewPager(textPager);
        // Starts on page 1, the font style tab, which is also the page the select and add flows
        // return to.
        textPager.setCurrentItem(1, true);

        textPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 calls TextStickerStyle.hideKeyboard, every other page calls showKeyboard,
                // with addTextEditText as the target.
                if (position == 0) {
                    TextStickerStyle.hideKeyboard(inputMethodManager, addTextEditText);
                } else {
                    TextStickerStyle.showKeyboard(inputMethodManager, addTextEditText);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerReplaced(Sticker sticker) {
                // Only text stickers are handled. The replacement takes over the matrix and state
                // of the sticker being handled and goes into the same slot of view.stickers, so
                // its place in the drawing order is kept; indexOf has to find the handled sticker,
                // because -1 would make set throw.
                if (sticker instanceof TextSticker) {
                    StickerView view = stickerView;
                    if (view.handlingSticker == null || sticker == null) {
                        return;
                    }
                    // Take over position and state of the sticker being replaced.
                    sticker.getMatrix().set(view.handlingSticker.getMatrix());
                    sticker.setState(view.handlingSticker.getState());
                    view.stickers.set(view.stickers.indexOf(view.handlingSticker), sticker);
                    // Later touches then act on the new sticker rather than the one taken out of
                    // the list.
                    view.handlingSticker = sticker;
                    view.invalidate();
                }
            }

            @Override
            public void onStickerDeselected(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    // With the selection cleared, the next addTextSticker call creates a new text
                    // sticker instead of editing this one.
                    currentTextSticker = null;
                }
            }

            @Override
            public void onStickerSelected(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    // Copies the sticker's text, typeface, color and alpha into the edit box, so
                    // that addTextSticker writes the edited values back into this same sticker.
                    currentTextSticker = (TextSticker) sticker;
                    textOverlayLayout.setVisibility(View.VISIBLE);
                    addTextEditText.setText(currentTextSticker.text.toString());
                    addTextEditText.setTypeface(currentTextSticker.paint.getTypeface());
                    addTextEditText.setTextColor(currentTextSticker.paint.getColor());
                    addTextEditText.getPaint().setAlpha(currentTextSticker.paint.getAlpha());
                    textPager.setCurrentItem(1, true);
                }
            }
        });


        // Built from AppConfig.currentBitmap, which has to be set before this screen starts; the
        // crop results replace this view later.
        photoView = new BrightnessImageView(this, AppConfig.currentBitmap);
        stickerContainer.addView(photoView);

        imageIndex = getIntent().getIntExtra("data", 1);
        // Any failure, such as an index outside imageUris, is swallowed and leaves mainImage
        // empty.
        try {
            mainImage.setImageURI(Uri.parse(AppConfig.imageUris.get(imageIndex)));
        } catch (Exception e) {
        }
        // Reset on entry; the bgallary button sets it back to true.
        AppConfig.pickMode = false;
        inAnimation = AnimationUtils.loadAnimation(this,
                R.anim.in);
        outAnimation = AnimationUtils.loadAnimation(this,
                R.anim.out);

        windowOutAnimation = AnimationUtils.loadAnimation(this,
                R.anim.window_out);
        windowInAnimation = AnimationUtils.loadAnimation(this,
                R.anim.window_in);


        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Shifts the seek bar value down by 255 before passing it on. Example: progress
                // 255 gives 0, progress 0 gives -255 and progress 400 gives 145.
                photoView.setBrightProgress(progress - 255);

            }
        });

        // The temp capture file sits on external storage when it is mounted and in private files
        // otherwise; google_load makes the same storage check before choosing the capture Uri.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {

            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Each item whose type equals "3" overwrites the sticker folder name and URL, so the last
        // match wins. Example: types "1", "3", "3" leave the values of index 2. A failure while
        // reading an item is swallowed and keeps the earlier values.
        for (int i = 0; i < IPLFrameFirstActivity.getSavedItems(this, AppConfig.savedItemsKey).size(); i++) {
            String s = IPLFrameFirstActivity.getSavedItems(this, AppConfig.savedItemsKey).get(i).type;
            Log.e("love", String.valueOf(s));
            if (s.equals("3")) {
                try {
                    AppConfig.stickerFolderName = IPLFrameFirstActivity.getSavedItems(this, AppConfig.savedItemsKey).get(i).folderName;
                    AppConfig.stickerDownloadUrl = IPLFrameFirstActivity.getSavedItems(this, AppConfig.savedItemsKey).get(i).downloadUrl;

                } catch (Exception e) {
                }
            }
        }
        try
        {
            // If the downloader cannot be built, onCreate returns here and the static download
            // task is never set up by this instance.
            downloader = new Downloader();
        }
        catch (Exception e)
        {
            return;
        }
        try
        {

            // java.io.File collapses the doubled separator, so this names the same temp1 folder
            // that the bcamera branch checks.
            stickerTempDir = new File(filesDirPath + "/stickerall//temp1/" + AppConfig.stickerFolderName);

            // The archive is saved as stickerall/<folder name>.zip and later extracted into
            // stickerall/temp1.
            zipPath = filesDirPath + "/stickerall/" + AppConfig.stickerFolderName + ".zip";
            DownloadCallback downloadCallback = new DownloadCallback();
            Uri uri = Uri.parse(AppConfig.stickerDownloadUrl);
            // Parsed from the plain file path, so the Uri carries no scheme.
            Uri destination = Uri.parse(zipPath);
            DownloadTask downloadTask = new DownloadTask(uri);
            downloadTask.destination = destination;
            downloadTask.type = DownloadTask.DownloadType.FILE;
            downloadTask.callback = downloadCallback;
            // Any exception while building the task returns early and leaves the static task
            // unchanged.
            downloadTask.name = "Download1";
            downloadTask.listener = downloadListener;
            // Both the bcamera branch and onDownloadFailed enqueue this static task. If an earlier
            // step throws, the field keeps whatever value it held before.
            IPLFrameEditActivity.downloadTask = downloadTask;

        }
        catch (Exception e)
        {
            return;
        }


    }

    /**
     * Click entry point for the tool buttons, routed by view id; each case returns, and ids not
     * listed do nothing.
     */
    public void editor(View view) {

        switch (view.getId()) {
            case R.id.bgallary:
                // Set before either path, so it is already true while the ad or the gallery is
                // shown.
                AppConfig.pickMode = true;
                // When online, the gallery opens only after the interstitial closes or fails to
                // load; when offline, it opens at once.
                if (AppConfig.isNetworkAvailable(this)) {
                    google_load(findViewById(R.id.bgallary));
                } else {
                    if (view == findViewById(R.id.bgallary)) {

                        // Hides the brightness panel with its out animation before leaving this
                        // screen.
                        if (brightnessVisible == 1) {

                            brightnessLayout.startAnimation(windowOutAnimation);
                            brightnessLayout.setVisibility(View.INVISIBLE);
                            brightnessVisible = 0;
                        }

                        try {
                            Intent galleryIntent = new Intent(IPLFrameEditActivity.this, IPLFrameCustomeGalleryActivity.class);
                            // Request 101 is answered in onActivityResult by reading
                            // IPLFrameCustomeGalleryActivity.selectedImagePath.
                            startActivityForResult(galleryIntent, 101);

                        } catch (Exception e) {
                        }

                    }
                }
                return;
            case R.id.bcamera:

                // This branch opens no camera: when the extracted sticker folder exists it shows
                // the sticker picker from local files, and otherwise it starts the archive
                // download.
                if (new File(filesDirPath + "/stickerall/" + "temp1/" + AppConfig.stickerFolderName).exists()) {
                    AppConfig.stickerPaths = new ArrayList<>();
                    stickerFiles = new File[]{};
                    AppConfig.stickerFolder = new File(filesDirPath + "/stickerall" + "/temp1/" + AppConfig.stickerFolderName + "/");
                    if (AppConfig.stickerFolder.exists()) {
                        // Paths are collected and then sorted as strings, so the picker order is
                        // lexical. Example: "s10.png" comes before "s2.png".
                        stickerFiles = AppConfig.stickerFolder.listFiles();
                        Log.e("path_00", "" + stickerFiles.length);
                        try {
                            for (int i = 0; i < stickerFiles.length; i++) {
                                final String savePath = stickerFiles[i].getAbsolutePath();
                                AppConfig.stickerPaths.add(savePath);
                            }
                            Collections.sort(AppConfig.stickerPaths);
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.emoji_list_layout);

                            stickerRecycler = dialog.findViewById(R.id.rl_stickers_item);
                            // The sticker grid has four columns.
                            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4);
                            stickerRecycler.setLayoutManager(layoutManager);
                            stickerAdapter = new StickerListAdapter(getApplicationContext(), AppConfig.stickerPaths);
                            stickerRecycler.setAdapter(stickerAdapter);

                            // A click position indexes the same sorted AppConfig.stickerPaths list
                            // the adapter was built from.
                            stickerRecycler.addOnItemTouchListener(new StickerTouchListener(IPLFrameEditActivity.this, new StickerTouchListener.OnStickerClickListener() {
                                @Override
                                public void onStickerClick(int position) {
                                    try {
                                        String stickerPath = AppConfig.stickerPaths.get(position);
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                        // ARGB_8888 keeps the alpha channel, so transparent parts
                                        // of a sticker stay transparent on the photo.
                                        selectedBitmap = BitmapFactory.decodeFile(stickerPath, options);
                                        BitmapDrawable drawable = new BitmapDrawable(getResources(), selectedBitmap);
                                        stickerView.addSticker(new DrawableSticker(drawable));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The dialog closes even when decoding or adding the sticker
                                    // failed.
                                    dialog.dismiss();
                                }
                            }));
                            dialog.show();

                        } catch (Exception e) {
                            Log.e("savePath", "" + e.getMessage());
                        }
                    }
                } else {

                    // Without a network connection nothing is enqueued and only a toast is shown.
                    if (AppConfig.isNetworkAvailable(IPLFrameEditActivity.this)) {

                        try {
                            // A new enqueue happens only while the tracked id reports STATUS_NONE,
                            // so any other status leaves the existing task alone. downloadId is 0
                            // until the first enqueue assigns it.
                            if (downloader.getStatus(downloadId) == Downloader.STATUS_NONE) {
                                downloadId = downloader.enqueue(downloadTask);
                            }

                        } catch (Exception e) {

                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                    }

                }
                return;

            case R.id.bsave:


                // Locks sticker editing before capture; after a successful save it stays locked
                // until onResume unlocks it again.
                if (!stickerView.locked) {
                    stickerView.setLocked(true);
                }


                // Without mounted external storage nothing is saved: a dialog explains why, and
                // the method returns with the stickers still locked.
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    final Dialog dialog = new Dialog(this);
                    dialog.setCancelable(false);
                    View v = getLayoutInflater().inflate(R.layout.dialog_external_storage, null);
                    dialog.setContentView(v);
                    TextView external_ok = v.findViewById(R.id.external_ok);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    external_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                    return;
                }

                saveLayout.setDrawingCacheEnabled(true);
                // The capture is whatever saveLayout currently draws, base photo and stickers
                // together, and it is stored for the share screen as well.
                AppConfig.shareBitmap = saveLayout.getDrawingCache();

                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + "/" + AppConfig.saveFolderName);
                myDir.mkdirs();
                // The name carries the current time in milliseconds, for example "Hoarding
                // 123456.jpg", so two names clash only within the same millisecond.
                String fname = "Hoarding " + System.currentTimeMillis() + ".jpg";
                File file = new File(myDir, fname);
                AppConfig.savedPath = file.getPath();
                // First a bare path; after a successful write it is replaced with a file Uri for
                // the media scanner.
                AppConfig.savedUri = Uri.parse(AppConfig.savedPath);
                if (file.exists()) {
                    file.delete();
                }

                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file);

                    // PNG is lossless, so the quality value 80 has no effect; a false return
                    // becomes an IOException and goes to the catch below.
                    if (!AppConfig.shareBitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream)) {
                        throw new IOException("The picture could not be written");
                    }
                    fileOutputStream.close();
                    saveLayout.setDrawingCacheEnabled(false);
                    Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Nothing usable was written: say so and stay in the editor, unlocked again.
                    file.delete();
                    stickerView.setLocked(false);
                    Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Asks the media scanner to index the new file so that gallery apps can list it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                AppConfig.savedUri = Uri.fromFile(new File(AppConfig.savedPath));
                intent.setData(AppConfig.savedUri);
                sendBroadcast(intent);

                // Online, the interstitial comes first and the null view tells google_load to open
                // the share screen afterwards; offline, the share screen opens directly.
                if (AppConfig.isNetworkAvailable(this)) {
                    google_load(null);
                } else {
                    Intent intent1 = new Intent(IPLFrameEditActivity.this, Share_activity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                }
                return;
            case R.id.bbritness:
                // Toggles the brightness panel and keeps brightnessVisible in step with the
                // panel's visibility.
                if (brightnessVisible == 0) {
                    brightnessVisible = 1;
                    brightnessLayout.startAnimation(windowInAnimation);
                    brightnessLayout.setVisibility(View.VISIBLE);
                } else {
                    brightnessVisible = 0;
                    brightnessLayout.startAnimation(windowOutAnimation);
                    brightnessLayout.setVisibility(View.INVISIBLE);
                }
                return;

            case R.id.btext:
                // Clearing currentTextSticker makes the next addTextSticker call create a new
                // sticker rather than edit the selected one.
                textOverlayLayout.setVisibility(View.VISIBLE);
                TextStickerStyle.showKeyboard(inputMethodManager, addTextEditText);
                currentTextSticker = null;
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request 2 is the camera capture: the crop starts from tempPhotoFile.
        switch (requestCode) {
            // resultCode is not examined; the crop starts from whatever tempPhotoFile holds when
            // this result arrives.
            case 2:
                Uri imageUri = Uri.fromFile(tempPhotoFile);
                Log.e("img", String.valueOf(imageUri));
                if (imageUri != null) {
                    startCrop(imageUri);
                } else {
                    Toast.makeText(this, "Can\\'t Retrive Selected Image", Toast.LENGTH_SHORT).show();
                }
                return;

            case 3:
                // Request 3 proceeds only if the result intent carries an "image-path" extra; the
                // bitmap itself is read from tempPhotoFile, not from that extra.
                if (intent.getStringExtra("image-path") == null) {
                    return;
                }

                AppConfig.currentBitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath());
                // Clearing the container first keeps exactly one BrightnessImageView in it.
                stickerContainer.removeAllViews();
                photoView = new BrightnessImageView(this, AppConfig.currentBitmap);
                stickerContainer.addView(photoView);

                return;
        }

        if (requestCode == 101) {
            Log.e("img", IPLFrameCustomeGalleryActivity.selectedImagePath);
            // An empty selectedImagePath means nothing was picked, so no crop is started.
            if (!IPLFrameCustomeGalleryActivity.selectedImagePath.equals("")) {
                startCrop(Uri.fromFile(new File(IPLFrameCustomeGalleryActivity.selectedImagePath)));
            }
            return;
        }

        // Every request code other than the crop is ignored from here on.
        if (requestCode != ImageCropper.REQUEST_CROP) {
            return;
        }

        try {
            Uri uri = ImageCropper.getOutput(intent);

            if (uri != null) {
                // tempPhotoFile now points to the crop output, which is what a later request 3
                // would decode.
                tempPhotoFile = new File(uri.getPath());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // The crop is scaled to exactly 1000x1000. Example: a 500x500 crop is upscaled 2x,
                // and a non-square crop is stretched to the square.
                AppConfig.currentBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), options), 1000, 1000, true);
                stickerContainer.removeAllViews();
                photoView = new BrightnessImageView(this, AppConfig.currentBitmap);
                stickerContainer.addView(photoView);
                Log.v("uriString", uri.toString());
            } else {
                // With no output Uri, only a toast with a blank message appears and the photo is
                // unchanged.
                Toast.makeText(IPLFrameEditActivity.this, " ", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A decode failure is swallowed; because the container is cleared only after decoding,
            // the old photo stays in place.
            return;
        }
    }

    /**
     * Crops the source into cameraUri as a PNG with a fixed aspect and guidelines; the result
     * returns through onActivityResult under ImageCropper.REQUEST_CROP.
     */
    private void startCrop(Uri source) {
        ImageCropper.CropOptions options = new ImageCropper.CropOptions();
        options.setFormat(Bitmap.CompressFormat.PNG);
        options.setFixedAspect();
        options.setGuidelines();
        ImageCropper.of(source, cameraUri).withOptions(options).start(IPLFrameEditActivity.this);
    }

    /**
     * With non-empty text, it either writes the edit box's text and style into currentTextSticker
     * or creates a new TextSticker; with empty text it only closes the overlay. The overlay is
     * closed in both cases.
     */
    public void addTextSticker(View view) {

        View bgView = findViewById(R.id.viewBG);
        String textString = addTextEditText.getText().toString();
        // The measured size of the edit box sets the size of the background bitmap; a zero width
        // or height would make the bitmap creation below throw.
        int width = addTextEditText.getMeasuredWidth();
        int height = addTextEditText.getMeasuredHeight();
        bgView.requestLayout();

        if (!addTextEditText.getText().toString().equals("")) {

            if (currentTextSticker != null) {

                currentTextSticker.text = textString;

                currentTextSticker.setTypeface(addTextEditText.getTypeface());
                currentTextSticker.setTextColor(addTextEditText.getCurrentTextColor());
                Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);
                // Without a background the sticker gets the transparent drawable. backgroundType 0
                // treats backgroundValue as a color, and any other type treats it as a drawable
                // resource id.
                if (TextStickerStyle.hasBackground) {

                    if (TextStickerStyle.backgroundType == 0) {

                        Drawable d = context.getResources().getDrawable(R.drawable.stroke_rect);
                        // backgroundValue is used as both multiplier and additive color, which
                        // tints the stroke shape toward that color.
                        d.setColorFilter(new LightingColorFilter(TextStickerStyle.backgroundValue, TextStickerStyle.backgroundValue));
                        int w = d.getIntrinsicWidth();
                        // Intrinsic sizes can be -1 for drawables without one, so they are clamped
                        // to 1 to give createBitmap a valid size.
                        w = w > 0 ? w : 1;
                        int h = d.getIntrinsicHeight();
                        h = h > 0 ? h : 1;
                        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bm);
                        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        d.draw(canvas);

                        // The small rendered shape is stretched to the edit box size.
                        Bitmap map = Bitmap.createScaledBitmap(bm, width, height, true);
                        drawable = new BitmapDrawable(getResources(), map);
                        // Turns a percentage into 0 to 255. Example: 50 gives round(127.5) = 128,
                        // 100 gives 255 and 0 gives 0.
                        int alpha = Math.round(255 * (TextStickerStyle.backgroundAlpha / 100.0f));
                        drawable.setAlpha(alpha);

                    } else {

                        // Tiles the resource across bgView and renders bgView into a bitmap the
                        // size of the edit box, which becomes the sticker background.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), TextStickerStyle.backgroundValue);
                        BitmapDrawable b = new BitmapDrawable(getResources(), bitmap);
                        b.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        bgView.setBackgroundDrawable(b);

                        Bitmap bitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas1 = new Canvas(bitmap1);
                        // Laying bgView out with its current bounds before draw makes it render at
                        // its present size.
                        bgView.layout(bgView.getLeft(), bgView.getTop(), bgView.getRight(),
                                bgView.getBottom());
                        bgView.draw(canvas1);

                        drawable = new BitmapDrawable(getResources(), bitmap1);
                        int alpha = Math.round(255 * (TextStickerStyle.backgroundAlpha / 100.0f));
                        drawable.setAlpha(alpha);

                    }

                }

                currentTextSticker.setDrawable(drawable);
                currentTextSticker.setShadow(TextStickerStyle.shadowDx, TextStickerStyle.shadowDy, TextStickerStyle.shadowRadius, TextStickerStyle.shadowColor);
                // When editing, the alpha comes from the edit box paint, which onStickerSelected
                // loaded from the sticker; a new sticker instead takes TextStickerStyle.textAlpha.
                currentTextSticker.setAlpha(addTextEditText.getPaint().getAlpha());
            } else {

                Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);
                if (TextStickerStyle.hasBackground) {

                    if (TextStickerStyle.backgroundType == 0) {

                        Drawable d = context.getResources().getDrawable(R.drawable.stroke_rect);
                        d.setColorFilter(new LightingColorFilter(TextStickerStyle.backgroundValue, TextStickerStyle.backgroundValue));
                        int w = d.getIntrinsicWidth();
                        w = w > 0 ? w : 1;
                        int h = d.getIntrinsicHeight();
                        h = h > 0 ? h : 1;
                        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bm);
                        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        d.draw(canvas);

                        Bitmap map = Bitmap.createScaledBitmap(bm, width, height, true);
                        drawable = new BitmapDrawable(getResources(), map);
                        int alpha = Math.round(255 * (TextStickerStyle.backgroundAlpha / 100.0f));
                        drawable.setAlpha(alpha);

                    } else {

                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), TextStickerStyle.backgroundValue);
                        BitmapDrawable b = new BitmapDrawable(getResources(), bitmap);
                        b.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        bgView.setBackgroundDrawable(b);

                        Bitmap bitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas1 = new Canvas(bitmap1);
                        bgView.layout(bgView.getLeft(), bgView.getTop(), bgView.getRight(),
                                bgView.getBottom());
                        bgView.draw(canvas1);

                        drawable = new BitmapDrawable(getResources(), bitmap1);
                        int alpha = Math.round(255 * (TextStickerStyle.backgroundAlpha / 100.0f));
                        drawable.setAlpha(alpha);

                    }

                }

                // A new sticker gets its background and text first; it is added to the view and
                // then styled through currentTextSticker, which now refers to it.
                newTextSticker = new TextSticker(getApplicationContext());
                newTextSticker.setDrawable(drawable);

                newTextSticker.text = textString;
                newTextSticker.updateText();
                stickerView.addSticker(newTextSticker);
                currentTextSticker = newTextSticker;

                // A null typeface keeps the sticker's default font.
                if (TextStickerStyle.typeface != null) {
                    currentTextSticker.setTypeface(TextStickerStyle.typeface);
                }
                currentTextSticker.setShadow(TextStickerStyle.shadowDx, TextStickerStyle.shadowDy, TextStickerStyle.shadowRadius, TextStickerStyle.shadowColor);

                // A texture is applied only when textureType is 0.
                if (TextStickerStyle.textureType == 0) {
                    currentTextSticker.setTexture(TextStickerStyle.textureBitmap);
                }

                currentTextSticker.setTextColor(addTextEditText.getCurrentTextColor());
                // Same percent scaling as the background alpha. Example: textAlpha 80 gives
                // round(204.0) = 204.
                int alpha = Math.round(255 * (TextStickerStyle.textAlpha / 100.0f));
                currentTextSticker.setAlpha(alpha);
            }
        }

        if (textOverlayLayout.getVisibility() == View.VISIBLE) {
            textOverlayLayout.setVisibility(View.GONE);
            // If the keyboard page is current, showKeyboard is called; the pager is then reset to
            // page 1, which matches the select flow's starting page.
            if (textPager.getCurrentItem() == 0) {
                TextStickerStyle.showKeyboard(inputMethodManager, addTextEditText);
            }
            textPager.setCurrentItem(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlocks the stickers that the bsave branch locked, for example when coming back from the
        // share screen.
        stickerView.setLocked(false);
    }

    @Override
    public void onBackPressed() {
        previewBitmap = null;
        // The ACTION_CLOSE broadcast goes out on every back press, including the press that only
        // closes the text overlay.
        sendBroadcast(new Intent("ACTION_CLOSE"));
        if (textOverlayLayout.getVisibility() == View.VISIBLE) {

            textOverlayLayout.setVisibility(View.GONE);
        } else {

            finish();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The static task outlives this screen, so its callbacks must no longer reach it.
        if (downloadTask != null && downloadTask.listener == downloadListener) {
            downloadTask.listener = null;
        }
    }



    /**
     * view selects the continuation after the ad: the bgallary view opens the gallery, the bcamera
     * view opens the camera, and null opens the share screen. A new InterstitialAd is built on
     * each call, and the progress dialog blocks the screen until the ad loads or fails.
     */
    public void google_load(final View view) {
        progressDialog.show();
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);

        final AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConfig.interstitialAdUnitId);
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // The dialog is dismissed once the ad has loaded; the continuation waits for
                // onAdClosed.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                progressDialog.dismiss();

            }

            // A failed load runs the same continuation as onAdClosed, so the user still reaches
            // the gallery, camera or share screen without an ad.
            @Override
            public void onAdFailedToLoad(int i) {

                progressDialog.dismiss();
                // Compares instances with the view found by id, so only those exact button views
                // select a branch.
                if (view == findViewById(R.id.bgallary)) {
                    if (brightnessVisible == 1) {

                        brightnessLayout.startAnimation(windowOutAnimation);
                        brightnessLayout.setVisibility(View.INVISIBLE);
                        brightnessVisible = 0;
                    }

                    try {
                        Intent galleryIntent = new Intent(IPLFrameEditActivity.this, IPLFrameCustomeGalleryActivity.class);
                        startActivityForResult(galleryIntent, 101);

                    } catch (Exception e) {
                    }
                } else if (view == findViewById(R.id.bcamera)) {
                    if (brightnessVisible == 1) {
                        brightnessLayout.startAnimation(windowOutAnimation);
                        brightnessLayout.setVisibility(View.INVISIBLE);
                        brightnessVisible = 0;
                    }
                    // Hides photoSortLayout before launching the camera.
                    photoSortLayout.setVisibility(View.GONE);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        Uri mImageCaptureUri = null;
                        String state = Environment.getExternalStorageState();
                        if (Environment.MEDIA_MOUNTED.equals(state)) {
                            // When external storage is mounted the capture goes to tempPhotoFile;
                            // otherwise to CameraConfig.fallbackUri, which onActivityResult never
                            // reads, since case 2 always crops from tempPhotoFile.
                            mImageCaptureUri = Uri.fromFile(tempPhotoFile);
                        } else {
                            mImageCaptureUri = CameraConfig.fallbackUri;
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                        intent.putExtra("return-data", true);
                        // Request 2 leads to case 2 of onActivityResult, which starts the crop.
                        startActivityForResult(intent, 2);
                    } catch (ActivityNotFoundException e) {

                    }

                } else if (view == null) {
                    Intent intent = new Intent(IPLFrameEditActivity.this, Share_activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }

            @Override
            public void onAdClosed() {
                // Same continuation as onAdFailedToLoad, run after the user closes a shown
                // interstitial.
                if (view == findViewById(R.id.bgallary)) {
                    if (brightnessVisible == 1) {

                        brightnessLayout.startAnimation(windowOutAnimation);
                        brightnessLayout.setVisibility(View.INVISIBLE);
                        brightnessVisible = 0;
                    }

                    try {
                        Intent galleryIntent = new Intent(IPLFrameEditActivity.this, IPLFrameCustomeGalleryActivity.class);
                        startActivityForResult(galleryIntent, 101);

                    } catch (Exception e) {
                    }
                } else if (view == findViewById(R.id.bcamera)) {
                    if (brightnessVisible == 1) {
                        brightnessLayout.startAnimation(windowOutAnimation);
                        brightnessLayout.setVisibility(View.INVISIBLE);
                        brightnessVisible = 0;
                    }
                    // As in the failure path, photoSortLayout is hidden and the capture goes to
                    // tempPhotoFile or the fallback Uri.
                    photoSortLayout.setVisibility(View.GONE);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    try {
                        Uri mImageCaptureUri = null;
                        String state = Environment.getExternalStorageState();

                        if (Environment.MEDIA_MOUNTED.equals(state)) {
                            mImageCaptureUri = Uri.fromFile(tempPhotoFile);
                        } else {
                            mImageCaptureUri = CameraConfig.fallbackUri;
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                        intent.putExtra("return-data", true);
                        startActivityForResult(intent, 2);
                    } catch (ActivityNotFoundException e) {

                    }

                } else if (view == null) {
                    Intent intent = new Intent(IPLFrameEditActivity.this, Share_activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }
        });
    }

    /**
     * The picker view, its adapter and the file list are shared by the bcamera branch and the
     * extraction callback, and each picker rebuilds them.
     */
    private RecyclerView stickerRecycler;
    private StickerListAdapter stickerAdapter;
    private File stickerFiles[];


    /**
     * The 7-Zip command runs on the IO scheduler and its result code is delivered to onResult on
     * the main thread. The method returns before the command finishes.
     */
    public static void unzip(final String command, final Consumer<Integer> onResult) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Runs the 7-Zip command line and emits its integer result once; the callback
                // never completes the stream.
                int result = P7ZipApi.executeCommand(command);
                e.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // As in the download callbacks, a failure of a screen that has gone is ignored.
                        try {
                            onResult.accept(integer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Listener attached to the static download task; every callback compares task.id with
     * downloadId and ignores other tasks.
     */
    public final class StickerDownloadListener implements DownloadListener {


        @Override
        public void onDownloadComplete(DownloadTask task) {
            final int id = task.id;

            try {
                if (id == downloadId) {
                    // Extracts the archive into stickerall/temp1; the picker then looks for
                    // temp1/<folder name>, so the archive must hold a folder with that name at its
                    // root.
                    final String command = FileUtils.buildExtractCommand(zipPath, filesDirPath + "/stickerall//temp1/");
                    // The picker is built once the extraction has finished.
                    IPLFrameEditActivity.unzip(command, new Consumer<Integer>() {
                        @Override
                        public void accept(Integer result) throws Exception {

                            // Dismisses the dialog that onDownloadStarted showed; the result code
                            // is not examined, and the folder existence check below decides
                            // whether the picker appears.
                            progressDialog.dismiss();
                            AppConfig.stickerPaths = new ArrayList<>();
                            stickerFiles = new File[]{};
                            AppConfig.stickerFolder = new File(filesDirPath + "/stickerall" + "/temp1/" + AppConfig.stickerFolderName + "/");
                            // When the expected folder is missing after extraction, no picker
                            // appears and no message is shown.
                            if (AppConfig.stickerFolder.exists()) {
                                stickerFiles = AppConfig.stickerFolder.listFiles();
                                Log.e("path_00", "" + stickerFiles.length);
                                try {
                                    for (int i = 0; i < stickerFiles.length; i++) {
                                        final String savePath = stickerFiles[i].getAbsolutePath();
                                        AppConfig.stickerPaths.add(savePath);
                                    }
                                    // Sorted the same way as in the bcamera branch, so both
                                    // pickers list the stickers in the same order.
                                    Collections.sort(AppConfig.stickerPaths);
                                    final Dialog dialog = new Dialog(context);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.emoji_list_layout);
                                    stickerRecycler = dialog.findViewById(R.id.rl_stickers_item);
                                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4);
                                    stickerRecycler.setLayoutManager(layoutManager);
                                    stickerAdapter = new StickerListAdapter(getApplicationContext(), AppConfig.stickerPaths);
                                    stickerRecycler.setAdapter(stickerAdapter);

                                    stickerRecycler.addOnItemTouchListener(new StickerTouchListener(IPLFrameEditActivity.this, new StickerTouchListener.OnStickerClickListener() {
                                        @Override
                                        public void onStickerClick(int position) {

                                            try {
                                                // A click position indexes the sorted path list, the
                                                // same way the bcamera picker does.
                                                String stickerPath = AppConfig.stickerPaths.get(position);
                                                BitmapFactory.Options options = new BitmapFactory.Options();
                                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                                selectedBitmap = BitmapFactory.decodeFile(stickerPath, options);
                                                BitmapDrawable drawable = new BitmapDrawable(getResources(), selectedBitmap);
                                                stickerView.addSticker(new DrawableSticker(drawable));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            dialog.dismiss();
                                        }
                                    }));
                                    dialog.show();

                                } catch (Exception e) {
                                    Log.e("savePath", "" + e.getMessage());
                                }
                            }
                        }
                    });
                }


            } catch (Exception e) {
                return;
            }
        }


        @Override
        public void onDownloadFailed(DownloadTask task) {

            final int id = task.id;

            try {
                if (id == downloadId) {
                    // A failed download is re-enqueued only under the same STATUS_NONE condition
                    // used by the bcamera branch, and downloadId moves to the new task.
                    if (downloader.getStatus(downloadId) == Downloader.STATUS_NONE) {
                        downloadId = downloader.enqueue(downloadTask);
                    }
                }
            } catch (Exception e) {
                return;
            }
        }


        @Override
        public void onDownloadStarted(DownloadTask task) {

            final int id = task.id;
            try {
                if (id == downloadId) {
                    // The progress dialog stays up until the extraction callback dismisses it.
                    progressDialog.show();
                    progressDialog.setMessage("Downloding....");
                    progressDialog.setCancelable(false);

                }
            } catch (Exception e) {
                return;
            }
        }

    }

}
