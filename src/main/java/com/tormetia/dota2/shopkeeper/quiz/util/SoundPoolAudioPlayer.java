/*
 * Preloads five short raw sound resources into a SoundPool at construction and plays them by
 * resource id. The map links each resource id to the sound id that load returns, and
 * playShortResource looks that id up. The pool uses the Builder API on Lollipop and later and the
 * older constructor otherwise, and both allow one stream at a time. release frees the pool and
 * sets it to null, so it must be the last call.
 */
package com.tormetia.dota2.shopkeeper.quiz.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.tormetia.dota2.shopkeeper.quiz.R;

import java.util.HashMap;

/**
 * Short lite sound player
 */
public class SoundPoolAudioPlayer {

    private SoundPool mShortPlayer = null;
    private HashMap<Integer, Integer> mSounds = new HashMap<>();

    public SoundPoolAudioPlayer(Context context) {
        createSoundPool();

        if (mShortPlayer != null) {
            mSounds.put(R.raw.coins, mShortPlayer.load(context, R.raw.coins, 1));
            mSounds.put(R.raw.body_impact_medium_01, mShortPlayer.load(context, R.raw.body_impact_medium_01, 1));
            mSounds.put(R.raw.ganked_lg_01, mShortPlayer.load(context, R.raw.ganked_lg_01, 1));
            mSounds.put(R.raw.buy_back, mShortPlayer.load(context, R.raw.buy_back, 1));
            mSounds.put(R.raw.roshan_end, mShortPlayer.load(context, R.raw.roshan_end, 1));
        }
    }

    @SuppressWarnings("deprecation")
    private void createSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void createNewSoundPool(){
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        mShortPlayer = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(1)
                .build();
    }

    @SuppressWarnings("deprecation")
    private void createOldSoundPool(){
        mShortPlayer = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    }

    public void playShortResource(int rID) {
        // Unboxing the map value means a resource id not loaded in the constructor throws
        // NullPointerException.
        int iSoundId = mSounds.get(rID);
        // Plays at near-full volume on both channels, with priority 0, no looping and normal rate
        // 1.
        mShortPlayer.play(iSoundId, 0.99f, 0.99f, 0, 0, 1);
    }

    public void release() {
        mShortPlayer.release();
        mShortPlayer = null;
    }
}
