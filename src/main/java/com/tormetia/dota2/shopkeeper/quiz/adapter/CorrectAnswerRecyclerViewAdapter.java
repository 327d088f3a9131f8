/*
 * Shows a row of small item images, one for each key in a string array. Each key is looked up in
 * ItemData.itemList to find its image, and a key with no entry gets a fixed fallback drawable
 * instead. setItemList swaps the whole array and redraws every row. The adapter has no click
 * handling.
 */
package com.tormetia.dota2.shopkeeper.quiz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormetia.dota2.shopkeeper.quiz.ItemData;
import com.tormetia.dota2.shopkeeper.quiz.R;
import com.tormetia.dota2.shopkeeper.quiz.model.DItemModel;

public class CorrectAnswerRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = CorrectAnswerRecyclerViewAdapter.class.getSimpleName();
    /**
     * Null until setItemList is called; getItemCount reports 0 in that state, so onBindViewHolder
     * is not reached with a null array.
     */
    private String[] itemList;

    public void setItemList(String[] itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }


    public static class DViewHolderCorrectAnswer extends RecyclerView.ViewHolder {
        ImageView imageView;

        public DViewHolderCorrectAnswer(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ditem_small, parent, false);
        return new DViewHolderCorrectAnswer(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        DViewHolderCorrectAnswer dViewHolder = (DViewHolderCorrectAnswer) holder;

        // Position indexes straight into the array, which holds as long as getItemCount reports
        // its length.
        final String key = itemList[position];

        final DItemModel itemModel = ItemData.itemList.get(key);

        // A key missing from ItemData.itemList draws the fallback drawable rather than leaving a
        // stale image in a recycled view.
        if (itemModel != null) {
            dViewHolder.imageView.setImageResource(itemModel.getImageId());
        } else {
            dViewHolder.imageView.setImageResource(R.drawable.color_item_selected);
        }
    }

    @Override
    public int getItemCount() {
        return (itemList == null) ? 0 : itemList.length;
    }
}
