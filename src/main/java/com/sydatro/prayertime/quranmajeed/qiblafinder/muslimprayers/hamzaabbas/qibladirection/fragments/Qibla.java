/*
 * Shows a Qibla compass and, unless the user is premium, a native ad. onCreateView inflates the
 * layout, binds adsLayout through ButterKnife, and bindViews looks up the other views and creates
 * the compass view, the media player and a CompassPresenter that reports back through this class's
 * CompassView methods. onViewCreated attaches the compass, asks for permissions, loads an ad or
 * hides the ad area, and then asks the presenter for an update. The presenter is paused and
 * resumed along with the fragment. The player is released when the view is destroyed, and the
 * current ad is destroyed when it is replaced or when the fragment is destroyed.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.QiblaCompassView;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.compass.CompassLifecycle;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.compass.CompassPresenter;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.compass.CompassView;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.BaseFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs.SharedPrefs;

public class Qibla extends BaseFragment implements CompassView {

    /**
     * Holds the compass view. The onCreateView parameter of the same name shadows this field
     * inside that method.
     */
    private RelativeLayout container;
    private QiblaCompassView compassView;
    /**
     * Created with this fragment as its view, so its results come back through showLocation,
     * showNoSensor and updateRotation.
     */
    private CompassLifecycle presenter;
    /**
     * Set in onAttach, which runs before onCreateView, so bindViews can already use it.
     */
    private Context context;
    @BindView(R.id.adsLayout)
    LinearLayout adsLayout;

    /**
     * Made visible only by showNoSensor.
     */
    private TextView errorText;

    View rootView2;
    TextView distanceText;
    TextView degreeText;
    TextView locationText;
    private MediaPlayer mediaPlayer;
    FrameLayout adPlaceholder;


    /**
     * Returns false at the first permission that is not granted. It returns true when every
     * permission is granted, when the array is empty, or when the context or array is null,
     * because the checks are then skipped. Example: location granted and storage denied gives
     * false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Must run after rootView2 is inflated and before onViewCreated, which uses container,
     * compassView and presenter. Each call makes a new compass view, presenter and player.
     */
    private void bindViews() {
        distanceText = rootView2.findViewById(R.id.idDistance);
        degreeText = rootView2.findViewById(R.id.idDegree);
        locationText = rootView2.findViewById(R.id.tvLocation);
        container = rootView2.findViewById(R.id.cantainer_layout);
        compassView = new QiblaCompassView(context);
        presenter = new CompassPresenter(this, context);
        errorText = rootView2.findViewById(R.id.errorTv);
        mediaPlayer = MediaPlayer.create(getContext(), R.raw.prayer_allahu_akbar);

        adPlaceholder = rootView2.findViewById(R.id.fl_adplaceholder);
    }

    private UnifiedNativeAd nativeAd;

    /**
     * Destroys the previous ad before keeping the new one, and clears the placeholder, so at most
     * one ad is shown. The view is inflated with no parent, so the XML root's layout params are
     * not applied and the FrameLayout's defaults are used.
     */
    private void showAd(UnifiedNativeAd nativeAd) {
        // Show the ad.

        // Assumes you have a placeholder FrameLayout in your View layout
        // (with id fl_adplaceholder) where the ad is to be placed.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        this.nativeAd = nativeAd;
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                .inflate(R.layout.ad_unified0, null);
        populateAdView(nativeAd, adView);
        adPlaceholder.removeAllViews();
        adPlaceholder.addView(adView);
    }

    private void showPermissionDenied() {
        Toast.makeText(getContext(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
    }


    /**
     * Registers the asset views with the ad view and fills them. The price and store views are
     * registered but not filled or hidden here. A missing call to action or advertiser is hidden
     * with INVISIBLE, which keeps its space; a missing icon uses GONE, which collapses it.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_ic_launcher_big));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Optional assets are hidden when they are missing.


        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            // If setting the icon throws a NullPointerException, it is caught, and the icon keeps
            // the visibility it has in the layout.
            try {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            } catch (NullPointerException exception){
                exception.getStackTrace();
            }

        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);

        nativeAd.getVideoController();

    }


    /**
     * Builds a loader for the native ad unit named in the string resources and sends each loaded
     * ad to showAd. Load failures go to the empty listener, so the placeholder stays as it was.
     */
    private void loadAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getString(R.string.admob_native_id));

        builder.forUnifiedNativeAd(nativeAd -> showAd(nativeAd));

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        // The request runs asynchronously; showAd is called later, if at all.
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * The presenter supplies the strings already formatted; they are shown unchanged.
     */
    @Override
    public void showLocation(String degree, String distance, String location) {
        degreeText.setText(degree);
        distanceText.setText(distance);
        locationText.setText(location);
    }

    /**
     * The snackbar is short-lived, while errorText stays visible for as long as the view exists.
     */
    @Override
    public void showNoSensor() {
        Snackbar.make(rootView2, R.string.magnetic_sensor_not_available, Snackbar.LENGTH_SHORT).show();
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards the presenter's angles unchanged to the compass view.
     */
    @Override
    public void updateRotation(float azimuth, float pitch, float qiblaBearing) {
        compassView.setAzimuth(azimuth, pitch, qiblaBearing);
    }

    /**
     * Names the same layout that onCreateView inflates.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_qibla;
    }

    /**
     * Left empty because the views are bound in onCreateView.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reassigns the context already set in onAttach.
        context = getContext();

    }


    /**
     * Returns true when both permissions are held. Otherwise it starts the system request with
     * code 99 and returns false. The request goes through the hosting activity, so
     * onRequestPermissionsResult here receives the result only if that activity passes it on.
     */
    public boolean requestPermissions() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!hasPermissions(getContext(), permissions)) {
            ActivityCompat.requestPermissions(getActivity(), permissions, 99);
            return false;
        }
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored so that bindViews can build the compass view and presenter.
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView2 = inflater.inflate(R.layout.fragment_qibla, container, false);
        // Fills adsLayout through Qibla_ViewBinding; this must happen before onViewCreated may
        // hide it.
        ButterKnife.bind(this, rootView2);
        bindViews();
        return rootView2;
    }

    @Override
    public void onPause() {
        // Pauses the presenter before the superclass pause. The player is stopped, not released,
        // because the view still exists.
        presenter.onPause();
        mediaPlayer.stop();
        super.onPause();


    }

    @Override
    public void onDestroyView() {
        // Released here because bindViews creates a new player each time the view is recreated.
        mediaPlayer.release();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases the last ad shown; earlier ads were destroyed by showAd as they were replaced.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches the code used in requestPermissions. Only grantResults[0], the location
            // permission, is checked, so the storage result does not decide the outcome. An empty
            // array, as on a cancelled request, leads to the denied toast.
            case 99: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
                } else {
                    showPermissionDenied();
                }
                return;
            }
        }
    }

    @Override
    public void onResume() {
        // Resumes the presenter before the superclass resume, mirroring the order in onPause.
        presenter.onResume();
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // compassView is new for each view, so adding it here does not give it a second parent.
        container.addView(compassView);
        compassView.invalidate();
        requestPermissions();
        // The premium flag defaults to false when absent, so ads load unless the flag has been
        // saved as true.
        if (!SharedPrefs.getInstance(getContext()).getBoolean(AppUtils.premiumKey, false)) {
            // Catches only exceptions thrown while the request is being started; failures that
            // happen later go to the ad listener.
            try {
                loadAd();
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }

        }else {
            adsLayout.setVisibility(View.GONE);
        }
        // Called after the compass is attached, so the first rotation update has a view to draw
        // on.
        presenter.update();
    }
}
