/*
 * Builds and drives the home screen's top tab bar over a ViewPager. initView binds views,
 * registers with BusUtils, sizes the status bar spacer and shows the game-type buttons that
 * Constant.GAMET_TYPE allows. lazyLoad then turns the Constant feature flags into an ordered list
 * of tag and position beans, shows the matching buttons and hands the list to a GamePagerAdapter.
 * After that, swipes (through the page listener) and taps (through onViewClicked and getPos) move
 * the label highlight and set Constant.CHANGE_GAME_TYPE for the H5 and SY tabs. The click handlers
 * and HomeFL read the bean list, so they expect lazyLoad to have run.
 */
package com.bririnix.kengwan.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.BusUtils;
import com.bririnix.kengwan.R;
import com.bririnix.kengwan.adapter.pager.GamePagerAdapter;
import com.bririnix.kengwan.base.BaseFragment;
import com.bririnix.kengwan.bean.HomeTopLableBean;
import com.bririnix.kengwan.tools.Constant;
import com.bririnix.kengwan.tools.StatusBarUtil;
import com.bririnix.kengwan.ui.activity.SearchActivity;
import com.bririnix.kengwan.ui.view.TopLabelTextView;

import java.util.ArrayList;

public class HomeGameFragment extends BaseFragment {

    /**
     * Each tab has a RelativeLayout button that is shown or hidden, and a TopLabelTextView inside
     * it whose selected state marks the current tab. btnSreach is not part of the tab set and only
     * opens search.
     */
    @BindView(R.id.btn_sreach)
    RelativeLayout btnSreach;
    @BindView(R.id.tv_shouyou)
    TopLabelTextView tvShouyou;
    @BindView(R.id.btn_shouyou)
    RelativeLayout btnShouyou;
    @BindView(R.id.tv_h5)
    TopLabelTextView tvH5;
    @BindView(R.id.btn_h5)
    RelativeLayout btnH5;
    @BindView(R.id.tv_zhekou)
    TopLabelTextView tvZhekou;
    @BindView(R.id.btn_zhekou)
    RelativeLayout btnZhekou;
    @BindView(R.id.tv_server)
    TopLabelTextView tvServer;
    @BindView(R.id.btn_server)
    RelativeLayout btnServer;
    @BindView(R.id.tv_racking)
    TopLabelTextView tvRacking;
    @BindView(R.id.btn_racking)
    RelativeLayout btnRacking;
    @BindView(R.id.tv_classification)
    TopLabelTextView tvClass;
    @BindView(R.id.btn_classification)
    RelativeLayout btnClass;
    @BindView(R.id.game_pager)
    ViewPager gamePager;
    /**
     * Spacer whose height initView sets to the status bar height.
     */
    @BindView(R.id.img_line)
    ImageView imgLine;

    /**
     * Created in lazyLoad only when at least one tab exists; otherwise it stays null and the pager
     * has no adapter.
     */
    private GamePagerAdapter gamePagerAdapter;
    /**
     * Tab list shared by lazyLoad, the page listener and getPos. Each bean's pos equals its list
     * index, so the pos values run from 0 to size minus 1 with no gaps or duplicates.
     */
    private ArrayList<HomeTopLableBean> homeTopLableBeans;

    @Override
    protected int setContentView() {
        // Layout that supplies every view bound by the @BindView fields above.
        return R.layout.fm_home_game;
    }

