/*
 * Drives the quiz held by the data manager through its public calls and records each listener
 * callback as a string, so every test checks the exact order and values of events. A test starts
 * from the state that newGame leaves behind. The answer helper asks for a new question only after
 * a correct answer. As a result, the expected lists show "question" after each correct result and
 * none after an incorrect one.
 */
package com.tormetia.dota2.shopkeeper.quiz.model;

import com.tormetia.dota2.shopkeeper.quiz.ItemData;
import com.tormetia.dota2.shopkeeper.quiz.manager.SQDataManager;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;

/** The quiz rules that the jobs rest on, checked through the listener the quiz reports to. */
public class ShopkeeperQuizTest {

    private final List<String> events = new ArrayList<>();
    private ShopkeeperQuiz quiz;

    @Before
    public void newGame() {
        // The listener is set and the quiz is reset before every test, so no score, guesses or
        // streak carry over from an earlier test.
        quiz = SQDataManager.getInstance().getShopkeeperQuiz();
        quiz.setShopKeeperQuizListener(new ShopkeeperQuiz.ShopKeeperQuizListener() {
            public void onLoadQuestion(QuestionItemModel question) { events.add("question"); }
            public void onCompletedGame(int score) { events.add("completed " + score); }
            public void onCorrect(int increment, int total, int guesses, int streak) {
                events.add("correct +" + increment + " " + total + " " + guesses + " " + streak);
            }
            public void onIncorrect(int total, int guesses, int streak) {
                events.add("incorrect " + total + " " + guesses + " " + streak);
            }
            public void onLoadScore(int score, int guesses, int streak) {
                events.add("score " + score + " " + guesses + " " + streak);
            }
            public void onGameOver(QuestionItemModel item, int score) {
                events.add("game over " + item.getItemModel().getNameId() + " " + score);
            }
        });
        quiz.resetQuiz();
        // Drops the events that resetQuiz itself fires, so the assertions see only the test's own
        // calls.
        events.clear();
    }

    private List<String> rightAnswer() {
        return quiz.getCurrentQuestion().getAnswerStringList();
    }

    private void answer(List<String> answer) {
        quiz.submitAnswer(answer);
        // After a wrong answer the same question stays current, and the next call answers it
        // again.
        if (events.get(events.size() - 1).startsWith("correct")) {
            quiz.requestNextQuestion();
        }
    }

    @Test
    public void scoreRisesBy200Plus30TimesStreakAndAWrongAnswerResetsTheStreak() {
        // Increments trace as 200, then 230 = 200 + 30×1, then 260 = 200 + 30×2, giving totals
        // 200, 430 and 690. The empty answer sets the streak to 0 and guesses from 3 to 2, and the
        // next right answer adds 200 again.
        answer(rightAnswer());
        answer(rightAnswer());
        answer(rightAnswer());
        answer(Collections.<String>emptyList());
        answer(rightAnswer());
        assertEquals(Arrays.asList(
                "correct +200 200 3 1", "question",
                "correct +230 430 3 2", "question",
                "correct +260 690 3 3", "question",
                "incorrect 690 2 0",
                "correct +200 890 2 1", "question"), events);
    }

    @Test
    public void thirdWrongAnswerIsGameOverWithGuessesClampedAtZero() {
        answer(rightAnswer());
        String item = quiz.getCurrentQuestion().getItemModel().getNameId();
        events.clear();
        // With 3 guesses, the first two nulls report 2 and 1, and the third and fourth both report
        // game over with the score of 200 unchanged. requestScore then shows guesses held at 0,
        // not -1.
        for (int i = 0; i < 4; i++) {
            quiz.submitAnswer(null);
        }
        quiz.requestScore();
        assertEquals(Arrays.asList("incorrect 200 2 0", "incorrect 200 1 0",
                "game over " + item + " 200", "game over " + item + " 200", "score 200 0 0"), events);
    }

    @Test
    public void isCorrectIgnoresOrderButCountsRepeatedComponents() {
        while (!quiz.getCurrentQuestion().getItemModel().getNameId().equals("urn_of_shadows")) {
            quiz.requestNextQuestion();
        }
        List<String> reordered = new ArrayList<>(rightAnswer());
        Collections.reverse(reordered);
        assertTrue(quiz.isCorrect(reordered));
        // The answer holds gauntlets twice, so matching counts each entry: swapping one gauntlets
        // for sobi_mask or dropping it fails. A null answer returns false rather than throwing.
        assertTrue(quiz.isCorrect(Arrays.asList("recipe", "gauntlets", "sobi_mask", "gauntlets")));
        assertFalse(quiz.isCorrect(Arrays.asList("recipe", "gauntlets", "sobi_mask", "sobi_mask")));
        assertFalse(quiz.isCorrect(Arrays.asList("recipe", "gauntlets", "sobi_mask")));
        assertFalse(quiz.isCorrect(null));
    }

    @Test
    public void everyRecipeIsAskedOnceWithTwelveChoicesHoldingItsAnswerThenTheQuizIsCompleted() {
        Set<String> recipes = new HashSet<>();
        // The expected set is every item that is not excluded and has components.
        for (String key : ItemData.itemList.keySet()) {
            if (!ItemData.excludedItems.contains(key) && ItemData.itemList.get(key).getComponents() != null) {
                recipes.add(key);
            }
        }
        Set<String> asked = new HashSet<>();
        // No answer is ever submitted here, so the score stays 0 and completion is reported as
        // "completed 0".
        while (!events.contains("completed 0")) {
            QuestionItemModel question = quiz.getCurrentQuestion();
            DItemModel item = question.getItemModel();
            // A repeated item makes add return false and fails with that item's name.
            assertTrue(item.getNameId(), asked.add(item.getNameId()));

            List<String> expected = new ArrayList<>(Arrays.asList(item.getComponents()));
            int componentsCost = 0;
            for (String component : expected) {
                componentsCost += ItemData.itemList.get(component).getCost();
            }
            // A recipe is expected only when the parts cost less than the item, for example parts
            // 500 against a cost of 800.
            if (componentsCost < item.getCost()) {
                expected.add("recipe");
            }
            assertEquals(item.getNameId(), sorted(expected), sorted(question.getAnswerStringList()));

            List<String> choices = new ArrayList<>(question.getChoicesStringList());
            assertEquals(12, choices.size());
            for (String answer : question.getAnswerStringList()) {
                // Each remove takes out one occurrence, so an answer listed twice must appear
                // twice among the 12 choices.
                assertTrue(item.getNameId(), choices.remove(answer));
            }
            quiz.requestNextQuestion();
        }
        assertEquals(recipes, asked);
    }

    private static List<String> sorted(List<String> list) {
        // Sorts a copy, which ignores order without changing the question's own list.
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    @Test
    public void resetQuizRestoresScoreGuessesAndStreakWithANewQuestion() {
        answer(rightAnswer());
        quiz.submitAnswer(null);
        QuestionItemModel before = quiz.getCurrentQuestion();
        events.clear();
        quiz.resetQuiz();
        // Reset reports a new question and then score 0 with 3 guesses and streak 0.
        assertEquals(Arrays.asList("question", "score 0 3 0"), events);
        assertNotSame(before, quiz.getCurrentQuestion());
    }
}
