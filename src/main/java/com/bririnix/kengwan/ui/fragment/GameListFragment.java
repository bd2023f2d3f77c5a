/*
 * Shows the games of one list tab as a four-column grid. initView binds the views and creates the
 * adapter. lazyLoad needs that adapter: it posts the tab name from the fragment's "tag" argument
 * together with the current game type, then hands the reply to the adapter or shows a toast on
 * failure.
 */
package com.bririnix.kengwan.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bririnix.kengwan.R;
import com.bririnix.kengwan.adapter.GameXihuanAdapter;
import com.bririnix.kengwan.base.BaseFragment;
import com.bririnix.kengwan.bean.GameDetGuessBean;
import com.bririnix.kengwan.http.HttpCom;
import com.bririnix.kengwan.http.okgo.JsonCallback;
import com.bririnix.kengwan.http.okgo.McResponse;
import com.bririnix.kengwan.http.okgo.OkGo;
import com.bririnix.kengwan.http.okgo.model.Response;
import com.bririnix.kengwan.tools.Constant;
import com.bririnix.kengwan.tools.MCUtils;

import java.util.ArrayList;

/**
 * The discount, server, ranking and classification tabs: the games of that tab for the current
 * game type.
 */
public class GameListFragment extends BaseFragment {

    @BindView(R.id.recycler_list)
    RecyclerView recyclerList;

    private GameXihuanAdapter adapter;

    @Override
    protected int setContentView() {
        return R.layout.fm_game_list;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        adapter = new GameXihuanAdapter(getActivity());
        recyclerList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerList.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
        // getArguments() must hold a "tag" string, which is sent unchanged as the tab.
        // Constant.CHANGE_GAME_TYPE is read when the request is made, not when the fragment is
        // created. Prefixing it with an empty string sends its text form, so a value of 2 goes as
        // "2".
        OkGo.<McResponse<ArrayList<GameDetGuessBean>>>post(HttpCom.GAME_LIST)
                .tag(this)
                .params("tab", getArguments().getString("tag"))
                .params("game_type", "" + Constant.CHANGE_GAME_TYPE)
                .execute(new JsonCallback<McResponse<ArrayList<GameDetGuessBean>>>() {
                    @Override
                    public void onSuccess(Response<McResponse<ArrayList<GameDetGuessBean>>> response) {
                        adapter.setData(response.body().data);
                    }

                    @Override
                    public void onError(Response<McResponse<ArrayList<GameDetGuessBean>>> response) {
                        MCUtils.TS(MCUtils.getErrorString(response));
                    }
                });
    }
}
