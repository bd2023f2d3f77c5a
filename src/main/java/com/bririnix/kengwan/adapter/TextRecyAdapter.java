/*
 * Binds every item to item_text's tv_text through getText and routes each row's tap to onItemClick
 * with that item. setData swaps in the whole list and redraws all rows.
 */
package com.bririnix.kengwan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bririnix.kengwan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list with one line of text an item; subclasses say what the text of an item is and what a tap
 * does.
 */
public abstract class TextRecyAdapter<T> extends RecyclerView.Adapter<TextRecyAdapter.ViewHolder> {

    protected final Context context;
    protected List<T> list = new ArrayList<>();

    public TextRecyAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    protected abstract String getText(T item);

    /**
     * Does nothing by default, so rows of a subclass that keeps it ignore taps.
     */
    protected void onItemClick(T item) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T item = list.get(position);
        holder.tvText.setText(getText(item));
        // The lambda captures this row's item, so a recycled holder gets a fresh listener on each
        // bind and never reports an earlier item.
        holder.itemView.setOnClickListener(v -> onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_text)
        TextView tvText;

        ViewHolder(View view) {
            super(view);
            // Requires item_text to hold a TextView with id tv_text.
            ButterKnife.bind(this, view);
        }
    }
}
