/*
 * Shows the player's stored quiz statistics in a list. onCreate first wires the toolbar and
 * RecyclerView to a shared adapter, then reads four counters from a private preferences file and
 * hands them to that adapter as label/value rows. The preferences object and adapter are both
 * created lazily and cached in fields, so either setup step may run first and both still use the
 * same instances. The toolbar's up arrow closes the screen.
 */
package com.tormetia.dota2.shopkeeper.quiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.tormetia.dota2.shopkeeper.quiz.adapter.StatsRecyclerViewAdapter;
import com.tormetia.dota2.shopkeeper.quiz.model.StatsItem;
import com.tormetia.dota2.shopkeeper.quiz.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class StatsActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private StatsRecyclerViewAdapter mAdapter;
    private SharedPreferences mSharedPreferences;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);

        setupOnCreate();
        loadSharedPreferencesData();
    }


    // Load shared preferences to get stored high scores
    private void loadSharedPreferencesData() {
        // Each counter is read as an int and held as a long, and a key never written yields 0. So
        // a fresh install shows four rows of 0, with the streak row passed through the
        // streak_format resource.
        long highScore = getSQSharedPreferences().getInt(Constant.KEY_HIGH_SCORE, 0);
        long highStreak = getSQSharedPreferences().getInt(Constant.KEY_HIGH_STREAK, 0);
        long gamesCompleted = getSQSharedPreferences().getInt(Constant.KEY_GAMES_COMPLETED, 0);
        long gamesLost = getSQSharedPreferences().getInt(Constant.KEY_GAMES_LOST, 0);

        // Row order here is the display order: high score, high streak, games completed, games
        // lost.
        List<StatsItem> statsItemList = new ArrayList<>();
        statsItemList.add(new StatsItem(getString(R.string.stats_high_score), String.valueOf(highScore)));
        statsItemList.add(new StatsItem(getString(R.string.stats_high_streak),
                getString(R.string.streak_format, highStreak)));
        statsItemList.add(new StatsItem(getString(R.string.stats_games_completed), String.valueOf(gamesCompleted)));
        statsItemList.add(new StatsItem(getString(R.string.stats_games_lost), String.valueOf(gamesLost)));

        // setItemList is the only place data reaches the adapter, so the list is built once per
        // onCreate and never refreshed while the screen stays open.
        getStatsRecyclerViewAdapter().setItemList(statsItemList);
    }


    /**
     * Opens the preferences file named by a string resource in MODE_PRIVATE on first use and
     * reuses it for all four reads.
     */
    private SharedPreferences getSQSharedPreferences() {
        if (mSharedPreferences == null) {
            mSharedPreferences = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }


    private void setupOnCreate() {

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mRecyclerView = findViewById(R.id.recyclerView);

        // getSupportActionBar refers to the toolbar installed just above, which is why
        // setSupportActionBar must come first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.action_stats);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(getStatsRecyclerViewAdapter());
    }


    /**
     * Lazy creation lets setupOnCreate attach the adapter and loadSharedPreferencesData fill it
     * without depending on which runs first.
     */
    private StatsRecyclerViewAdapter getStatsRecyclerViewAdapter() {
        if (mAdapter == null) {
            mAdapter = new StatsRecyclerViewAdapter();
        }
        return mAdapter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the up arrow enabled in setupOnCreate; handling it here closes
            // this activity, and any other item goes to the default handling.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
