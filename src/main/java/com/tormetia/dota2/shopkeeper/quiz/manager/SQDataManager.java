/*
 * Holds one shared, lazily created instance that hands out a single ShopkeeperQuiz, built on first
 * request and reused by every later call.
 */
package com.tormetia.dota2.shopkeeper.quiz.manager;

import com.tormetia.dota2.shopkeeper.quiz.model.ShopkeeperQuiz;

/**
 * Data manager class to handle the fetching of data.
 */
public class SQDataManager {

  private static SQDataManager INSTANCE;
  private ShopkeeperQuiz mShopkeeperQuiz;

  public static SQDataManager getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new SQDataManager();
    }

    return INSTANCE;
  }

  public ShopkeeperQuiz getShopkeeperQuiz() {
    if (mShopkeeperQuiz == null) {
      mShopkeeperQuiz = new ShopkeeperQuiz();
      // ShopkeeperQuiz pads each question's choices with decoy components until the list holds
      // this many entries.
      mShopkeeperQuiz.setChoicesCount(12);
      mShopkeeperQuiz.buildQuestions();
    }
    return mShopkeeperQuiz;
  }
}
