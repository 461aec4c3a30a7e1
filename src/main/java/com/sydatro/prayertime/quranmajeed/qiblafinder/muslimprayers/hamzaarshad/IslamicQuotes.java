/*
 * Builds a quote image on an Android screen. The user picks a wallpaper from the Firebase
 * "wallpaper" node, which loads into a blurrable background image. Quote text comes from the
 * "quotes" node or is typed through a font picker, and it is added as stickers on a PhotoEditor
 * overlay. The rendered editor frame is then saved to storage or shared. A side drawer's tools
 * reach onTabSelected with positions 0 to 2, and each selection swaps the visible list and
 * replaces the one shared database listener. Saving goes through saveWithAd, where a premium flag
 * and a stored counter decide whether an interstitial ad is shown before the image is written.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.adapter.QuoteImageAdapter;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.adapter.QuoteTextAdapter;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.adapter.StickerAdapter;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.BaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import photo.editor.core.app.common.base.listener.OnPhotoEditorListener;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs.SharedPrefs;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Several listener interfaces are implemented here, but many of their callbacks are left empty.
 * The ones that do work are onTabSelected for the drawer tools, onFontSelected for editing a text
 * sticker, and onBackPressed.
 */
public class IslamicQuotes extends BaseActivity implements QuoteImageAdapter.OnItemClickListener,
        OnPhotoEditorListener, NavigationView.OnNavigationItemSelectedListener, OnTabSelectedListener, Filter.FilterListener {

    /**
     * Parallel to labels: entry i of both arrays describes one drawer tool, and i is the position
     * onTabSelected switches on (0 wallpaper, 1 quotes, 2 write). Both arrays must keep the same
     * length and order.
     */
    int[] icons = new int[]{
            R.drawable.ic_wall,
            R.drawable.ic_quote,
            R.drawable.ic_writes};

    String[] labels = new String[]{
            "Wallpaper",
            "Select Quotes",
            "Write Quotes"};


    /**
     * loadNativeAd's loaded callback puts the ad view in here, so this must be assigned before an
     * ad arrives.
     */
    FrameLayout adContainer;
    /**
     * Loaded once in initViews and reloaded after each close in saveWithAd. shouldShowAd shows it
     * only when isLoaded() is true.
     */
    private InterstitialAd interstitialAd;
    /**
     * Holds at most one live native ad. It is destroyed when a newer ad replaces it and again in
     * onDestroy.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * Kept so that the interstitial reload in onAdClosed reuses the same request, test device
     * included.
     */
    AdRequest adRequest;

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    private GridLayoutManager layoutManager;
    @BindView(R.id.btn_fab)
    FloatingActionButton floatingActionButton;
    @BindView(R.id.btnSave)
    Button shareBtn;
    @BindView(R.id.ll_recyclerView)
    LinearLayout linearLayoutRecyclerView;
    @BindView(R.id.ll_saveBtnView)
    LinearLayout linearLayoutSaveBtnView;
    @BindView(R.id.ll_seekbarView)
    LinearLayout linearLayoutseekbar;
    @BindView(R.id.seekbarOpacity)
    SeekBar opacitySeekbar;
    @BindView(R.id.edit_Framelayout)
    FrameLayout editorFramelayout;
    /**
     * The horizontal list holds wallpapers and the vertical list holds quotes. onTabSelected keeps
     * at most one of them visible, and their adapters are set only when database data arrives.
     */
    RecyclerView wallpaperRecyclerView, quotesRecyclerView;
    /**
     * Assigned in onCreateOptionsMenu. Only the wallpaper branch of onTabSelected makes it
     * visible.
     */
    private MenuItem saveMenuItem;
    /**
     * Shows the chosen wallpaper bitmap from picassoTarget. Its blur level follows the opacity
     * seek bar.
     */
    @BindView(R.id.iv_selectedImage)
    BlurImageCustom selectedImage;
    private Context context;
    StickerAdapter toolsAdapter;
    /**
     * Built in initData on photoEditorView. It receives every text sticker and reports sticker
     * events back to this activity.
     */
    public PhotoEditor editor;
    public PhotoEditorView photoEditorView;
    /**
     * Rebuilt on each tab selection. The click positions from the adapters index straight into
     * these lists.
     */
    ArrayList<Upload> uploads;
    ArrayList<UploadQuotesList> quotes;
    QuoteImageAdapter wallpaperAdapter;
    QuoteTextAdapter quotesAdapter;
    /**
     * Only one reference and listener pair is active at a time. It is removed before a tab switch
     * registers a new one, and again in onDestroy.
     */
    DatabaseReference databaseReference;
    ValueEventListener databaseListener;
    @BindView(R.id.ll_editview)
    LinearLayout linearLayoutEditview;
    /**
     * A new dialog is created per tab selection and dismissed by either database callback.
     */
    ProgressDialog progressDialog;
    /**
     * The last drawing-cache capture of the editor frame. saveQuoteImage writes it twice, and
     * shareQuoteImage inserts it into the media store.
     */
    Bitmap bitmap;
    /**
     * The last font picked in any picker. onFontSelected passes it back in so that editing a
     * sticker starts from that font.
     */
    Typeface typeface;
    @BindView(R.id.ads_layout)
    LinearLayout llAds;
    /**
     * Set to true only after a PNG was written successfully in saveQuoteImage.
     */
    Boolean saved = false;
    /**
     * Uri of the last clicked wallpaper, parsed from the upload's image value.
     */
    Uri imageUri;



    /**
     * Layout resource this activity supplies to BaseActivity.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_islamic_quotes;
    }

    @Override
    protected void initViews(Bundle savedInstance) {
        // Kept in a field because callbacks and createImageFile use it for toasts and private
        // directories.
        context = this;

        AppUtils.logActivityName(firebaseAnalytics, "Islamic Quotes");

        // Built on the application context and loaded immediately, so an ad may be ready by the
        // first save.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // register the test device for ad requests
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        adRequest = adRequestBuilder.build();
        interstitialAd.loadAd(adRequest);

        llAds = findViewById(R.id.ads_layout);
        // Premium users (stored boolean under AppUtils.premiumKey, default false) get no native
        // ad: the ad layout is hidden and no request is made.
        if (SharedPrefs.getInstance(this).getBoolean(AppUtils.premiumKey, false)) {
            llAds.setVisibility(View.GONE);
        } else {
            llAds.setVisibility(View.VISIBLE);
            loadNativeAd();
        }
        // Assigned after loadNativeAd is called. This works because the loaded callback writes
        // into it only when an ad arrives.
        adContainer = findViewById(R.id.fl_adplaceholder);
    }


    /**
     * Sets up the drawer tools, the two lists, the photo editor, the share button and the blur
     * seek bar. It also runs the intro prompt and the permission request.
     */
    @Override
    @SuppressLint("RtlHardcoded")
    protected void initData(Bundle savedInstance) {
        // AppUtils.openQuotesInWriteMode makes the screen open straight into write mode with the font picker. It
        // is cleared at once, so it applies only to the first initData after it was set.
        if (AppUtils.openQuotesInWriteMode){
            AppUtils.logActivityName(firebaseAnalytics, "Write Quotes");
            linearLayoutSaveBtnView.setVisibility(View.GONE);

            // editor is only assigned further down in this method. This listener depends on
            // running after initData has finished, when the user confirms a font.
            FontPicker fontPicker = FontPicker.create(this);
            fontPicker.setFontListener(new FontPicker.FontListener() {
                @Override
                public void onFontSelected(String text, int color, Typeface typeface) {
                    IslamicQuotes.this.typeface = typeface;
                    TextStyle textStyle = new TextStyle();
                    textStyle.setColor(color);
                    textStyle.setTypeface(typeface);
                    editor.addText(text, textStyle, color);
                }
            });
            AppUtils.openQuotesInWriteMode = false;

        }

        // Asks for storage and camera permissions with request code 555, on API 23 and above only.
        requestMediaPermissions();
        showEditorIntro();

        // Blur starts at zero, and its controls stay hidden until a wallpaper bitmap loads in
        // picassoTarget.
        opacitySeekbar.setProgress(0);
        linearLayoutseekbar.setVisibility(View.GONE);


        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The bound toolbar may be null. The action bar title is cleared and the title is set on
        // the toolbar itself.
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            getSupportActionBar().setTitle(null);
            mToolBar.setTitle("Quotes Editor");
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            // The back arrow goes through onBackPressed, so leaving always asks for confirmation.
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onBackPressed();
                }
            });
        }

        drawer.isDrawerOpen(Gravity.RIGHT);

        NavigationView navigationView = findViewById(R.id.nav_view);
        // onNavigationItemSelected always returns false, so menu items from the navigation view
        // are never shown as selected.
        navigationView.setNavigationItemSelectedListener(this);

        RecyclerView recyclerView = navigationView.findViewById(R.id.rvDrawer);

        // Span count 1 lays the three drawer tools out as a single column.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        toolsAdapter = new StickerAdapter(this, this, icons, labels);
        recyclerView.setAdapter(toolsAdapter);


        // Toggles the right-hand drawer. DrawerLayout throws IllegalArgumentException when no
        // drawer has that gravity, and that is only printed here.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RtlHardcoded")
            @Override
            public void onClick(View view) {
                try {
                    if (!drawer.isDrawerOpen(Gravity.RIGHT)) {
                        drawer.openDrawer(Gravity.RIGHT);
                    } else {
                        drawer.closeDrawer(Gravity.RIGHT);
                    }
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Both lists get only layout managers here. Adapters are attached when data for the
        // matching tab arrives.
        wallpaperRecyclerView = findViewById(R.id.recyclerView_quotesImages);
        wallpaperRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        quotesRecyclerView = findViewById(R.id.recyclerView_quotesList);
        quotesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // bg_wall is the default background. It is hidden once a wallpaper is clicked.
        photoEditorView = findViewById(R.id.photoEditorView);
        photoEditorView.getSource().setImageResource(R.drawable.bg_wall);

        // Scalable text lets stickers be resized. Registering this activity as listener routes
        // sticker taps to onFontSelected.
        PhotoEditor.Builder editorBuilder = new PhotoEditor.Builder(this, photoEditorView);
        editorBuilder.setTextScalable(true);
        editor = editorBuilder.build();
        editor.setOnPhotoEditorListener(this);


        // The share button lives in the save bar, which saveWithAd reveals.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareQuoteImage();

            }
        });

        opacitySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division by 15 makes blur steps: progress 0 to 14 gives blur 0, 15 gives
                // 1, and 45 gives 3.
                selectedImage.setBlur((progress / 15));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    /**
     * Left empty. The wallpaper adapter gets its own click listener in onTabSelected.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onPageChanged(int prevSelected) {
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Called by the editor for an existing text sticker. It opens a picker prefilled with that
     * sticker's text, its color and the last typeface. The result replaces the same sticker
     * through editText instead of adding a new one.
     */
    @Override
    public void onFontSelected(final View sticker, final String text, int color) {
        FontPicker fontPicker = FontPicker.createForText(this, text, color, typeface);
        fontPicker.setFontListener(new FontPicker.FontListener() {
            @Override
            public void onFontSelected(String text, int color, Typeface typeface) {
                IslamicQuotes.this.typeface = typeface;
                TextStyle textStyle = new TextStyle();
                textStyle.setColor(color);
                textStyle.setTypeface(typeface);
                editor.editText(sticker, text, textStyle, color);
            }
        });
        return;
    }

    @Override
    public void onTextAdded(EditorItem text) {

    }

    @Override
    public void onTextChanged(EditorItem text, int position) {

    }

    @Override
    public void onTextRemoved(EditorItem text) {

    }

    /**
     * Every back press asks for confirmation. Only YES calls the default back handling, which
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Confirm");
        alertDialog.setMessage("Are you sure you want to exit without saving quote?");
        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IslamicQuotes.super.onBackPressed();
                        dialog.dismiss();

                    }
                });

        // NO only closes the dialog and keeps the editor open.
        alertDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return;
                    }
                });

        alertDialog.create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The divider call is made again after the save item is found, which has no further
        // effect.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        MenuCompat.setGroupDividerEnabled(menu, true);

        // The save item stays hidden until the wallpaper tab shows it. onTabSelected dereferences
        // saveMenuItem, so the options menu must exist before a tab is picked.
        this.saveMenuItem = menu.findItem(R.id.action_down);
        this.saveMenuItem.setVisible(false);
        MenuCompat.setGroupDividerEnabled(menu, true);
        return true;
    }

    @Override
    public void onFilterComplete(int count) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is handled. Every item still returns true as consumed.
        int id = item.getItemId();

        if (id == R.id.action_down) {
            saveWithAd();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the storage permission on each resume without prompting (request is false).
        ensureStoragePermission(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // databaseReference is assigned in the same branch as databaseListener, so it is non-null
        // whenever the listener is.
        if (databaseListener != null)
            databaseReference.removeEventListener(databaseListener);
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Returns whether external write access is currently granted. When it is not granted and
     * request is true, it also asks for it with request code 1. The returned value reflects the
     * state before that request.
     */
    private boolean checkStoragePermission(boolean request) {
        final String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        final boolean granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        if (!granted && request) {
            requestStoragePermission();
        }
        return granted;
    }

    /**
     * Drawer positions: 0 loads the wallpaper list, 1 loads the quote list, and 2 opens a blank
     * font picker. Any other position only closes the drawer.
     */
    @SuppressLint("RtlHardcoded")
    @Override
    public void onTabSelected(int position) {
        // The drawer closes first so the chosen tool's content is visible.
        drawer.closeDrawer(Gravity.RIGHT);

        switch (position) {
            case 0:
                AppUtils.logActivityName(firebaseAnalytics, "Select Wallpaper");
                quotesRecyclerView.setVisibility(View.GONE);
                wallpaperRecyclerView.setVisibility(View.VISIBLE);
                linearLayoutRecyclerView.setVisibility(View.VISIBLE);
                linearLayoutSaveBtnView.setVisibility(View.GONE);
                saveMenuItem.setVisible(true);

                // A fresh list per selection. The listener below reads this field when data
                // arrives.
                uploads = new ArrayList<>();
                // The previous selection's listener is removed before the next one is added.
                if (databaseListener != null)
                    databaseReference.removeEventListener(databaseListener);
                // Each child of the "wallpaper" node is deserialized into an Upload.
                databaseReference = FirebaseDatabase.getInstance().getReference().child("wallpaper");
                // Shown until onDataChange or onCancelled dismisses it.
                progressDialog = new ProgressDialog(IslamicQuotes.this);
                progressDialog.setMessage("Loading Images !! Please Wait.....");
                progressDialog.show();

                // addValueEventListener stays registered, so onDataChange runs for the first
                // snapshot and for every later change until the listener is removed.
                databaseListener = databaseReference.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                            Upload upload = child.getValue(Upload.class);
                            uploads.add(upload);
                        }

                        // A new adapter is built over the list on each data change.
                        wallpaperAdapter = new QuoteImageAdapter(IslamicQuotes.this, uploads);
                        wallpaperRecyclerView.setAdapter(wallpaperAdapter);
                        wallpaperAdapter.setListener(new QuoteImageAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {

                                // The clicked position indexes uploads. Its image value becomes a
                                // string and is parsed as a Uri. The editor's default source is
                                // hidden so the default background no longer shows.
                                imageUri = Uri.parse(String.valueOf(uploads.get(position).getImage()));
                                photoEditorView.getSource().setVisibility(View.GONE);
                                // Loads into the picassoTarget field. Picasso keeps only a weak
                                // reference to a Target, so holding it in a field keeps it alive
                                // until the bitmap arrives.
                                Picasso.get()
                                        .load(imageUri)
                                        .into(picassoTarget);
                            }
                        });

                        // The progress dialog is dismissed here, and by the error callback
                        // with a toast.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressDialog.dismiss();
                        Toast.makeText(IslamicQuotes.this, "Opsss.... Something is wrong", Toast.LENGTH_SHORT).show();

                    }
                });
                break;

            // Unlike position 0, this branch leaves the list container and the save menu item as
            // they were.
            case 1:

                AppUtils.logActivityName(firebaseAnalytics, "Select Quotes");
                quotesRecyclerView.setVisibility(View.VISIBLE);
                linearLayoutSaveBtnView.setVisibility(View.GONE);
                wallpaperRecyclerView.setVisibility(View.GONE);

                quotes = new ArrayList<>();
                if (databaseListener != null)
                    databaseReference.removeEventListener(databaseListener);
                // Each child of the "quotes" node is deserialized into an UploadQuotesList.
                databaseReference = FirebaseDatabase.getInstance().getReference().child("quotes");
                progressDialog = new ProgressDialog(IslamicQuotes.this);
                progressDialog.setMessage("Loading Quotes !! Please Wait.....");
                progressDialog.show();

                databaseListener = databaseReference.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                            UploadQuotesList quote = child.getValue(UploadQuotesList.class);
                            quotes.add(quote);
                        }

                        quotesAdapter = new QuoteTextAdapter(IslamicQuotes.this, quotes);
                        quotesRecyclerView.setAdapter(quotesAdapter);
                        // The dialog is dismissed before the click listener is attached, on each
                        // data change.
                        progressDialog.dismiss();
                        quotesAdapter.setListener(new QuoteTextAdapter.OnQuoteClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                ArrayList<String> list = new ArrayList<>();
                                // Quotes are stored as HTML. fromHtml drops the markup, so
                                // "<b>Patience</b>" becomes "Patience".
                                list.add(String.valueOf(Html.fromHtml(quotes.get(position).getQuote())));

                                // The text is red, and no typeface is set, so the sticker uses the
                                // default font.
                                int color = ContextCompat.getColor(IslamicQuotes.this, R.color.red);
                                TextStyle textStyle = new TextStyle();
                                textStyle.setColor(color);

                                String s = String.valueOf(Html.fromHtml(quotes.get(position).getQuote()));
                                // Each click adds a new sticker, so clicking one quote twice
                                // places it twice.
                                editor.addText(s, textStyle, color);

                                Log.d("TAG", "list : " + list);

                            }
                        });
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressDialog.dismiss();
                        Toast.makeText(IslamicQuotes.this, "Opsss.... Something is wrong", Toast.LENGTH_SHORT).show();
                    }
                });
                break;

            // Opens an empty font picker. Lists and visibility are left unchanged except for the
            // save bar.
            case 2:
                AppUtils.logActivityName(firebaseAnalytics, "Write Quotes");
                linearLayoutSaveBtnView.setVisibility(View.GONE);
                FontPicker fontPicker = FontPicker.create(this);
                fontPicker.setFontListener(new FontPicker.FontListener() {
                    @Override
                    public void onFontSelected(String text, int color, Typeface typeface) {
                        IslamicQuotes.this.typeface = typeface;
                        TextStyle textStyle = new TextStyle();
                        textStyle.setColor(color);
                        textStyle.setTypeface(typeface);
                        editor.addText(text, textStyle, color);
                    }
                });

                break;
        }
    }

    @Override
    public void onStickerMoved(EditorItem item, int pos) {
    }

    /**
     * On success the bitmap is wrapped as a drawable for the background view, and the blur
     * controls appear. Failure and preparation do nothing, so a failed load leaves the default
     * source hidden.
     */
    private Target picassoTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
            selectedImage.setImageDrawable(background, true);
            linearLayoutseekbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };


    /**
     * Broadcasts a media-scan request for the saved file so gallery apps can list it.
     */
    @SuppressLint("RestrictedApi")
    private void scanMediaFile(String photoPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(photoPath));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);

        if (saved) {
        }
    }

    /**
     * Only the two pressed states persist the "intro" flag. Any other value leaves the intro to run
     * again on the next visit.
     */
    private void markIntroShown(MaterialTapTargetPrompt prompt, int state) {
        // Written to default shared preferences, the same store showEditorIntro reads under
        // "intro".
        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            prefs.edit()
                    .putBoolean("intro", true)
                    .apply();
        }
    }

    /**
     * Binds the assets of a loaded native ad into the inflated ad layout. The headline is always
     * set. Call-to-action, store and advertiser are made INVISIBLE when null, which keeps their
     * space. A missing icon is made GONE, which removes its space.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_ic_launcher_big));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            try {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            } catch (NullPointerException np) {
                np.getStackTrace();
            }
        }


        // Registers the ad with the view. This must come after the asset views are assigned so
        // they are tracked as ad assets.
        adView.setNativeAd(nativeAd);
        nativeAd.getVideoController();
    }

    /**
     * Requests one native ad with the native unit id and a plain request.
     */
    private void loadNativeAd() {

        AdLoader.Builder builder;
        builder = new AdLoader.Builder(this, getString(R.string.admob_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Only one native ad is kept. The earlier one is passed through destroy() before being
                // replaced.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                // Inflated without a parent and then placed as the only child of adContainer,
                // replacing any earlier ad view.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified0, null);
                populateNativeAd(unifiedNativeAd, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });

        // Load failures are ignored, so the container keeps whatever it showed before.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }
        };

        builder.withAdListener(adListener);
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Request code 1 identifies this request among this activity's permission results.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }


    /**
     * Captures the editor frame through its drawing cache and writes it as a PNG named <current
     * millis>.png under the RamzanApp folder of external storage. On success it triggers a media
     * scan, then writes a second copy into an app-private file.
     */
    private void saveQuoteImage() {

        File root = new File(Environment.getExternalStorageDirectory() + "/RamzanApp");
        // A failed mkdirs is not checked here. It shows up as an exception from createNewFile and
        // is handled by the catch below.
        if (!root.exists()) {
            root.mkdirs();
        }

        File file = new File(root, System.currentTimeMillis() + ".png");
        Toast.makeText(context, "Image Saved Successfully", Toast.LENGTH_SHORT);
        // Removes a file already present under the same millisecond name.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            editorFramelayout.buildDrawingCache();
            bitmap = editorFramelayout.getDrawingCache();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 is ignored for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            Toast.makeText(context, "Quote Saved Successfully", Toast.LENGTH_SHORT).show();
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Debug", "Error : " + e.getMessage());
            Toast.makeText(context, "Quote could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }

        // The flag and the media scan run only when writing above succeeded.
        this.saved = true;
        scanMediaFile(file.getAbsolutePath());


        // createImageFile returns null when it cannot create the temp file, and then the second
        // copy is skipped. Write errors on that copy are only printed.
        File f = createImageFile();
        if (f != null) {
            try {
                FileOutputStream ostream = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                ostream.flush();
                ostream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Uri.fromFile(f);
        }
    }

    /**
     * Clears the editor's helper box, captures the frame, inserts it into the media store and
     * opens a share chooser with the returned content Uri.
     */
    private void shareQuoteImage() {
        editor.clearHelperBox();
        editorFramelayout.buildDrawingCache();
        bitmap = editorFramelayout.getDrawingCache();

        String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                bitmap, "Image Description", null);
        // The insert answers null when the store refuses the image (e.g. no storage permission).
        if (path == null) {
            Toast.makeText(context, "Image could not be shared", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri bmpUri = Uri.parse(path);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // insertImage stores the bitmap as a JPEG, which matches this MIME type.
        shareIntent.setType("image/jpeg");

        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

        startActivity(Intent.createChooser(shareIntent, "Share Image"));

    }

    /**
     * Creates an empty uniquely named file, JPEG_<yyyyMMdd_HHmmss>_<random>.jpg, in an Img folder
     * inside the app-private directory that getDir makes for "my_sub_dir". It returns null if the
     * file cannot be created.
     */
    public File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File file = this.context.getDir("my_sub_dir",
                Context.MODE_PRIVATE);
        File imageStorageDir = new File(file.getAbsolutePath() + "/Img");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    imageStorageDir.getAbsoluteFile()      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }


    /**
     * Saves the current editor image, with an interstitial shown first when shouldShowAd decides
     * to show one.
     */
    @SuppressLint("RestrictedApi")
    private void saveWithAd() {
        // All three branches end the same way: hide the lists and the FAB, show the save bar, then
        // call saveQuoteImage. When shouldShowAd returns true, that step runs only from the
        // listener callbacks onAdClosed() or onAdFailedToLoad(int), not here.
        if (SharedPrefs.getInstance(getApplicationContext())
                .getBoolean(AppUtils.premiumKey, false)) {

            linearLayoutRecyclerView.setVisibility(View.GONE);
            linearLayoutSaveBtnView.setVisibility(View.VISIBLE);
            floatingActionButton.setVisibility(View.GONE);
            saveQuoteImage();

        } else if (shouldShowAd(SharedPrefs.getInstance(getApplicationContext())
                .getInt(AppUtils.countKey, 0))) {

            // shouldShowAd has already shown the ad when this listener is set, so the save happens
            // only when the user closes it.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The next ad's load reports to no listener, so its failing does not save again.
                    interstitialAd.setAdListener(null);
                    interstitialAd.loadAd(adRequest);
                    linearLayoutRecyclerView.setVisibility(View.GONE);
                    linearLayoutSaveBtnView.setVisibility(View.VISIBLE);
                    floatingActionButton.setVisibility(View.GONE);
                    saveQuoteImage();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    linearLayoutRecyclerView.setVisibility(View.GONE);
                    linearLayoutSaveBtnView.setVisibility(View.VISIBLE);
                    floatingActionButton.setVisibility(View.GONE);
                    saveQuoteImage();
                }

                @Override
                public void onAdLoaded() {

                }
            });
        } else {

            linearLayoutRecyclerView.setVisibility(View.GONE);
            linearLayoutSaveBtnView.setVisibility(View.VISIBLE);
            floatingActionButton.setVisibility(View.GONE);
            saveQuoteImage();

        }
    }

    // Shows the interstitial when it is loaded and resets the counter, otherwise increments it
    private boolean shouldShowAd(int count) {

        Log.e("AdCount", count + "");

        // AppUtils.skipNextInterstitial is a one-shot skip. When set, it is cleared here and false is
        // returned without touching the stored count.
        if (AppUtils.skipNextInterstitial) {
            AppUtils.skipNextInterstitial = false;
            return false;
        } else if (count >= 0 && interstitialAd != null && interstitialAd.isLoaded()) {
            showInterstitialAd();
            SharedPrefs.getInstance(getApplicationContext()).putInt(AppUtils.countKey, 0);
            return true;
        } else {
            SharedPrefs.getInstance(getApplicationContext()).putInt(AppUtils.countKey, ++count);
            return false;
        }
    }

    /**
     * Checks again that the ad exists and is loaded before showing it, so calling it with no ad
     * ready does nothing.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            return;
        }
    }


    /**
     * The request flag is passed straight on.
     */
    private void ensureStoragePermission(boolean request) {
        checkStoragePermission(request);
    }

    /**
     * Shows a tap-target prompt on the tools button until "intro" is stored as true. Auto-dismiss
     * is off and outside touches are captured, so the prompt stays until a focal or non-focal
     * press, which markIntroShown records.
     */
    @SuppressLint("ResourceAsColor")
    private void showEditorIntro() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.getBoolean("intro", false)) {
            MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(this);
            builder.setPrimaryText("Editor");
            builder.setSecondaryText("Please select your editing tools.");
            builder.setAnimationInterpolator(new FastOutSlowInInterpolator());
            builder.setTarget(R.id.btn_fab);
            builder.setAutoDismiss(false);
            builder.setBackgroundColour(ContextCompat.getColor(this, R.color.light_green));
            builder.setCaptureTouchEventOutsidePrompt(true);
            builder.setPromptStateChangeListener((prompt, state) -> markIntroShown(prompt, state));
            builder.show();
        }
    }


    /**
     * Runtime permission requests exist only from API 23. Below that, permissions come with
     * installation. Any exception from the request is swallowed.
     */
    private void requestMediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                }, 555);

            } catch (Exception e) {
            }
        }
    }

}
