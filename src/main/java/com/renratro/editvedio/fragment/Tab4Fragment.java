/*
 * Fragment that inflates fragment_tab4 and sets a fixed top-bar title. initData and loadData are
 * overridden as empty, so no data is loaded here. Tab4Fragment_ViewBinding fills its list and
 * topbar fields.
 */
package com.renratro.editvedio.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renratro.editvedio.R;
import com.renratro.editvedio.ad.AdFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab4Fragment extends AdFragment {
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }
    @Override
    protected void initTopBar() {
        topbar.setTitle("语录");
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
    }

}
