/*
 * Holds one question: the item to be built, the keys of the correct answer, and the shuffled keys
 * offered as choices, which include decoys and the recipe key. ShopkeeperQuiz builds it and
 * compares submissions against the answer list.
 */
package com.tormetia.dota2.shopkeeper.quiz.model;

import java.util.List;

/**
 * Represents an item that is going to be presented as a question.
 */
public class QuestionItemModel {

  private DItemModel mQuestion;
  private List<String> mAnswerStringList;
  private List<String> mChoicesStringList;

  public QuestionItemModel(DItemModel question,
                           List<String> answerStringList,
                           List<String> choicesStringList) {
    mQuestion = question;
    mAnswerStringList = answerStringList;
    mChoicesStringList = choicesStringList;
  }

  public List<String> getChoicesStringList() {
    return mChoicesStringList;
  }
  
  public List<String> getAnswerStringList() {
    return mAnswerStringList;
  }

  public DItemModel getItemModel() {
    return mQuestion;
  }
  
  public int getTotalAnswersCount() {
    // A null answer list counts as zero answers instead of throwing.
    return mAnswerStringList == null ? 0 : mAnswerStringList.size();
  }
}
