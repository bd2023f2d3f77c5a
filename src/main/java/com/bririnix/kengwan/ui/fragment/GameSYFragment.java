/*
 * Builds a home page of game sections and news for one game type. initView binds the views, picks
 * the game type from the "tag" argument and gives each list its layout manager. lazyLoad then
 * sends one request per section, one for the featured list through selectTag and one for news, and
 * their replies arrive independently. Each reply touches only its own list and its paired "no
 * data" text, and show keeps that pair mutually exclusive. The "more" buttons for popular, new and
 * type sections are forwarded to the parent HomeGameFragment, while the featured tags and the news
 * "more" button are handled here.
 */
package com.bririnix.kengwan.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bririnix.kengwan.R;
import com.bririnix.kengwan.adapter.GameDetNewsRecyAdapter;
import com.bririnix.kengwan.adapter.GameXihuanAdapter;
import com.bririnix.kengwan.base.BaseFragment;
import com.bririnix.kengwan.bean.GameDeiNewsBean;
import com.bririnix.kengwan.bean.GameDetGuessBean;
import com.bririnix.kengwan.http.HttpCom;
import com.bririnix.kengwan.http.okgo.JsonCallback;
import com.bririnix.kengwan.http.okgo.McResponse;
import com.bririnix.kengwan.http.okgo.OkGo;
import com.bririnix.kengwan.http.okgo.model.Response;
import com.bririnix.kengwan.tools.Constant;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;

import java.util.ArrayList;

/**
 * The mobile-games (or H5-games) page of the home tab bar: game sections and news. Its views are
 * bound by GameSYFragment_ViewBinding.
 */
public class GameSYFragment extends BaseFragment {

    Banner homeBanner;
    SmartRefreshLayout gameSmartRefresh;
    RecyclerView RecyclerViewTuijian;
    RelativeLayout btnRenqiMore;
    RecyclerView RecyclerViewRenqi;
    RecyclerView RecyclerViewNewGame;
    RelativeLayout btnNewsMore;
    RecyclerView RecyclerViewNews;
    TextView layoutNoTuijian;
    TextView layoutNoRenqi;
    TextView layoutNoNewGame;
    TextView layoutNoGongGao;
    MarqueeView marqueeView;
    LinearLayout layoutLately;
    RelativeLayout layoutTuijian;
    RecyclerView recyclerViewLately;
    LinearLayout llHomeStoreMarquee;
    RelativeLayout btnXinyouMore;
    RelativeLayout btnLeixingMore;
    RecyclerView RecyclerViewLeixing;
    TextView layoutNoLeixing;
    RelativeLayout layoutJingxuan;
    LinearLayout layoutJingxuanTag;
    TextView tvJingxuanTag1;
    TextView tvJingxuanTag2;
    RecyclerView recyclerViewJingxuan;
    TextView layoutNoJingxuan;

    /**
     * Returned by ButterKnife.bind in initView and released in onDestroyView.
     */
    private Unbinder unbinder;
    private GameDetNewsRecyAdapter newsAdapter;
    /**
     * The full news reply, kept so the "more" button can show all of it; it is null until the
     * first news reply succeeds.
     */
    private ArrayList<GameDeiNewsBean> news;
    // "1" mobile games, "2" H5 games
    private String gameType;

