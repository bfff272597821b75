package com.tb.tech.testbest.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the study fragments. onCreateView inflates getContentViewId, then calls initView,
 * initListener and initData in that order.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        initView(view);
        initListener();
        initData();
        return view;
    }

    protected abstract int getContentViewId();

    protected abstract void initView(View view);

    protected abstract void initListener();

    protected abstract void initData();
}
