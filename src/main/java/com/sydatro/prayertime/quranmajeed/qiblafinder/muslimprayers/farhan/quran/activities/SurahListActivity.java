/*
 * Shows the surah list screen and hosts a SurahListPresenter fragment in R.id.container. Building
 * the views logs a view event, sets up a toolbar whose back arrow calls onBackPressed, and clears
 * a SurahViewHelper flag. The presenter's activity field is set in initViews before the fragment
 * is attached. Each resume marks the list as active in AppState and asks the presenter to refresh,
 * so the presenter must exist before the first resume.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.utils.AppController;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.BaseActivity;
import app.prayer.core.base.common.module.features.shared.state.AppState;
import app.lib.quran.reader.core.shared.features.quran.settings.SurahViewHelper;

public class SurahListActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Shared by initViews and onResume; initViews points its activity field at this activity
     * before onResume calls refresh.
     */
    SurahListPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.surah_list_act;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "Surah list Activity");
        AppController controller = (AppController) getApplication();
        controller.analytics.logEvent("view_item", bundle);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(null);
            mToolbar.setTitle("Surah List");
            mToolbar.setNavigationIcon(R.drawable.ic_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        getTitle().toString();
        // The presenter is given its activity before it is attached, so its own lifecycle
        // callbacks can use it. A re-created screen keeps the presenter restored in the container.
        Fragment restored = savedInstanceState == null ? null : getFragmentManager().findFragmentById(R.id.container);
        // After re-creation, the fragment found in R.id.container is cast to SurahListPresenter,
        // so any other fragment there would make this cast throw ClassCastException.
        presenter = restored != null ? (SurahListPresenter) restored : new SurahListPresenter();
        presenter.activity = this;
        // Only a newly made presenter is added, so a restored one is not stacked a second time in
        // the container.
        if (restored == null)
            addFragment(presenter);
        SurahViewHelper surahViewHelper = new SurahViewHelper(this);
        // The helper's flag is reset to false each time this screen builds its views.
        if(surahViewHelper.isFlagSet()){
            surahViewHelper.setFlag(false);
        }
    }

    private void addFragment(Fragment fragment){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.container, fragment);
        // commit() schedules the transaction, so the fragment is attached after initViews returns
        // rather than on this line.
        ft.commit();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything shows an empty options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.surahListActive = true;
        // If the presenter's activity field was cleared, a fresh presenter bound to this activity
        // replaces it; that new presenter is not added to the fragment manager.
        if(presenter.activity == null) {
            presenter = new SurahListPresenter();
            presenter.activity = this;
        }
        if(presenter != null)
            presenter.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
