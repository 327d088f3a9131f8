/*
 * Draws a fixed number of answer slots and fills them from a list of answer items in order. The
 * slot count comes from setTotalAnswersCount, not from the list size, so slots past the end of the
 * list show an unknown-slot placeholder. For example, a total of 4 with 2 items fills slots 0 and
 * 1, and slots 2 and 3 stay as placeholders. setAnswerRecyclerViewItemList does not trigger a
 * redraw, so it needs a following setTotalAnswersCount call to show the change. Taps on filled
 * slots report the item and its position to the listener, while long presses are reported for
 * every slot.
 */
package com.tormetia.dota2.shopkeeper.quiz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormetia.dota2.shopkeeper.quiz.ItemData;
import com.tormetia.dota2.shopkeeper.quiz.R;
import com.tormetia.dota2.shopkeeper.quiz.model.AnswerRecyclerViewItem;
import com.tormetia.dota2.shopkeeper.quiz.model.DItemModel;

import java.util.List;

public class DItemAnswerRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = DItemAnswerRecyclerViewAdapter.class.getSimpleName();

    public interface DItemAnswerRecyclerViewAdapterListener {
        void onSelectItemFromAnswers(AnswerRecyclerViewItem answerItem, int index);
        void onLongClickItemFromAnswers(AnswerRecyclerViewItem answerItem);
    }


    private DItemAnswerRecyclerViewAdapterListener mListener;
    /**
     * Number of slots shown, and the only value getItemCount returns.
     */
    private int mTotalAnswersCount;
    private List<AnswerRecyclerViewItem> itemList;

    public void setItemAnswerRecyclerViewAdapterListener(DItemAnswerRecyclerViewAdapterListener listener) {
        this.mListener = listener;
    }

    /**
     * Only stores the reference and does not notify, so the new list appears on screen at the next
     * setTotalAnswersCount or other redraw.
     */
    public void setAnswerRecyclerViewItemList(List<AnswerRecyclerViewItem> list) {
        itemList = list;
    }

    public void setTotalAnswersCount(int count) {
        mTotalAnswersCount = count;
        notifyDataSetChanged();
    }


    // ViewHolder
    public static class DViewHolderAnswer extends RecyclerView.ViewHolder {

        ImageView imageView;
        public interface DViewHolderAnswerListener {
            void onClickItem();
            void onLongClickItem();
        }
        /**
         * Assigned on each bind. Until the first bind it is null, and the click handlers then do
         * nothing.
         */
        DViewHolderAnswerListener listener;

        public DViewHolderAnswer(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickItem();
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onLongClickItem();
                    }
                    // Returning true consumes the long press, so the ordinary click listener is
                    // not also triggered.
                    return true;
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ditem, parent, false);
        return new DViewHolderAnswer(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DViewHolderAnswer dViewHolder = (DViewHolderAnswer) holder;

        if (dViewHolder != null) {

            // Resetting to the placeholder first keeps a recycled holder from showing the image of
            // its previous position when this slot turns out to be empty.
            dViewHolder.imageView.setImageResource(R.drawable.item_slot_unknown);

            if (itemList != null) {

                AnswerRecyclerViewItem recyclerViewItem;

                // Positions from itemListCount up to mTotalAnswersCount - 1 are empty slots; with
                // 3 items, positions 3 and above take this branch.
                int itemListCount = itemList.size();

                // if position is higher than the last index, we don't want to show anything in
                // this imageView. Else, we'll throw indexOutOfBoundsException
                if (position > itemListCount - 1) {
                    recyclerViewItem = null;
                } else {
                    recyclerViewItem = itemList.get(position);
                    DItemModel itemModel = ItemData.itemList.get(recyclerViewItem.getItemKey());
                    dViewHolder.imageView.setImageResource(itemModel.getImageId());
                }

                // Copied into a final local so the anonymous listener below can capture the item,
                // which is null for an empty slot.
                final AnswerRecyclerViewItem item = recyclerViewItem;

                // A new listener on every bind ties the holder's clicks to the position and item
                // of the current bind, not those of a recycled earlier use.
                dViewHolder.listener = new DViewHolderAnswer.DViewHolderAnswerListener() {
                    @Override
                    public void onClickItem() {
                        // A tap on an empty slot is ignored because there is no item to report.
                        if (item != null && mListener != null) {
                            mListener.onSelectItemFromAnswers(item, position);
                        }
                    }

                    @Override
                    public void onLongClickItem() {
                        // A long press is forwarded even for an empty slot, so the listener may
                        // receive null.
                        if(mListener != null) {
                            mListener.onLongClickItemFromAnswers(item);
                        }
                    }
                };
            } // list != null
        } // dViewHolder != null
    }

    @Override
    public int getItemCount() {
        return mTotalAnswersCount;
    }
}