    @Override
    protected void initView(View view) {
        // Binding has to come first because every later line reads the bound fields. The BusUtils
        // registration is undone in onDestroy.
        ButterKnife.bind(this, view);
        BusUtils.register(this);

        imgLine.getLayoutParams().height = BarUtils.getStatusBarHeight();
        StatusBarUtil.setIsHuaWei(imgLine, getContext());

        // All six tab buttons start hidden, and only the game-type buttons are restored here from
        // GAMET_TYPE; lazyLoad shows the rest per flag. Type 3 shows both SY and H5, type 1 only
        // SY, type 2 only H5, and any other value neither.
        btnShouyou.setVisibility(View.GONE);
        btnH5.setVisibility(View.GONE);
        btnServer.setVisibility(View.GONE);
        btnRacking.setVisibility(View.GONE);
        btnZhekou.setVisibility(View.GONE);
        btnClass.setVisibility(View.GONE);
        if (Constant.GAMET_TYPE == 3) {
            btnShouyou.setVisibility(View.VISIBLE);
            btnH5.setVisibility(View.VISIBLE);
        } else {
            if (Constant.GAMET_TYPE == 1) {
                btnShouyou.setVisibility(View.VISIBLE);
                btnH5.setVisibility(View.GONE);
            }
            if (Constant.GAMET_TYPE == 2) {
                btnShouyou.setVisibility(View.GONE);
                btnH5.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void lazyLoad() {
        // Tabs are appended in pager order, and pos carries the next position. For example, with
        // type 1 and the discount and ranking flags on, the result is SY→0, ZK→1, PH→2.
        HomeTopLableBean topLableBean = null;
        // Each run replaces any earlier list with a fresh one and restarts pos at 0.
        homeTopLableBeans = new ArrayList<>();
        int pos = 0;
        // Type 3 adds H5 before SY, so H5 gets position 0 and becomes the initially selected tab,
        // with SY at 1.
        if (Constant.GAMET_TYPE == 3) {
            topLableBean = new HomeTopLableBean();
            topLableBean.tag = Constant.TAG_H5;
            // pos is written before it is advanced, so each bean records the index it is about to
            // take in the list.
            topLableBean.pos = pos;
            pos++;
            btnH5.setVisibility(View.VISIBLE);
            homeTopLableBeans.add(topLableBean);
            topLableBean = new HomeTopLableBean();
            topLableBean.tag = Constant.TAG_SY;
            topLableBean.pos = pos;
            pos++;
            btnShouyou.setVisibility(View.VISIBLE);
            homeTopLableBeans.add(topLableBean);
        } else {
            if (Constant.GAMET_TYPE == 1) {
                topLableBean = new HomeTopLableBean();
                topLableBean.tag = Constant.TAG_SY;
                topLableBean.pos = pos;
                pos++;
                btnShouyou.setVisibility(View.VISIBLE);
                homeTopLableBeans.add(topLableBean);
            }
            if (Constant.GAMET_TYPE == 2) {
                topLableBean = new HomeTopLableBean();
                topLableBean.tag = Constant.TAG_H5;
                topLableBean.pos = pos;
                pos++;
                btnH5.setVisibility(View.VISIBLE);
                homeTopLableBeans.add(topLableBean);
            }
        }
        // Each remaining tab is added only when its flag equals exactly 1, in the fixed order ZK,
        // QF, PH, FL, and its button is shown at the same time.
        if (Constant.HOME_DISCOUNT_STATUS == 1) {
            topLableBean = new HomeTopLableBean();
            topLableBean.tag = Constant.TAG_ZK;
            topLableBean.pos = pos;
            pos++;
            btnZhekou.setVisibility(View.VISIBLE);
            homeTopLableBeans.add(topLableBean);
        }
        if (Constant.HOME_SERVER_STATUS == 1) {
            topLableBean = new HomeTopLableBean();
            topLableBean.tag = Constant.TAG_QF;
            topLableBean.pos = pos;
            pos++;
            btnServer.setVisibility(View.VISIBLE);
            homeTopLableBeans.add(topLableBean);
        }
        if (Constant.HOME_RANKING_STATUS == 1) {
            topLableBean = new HomeTopLableBean();
            topLableBean.tag = Constant.TAG_PH;
            topLableBean.pos = pos;
            pos++;
            btnRacking.setVisibility(View.VISIBLE);
            homeTopLableBeans.add(topLableBean);
        }
        // This is the last possible tab, so pos is not advanced.
        if (Constant.HOME_CLASS_STATUS == 1) {
            topLableBean = new HomeTopLableBean();
            topLableBean.tag = Constant.TAG_FL;
            topLableBean.pos = pos;
            btnClass.setVisibility(View.VISIBLE);
            homeTopLableBeans.add(topLableBean);
        }
        // A limit equal to the tab count keeps every page on either side of the current one
        // retained, so switching tabs does not rebuild pages.
        gamePager.setOffscreenPageLimit(homeTopLableBeans.size());
        // With no tab there is nothing to select or page. The first tab is the initially selected
        // one, and only the H5 and SY tabs set CHANGE_GAME_TYPE (2 and 1).
        if (homeTopLableBeans.size() == 0) return;
        // The page listener is attached after the adapter is set, so it does not report the first
        // page. The first tab's highlight and game type are therefore set here by hand.
        topLableBean = homeTopLableBeans.get(0);
        if (topLableBean.tag.equals(Constant.TAG_H5)) {
            Constant.CHANGE_GAME_TYPE = 2;
            tvH5.setSelected(true);
        } else if (topLableBean.tag.equals(Constant.TAG_SY)) {
            Constant.CHANGE_GAME_TYPE = 1;
            tvShouyou.setSelected(true);
        } else if (topLableBean.tag.equals(Constant.TAG_ZK)) {
            tvZhekou.setSelected(true);
        } else if (topLableBean.tag.equals(Constant.TAG_QF)) {
            tvServer.setSelected(true);
        } else if (topLableBean.tag.equals(Constant.TAG_PH)) {
            tvRacking.setSelected(true);
        } else if (topLableBean.tag.equals(Constant.TAG_FL)) {
            tvClass.setSelected(true);
        }
        // The child fragment manager makes the pages children of this fragment. The adapter
        // receives the same list that the listener and getPos read.
        gamePagerAdapter = new GamePagerAdapter(homeTopLableBeans, getChildFragmentManager());
        gamePager.setAdapter(gamePagerAdapter);
        gamePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Looks up the bean whose pos equals the selected position; since positions are
                // unique, at most one branch runs. Example: with type 3 and no flags, position 1
                // is SY, so CHANGE_GAME_TYPE becomes 1 and only tvShouyou is selected.
                super.onPageSelected(position);
                for (int i = 0; i < homeTopLableBeans.size(); i++) {
                    HomeTopLableBean homeTopLableBean = homeTopLableBeans.get(i);
                    if (homeTopLableBean.pos == position) {
                        if (homeTopLableBean.tag.equals(Constant.TAG_H5)) {
                            Constant.CHANGE_GAME_TYPE = 2;
                            tvH5.setSelected(true);
                            tvShouyou.setSelected(false);
                            tvZhekou.setSelected(false);
                            tvServer.setSelected(false);
                            tvRacking.setSelected(false);
                            tvClass.setSelected(false);
                        } else if (homeTopLableBean.tag.equals(Constant.TAG_SY)) {
                            Constant.CHANGE_GAME_TYPE = 1;
                            tvH5.setSelected(false);
                            tvShouyou.setSelected(true);
                            tvZhekou.setSelected(false);
                            tvServer.setSelected(false);
                            tvRacking.setSelected(false);
                            tvClass.setSelected(false);
                        } else if (homeTopLableBean.tag.equals(Constant.TAG_ZK)) {
                            tvH5.setSelected(false);
                            tvShouyou.setSelected(false);
                            tvZhekou.setSelected(true);
                            tvServer.setSelected(false);
                            tvRacking.setSelected(false);
                            tvClass.setSelected(false);
                        } else if (homeTopLableBean.tag.equals(Constant.TAG_QF)) {
                            tvH5.setSelected(false);
                            tvShouyou.setSelected(false);
                            tvZhekou.setSelected(false);
                            tvServer.setSelected(true);
                            tvRacking.setSelected(false);
                            tvClass.setSelected(false);
                        } else if (homeTopLableBean.tag.equals(Constant.TAG_PH)) {
                            tvH5.setSelected(false);
                            tvShouyou.setSelected(false);
                            tvZhekou.setSelected(false);
                            tvServer.setSelected(false);
                            tvRacking.setSelected(true);
                            tvClass.setSelected(false);
                        } else if (homeTopLableBean.tag.equals(Constant.TAG_FL)) {
                            tvH5.setSelected(false);
                            tvShouyou.setSelected(false);
                            tvZhekou.setSelected(false);
                            tvServer.setSelected(false);
                            tvRacking.setSelected(false);
                            tvClass.setSelected(true);
                        }
                    }
                }
            }
        });
    }

