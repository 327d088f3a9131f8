package com.tormetia.dota2.shopkeeper.quiz.model;

import com.tormetia.dota2.shopkeeper.quiz.ItemData;
import com.tormetia.dota2.shopkeeper.quiz.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.tormetia.dota2.shopkeeper.quiz.util.Constant.BASE_SCORE;
import static com.tormetia.dota2.shopkeeper.quiz.util.Constant.GUESSES_COUNT;
import static com.tormetia.dota2.shopkeeper.quiz.util.Constant.INCREMENT_SCORE;

/**
 * Concrete brain of this game. Primary business logic resides here.
 */
public class ShopkeeperQuiz implements Quiz {

  private ShopKeeperQuizListener mListener;

  /**
   * Both lookups come from ItemData on first use and are shared, not copied.
   */
  private HashMap<String, DItemModel> itemList;
  private List<String> excludedItems;
  private int mChoicesCount;

  private ArrayList<DItemModel> mRecipeItemList;
  private ArrayList<DItemModel> mComponentItemList;
  private QuestionItemModel mCurrentQuestion;

  private int mScore = 0;
  private int mGuessesLeft = GUESSES_COUNT;
  private int mStreak = 0;

  public ShopkeeperQuiz() { }

  public void setChoicesCount(int choicesCount) {
    mChoicesCount = choicesCount;
  }

  public void setShopKeeperQuizListener(ShopKeeperQuizListener listener) {
    mListener = listener;
  }

  private void buildRecipeItemsList() {
    // Store all items that can be created.
    for (Map.Entry<String, DItemModel> item : getItemList().entrySet()) {
      String iKey = item.getKey();
      DItemModel iValue = item.getValue();

      if (!getExcludedItems().contains(iKey)) {
        if (iValue.getComponents() == null) {
          getComponentItemList().add(iValue);
        } else {
          getRecipeItemList().add(iValue);
        }
      }
    }
  }

  private HashMap<String, DItemModel> getItemList() {
    if (itemList == null) {
      itemList = ItemData.itemList;
    }
    return itemList;
  }

  private ArrayList<DItemModel> getRecipeItemList() {
    if (mRecipeItemList == null) {
      mRecipeItemList = new ArrayList<>();
    }
    return mRecipeItemList;
  }

  private ArrayList<DItemModel> getComponentItemList() {
    if (mComponentItemList == null) {
      mComponentItemList = new ArrayList<>();
    }
    return mComponentItemList;
  }

  private List<String> getExcludedItems() {
    if (excludedItems == null) {
      excludedItems = ItemData.excludedItems;
    }
    return excludedItems;
  }

  /**
   * Build a new set of questions from items that can be created via ItemData.java.
   */
  @Override
  public void buildQuestions() {
    // Only the recipe list is cleared, so calling this twice adds every component a second time
    // and makes those decoys more likely.
    mRecipeItemList = null;
    buildRecipeItemsList();
  }

  /**
   * Resets the game at zero with 3 guesses.
   */
  @Override
  public void resetQuiz() {
    // The component list is kept across resets for the same reason, and grows each time.
    mRecipeItemList = null;
    mCurrentQuestion = null;
    mScore = 0;
    mGuessesLeft = GUESSES_COUNT;
    mStreak = 0;
    buildRecipeItemsList();
    requestQuestion();
    requestScore();
  }

  public QuestionItemModel getCurrentQuestion() {
    return mCurrentQuestion;
  }

  /**
   * Checks if the answers provided match the correct answer. Order does not matter.
   */
  public boolean isCorrect(List<String> stringList) {
    boolean correct = false;

    if (mCurrentQuestion != null && stringList != null) {
      List<String> answerStringList = mCurrentQuestion.getAnswerStringList();
      // Sizes must match first; sorting copies then compares as multisets, so duplicate keys must
      // appear the same number of times.
      if (answerStringList.size() == stringList.size()) {
        List<String> aCopy = new ArrayList<>(answerStringList);
        List<String> sCopy = new ArrayList<>(stringList);
        Collections.sort(aCopy);
        Collections.sort(sCopy);
        correct = aCopy.equals(sCopy);
      }
    }

    return correct;
  }

  /**
   * 200 base points
   * plus 30 points for every answer in the current streak
   */
  public void submitAnswer(List<String> stringList) {
    if (isCorrect(stringList)) {
      // With BASE_SCORE 200 and INCREMENT_SCORE 30, a third correct answer in a row (streak 2)
      // earns 2*30+200 = 260.
      int incrementScore = (mStreak * INCREMENT_SCORE) + BASE_SCORE;
      mScore += incrementScore;
      // The streak goes up after scoring, so the first correct answer earns only the base 200.
      mStreak++;
      if (mListener != null) {
        mListener.onCorrect(incrementScore, mScore, mGuessesLeft, mStreak);
      }
    } else {
      mGuessesLeft--;
      mStreak = 0;
      // The count is clamped at zero so a further wrong answer cannot show a negative number.
      if (mGuessesLeft <= 0) {
        mGuessesLeft = 0;
        if (mListener != null) {
          mListener.onGameOver(mCurrentQuestion, mScore);
        }
      } else if (mListener != null) {
        mListener.onIncorrect(mScore, mGuessesLeft, mStreak);
      }
    }
  }

