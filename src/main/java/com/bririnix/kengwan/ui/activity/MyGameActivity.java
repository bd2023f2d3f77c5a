/*
 * Lists the download records kept in the local database, one text row per game with its name and a
 * status label. The records are read once in onCreate, so the list does not change while the
 * screen stays open.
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
import com.bririnix.kengwan.db.DBGame;
import com.bririnix.kengwan.db.SQLiteDbHelper;

/**
 * The local download records with their states.
 */
public class MyGameActivity extends BaseActivity {

    // Indexed by DBGame.status
    private static final String[] STATUS = {"已取消", "已暂停", "已下载", "已安装", "下载中", "下载失败", "安装包已删除", "等待", "准备"};

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_list)
    RecyclerView recyclerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_list);
        ButterKnife.bind(this);
        tvTitle.setText("我的游戏");
        TextRecyAdapter<DBGame> adapter = new TextRecyAdapter<DBGame>(this) {
            @Override
            protected String getText(DBGame item) {
                // The status number picks a label from STATUS by position, after two spaces. For
                // example, a game named A with status 3 shows "A  已安装".
                return item.name + "  " + STATUS[item.status];
            }
        };
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        recyclerList.setAdapter(adapter);
        adapter.setData(SQLiteDbHelper.getGames());
    }
}
