/*
 * Settings screen with one switch that reads and writes the KEY_SETTINGS_SOUNDS flag in the shared
 * preferences file, which MainActivity checks before playing sounds; the toolbar's up button
 * closes the screen.
 */
package com.tormetia.dota2.shopkeeper.quiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.tormetia.dota2.shopkeeper.quiz.util.Constant;
import com.tormetia.dota2.shopkeeper.quiz.util.Utility;

public class SettingsActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    private SwitchCompat mSwitchSounds;

    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setupOnCreate();
    }

    /**
     * Opens the same preferences file that MainActivity uses, found by the same string resource,
     * so both screens see the same flag.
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

        mSwitchSounds = findViewById(R.id.switch_sounds);
        // The switch state is set before the listener is attached, so this first setChecked does
        // not write the flag back.
        mSwitchSounds.setChecked(Utility.isFlag(getSQSharedPreferences(), Constant.KEY_SETTINGS_SOUNDS));
        mSwitchSounds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved right away, so there is no save step when leaving the
                // screen.
                Utility.setFlag(getSQSharedPreferences(), Constant.KEY_SETTINGS_SOUNDS, isChecked);
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.action_settings);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean eventConsumed;
        switch (item.getItemId()) {
            // The up arrow enabled in setupOnCreate just finishes this activity, returning to the
            // one that started it.
            case android.R.id.home:
                finish();
                eventConsumed = true;
                break;
            default:
                eventConsumed = super.onOptionsItemSelected(item);
                break;
        }
        return eventConsumed;
    }
}
