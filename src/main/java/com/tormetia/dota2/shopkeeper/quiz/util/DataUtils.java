/*
 * Turns adapter items into their item keys, keeping their order, in the form
 * ShopkeeperQuiz.isCorrect compares.
 */
package com.tormetia.dota2.shopkeeper.quiz.util;

import com.tormetia.dota2.shopkeeper.quiz.model.AnswerRecyclerViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for the data.
 */
public class DataUtils {

  public static List<String> getStringList(List<AnswerRecyclerViewItem> itemList) {
    // Stays null for null input, and isCorrect treats a null list as a wrong answer.
    List<String> stringList = null;
    if (itemList != null) {
      stringList = new ArrayList<>();
      int itemListSize = itemList.size();
      for (int i = 0; i < itemListSize; i++) {
        stringList.add(itemList.get(i).getItemKey());
      }
    }
    return stringList;
  }
}
