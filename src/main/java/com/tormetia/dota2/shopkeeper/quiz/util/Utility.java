package com.tormetia.dota2.shopkeeper.quiz.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.Random;

/**
 * Shared preferences helpers, the store link and random numbers used across the app.
 */
public class Utility {

  private static final Random RANDOM = new Random();

  /**
   * Stores value under key only when it is larger than the int already stored (0 when none is).
   */
  public static void maxSharedPreferencesValue(SharedPreferences sharedPreferences, String key, int value) {
    if (value > sharedPreferences.getInt(key, 0)) {
      sharedPreferences.edit().putInt(key, value).apply();
    }
  }

  public static void incrementSharedPreferencesValue(SharedPreferences sharedPreferences, String key) {
    sharedPreferences.edit().putInt(key, sharedPreferences.getInt(key, 0) + 1).apply();
  }

  /**
   * A flag that was never set reads as false.
   */
  public static boolean isFlag(SharedPreferences sharedPreferences, String key) {
    return sharedPreferences.getBoolean(key, false);
  }

  public static void setFlag(SharedPreferences sharedPreferences, String key, boolean flag) {
    sharedPreferences.edit().putBoolean(key, flag).apply();
  }

  /**
   * Opens this package's page in the app store.
   */
  public static void rateApp(Context context) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    context.startActivity(intent);
  }

  /**
   * Returns a random int from min to max, both included.
   */
  public static int randomWithRange(int min, int max) {
    return min + RANDOM.nextInt(max - min + 1);
  }
}
