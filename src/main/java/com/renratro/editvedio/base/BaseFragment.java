/*
 * Base for fragments: it inflates getLayoutId, then binds views with ButterKnife and runs
 * initTopBar, initViews and loadData in that order.
 */
package com.renratro.editvedio.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    protected Context context;

    protected abstract int getLayoutId();

    protected void initTopBar() {
    }

    protected void initViews() {
    }

    protected void loadData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is the host activity, set when the view is created, and null until then.
        context = getActivity();
        // False because the fragment manager attaches the returned view to the container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first so that bound view fields are set before the hooks use them.
        ButterKnife.bind(this, view);
        initTopBar();
        initViews();
        loadData();
    }

    public void showTip(View view, String text) {
        Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