    @OnClick({R.id.btn_sreach, R.id.btn_shouyou, R.id.btn_h5, R.id.btn_zhekou, R.id.btn_server, R.id.btn_racking, R.id.btn_classification})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sreach:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.btn_shouyou:
                // Only the SY and H5 buttons change CHANGE_GAME_TYPE; the other tabs leave the
                // last game type in place.
                Constant.CHANGE_GAME_TYPE = 1;
                gamePager.setCurrentItem(getPos(Constant.TAG_SY));
                tvH5.setSelected(false);
                tvShouyou.setSelected(true);
                tvZhekou.setSelected(false);
                tvServer.setSelected(false);
                tvRacking.setSelected(false);
                tvClass.setSelected(false);
                break;
            case R.id.btn_h5:
                Constant.CHANGE_GAME_TYPE = 2;
                gamePager.setCurrentItem(getPos(Constant.TAG_H5));
                tvH5.setSelected(true);
                tvShouyou.setSelected(false);
                tvZhekou.setSelected(false);
                tvServer.setSelected(false);
                tvRacking.setSelected(false);
                tvClass.setSelected(false);
                break;
            case R.id.btn_zhekou:
                gamePager.setCurrentItem(getPos(Constant.TAG_ZK));
                tvH5.setSelected(false);
                tvShouyou.setSelected(false);
                tvZhekou.setSelected(true);
                tvServer.setSelected(false);
                tvRacking.setSelected(false);
                tvClass.setSelected(false);
                break;
            case R.id.btn_server:
                gamePager.setCurrentItem(getPos(Constant.TAG_QF));
                tvH5.setSelected(false);
                tvShouyou.setSelected(false);
                tvZhekou.setSelected(false);
                tvServer.setSelected(true);
                tvRacking.setSelected(false);
                tvClass.setSelected(false);
                break;
            case R.id.btn_racking:
                gamePager.setCurrentItem(getPos(Constant.TAG_PH));
                tvH5.setSelected(false);
                tvShouyou.setSelected(false);
                tvZhekou.setSelected(false);
                tvServer.setSelected(false);
                tvRacking.setSelected(true);
                tvClass.setSelected(false);
                break;
            case R.id.btn_classification:
                gamePager.setCurrentItem(getPos(Constant.TAG_FL));
                tvH5.setSelected(false);
                tvShouyou.setSelected(false);
                tvZhekou.setSelected(false);
                tvServer.setSelected(false);
                tvRacking.setSelected(false);
                tvClass.setSelected(true);
                break;
        }
    }

    /**
     * A linear search by tag that returns the stored position. A tag not in the list yields 0, the
     * first page. For example, with type 1 and only the ranking flag, TAG_PH gives 1 and TAG_FL
     * gives 0.
     */
    private int getPos(String tag) {
        for (int i = 0; i < homeTopLableBeans.size(); i++) {
            HomeTopLableBean topLableBean = homeTopLableBeans.get(i);
            if (topLableBean.tag.equals(tag)) {
                return topLableBean.pos;
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initView.
        BusUtils.unregister(this);
    }

    public void topH5() {
    }

    public void topSY() {
    }

    /**
     * Public switch to the classification tab, doing the same pager move and highlight as the
     * classification button. It relies on lazyLoad having built the list.
     */
    public void HomeFL() {
        gamePager.setCurrentItem(getPos(Constant.TAG_FL));
        tvH5.setSelected(false);
        tvShouyou.setSelected(false);
        tvZhekou.setSelected(false);
        tvServer.setSelected(false);
        tvRacking.setSelected(false);
        tvClass.setSelected(true);
    }
}
