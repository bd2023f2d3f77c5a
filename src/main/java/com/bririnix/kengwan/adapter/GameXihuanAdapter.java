/*
 * Binds each suggested game to an item_game row through ButterKnife and loads its icon with Glide
 * under the shared centre-crop options from GlideUtils. The list starts empty, so nothing shows
 * until setData is called.
 */
package com.bririnix.kengwan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bririnix.kengwan.R;
import com.bririnix.kengwan.bean.GameDetGuessBean;
import com.bririnix.kengwan.tools.GlideUtils;
import com.bririnix.kengwan.ui.activity.GameDetActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Game icons with their names; a tap opens that game's detail.
 */
public class GameXihuanAdapter extends RecyclerView.Adapter<GameXihuanAdapter.ViewHolder> {

    private final Context context;
    private List<GameDetGuessBean> list = new ArrayList<>();

    public GameXihuanAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GameDetGuessBean> list) {
        // Takes the caller's list by reference; a null list would make getItemCount throw.
        this.list = list;
        // Redraws every row, since the new list may differ from the old in both size and content.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_game, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GameDetGuessBean game = list.get(position);
        holder.tvName.setText(game.game_name);
        Glide.with(context).load(game.icon).apply(GlideUtils.getInstance().getApply()).into(holder.imgIcon);
        // The detail screen reads the id from the "game_id" extra. Starting it from a context that
        // is not an activity would need FLAG_ACTIVITY_NEW_TASK.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, GameDetActivity.class).putExtra("game_id", game.game_id)));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_icon)
        ImageView imgIcon;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            // Fills imgIcon and tvName from the row's ids, so item_game must hold both img_icon
            // and tv_name.
            ButterKnife.bind(this, view);
        }
    }
}
