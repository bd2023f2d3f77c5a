/*
 * Lists the vouchers offered for one game and lets the user claim them. onCreate posts the
 * "game_id" extra to the voucher endpoint and fills a text list with each voucher's name plus a
 * claim label. Tapping a row calls receive with that voucher's id, which posts it to the claim
 * endpoint. Claim replies only produce a toast, so the list is not changed by a claim.
 */
package com.bririnix.kengwan.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bririnix.kengwan.R;
import com.bririnix.kengwan.adapter.TextRecyAdapter;
import com.bririnix.kengwan.base.BaseActivity;
import com.bririnix.kengwan.bean.VoucherBean;
import com.bririnix.kengwan.http.HttpCom;
import com.bririnix.kengwan.http.okgo.JsonCallback;
import com.bririnix.kengwan.http.okgo.McResponse;
import com.bririnix.kengwan.http.okgo.OkGo;
import com.bririnix.kengwan.http.okgo.model.Response;
import com.bririnix.kengwan.tools.MCUtils;

import java.util.ArrayList;

/**
 * The vouchers of the game "game_id"; a tap receives one.
 */
public class ReceiveDJQActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_list)
    RecyclerView recyclerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_list);
        ButterKnife.bind(this);
        tvTitle.setText("代金券");
        // Rows are labelled from name and claimed through id, so each voucher in the reply needs
        // both fields for its row to work.
        TextRecyAdapter<VoucherBean> adapter = new TextRecyAdapter<VoucherBean>(this) {
            @Override
            protected String getText(VoucherBean item) {
                return item.name + "  领取";
            }

            @Override
            protected void onItemClick(VoucherBean item) {
                receive(item.id);
            }
        };
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        recyclerList.setAdapter(adapter);
        OkGo.<McResponse<ArrayList<VoucherBean>>>post(HttpCom.GAME_VOUCHER)
                .tag(this)
                .params("game_id", getIntent().getStringExtra("game_id"))
                .execute(new JsonCallback<McResponse<ArrayList<VoucherBean>>>() {
                    @Override
                    public void onSuccess(Response<McResponse<ArrayList<VoucherBean>>> response) {
                        adapter.setData(response.body().data);
                    }

                    @Override
                    public void onError(Response<McResponse<ArrayList<VoucherBean>>> response) {
                        MCUtils.TS(MCUtils.getErrorString(response));
                    }
                });
    }

    /**
     * Claims one voucher. Each tap sends its own request, so tapping the same row twice sends two
     * claims and the server's reply decides each outcome.
     */
    private void receive(String voucher_id) {
        OkGo.<McResponse<String>>post(HttpCom.RECEIVE_VOUCHER)
                .tag(this)
                .params("voucher_id", voucher_id)
                .execute(new JsonCallback<McResponse<String>>() {
                    @Override
                    public void onSuccess(Response<McResponse<String>> response) {
                        // On success the server's data string is shown as the message unchanged.
                        MCUtils.TS(response.body().data);
                    }

                    @Override
                    public void onError(Response<McResponse<String>> response) {
                        // The error text gets a claim-failed prefix, so it reads differently from
                        // a load error in onCreate.
                        MCUtils.TS("领取失败：" + MCUtils.getErrorString(response));
                    }
                });
    }
}
