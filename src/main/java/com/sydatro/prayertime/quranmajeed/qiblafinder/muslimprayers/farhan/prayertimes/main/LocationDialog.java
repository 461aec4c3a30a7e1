/*
 * Runs the city picker in two modes that share the manualMode flag. Manual mode offers
 * autocomplete over every city in CityDatabase and hands the typed text to CitySearch, which calls
 * the LocationCallback itself. Auto mode connects a GoogleApiClient to the fused location API,
 * takes the last known fix, and asks LocationResolver to name it. The answer lands in
 * onLocationResolved and is kept in selectedCity, latitude and longitude until submit forwards it.
 * The OK button may first show an interstitial, and submit then waits for SubmitAdListener. Views
 * exist only after onCreate, so the mode and location methods need it to have run.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.google.android.gms.common.api.GoogleApiClient;
import shared.prayer.times.core.common.support.data.local.store.CityDatabase;
import shared.prayer.times.core.common.support.data.local.store.OnLocationResolvedListener;
import app.location.LocationCallback;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs.SharedPrefs;

/**
 * Lets the user pick a city either by typing with autocomplete (manual mode) or from the device
 * location (auto mode). The result goes to the LocationCallback given to the constructor.
 */
public class LocationDialog extends Dialog implements OnLocationResolvedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * One listener shared by the five clickable views, dispatching on the view id.
     */
    public View.OnClickListener clickListener = new ButtonClickListener();
    com.google.android.gms.ads.AdRequest adRequest;
    LocationCallback callback;
    private Context context;
    private TextView guideText;
    GoogleApiClient apiClient;
    private boolean gpsEnabled = false;
    private ImageView locationIcon;
    private LocationResolver locationResolver;
    private boolean manualMode;
    private AutoCompleteTextView manualInput;
    private TextView statusText;
    /**
     * Set by the first request made while both location providers are off. Only a later such
     * request shows the settings message.
     */
    private boolean settingsPrompted = false;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Filled first from the raw fix in fetchLastLocation, then overwritten by the coordinates
     * onLocationResolved receives along with a named city.
     */
    double latitude;
    Location lastLocation;
    private TextView autoButton;
    private TextView cancelButton;
    private TextView manualButton;
    private TextView okayButton;
    double longitude;
    private boolean networkEnabled = false;
    /**
     * Empty means no named city. Submit in auto mode then closes the dialog without calling the
     * callback.
     */
    String selectedCity = "";

    /**
     * Attached only when the OK press has just shown an ad, so the submit waits until that ad is
     * closed or fails to load.
     */
    class SubmitAdListener extends com.google.android.gms.ads.AdListener {
        public void onAdLoaded() {
        }

        SubmitAdListener() {
        }

        /**
         * Both onAdClosed and onAdFailedToLoad end in submit(), so the city is submitted whichever
         * one runs. onAdClosed first detaches this listener, so that the reload's answer submits
         * nothing more, and passes adRequest to the interstitial again.
         */
        public void onAdClosed() {
            LocationDialog.this.interstitialAd.setAdListener(null);
            LocationDialog.this.interstitialAd.loadAd(LocationDialog.this.adRequest);
            LocationDialog.this.submit();
        }

        public void onAdFailedToLoad(int errorCode) {
            LocationDialog.this.submit();
        }
    }

    class ButtonClickListener implements View.OnClickListener {
        ButtonClickListener() {
        }

        /**
         * The auto button case breaks out of the switch into the steps after it, which repeat the
         * location icon case.
         */
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_cancel:
                    LocationDialog.this.hideKeyboard();
                    LocationDialog.this.dismiss();
                    return;
                case R.id.dialog_location_auto:
                    break;
                case R.id.dialog_location_manual:
                    LocationDialog.this.showManualMode();
                    return;
                case R.id.dialog_okay:
                    AppUtils.premiumUnlocked = Boolean.valueOf(true);
                    // A stored premium flag submits at once. Otherwise shouldShowAd runs, which
                    // updates the stored count and may show the ad: false submits now, and true
                    // leaves submit to SubmitAdListener. Example, with skipNextInterstitial clear:
                    // count 2 with a loaded ad shows it, stores 0 and attaches the listener, while
                    // count 2 with none loaded stores 3 and submits.
                    if (SharedPrefs.getInstance(LocationDialog.this.getContext()).getBoolean(AppUtils.premiumKey, false) || !LocationDialog.this.shouldShowAd(SharedPrefs.getInstance(LocationDialog.this.getContext()).getInt(AppUtils.countKey, 0))) {
                        LocationDialog.this.submit();
                        return;
                    } else {
                        LocationDialog.this.interstitialAd.setAdListener(new SubmitAdListener());
                        return;
                    }
                case R.id.location_layout:
                    LocationDialog.this.manualInput.setText("");
                    LocationDialog.this.hideKeyboard();
                    LocationDialog.this.showAutoMode();
                    LocationDialog.this.requestLocation();
                    return;
                default:
                    return;
            }
            // Reached only from the auto button. It clears the typed text, hides the keyboard,
            // switches to auto mode and starts a location request.
            LocationDialog.this.manualInput.setText("");
            LocationDialog.this.hideKeyboard();
            LocationDialog.this.showAutoMode();
            LocationDialog.this.requestLocation();
        }
    }

    /**
     * Builds the API client and the resolver before any view exists. The resolver reports back
     * through this dialog's onLocationResolved.
     */
    public LocationDialog(Context context, LocationCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.settingsPrompted = false;
        buildApiClient();
        this.locationResolver = new LocationResolver(context);
        this.locationResolver.setCallback(this);
    }

    public void onConnectionSuspended(int cause) {
        // Each suspension or failure calls connect again straight away, and a later successful
        // connection ends in onConnected.
        this.apiClient.connect();
    }

    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
        this.apiClient.connect();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_location);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches do not close the dialog. Only cancel or a successful
        // submit does.
        setCancelable(false);
        this.interstitialAd = new com.google.android.gms.ads.InterstitialAd(getContext());
        this.interstitialAd.setAdUnitId(getContext().getString(R.string.admob_interstitial_id));
        com.google.android.gms.ads.AdRequest.Builder adRequestBuilder = new com.google.android.gms.ads.AdRequest.Builder();
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        // The same request is reused when onAdClosed loads the next ad.
        this.adRequest = adRequestBuilder.build();
        // Loading starts here so the ad may be ready when OK is pressed, since shouldShowAd checks
        // isLoaded.
        this.interstitialAd.loadAd(this.adRequest);
        this.manualInput = findViewById(R.id.dialog_manual_view);
        this.locationIcon = findViewById(R.id.location_layout);
        this.statusText = findViewById(R.id.location_txt);
        this.autoButton = findViewById(R.id.dialog_location_auto);
        this.manualButton = findViewById(R.id.dialog_location_manual);
        this.okayButton = findViewById(R.id.dialog_okay);
        this.cancelButton = findViewById(R.id.dialog_cancel);
        this.guideText = findViewById(R.id.tvGuide);
        this.autoButton.setOnClickListener(this.clickListener);
        this.manualButton.setOnClickListener(this.clickListener);
        this.okayButton.setOnClickListener(this.clickListener);
        this.cancelButton.setOnClickListener(this.clickListener);
        this.locationIcon.setOnClickListener(this.clickListener);
        this.manualInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // A lone space or comma as the whole text is cleared, so the input cannot start
                // with either. For example, typing "," into an empty box leaves it empty, while
                // "Paris," stays.
                if (text.length() == 1 && text.equals(" ")) {
                    LocationDialog.this.manualInput.setText("");
                } else if (text.length() == 1 && text.equals(",")) {
                    LocationDialog.this.manualInput.setText("");
                }
            }
        });
        // Needs manualInput, so it must follow the findViewById calls.
        loadCities();
    }

    protected void onStart() {
        super.onStart();
        // Each time the dialog is shown it opens in manual mode, whatever mode it was left in.
        showManualMode();
    }

    /**
     * In manual mode, blank text only shows a toast and keeps the dialog open. A found city clears
     * the box and dismisses, CitySearch having already called the callback. A failed search clears
     * the box and stays open, CitySearch having shown its own toast. Auto mode always dismisses
     * and forwards selectedCity only when it is not empty.
     */
    private void submit() {
        if (this.manualMode) {
            String cityStr = this.manualInput.getText().toString();
            CitySearch citySearch = new CitySearch(this.context, this.callback);
            if (cityStr.trim().length() == 0) {
                ToastHelper.show(this.context, this.context.getResources().getString(R.string.toast_enter_city_name), 500, Gravity.CENTER);
            } else if (citySearch.searchCity(cityStr)) {
                hideKeyboard();
                this.manualInput.setText("");
                dismiss();
            } else {
                this.manualInput.setText("");
            }
        } else {
            hideKeyboard();
            dismiss();
            if (!this.selectedCity.isEmpty()) {
                this.callback.onLocationResolved(this.selectedCity, this.latitude, this.longitude);
            }
        }
    }

    /**
     * Sets manualMode false, which submit and refresh read, and swaps the button styles so the
     * auto button looks selected. The input box hides and the icon, status and guide texts show.
     */
    public void showAutoMode() {
        this.manualMode = false;
        this.statusText.setText("");
        this.manualButton.setBackgroundResource(R.drawable.bg_buttons);
        this.autoButton.setBackgroundResource(R.drawable.bg_buttons_off);
        this.autoButton.setTextColor(this.context.getResources().getColor(R.color.white));
        this.manualButton.setTextColor(this.context.getResources().getColorStateList(R.color.dark_grey2));
        this.locationIcon.setVisibility(View.VISIBLE);
        this.statusText.setVisibility(View.VISIBLE);
        this.manualInput.setVisibility(View.GONE);
        this.guideText.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of showAutoMode: sets manualMode true and shows only the input box, leaving
     * statusText's text as it was.
     */
    public void showManualMode() {
        this.manualMode = true;
        this.manualButton.setTextColor(this.context.getResources().getColor(R.color.white));
        this.autoButton.setBackgroundResource(R.drawable.bg_buttons);
        this.manualButton.setBackgroundResource(R.drawable.bg_buttons_off);
        this.autoButton.setTextColor(this.context.getResources().getColorStateList(R.color.dark_grey2));
        this.locationIcon.setVisibility(View.GONE);
        this.statusText.setVisibility(View.GONE);
        this.manualInput.setVisibility(View.VISIBLE);
        this.guideText.setVisibility(View.GONE);
    }

    /**
     * Built once in the constructor. connect() is called later from requestLocation,
     * onConnectionSuspended and onConnectionFailed.
     */
    private synchronized void buildApiClient() {
        com.google.android.gms.common.api.GoogleApiClient.Builder apiClientBuilder = new com.google.android.gms.common.api.GoogleApiClient.Builder(this.context);
        apiClientBuilder.addConnectionCallbacks(this);
        apiClientBuilder.addOnConnectionFailedListener(this);
        apiClientBuilder.addApi(com.google.android.gms.location.LocationServices.API);
        this.apiClient = apiClientBuilder.build();
    }

    /**
     * Each suggestion is "city, country", the two-part form searchCity splits. A city name holding
     * a comma gives three parts, which searchCity joins back. The array is sized from getCount,
     * and with no rows no adapter is set. Threshold 1 shows suggestions after one typed character.
     */
    public void loadCities() {
        CityDatabase cityLoadHelper = new CityDatabase(this.context);
        cityLoadHelper.open();
        Cursor cursor = cityLoadHelper.getAllCities();
        if (cursor.moveToFirst()) {
            String[] allCities = new String[cursor.getCount()];
            int j = 0;
            do {
                allCities[j] = cursor.getString(cursor.getColumnIndex("city"));
                allCities[j] = allCities[j] + ", " + cursor.getString(cursor.getColumnIndex("country"));
                j++;
            } while (cursor.moveToNext());
            ArrayAdapter<String> adapter = new ArrayAdapter(this.context, android.R.layout.simple_list_item_1, allCities);
            this.manualInput.setThreshold(1);
            this.manualInput.setAdapter(adapter);
        }
        cursor.close();
        cityLoadHelper.close();
    }

    public void onConnected(Bundle connectionHint) {
        fetchLastLocation();
    }

    private void fetchLastLocation() {
        // Without fine or coarse permission nothing happens and the status text is left as it was.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // getLastLocation returns null when no location is available, which leads to the
            // location error below.
            this.lastLocation = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(this.apiClient);
            Log.e("is_Connected", String.valueOf(this.apiClient.isConnected()));
            if (this.lastLocation != null) {
                // The raw fix is stored before naming, and onLocationResolved replaces it when a
                // city name comes back. Without a network only the error text shows.
                this.latitude = this.lastLocation.getLatitude();
                this.longitude = this.lastLocation.getLongitude();
                if (isNetworkAvailable()) {
                    this.locationResolver.resolveCity(this.context, this.lastLocation);
                    return;
                } else {
                    this.statusText.setText(R.string.toast_network_error);
                    return;
                }
            }
            this.statusText.setText(R.string.toast_location_error);
        }
    }

    @Override
    public void onLocationResolved(String cityName, String countryName, double latitude, double longitude) {
        if (cityName == null) {
            cityName = "";
        }
        if (cityName.equals("")) {
            this.selectedCity = cityName;
            this.statusText.setText(R.string.toast_location_error);
            return;
        }
        if (!cityName.equals("")) {
            this.statusText.setText(cityName);
            this.selectedCity = cityName;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public void hideKeyboard() {
        ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.manualInput.getWindowToken(), 0);
    }

    /**
     * Acts only while the dialog is showing in auto mode, and then repeats the location icon's
     * sequence.
     */
    public void refresh() {
        if (this.context != null && isShowing() && !this.manualMode) {
            this.manualInput.setText("");
            hideKeyboard();
            showAutoMode();
            requestLocation();
        }
    }

    /**
     * Checks an active network first, then whether the GPS or network location provider is on.
     * With both providers off, the first call changes nothing visible and only sets
     * settingsPrompted. Every later call shows the manual settings message.
     */
    private void requestLocation() {
        this.gpsEnabled = ((LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
        this.networkEnabled = ((LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isNetworkAvailable()) {
            if (this.gpsEnabled || this.networkEnabled) {
                // When already connected the location is read now. Otherwise connect() is called,
                // and onConnected reads the location later.
                if (this.apiClient.isConnected()) {
                    fetchLastLocation();
                } else {
                    this.apiClient.connect();
                }
            } else if (this.settingsPrompted) {
                this.statusText.setText(this.context.getResources().getString(R.string.error_location_settings_manual_dialog));
            } else {
                this.settingsPrompted = true;
            }
        } else {
            this.statusText.setText(R.string.toast_network_error);
        }
    }

    private boolean isNetworkAvailable() {
        // Needs an active network that reports both connected and available. No active network
        // counts as none.
        NetworkInfo networkInfo = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }

    /**
     * If skipNextInterstitial is set, it is cleared and no ad shows, with the counter unchanged. If the
     * count is negative or the interstitial is missing or not ready, the counter goes up by one.
     * Otherwise the ad shows and the counter resets to 0. Example: count 3 and ad ready gives an
     * ad and a stored 0.
     */
    private boolean shouldShowAd(int adCount) {
        Log.e("AdCount", "" + adCount);
        if (AppUtils.skipNextInterstitial) {
            AppUtils.skipNextInterstitial = false;
            return false;
        } else if (adCount < 0 || this.interstitialAd == null || !this.interstitialAd.isLoaded()) {
            SharedPrefs.getInstance(getContext()).putInt(AppUtils.countKey, adCount + 1);
            return false;
        } else {
            showInterstitial();
            SharedPrefs.getInstance(getContext()).putInt(AppUtils.countKey, 0);
            return true;
        }
    }

    /**
     * Checks again so that a missing or unloaded ad is skipped without error.
     */
    private void showInterstitial() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }
}
