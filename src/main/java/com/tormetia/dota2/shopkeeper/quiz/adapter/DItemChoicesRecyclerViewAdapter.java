/*
 * Shows the list of item choices as images and tracks which ones have been selected, using a
 * boolean array kept at the same indexes as the key list. A selected choice draws a highlight
 * drawable in place of its item image and ignores further taps. Long presses always report the
 * key. setItemList replaces the keys and clears every selection, so it must run before setSelected
 * has any effect. setSelected changes one flag and redraws only that row.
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

import java.util.List;

public class DItemChoicesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = DItemChoicesRecyclerViewAdapter.class.getSimpleName();

    public interface DItemChoicesRecyclerViewAdapterListener {
        void onSelectItemFromChoices(String key, int index);
        void onLongClickItemFromChoices(String key);
    }

    private DItemChoicesRecyclerViewAdapterListener mListener;
    private List<String> itemList;
    /**
     * Indexed like itemList and recreated at the same length whenever the list changes.
     */
    private boolean[] isSelected;

    public void setItemChoicesRecyclerViewAdapterListener(DItemChoicesRecyclerViewAdapterListener listener) {
        this.mListener = listener;
    }

    /**
     * Ignored when no list has been set yet or when the index is past the end. For example, with 5
     * choices an index of 5 or more changes nothing.
     */
    public void setSelected(boolean selected, int index) {
        if (isSelected != null) {
            if (index < isSelected.length) {
                isSelected[index] = selected;
                notifyItemChanged(index);
            }
        }
    }

    public void setItemList(List<String> itemList) {
        this.itemList = itemList;
        // Replacing the list starts every choice as unselected; the list passed in must be
        // non-null because its size is read here.
        isSelected = new boolean[this.itemList.size()];
        notifyDataSetChanged();
    }

    public static class DViewHolderChoices extends RecyclerView.ViewHolder {

        public interface DViewHolderChoicesListener {
            void onClickItem();
            void onLongClickItem();
        }
        DViewHolderChoicesListener listener;
        ImageView imageView;

        public DViewHolderChoices(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) { listener.onClickItem(); }
                }
            });


        itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) { listener.onLongClickItem(); }
                    // Consumes the long press so a click is not also delivered.
                    return true;
                }
            });

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ditem, parent, false);
        return new DViewHolderChoices(view);    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final DViewHolderChoices dViewHolder = (DViewHolderChoices) holder;

        final String key = itemList.get(position);
        final DItemModel itemModel = ItemData.itemList.get(key);

        // A selected choice hides its item image behind the highlight drawable; setSelected(false,
        // i) brings the item image back on the next redraw.
        if (isSelected[position]) {
            dViewHolder.imageView.setImageResource(R.drawable.color_item_selected);
        } else {
            dViewHolder.imageView.setImageResource(itemModel.getImageId());
        }

        // Rebuilt on each bind so the listener captures this position and key. The flag itself is
        // read again at click time, so a choice selected after binding is still blocked.
        dViewHolder.listener = new DViewHolderChoices.DViewHolderChoicesListener() {
            @Override
            public void onClickItem() {
                // do not allow for selecting items that are currently selected already
                if (!isSelected[position]) {
                    if (mListener != null) {
                        mListener.onSelectItemFromChoices(key, position);
                    }
                }
            }

            @Override
            public void onLongClickItem() {
                if (mListener != null) {
                    mListener.onLongClickItemFromChoices(key);
                }
            }
        };

    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows, which keeps onBindViewHolder from touching itemList or
        // isSelected before setItemList.
        return (itemList == null) ? 0 : itemList.size();
    }
}
