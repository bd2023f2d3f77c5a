/*
 * Shows a game's screenshots, one image per item. Glide loads each image from its screenshot's url
 * into the row inflated from item_pic.
 */
package com.bririnix.kengwan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bririnix.kengwan.R;
import com.bririnix.kengwan.bean.GameDetBean;

import java.util.List;

public class GameDetPicRecyAdapter extends RecyclerView.Adapter<GameDetPicRecyAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied, so the list's current size is the item count and changes to
     * it show only after the adapter is notified.
     */
    private final List<GameDetBean.ScreenshotBean> list;
    private final Context context;

    public GameDetPicRecyAdapter(List<GameDetBean.ScreenshotBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Casts the row view to ImageView, so the root of item_pic must be an ImageView or binding
        // throws ClassCastException.
        Glide.with(context).load(list.get(position).url).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }
}