    @Override
    protected int setContentView() {
        return R.layout.fm_game_sy;
    }

    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        // Any tag other than Constant.TAG_H5, including a missing one, selects mobile games.
        gameType = Constant.TAG_H5.equals(getArguments().getString("tag")) ? "2" : "1";
        // Only layout managers are set here. These grids get their adapters in loadGames when a
        // reply arrives, so until then they show nothing.
        for (RecyclerView list : new RecyclerView[]{RecyclerViewTuijian, RecyclerViewRenqi, RecyclerViewNewGame, RecyclerViewLeixing, recyclerViewJingxuan}) {
            list.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        }
        newsAdapter = new GameDetNewsRecyAdapter(getActivity());
        RecyclerViewNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerViewNews.setAdapter(newsAdapter);
    }

    @Override
    protected void lazyLoad() {
        loadGames("tuijian", "", RecyclerViewTuijian, layoutNoTuijian);
        loadGames("renqi", "", RecyclerViewRenqi, layoutNoRenqi);
        loadGames("newgame", "", RecyclerViewNewGame, layoutNoNewGame);
        loadGames("leixing", "", RecyclerViewLeixing, layoutNoLeixing);
        // The featured list starts on the first tag, and selecting it also sends the featured
        // request.
        selectTag(tvJingxuanTag1);
        loadNews();
    }

    // The games of one section; an empty or failed reply shows the section's "no data" text.
    private void loadGames(String tab, String typeName, RecyclerView list, TextView noData) {
        OkGo.<McResponse<ArrayList<GameDetGuessBean>>>post(HttpCom.GAME_LIST)
                .tag(this)
                .params("tab", tab)
                .params("game_type", gameType)
                .params("type_name", typeName)
                .execute(new JsonCallback<McResponse<ArrayList<GameDetGuessBean>>>() {
                    @Override
                    public void onSuccess(Response<McResponse<ArrayList<GameDetGuessBean>>> response) {
                        ArrayList<GameDetGuessBean> data = response.body().data;
                        // A new adapter is made for each reply, so a repeated load, such as a
                        // featured tag change, swaps the whole list instead of adding to it.
                        GameXihuanAdapter adapter = new GameXihuanAdapter(getActivity());
                        adapter.setData(data);
                        list.setAdapter(adapter);
                        // An empty list counts as no data: the grid is hidden and the section's
                        // placeholder is shown.
                        show(list, noData, data.size() > 0);
                    }

                    @Override
                    public void onError(Response<McResponse<ArrayList<GameDetGuessBean>>> response) {
                        show(list, noData, false);
                    }
                });
    }

    // All news; the page shows the first three until "more" is tapped.
    private void loadNews() {
        OkGo.<McResponse<ArrayList<GameDeiNewsBean>>>post(HttpCom.GAME_NEWS_DETAIL)
                .tag(this)
                .execute(new JsonCallback<McResponse<ArrayList<GameDeiNewsBean>>>() {
                    @Override
                    public void onSuccess(Response<McResponse<ArrayList<GameDeiNewsBean>>> response) {
                        news = response.body().data;
                        // Only the first three items are shown at first. Five news items give
                        // subList(0, 3), and two give subList(0, 2), so a short reply stays within
                        // bounds.
                        newsAdapter.setData(news.subList(0, Math.min(3, news.size())));
                        show(RecyclerViewNews, layoutNoGongGao, news.size() > 0);
                    }

                    @Override
                    public void onError(Response<McResponse<ArrayList<GameDeiNewsBean>>> response) {
                        show(RecyclerViewNews, layoutNoGongGao, false);
                    }
                });
    }

    /**
     * Exactly one of the pair is visible: the list when there is data, otherwise the placeholder.
     */
    private void show(RecyclerView list, TextView noData, boolean hasData) {
        list.setVisibility(hasData ? View.VISIBLE : View.GONE);
        noData.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    // The featured list shows the games of the selected tag's game type.
    private void selectTag(TextView tag) {
        // Both tags are updated so that only the one passed in is marked selected.
        tvJingxuanTag1.setSelected(tag == tvJingxuanTag1);
        tvJingxuanTag2.setSelected(tag == tvJingxuanTag2);
        // The tag's visible text becomes the type_name filter, while the other sections send an
        // empty one.
        loadGames("jingxuan", tag.getText().toString(), recyclerViewJingxuan, layoutNoJingxuan);
    }

    public void onViewClicked(View view) {
        // This fragment must be hosted inside a HomeGameFragment; the cast is how the handler
        // reaches the parent's buttons and HomeFL.
        HomeGameFragment home = (HomeGameFragment) getParentFragment();
        switch (view.getId()) {
            case R.id.btn_renqi_more:
                home.onViewClicked(home.btnRacking);
                break;
            case R.id.btn_xinyou_more:
                home.onViewClicked(home.btnServer);
                break;
            case R.id.btn_leixing_more:
                home.HomeFL();
                break;
            case R.id.btn_news_more:
                // Before news has loaded there is nothing to expand, so the tap does nothing.
                // After a load it shows every item instead of the first three.
                if (news != null) newsAdapter.setData(news);
                break;
            case R.id.tv_jingxuan_tag_1:
            case R.id.tv_jingxuan_tag_2:
                selectTag((TextView) view);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references bound in initView once the view hierarchy is gone.
        unbinder.unbind();
    }
}
