package com.tormetia.dota2.shopkeeper.quiz.model;

/**
 * Interface to define how a quiz behaves.
 */
public interface Quiz {
  /**
   * Implementations fill the pool of questions; this must run before any question is requested.
   */
  void buildQuestions();
  void requestQuestion();
  void requestNextQuestion();
  void resetQuiz();
}
