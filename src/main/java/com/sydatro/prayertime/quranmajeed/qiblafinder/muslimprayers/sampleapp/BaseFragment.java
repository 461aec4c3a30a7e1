/*
 * Base for fragments that inflates the subclass layout without attaching it to the container,
 * binds its views with ButterKnife, then runs initViews before initData.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment  extends Fragment {
    protected View rootView;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        return rootView;
    }

    protected abstract void initViews(Bundle savedInstanceState);
    protected abstract void initData(Bundle savedInstanceState);
    protected abstract int getLayoutResId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding and clearing both references here stops bound fields from holding the old view
        // while the fragment lives on; onCreateView binds again if the view is recreated.
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
        rootView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
