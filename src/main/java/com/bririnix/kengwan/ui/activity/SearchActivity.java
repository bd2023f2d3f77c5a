/*
 * Searches the game catalogue by keyword and shows the matches in a four-column grid. The adapter
 * is made once in onCreate and kept in a field. Each tap on the search button sends a new request
 * and hands its reply to that same adapter. An empty keyword is stopped locally with a toast and
 * sends no request.
 */
package com.bririnix.kengwan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririnix.kengwan.R;
import com.bririnix.kengwan.adapter.GameXihuanAdapter;
import com.bririnix.kengwan.base.BaseActivity;
import com.bririnix.kengwan.bean.GameDetGuessBean;
import com.bririnix.kengwan.http.HttpCom;
import com.bririnix.kengwan.http.okgo.JsonCallback;
import com.bririnix.kengwan.http.okgo.McResponse;
import com.bririnix.kengwan.http.okgo.OkGo;
import com.bririnix.kengwan.http.okgo.model.Response;
import com.bririnix.kengwan.tools.MCUtils;

import java.util.ArrayList;

/**
 * Searches games by a keyword in their names; a tap opens the game's detail.
 */
public class SearchActivity extends BaseActivity {

    @BindView(R.id.et_keyword)
    EditText etKeyword;
    @BindView(R.id.recycler_list)
    RecyclerView recyclerList;

    /**
     * Kept as a field because the click handler's callbacks need it after onCreate has returned.
     */
    private GameXihuanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);
        ButterKnife.bind(this);
        adapter = new GameXihuanAdapter(this);
        recyclerList.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerList.setAdapter(adapter);
    }

    @OnClick(R.id.btn_search)
    public void onViewClicked() {
        // Trimmed first, so a keyword made only of spaces is treated as empty.
        String keyword = etKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            MCUtils.TS("请输入游戏名称");
            return;
        }
        // Uses the same game list endpoint as the home tabs, here with only the keyword parameter.
        OkGo.<McResponse<ArrayList<GameDetGuessBean>>>post(HttpCom.GAME_LIST)
                .tag(this)
                .params("keyword", keyword)
                .execute(new JsonCallback<McResponse<ArrayList<GameDetGuessBean>>>() {
                    @Override
                    public void onSuccess(Response<McResponse<ArrayList<GameDetGuessBean>>> response) {
                        adapter.setData(response.body().data);
                    }

                    @Override
                    public void onError(Response<McResponse<ArrayList<GameDetGuessBean>>> response) {
                        // A failed search does not touch the adapter, so the previous results stay
                        // in the grid beside the error toast.
                        MCUtils.TS(MCUtils.getErrorString(response));
                    }
                });
    }
}
