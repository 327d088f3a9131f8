/*
 * Runs the item-recipe quiz screen: the player taps item choices from a grid to fill a row of
 * answer slots, then submits them with the floating button to a ShopkeeperQuiz obtained from
 * SQDataManager. The quiz reports back through listener callbacks (question and score loaded,
 * correct, incorrect, game over, completed), which update the score, streak and hearts, play
 * sounds, save stats to shared preferences and open result dialogs. The OK callbacks from those
 * dialogs then clear the answer row and ask the quiz for the next question or a reset. Banner and
 * interstitial ads are loaded alongside the game.
 */
package com.tormetia.dota2.shopkeeper.quiz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.tormetia.dota2.shopkeeper.quiz.adapter.DItemAnswerRecyclerViewAdapter;
import com.tormetia.dota2.shopkeeper.quiz.adapter.DItemChoicesRecyclerViewAdapter;
import com.tormetia.dota2.shopkeeper.quiz.fragment.AnswerDialogFragment;
import com.tormetia.dota2.shopkeeper.quiz.fragment.EndScreenDialogFragment;
import com.tormetia.dota2.shopkeeper.quiz.fragment.ItemDataDialogFragment;
import com.tormetia.dota2.shopkeeper.quiz.fragment.WinScreenDialogFragment;
import com.tormetia.dota2.shopkeeper.quiz.manager.SQDataManager;
import com.tormetia.dota2.shopkeeper.quiz.model.AnswerRecyclerViewItem;
import com.tormetia.dota2.shopkeeper.quiz.model.DItemModel;
import com.tormetia.dota2.shopkeeper.quiz.model.QuestionItemModel;
import com.tormetia.dota2.shopkeeper.quiz.model.ShopkeeperQuiz;
import com.tormetia.dota2.shopkeeper.quiz.ui.OnOneOffClickListener;
import com.tormetia.dota2.shopkeeper.quiz.util.Constant;
import com.tormetia.dota2.shopkeeper.quiz.util.DataUtils;
import com.tormetia.dota2.shopkeeper.quiz.util.SoundPoolAudioPlayer;
import com.tormetia.dota2.shopkeeper.quiz.util.Utility;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements DItemChoicesRecyclerViewAdapter.DItemChoicesRecyclerViewAdapterListener, DItemAnswerRecyclerViewAdapter.DItemAnswerRecyclerViewAdapterListener, ShopkeeperQuiz.ShopKeeperQuizListener, AnswerDialogFragment.AnswerDialogFragmentListener, EndScreenDialogFragment.EndScreenDialogFragmentListener, WinScreenDialogFragment.WinScreenDialogFragmentListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Bundle key for the answer slots, so the player's partial answer survives activity
     * recreation.
     */
    private static final String KEY_ANSWER_RECYCLER_VIEW_ITEM = "KEY_ANSWER_RECYCLER_VIEW_ITEM";

    private RecyclerView mRecyclerViewAnswers;
    private RecyclerView mRecyclerViewChoices;

    private TextView mTextViewItem;
    private TextView mTextViewStreak;
    private TextView mTextViewScore;
    private TextView mTextViewTotal;

    private ImageView mImageViewItem;
    private ImageView mImageViewHeart1;
    private ImageView mImageViewHeart2;
    private ImageView mImageViewHeart3;

    private Toolbar mToolbar;
    private FloatingActionButton mFloatingActionButton;

    private DItemAnswerRecyclerViewAdapter mAdapterAnswer;
    private DItemChoicesRecyclerViewAdapter mAdapterChoices;

    private ShopkeeperQuiz mShopkeeperQuiz;

    private SoundPoolAudioPlayer mSoundPoolAudioPlayer;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    /**
     * Counts game endings since the last interstitial attempt; see showInterstitialAds.
     */
    private int mCounterForInterstitial;

    /**
     * The same list instance is handed to the answer adapter, so adding to or removing from it and
     * then calling notifyDataSetChanged is enough to redraw the answer row.
     */
    private ArrayList<AnswerRecyclerViewItem> mAnswerRecyclerViewItemList;

    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        setupOnCreate();

        requestBannerAds();

        setupInterstitialAds();
        requestInterstitialAds();

        // The results arrive through onLoadQuestion and onLoadScore, because getShopkeeperQuiz
        // registers this activity as the listener on first use.
        getShopkeeperQuiz().requestQuestion();
        getShopkeeperQuiz().requestScore();

        mCounterForInterstitial = 0;
        mSoundPoolAudioPlayer = new SoundPoolAudioPlayer(this);
    }

    /**
     * Each time an interstitial is closed, the next one is requested so one is ready for the next
     * game ending.
     */
    private void setupInterstitialAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestInterstitialAds();
            }
        });
    }

    private void requestInterstitialAds() {
        // Returns early so that a second load is not started while one is loading or already
        // waiting to be shown.
        if (mInterstitialAd.isLoading() || mInterstitialAd.isLoaded())
            return;
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Constant.TEST_DEVICE_S5)
                .addTestDevice(Constant.TEST_DEVICE_ACE2)
                .addTestDevice(Constant.TEST_DEVICE_MINI2)
                .addTestDevice(Constant.TEST_DEVICE_G2MINI)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows an ad on every third call only. Calls one and two return early; call three resets the
     * counter to 0 and shows the ad if one is loaded. If none is loaded, that chance is skipped
     * and counting starts over.
     */
    private void showInterstitialAds() {
        mCounterForInterstitial++;
        if (mCounterForInterstitial < 3)
            return;
        mCounterForInterstitial = 0;
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void requestBannerAds() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Constant.TEST_DEVICE_S5)
                .addTestDevice(Constant.TEST_DEVICE_ACE2)
                .addTestDevice(Constant.TEST_DEVICE_MINI2)
                .addTestDevice(Constant.TEST_DEVICE_G2MINI)
                .build();
        // The banner is hidden when loading fails and shown once an ad arrives, so an empty ad
        // area does not take up space.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putParcelableArrayList requires the elements to be Parcelable, so AnswerRecyclerViewItem
        // must stay Parcelable.
        outState.putParcelableArrayList(KEY_ANSWER_RECYCLER_VIEW_ITEM, mAnswerRecyclerViewItemList);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mAnswerRecyclerViewItemList = savedInstanceState.getParcelableArrayList(KEY_ANSWER_RECYCLER_VIEW_ITEM);
            refreshAnswerListUI();
        }
    }

    /**
     * Empties the answer slots in place, which keeps the adapter's shared reference valid. Choice
     * selection is not touched here; loadQuestion replaces the choice list.
     */
    private void clearPreviousQuestion() {
        if (mAnswerRecyclerViewItemList != null)
            mAnswerRecyclerViewItemList.clear();
        if (mAdapterAnswer != null)
            mAdapterAnswer.notifyDataSetChanged();
    }

    /**
     * A null question is ignored and the current question stays on screen.
     */
    private void loadQuestion(final QuestionItemModel questionItemModel) {
        if (questionItemModel != null) {
            getItemChoicesRecyclerViewAdapter().setItemList(questionItemModel.getChoicesStringList());
            // The answer row is sized to the number of answers; canAddToAnswerRecyclerViewAdapter
            // uses the same count as its limit.
            getItemAnswerRecyclerViewAdapter().setTotalAnswersCount(questionItemModel.getTotalAnswersCount());
            final DItemModel itemModel = questionItemModel.getItemModel();
            mTextViewItem.setText(itemModel.getName());
            mImageViewItem.setImageResource(itemModel.getImageId());
        }
    }

    private void setupOnCreate() {
        mAdView = findViewById(R.id.adView);
        mToolbar = findViewById(R.id.toolbar);
        mRecyclerViewAnswers = findViewById(R.id.recyclerView_answers);
        mRecyclerViewChoices = findViewById(R.id.recyclerView_choices);

        mTextViewItem = findViewById(R.id.textView_item);
        mTextViewStreak = findViewById(R.id.textView_streak);
        mTextViewScore = findViewById(R.id.textView_score);
        mTextViewTotal = findViewById(R.id.textView_total);
        mImageViewItem = findViewById(R.id.imageView_item);

        mImageViewHeart1 = findViewById(R.id.imageView_heart1);
        mImageViewHeart2 = findViewById(R.id.imageView_heart2);
        mImageViewHeart3 = findViewById(R.id.imageView_heart3);

        mFloatingActionButton = findViewById(R.id.floatingActionButton);
        // The FAB goes through a one-off listener, which is reset only from the dialog OK
        // callbacks further down.
        mFloatingActionButton.setOnClickListener(mOnOneOffClickListener);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.alt_name);

        mRecyclerViewAnswers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerViewAnswers.setAdapter(getItemAnswerRecyclerViewAdapter());

        mRecyclerViewChoices.setAdapter(getItemChoicesRecyclerViewAdapter());
        // The choice grid has 4 columns in portrait and 6 in any other orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mRecyclerViewChoices.setLayoutManager(new GridLayoutManager(this, 4));
        } else {
            mRecyclerViewChoices.setLayoutManager(new GridLayoutManager(this, 6));
        }

        mImageViewItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickedImageViewItem();
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    private void longClickedImageViewItem() {
        QuestionItemModel question = getShopkeeperQuiz().getCurrentQuestion();
        if (question != null) {
            showItemDataDialogFragment(question.getItemModel());
        }
    }

    OnOneOffClickListener mOnOneOffClickListener = new OnOneOffClickListener() {
        @Override
        public void onOneClick(View v) {
            clickedFloatingActionButton();
        }
    };

    /**
     * Sends the chosen item keys, in slot order, to the quiz. The quiz answers through onCorrect,
     * onIncorrect, onGameOver or onCompletedGame.
     */
    private void clickedFloatingActionButton() {
        getShopkeeperQuiz().submitAnswer(DataUtils.getStringList(mAnswerRecyclerViewItemList));
    }

    private void showAnswerDialogFragment(final int answerState,
                                          final int incrementScore,
                                          final int totalScore,
                                          final int heartCount,
                                          final int streakCount) {
        // answerState is 1 when called from onCorrect and 0 when called from onIncorrect.
        AnswerDialogFragment answerDialogFragment = AnswerDialogFragment.newInstance(answerState,
                incrementScore,
                totalScore,
                heartCount,
                streakCount);
        answerDialogFragment.show(getSupportFragmentManager(), AnswerDialogFragment.class.getSimpleName());
    }

    /**
     * Creates the adapter and its backing list together on first use, so
     * mAnswerRecyclerViewItemList is non-null from setupOnCreate onward.
     */
    private DItemAnswerRecyclerViewAdapter getItemAnswerRecyclerViewAdapter() {
        if (mAdapterAnswer == null) {
            mAdapterAnswer = new DItemAnswerRecyclerViewAdapter();
            mAnswerRecyclerViewItemList = new ArrayList<>();
            mAdapterAnswer.setAnswerRecyclerViewItemList(mAnswerRecyclerViewItemList);
            mAdapterAnswer.setItemAnswerRecyclerViewAdapterListener(this);
        }
        return mAdapterAnswer;
    }

    private DItemChoicesRecyclerViewAdapter getItemChoicesRecyclerViewAdapter() {
        if (mAdapterChoices == null) {
            mAdapterChoices = new DItemChoicesRecyclerViewAdapter();
            mAdapterChoices.setItemChoicesRecyclerViewAdapterListener(this);
        }
        return mAdapterChoices;
    }

    /**
     * The quiz object comes from SQDataManager and is not built here. This activity is registered
     * as its listener on first access.
     */
    public ShopkeeperQuiz getShopkeeperQuiz() {
        if (mShopkeeperQuiz == null) {
            mShopkeeperQuiz = SQDataManager.getInstance().getShopkeeperQuiz();
            mShopkeeperQuiz.setShopKeeperQuizListener(this);
        }
        return mShopkeeperQuiz;
    }

    @Override
    protected void onPause() {
        // Unregisters while paused so that quiz callbacks do not update the UI or show dialogs on
        // a paused activity; onResume registers again.
        getShopkeeperQuiz().setShopKeeperQuizListener(null);
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getShopkeeperQuiz().setShopKeeperQuizListener(this);
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mSoundPoolAudioPlayer != null) {
            mSoundPoolAudioPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Fills the next free slot only while slots remain. With 3 answers needed and 3 slots filled,
     * further taps do nothing. The choice's grid position is stored so it can be deselected later.
     */
    @Override
    public void onSelectItemFromChoices(String item, int position) {
        if (canAddToAnswerRecyclerViewAdapter()) {
            getItemChoicesRecyclerViewAdapter().setSelected(true, position);
            mAnswerRecyclerViewItemList.add(new AnswerRecyclerViewItem(item, position));
            getItemAnswerRecyclerViewAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onLongClickItemFromChoices(String item) {
        showItemDataDialogFragment(item);
    }

    private void showItemDataDialogFragment(final String key) {
        ItemDataDialogFragment dialogFragment = ItemDataDialogFragment.newInstance(key);
        dialogFragment.show(getSupportFragmentManager(), ItemDataDialogFragment.class.getSimpleName());
    }

    private void showItemDataDialogFragment(final DItemModel itemModel) {
        if (itemModel != null) {
            showItemDataDialogFragment(itemModel.getNameId());
        }
    }

    /**
     * Re-marks as selected every choice whose grid position appears in the restored answer list,
     * so the grid matches the answer row.
     */
    private void refreshAnswerListUI() {
        if (mAnswerRecyclerViewItemList != null) {
            getItemAnswerRecyclerViewAdapter().setAnswerRecyclerViewItemList(mAnswerRecyclerViewItemList);
            int count = mAnswerRecyclerViewItemList.size();
            for (int i = 0; i < count; ++i) {
                getItemChoicesRecyclerViewAdapter().setSelected(true, mAnswerRecyclerViewItemList.get(i).getPosition());
            }
        }
    }

    /**
     * False when there is no current question or the list is missing. Otherwise true only while
     * the list is shorter than the question's answer count.
     */
    private boolean canAddToAnswerRecyclerViewAdapter() {
        final QuestionItemModel question = getShopkeeperQuiz().getCurrentQuestion();
        return question != null
                && mAnswerRecyclerViewItemList != null
                && mAnswerRecyclerViewItemList.size() < question.getTotalAnswersCount();
    }

    @Override
    public void onSelectItemFromAnswers(AnswerRecyclerViewItem item, int position) {
        if (mAnswerRecyclerViewItemList != null) {
            mAnswerRecyclerViewItemList.remove(item);
            getItemAnswerRecyclerViewAdapter().notifyDataSetChanged();
        }
        getItemChoicesRecyclerViewAdapter().setSelected(false, item.getPosition());
    }

    @Override
    public void onLongClickItemFromAnswers(AnswerRecyclerViewItem item) {
        if (item != null) {
            showItemDataDialogFragment(item.getItemKey());
        }
    }

    @Override
    public void onCorrect(int incrementScore, int totalScore, int guessLeft, int streak) {
        playSound(R.raw.coins);
        Utility.maxSharedPreferencesValue(getSQSharedPreferences(), Constant.KEY_HIGH_SCORE, totalScore);
        Utility.maxSharedPreferencesValue(getSQSharedPreferences(), Constant.KEY_HIGH_STREAK, streak);
        updateScoreUI(totalScore, guessLeft, streak);
        showAnswerDialogFragment(Constant.ANSWER_CORRECT, incrementScore, totalScore, guessLeft, streak);
    }

    @Override
    public void onIncorrect(int totalScore, int guessLeft, int streak) {
        playSound(R.raw.body_impact_medium_01);
        updateScoreUI(totalScore, guessLeft, streak);
        showAnswerDialogFragment(Constant.ANSWER_INCORRECT, 0, totalScore, guessLeft, streak);
    }

    private void updateScoreUI(final int totalScore, final int guessLeft, int streakCount) {
        mTextViewScore.setText(String.format("%d", totalScore));
        mTextViewStreak.setText(getString(R.string.streak_format, streakCount));
        updateHPUI(guessLeft);
    }

    /**
     * All hearts are hidden first so that lost hearts disappear. For example, with hpCount 2
     * hearts 2 and 1 end up visible and heart 3 stays hidden; 0, negative values or values above 3
     * leave all hearts hidden.
     */
    private void updateHPUI(final int hpCount) {
        mImageViewHeart1.setVisibility(View.GONE);
        mImageViewHeart2.setVisibility(View.GONE);
        mImageViewHeart3.setVisibility(View.GONE);

        // cases fall through so that every heart up to hpCount is shown
        switch (hpCount) {
            case 3:
                mImageViewHeart3.setVisibility(View.VISIBLE);
            case 2:
                mImageViewHeart2.setVisibility(View.VISIBLE);
            case 1:
                mImageViewHeart1.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGameOver(QuestionItemModel questionItemModel, int totalScore) {
        playSound(R.raw.ganked_lg_01);
        Utility.incrementSharedPreferencesValue(getSQSharedPreferences(), Constant.KEY_GAMES_LOST);
        updateScoreUI(totalScore, 0, 0);
        showEndScreenDialogFragment(questionItemModel, totalScore);
        showInterstitialAds();
    }

    @Override
    public void onCompletedGame(int totalScore) {
        playSound(R.raw.roshan_end);
        // add to games completed
        Utility.incrementSharedPreferencesValue(getSQSharedPreferences(), Constant.KEY_GAMES_COMPLETED);
        showWinScreenDialogFragment(totalScore);
        showInterstitialAds();
    }

    private void showWinScreenDialogFragment(final int totalScore) {
        WinScreenDialogFragment winScreenDialogFragment = WinScreenDialogFragment.newInstance(totalScore);
        winScreenDialogFragment.show(getSupportFragmentManager(), WinScreenDialogFragment.class.getSimpleName());
    }

    private void showEndScreenDialogFragment(final QuestionItemModel questionItemModel, final int totalScore) {
        EndScreenDialogFragment endScreenDialogFragment = EndScreenDialogFragment.newInstance(questionItemModel, totalScore);
        endScreenDialogFragment.show(getSupportFragmentManager(), EndScreenDialogFragment.class.getSimpleName());
    }

    @Override
    public void onLoadScore(int totalScore, int guessLeft, int streak) {
        updateScoreUI(totalScore, guessLeft, streak);
    }

    @Override
    public void onLoadQuestion(QuestionItemModel questionItemModel) {
        loadQuestion(questionItemModel);
    }

    @Override
    public void onClickOKCorrect() {
        clearPreviousQuestion();
        getShopkeeperQuiz().requestNextQuestion();
        resetFloatingActionButtonClick();
    }

    private void resetFloatingActionButtonClick() {
        if (mOnOneOffClickListener != null) {
            mOnOneOffClickListener.reset();
        }
    }

    @Override
    public void onClickOKIncorrect() {
        resetFloatingActionButtonClick();
    }

    @Override
    public void onClickOKGameOver() {
        playSound(R.raw.buy_back);
        clearPreviousQuestion();
        getShopkeeperQuiz().resetQuiz();
        resetFloatingActionButtonClick();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean eventHandled = true;
        switch (item.getItemId()) {
            case R.id.action_stats:
                startActivity(new Intent(this, StatsActivity.class));
                break;
            case R.id.action_rate:
                Utility.rateApp(this);
                break;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            default:
                // Menu ids not handled here go to the superclass.
                eventHandled = super.onOptionsItemSelected(item);
                break;
        }
        return eventHandled;
    }

    @Override
    public void onClickOKCompleted() {
        playSound(R.raw.buy_back);
        clearPreviousQuestion();
        getShopkeeperQuiz().resetQuiz();
    }

    /**
     * Opens the private preferences file on first use and caches it. SettingsActivity opens the
     * same named file, so the sound flag it writes is read here.
     */
    private SharedPreferences getSQSharedPreferences() {
        if (mSharedPreferences == null) {
            mSharedPreferences = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    private void playSound(int id) {
        // Sounds play only when KEY_SETTINGS_SOUNDS is set in the shared preferences.
        if (mSoundPoolAudioPlayer != null && Utility.isFlag(getSQSharedPreferences(), Constant.KEY_SETTINGS_SOUNDS)) {
            mSoundPoolAudioPlayer.playShortResource(id);
        }
    }
}
