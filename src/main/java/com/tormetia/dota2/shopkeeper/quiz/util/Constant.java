/*
 * Shared constants: answer-state codes, preference key names, test device identifiers and the
 * scoring values that ShopkeeperQuiz uses for guesses and points.
 */
package com.tormetia.dota2.shopkeeper.quiz.util;

/**
 * Key constant collection class.
 */
public class Constant {

  /**** CALLBACKS ****/
  public static final int ANSWER_UNKNOWN = -1;
  public static final int ANSWER_INCORRECT = 0;
  public static final int ANSWER_CORRECT = 1;

  /**** KEYS ****/
  public static final String KEY_SETTINGS_SOUNDS = "KEY_SETTINGS_SOUNDS";
  public static final String KEY_HIGH_SCORE = "KEY_HIGH_SCORE";
  public static final String KEY_HIGH_STREAK = "KEY_HIGH_STREAK";
  public static final String KEY_GAMES_COMPLETED = "KEY_GAMES_COMPLETED";
  public static final String KEY_GAMES_LOST = "KEY_GAMES_LOST";

  /**** TEST DEVICE IDS ****/
  public static final String TEST_DEVICE_S5 = "CD1EFDF9625564B02CE3DF5455593DE6";
  public static final String TEST_DEVICE_ACE2 = "F4FFCB2577FE527ABE48E688A5BE7F72";
  public static final String TEST_DEVICE_MINI2 = "C3D60F245ACD80ED9029C70D805FCD2B";
  public static final String TEST_DEVICE_G2MINI = "A1ED1606B3940380F1E0F6573B7CCBB4";

  /**** GAME SPECIFICS *****/
  public static final int GUESSES_COUNT = 3;
  /**
   * Points for a correct answer with no streak. Each earlier consecutive correct answer adds
   * INCREMENT_SCORE, so the third answer in a row scores 200 + 2 × 30 = 260.
   */
  public static final int BASE_SCORE = 200;
  public static final int INCREMENT_SCORE = 30;
}
