/*
 * Shows the rebate rules of one game as a plain vertical list of text rows. The game comes from
 * the "game_id" intent extra, which is posted to the rebate endpoint once in onCreate. The reply's
 * string list goes to the adapter. A failure only shows a toast with the error text and leaves the
 * list empty.
 */
package com.bririnix.kengwan.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bririnix.kengwan.R;
import com.bririnix.kengwan.adapter.GameIntroductionRecyAdapter;
import com.bririnix.kengwan.base.BaseActivity;
import com.bririnix.kengwan.http.HttpCom;
import com.bririnix.kengwan.http.okgo.JsonCallback;
import com.bririnix.kengwan.http.okgo.McResponse;
import com.bririnix.kengwan.http.okgo.OkGo;
import com.bririnix.kengwan.http.okgo.model.Response;
import com.bririnix.kengwan.tools.MCUtils;

import java.util.ArrayList;

/**
 * The rebate rules of the game "game_id".
 */
public class CashBackActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_list)
    RecyclerView recyclerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_list);
        ButterKnife.bind(this);
        tvTitle.setText("返利");
        // The adapter is attached before the request is sent, so the asynchronous reply only has
        // to hand it data through the local captured by the callback.
        GameIntroductionRecyAdapter adapter = new GameIntroductionRecyAdapter(this);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        recyclerList.setAdapter(adapter);
        OkGo.<McResponse<ArrayList<String>>>post(HttpCom.GAME_REBATE)
                .tag(this)
                .params("game_id", getIntent().getStringExtra("game_id"))
                .execute(new JsonCallback<McResponse<ArrayList<String>>>() {
                    @Override
                    public void onSuccess(Response<McResponse<ArrayList<String>>> response) {
                        // Each string in the reply's data becomes one row, in the order the server
                        // sent them.
                        adapter.setData(response.body().data);
                    }

                    @Override
                    public void onError(Response<McResponse<ArrayList<String>>> response) {
                        MCUtils.TS(MCUtils.getErrorString(response));
                    }
                });
    }
}