  /**
   * Start the game by creating a question and calling the listener.
   */
  @Override
  public void requestQuestion() {
    // An existing question is shown again, so a rebuilt screen keeps the same question.
    if (mCurrentQuestion == null) {
      mCurrentQuestion = createNextQuestion();
    }

    if (mListener != null) {
      mListener.onLoadQuestion(mCurrentQuestion);
    }
  }

  /**
   * Request another question.
   */
  @Override
  public void requestNextQuestion() {
    // The game ends once every recipe has been asked, since each question removes its recipe from
    // the pool.
    if (mRecipeItemList.size() == 0) {
      if (mListener != null) {
        mListener.onCompletedGame(mScore);
      }
    } else {
      mCurrentQuestion = createNextQuestion();
      if (mListener != null) {
        mListener.onLoadQuestion(mCurrentQuestion);
      }
    }
  }

  /**
   * Create a set of questions and from those remove the chosen question.
   * @return question
   */
  private QuestionItemModel createNextQuestion() {
    // Grab a recipe
    int size = mRecipeItemList.size();
    // Removes the chosen recipe so it is never asked twice; an empty pool gives an invalid random
    // range.
    DItemModel dItemModel = mRecipeItemList.remove(Utility.randomWithRange(0, size-1));
    List<String> answerStringList = new ArrayList<>();
    List<String> choicesStringList = new ArrayList<>();
    int cost = 0;
    // Grab components for the recipe
    for (String keyComponents : dItemModel.getComponents()) {
      // Every component key must exist in the item list, or the lookup returns null and getCost
      // throws.
      DItemModel componentItemModel = getItemList().get(keyComponents);
      cost += componentItemModel.getCost();
      answerStringList.add(componentItemModel.getNameId());
      choicesStringList.add(componentItemModel.getNameId());
    }
    // Add a recipe in the answer list if needed.
    if (cost < dItemModel.getCost()) {
      answerStringList.add(ItemData.KEY_RECIPE);
    }
    // Add the recipe to the choices list.
    choicesStringList.add(ItemData.KEY_RECIPE);
    // Build decoys for choices list.
    int choicesSize = choicesStringList.size();
    int componentItemListSize = mComponentItemList.size();
    // Decoys are filled up to mChoicesCount; they may repeat a true component or another decoy,
    // and none are added if the real choices already reach the count.
    for (int i = choicesSize; i < mChoicesCount; i++) {
      DItemModel randomItemModel = mComponentItemList
          .get(Utility.randomWithRange(0, componentItemListSize-1));
      choicesStringList.add(randomItemModel.getNameId());
    }

    // Shuffle the list of choices.
    rearrangeList(choicesStringList);

    return new QuestionItemModel(dItemModel, answerStringList, choicesStringList);
  }

  /**
   * Shuffles the order of the strings in a list.
   */
  private void rearrangeList(List<String> stringList) {
    int stringListSize = stringList.size();
    // Swaps each slot with any random slot; this mixes the order but does not give every order
    // equal odds.
    for (int i = 0; i < stringListSize; i++) {
      int randomIndex = Utility.randomWithRange(0, stringListSize-1);
      String temp = stringList.get(i);
      stringList.set(i, stringList.get(randomIndex));
      stringList.set(randomIndex, temp);
    }
  }

  /**
   * Calls the listeners onLoadScore method to retrieve the up-to-date score.
   */
  public void requestScore() {
    if (mListener != null) {
      mListener.onLoadScore(mScore, mGuessesLeft, mStreak);
    }
  }

  /**
   * Listener callback that a activity can use to keep track of the game.
   */
  public interface ShopKeeperQuizListener {
    /**
     * Called with the question to display, either a fresh one or the current one again.
     */
    void onLoadQuestion(QuestionItemModel questionItemModel);
    void onCompletedGame(int score);
    void onCorrect(int incrementScore, int totalScore, int guessesLeft, int streak);
    void onIncorrect(int totalScore, int guessesLeft, int streak);
    void onLoadScore(int score, int guessesLeft, int streak);
    /**
     * Gets the last question so the correct answer can be shown after the game ends.
     */
    void onGameOver(QuestionItemModel item, int score);
  }
}
