/*
 * Shows the outcome of one quiz answer in a dialog that cannot be cancelled, and reports the OK
 * press back to the host activity. The caller packs the answer state, points gained, total score,
 * guesses left and streak into arguments through newInstance. onCreate reads them into fields,
 * onCreateDialog renders them, and the OK button goes through clickedOK to the listener method
 * that matches the state. onAttach runs before these and binds the host as the listener, throwing
 * if the host does not implement the interface.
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
import com.tormetia.dota2.shopkeeper.quiz.util.Constant;
import com.tormetia.dota2.shopkeeper.quiz.util.Utility;

public class AnswerDialogFragment extends DialogFragment {
    private static final String KEY_ANSWER_STATE = "KEY_ANSWER_STATE";
    private static final String KEY_INCREMENT_SCORE = "KEY_INCREMENT_SCORE";
    private static final String KEY_SCORE = "KEY_SCORE";
    private static final String KEY_GUESSES_LEFT = "KEY_GUESSES_LEFT";
    private static final String KEY_STREAK = "KEY_STREAK";

    private int mAnswerState;
    private int mIncrementScore;
    private int mScore;
    private int mGuessesLeft;
    private int mStreak;

    private TextView mTextViewContent;
    private TextView mTextViewIncrement;
    private TextView mTextViewGuessesLeft;
    private TextView mTextViewScore;
    private TextView mTextViewStreak;

    private AnswerDialogFragmentListener mListener;

    /**
     * Implemented by the host activity; an OK press calls at most one of these, chosen by the
     * answer state.
     */
    public interface AnswerDialogFragmentListener {
        void onClickOKCorrect();
        void onClickOKIncorrect();
    }

    /**
     * Values travel in the arguments Bundle rather than in fields set by a constructor, so the
     * framework can restore them when it re-creates the fragment.
     */
    public static AnswerDialogFragment newInstance(int answerState, int incrementScore, int score, int guessesLeft, int streak) {
        AnswerDialogFragment fragment = new AnswerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ANSWER_STATE, answerState);
        args.putInt(KEY_INCREMENT_SCORE, incrementScore);
        args.putInt(KEY_SCORE, score);
        args.putInt(KEY_GUESSES_LEFT, guessesLeft);
        args.putInt(KEY_STREAK, streak);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so it must stay
     * public and take no parameters.
     */
    public AnswerDialogFragment() {
        // Empty constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing answer state falls back to ANSWER_UNKNOWN, which the switch in
            // onCreateDialog shows as an error.
            mAnswerState = args.getInt(KEY_ANSWER_STATE, Constant.ANSWER_UNKNOWN);
            mIncrementScore = args.getInt(KEY_INCREMENT_SCORE, 0);
            mScore = args.getInt(KEY_SCORE, 0);
            mGuessesLeft = args.getInt(KEY_GUESSES_LEFT, 0);
            mStreak = args.getInt(KEY_STREAK, 0);
        }
        // Back presses and outside touches are ignored, so the dialog closes only through OK.
        this.setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_answer, null);
        mTextViewContent = rootView.findViewById(R.id.textView_content);
        mTextViewIncrement = rootView.findViewById(R.id.textView_increment);
        mTextViewGuessesLeft = rootView.findViewById(R.id.textView_guesses_left);
        mTextViewScore = rootView.findViewById(R.id.textView_score);
        mTextViewStreak = rootView.findViewById(R.id.textView_streak);

        mTextViewGuessesLeft.setText(getString(R.string.guesses_format, mGuessesLeft));
        mTextViewScore.setText(getString(R.string.score_format, mScore));
        mTextViewStreak.setText(getString(R.string.streak_format, mStreak));
        // Both views are blanked before the switch, so the default branch leaves them empty rather
        // than showing whatever text the layout holds.
        mTextViewIncrement.setText("");
        mTextViewContent.setText("");

        // answer state: 0 = incorrect, 1 = correct
        String titleText;
        switch (mAnswerState) {
            case Constant.ANSWER_INCORRECT:
                titleText = getString(R.string.incorrect);
                mTextViewContent.setText(getIncorrectString(getContext()));
                break;
            case Constant.ANSWER_CORRECT:
                titleText = getString(R.string.correct);
                // An increment of 25 shows as "+25"; points gained are shown only for correct
                // answers.
                mTextViewIncrement.setText(String.format("+%d", mIncrementScore));
                mTextViewContent.setText(getComboString(getContext(), mStreak));
                break;
            default:
                titleText = getString(R.string.error);
                break;
        }

        return new AlertDialog.Builder(getActivity()).
                setView(rootView).
                setTitle(titleText).
                setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickedOK();
                    }
                }).
                create();
    }

    private String getIncorrectString(Context context) {
        String[] strings = context.getResources().getStringArray(R.array.incorrect_strings);
        // Picks an index through Utility.randomWithRange, with 0 and the last index as bounds, so
        // repeated wrong answers can show different lines.
        int randomIndex = Utility.randomWithRange(0, strings.length-1);
        return strings[randomIndex];
    }

    /**
     * Maps the streak to a combo name. Streaks of 10 or more all use comboNames[9], so the array
     * needs at least ten entries. Otherwise streak 1 gives index 0, streak 4 gives index 3, and
     * negative streaks clamp to index 0.
     */
    private String getComboString(Context context, int streak) {
        String[] comboNames = context.getResources().getStringArray(R.array.combo_names);
        String comboString;
        if (streak >= 10) {
            comboString = comboNames[9];
        } else {
            int index = (streak < 0) ? 0 : streak - 1;
            comboString = comboNames[index];
        }
        return comboString;
    }

    /**
     * Does nothing when no listener is bound, and calls no listener for states other than correct
     * or incorrect, so an error dialog simply closes.
     */
    private void clickedOK() {
        if (mListener != null) {
            if (mAnswerState == Constant.ANSWER_CORRECT) {
                mListener.onClickOKCorrect();
            } else if (mAnswerState == Constant.ANSWER_INCORRECT) {
                mListener.onClickOKIncorrect();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Context must implement the listener; otherwise attaching fails at once with
        // IllegalStateException.
        if (context instanceof  AnswerDialogFragmentListener) {
            mListener = (AnswerDialogFragmentListener)context;
        } else {
            // return to caller with exception
            throw new IllegalStateException("Activity must implement AnswerDialogFragmentListener.");
        }
    }
}
