/*
 * Shows the game-over dialog: the final score, the item the player failed on with its image and
 * name, and a horizontal row of that item's component answers. newInstance flattens a
 * QuestionItemModel into plain Bundle values, the item's name id and the answer strings, and
 * onCreate restores them. onCreateDialog then looks the item up again in ItemData.itemList to get
 * its display resources. Pressing OK calls the host's onClickOKGameOver, and the dialog cannot be
 * cancelled any other way.
 */
package com.tormetia.dota2.shopkeeper.quiz.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormetia.dota2.shopkeeper.quiz.ItemData;
import com.tormetia.dota2.shopkeeper.quiz.R;
import com.tormetia.dota2.shopkeeper.quiz.adapter.CorrectAnswerRecyclerViewAdapter;
import com.tormetia.dota2.shopkeeper.quiz.model.DItemModel;
import com.tormetia.dota2.shopkeeper.quiz.model.QuestionItemModel;

import java.util.List;

public class EndScreenDialogFragment extends DialogFragment {
    private static final String KEY_ITEM_STRING = "KEY_ITEM_STRING";
    private static final String KEY_FINAL_SCORE = "KEY_FINAL_SCORE";
    private static final String KEY_ITEM_COMPONENTS_STRING_ARRAY = "KEY_ITEM_COMPONENTS_STRING_ARRAY";

    private TextView mTextViewScore;
    private TextView mTextViewTitle;
    private ImageView mImageView;
    private RecyclerView mRecyclerView;

    private EndScreenDialogFragmentListener mListener;

    /**
     * Key into ItemData.itemList; stays null when newInstance had no item model to read.
     */
    private String mKeyString;
    private int mFinalScore;
    /**
     * Null when the question model or its answer list was null at construction.
     */
    private String[] mComponentStrings;

    public interface EndScreenDialogFragmentListener {
        void onClickOKGameOver();
    }

    /**
     * Only the item's name id and the answer strings are stored, not the model objects, so
     * everything fits in a Bundle; absent pieces leave their keys unset.
     */
    public static EndScreenDialogFragment newInstance(QuestionItemModel questionItemModel, int totalScore) {
        EndScreenDialogFragment fragment = new EndScreenDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_FINAL_SCORE, totalScore);
        if (questionItemModel != null) {
            DItemModel dItemModel = questionItemModel.getItemModel();
            if (dItemModel != null) {
                args.putString(KEY_ITEM_STRING, dItemModel.getNameId());
            }
            List<String> answerStringList = questionItemModel.getAnswerStringList();
            if (answerStringList != null) {
                // Passing an empty array lets toArray allocate a String array of exactly the
                // list's size.
                args.putStringArray(KEY_ITEM_COMPONENTS_STRING_ARRAY, answerStringList.toArray(new String[0]));
            }
        }
        fragment.setArguments(args);
        return fragment;
    }

    public EndScreenDialogFragment() {
        // Empty constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mKeyString = args.getString(KEY_ITEM_STRING);
            mFinalScore = args.getInt(KEY_FINAL_SCORE, 0);
            mComponentStrings = args.getStringArray(KEY_ITEM_COMPONENTS_STRING_ARRAY);
        }
        this.setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_endscreen, null);
        mTextViewScore = rootView.findViewById(R.id.textView_score);
        mTextViewTitle = rootView.findViewById(R.id.textView_title);
        mImageView = rootView.findViewById(R.id.imageView);
        mRecyclerView = rootView.findViewById(R.id.recyclerView_components);

        mTextViewScore.setText(getString(R.string.final_score_format, mFinalScore));
        String itemName = "";
        // The display name and image resource ids come from this lookup; a key that is not found
        // leaves the title blank and shows the unknown item slot image.
        DItemModel dItemModel = ItemData.itemList.get(mKeyString);
        if (dItemModel != null) {
            itemName = getString(dItemModel.getName());
            mImageView.setImageResource(dItemModel.getImageId());
        } else {
            mImageView.setImageResource(R.drawable.item_slot_unknown);
        }

        mTextViewTitle.setText(itemName);
        CorrectAnswerRecyclerViewAdapter correctAnswerRecyclerViewAdapter = new CorrectAnswerRecyclerViewAdapter();
        // The adapter receives the array as stored, which is null when no answer list was given.
        correctAnswerRecyclerViewAdapter.setItemList(mComponentStrings);
        // A horizontal layout lays the component items out in a single row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(correctAnswerRecyclerViewAdapter);

        return new AlertDialog.Builder(getActivity()).
                setView(rootView).
                setTitle(R.string.game_over).
                setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickedOK();
                    }
                }).
                create();
    }

    /**
     * Skips the callback when no listener is bound.
     */
    private void clickedOK() {
        if (mListener != null) {
            mListener.onClickOKGameOver();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once with IllegalStateException when the host cannot receive the game-over
        // callback.
        if (context instanceof EndScreenDialogFragmentListener) {
            mListener = (EndScreenDialogFragmentListener) context;
        } else {
            // return to caller with exception
            throw new IllegalStateException("Activity must implement EndScreenDialogFragmentListener.");
        }
    }
}
