/*
 * Shows the completion dialog with the final score once the quiz is won, and passes the OK press
 * back to the host activity. The score goes through the arguments Bundle from newInstance into
 * onCreate and is formatted into the layout in onCreateDialog. The OK button then calls
 * onClickOKCompleted on the host that onAttach bound. The dialog is not cancelable, so OK is the
 * only way to close it.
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
import android.view.View;
import android.widget.TextView;

import com.tormetia.dota2.shopkeeper.quiz.R;

public class WinScreenDialogFragment extends DialogFragment {
    private static final String KEY_FINAL_SCORE = "KEY_FINAL_SCORE";

    private TextView mTextViewScore;

    private int mFinalScore;

    private WinScreenDialogFragmentListener mListener;

    public interface WinScreenDialogFragmentListener {
        void onClickOKCompleted();
    }

    /**
     * The score goes into the arguments Bundle so it survives the framework re-creating the
     * fragment.
     */
    public static WinScreenDialogFragment newInstance(int totalScore) {
        WinScreenDialogFragment fragment = new WinScreenDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_FINAL_SCORE, totalScore);
        fragment.setArguments(args);
        return fragment;
    }

    public WinScreenDialogFragment() {
        // Empty constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Defaults to 0 if the key is missing.
            mFinalScore = args.getInt(KEY_FINAL_SCORE, 0);
        }
        this.setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_winscreen, null);
        mTextViewScore = rootView.findViewById(R.id.textView_score);

        // completion_score_format receives the score as its only format argument.
        mTextViewScore.setText(getString(R.string.completion_score_format, mFinalScore));

        return new AlertDialog.Builder(getActivity()).
                setView(rootView).
                setTitle(R.string.winner).
                setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickedOK();
                    }
                }).
                create();
    }

    /**
     * Does nothing if no listener was bound.
     */
    private void clickedOK() {
        if (mListener != null) {
            mListener.onClickOKCompleted();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attaching throw IllegalStateException.
        if (context instanceof WinScreenDialogFragmentListener) {
            mListener = (WinScreenDialogFragmentListener) context;
        } else {
            // return to caller with exception
            throw new IllegalStateException("Activity must implement WinScreenDialogFragmentListener.");
        }
    }
}
