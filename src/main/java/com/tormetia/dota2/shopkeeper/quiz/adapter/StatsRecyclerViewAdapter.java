/*
 * Shows one row per stats item, its label and its value. setItemList swaps the whole list and
 * redraws every row.
 */
package com.tormetia.dota2.shopkeeper.quiz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormetia.dota2.shopkeeper.quiz.R;
import com.tormetia.dota2.shopkeeper.quiz.model.StatsItem;

import java.util.List;

public class StatsRecyclerViewAdapter extends RecyclerView.Adapter<StatsRecyclerViewAdapter.DViewHolderStats> {

    /**
     * Null until setItemList is first called, so getItemCount reports zero rows and no row is
     * bound against a missing list.
     */
    private List<StatsItem> itemList;

    public void setItemList(List<StatsItem> itemList) {
        this.itemList = itemList;
        // Without this call the RecyclerView keeps showing the previous list's rows, because it
        // has no other way to learn that the list reference changed.
        notifyDataSetChanged();
    }

    /**
     * Finds the two TextViews once for each inflated row, so binding only sets text instead of
     * searching the row's view tree each time.
     */
    public static class DViewHolderStats extends RecyclerView.ViewHolder {
        TextView textViewLabel;
        TextView textViewValue;

        public DViewHolderStats(View itemView) {
            super(itemView);
            textViewLabel = itemView.findViewById(R.id.textView_label);
            textViewValue = itemView.findViewById(R.id.textView_value);
        }
    }

    @Override
    public DViewHolderStats onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the row's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stats, parent, false);
        return new DViewHolderStats(view);
    }

    @Override
    public void onBindViewHolder(DViewHolderStats holder, int position) {
        // position comes from getItemCount, so it is always within the list most recently set.
        StatsItem statsItem = itemList.get(position);
        holder.textViewLabel.setText(statsItem.getLabel());
        holder.textViewValue.setText(statsItem.getValue());
    }

    @Override
    public int getItemCount() {
        return (itemList == null) ? 0 : itemList.size();
    }
}
