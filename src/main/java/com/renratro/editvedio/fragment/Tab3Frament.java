/*
 * Fragment that inflates fragment_tab3 and sets a fixed top-bar title. initData and loadData are
 * overridden as empty, so no data is loaded here. Tab3Frament_ViewBinding fills its list and
 * topbar fields.
 */
package com.renratro.editvedio.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renratro.editvedio.R;
import com.renratro.editvedio.ad.AdFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab3Frament extends AdFragment {
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }
    @Override
    protected void initTopBar() {
        topbar.setTitle("壁纸");
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
    }

}
