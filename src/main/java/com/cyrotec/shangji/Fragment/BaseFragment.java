package com.cyrotec.shangji.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: onCreateView takes the intent data, builds the view (initView) and binds its
 * data (initBindData); lazyLoad runs when the fragment becomes visible to the user.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for subclasses; set on attach, so it is null before the fragment is attached.
        context = activity;
    }

    /** The support library of this build has no Fragment.getContext(). */
    public Context getContext() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Intent data is read first so that initView and initBindData can use it.
        getIntentData();
        View view = initView(inflater, container);
        initBindData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs on every switch to visible, so lazyLoad may run more than once and even before
        // onCreateView.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    public abstract View initView(LayoutInflater inflater, ViewGroup container);

    public void initBindData() {
    }

    protected void lazyLoad() {
    }

    public void getIntentData() {
    }
}
