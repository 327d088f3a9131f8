/*
 * Plays the app through MainActivity under Robolectric, with one test per thing a player can do:
 * opening on a question, filling slots, item info, right and wrong answers, losing, finishing
 * every recipe, stats, settings, rating, recreation and ads. Before each test the process-wide
 * quiz is reset and a new activity is set up and idled, so no test inherits a game from an earlier
 * one. Every interaction goes through QuizTestSupport, whose helpers click views and then idle the
 * main looper so that adapter updates and dialogs have settled before any assertion. Scores,
 * streaks and counters are checked both on screen and in the stored preferences.
 */
package com.tormetia.dota2.shopkeeper.quiz;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.tormetia.dota2.shopkeeper.quiz.fragment.AnswerDialogFragment;
import com.tormetia.dota2.shopkeeper.quiz.fragment.EndScreenDialogFragment;
import com.tormetia.dota2.shopkeeper.quiz.fragment.ItemDataDialogFragment;
import com.tormetia.dota2.shopkeeper.quiz.fragment.WinScreenDialogFragment;
import com.tormetia.dota2.shopkeeper.quiz.model.DItemModel;
import com.tormetia.dota2.shopkeeper.quiz.model.QuestionItemModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static com.tormetia.dota2.shopkeeper.quiz.QuizTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** One test per job of the app, each started from the launcher activity as a player would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1000dp")
public class JobsTest {

    /**
     * Kept so that a test can recreate the activity; activity is then swapped for the controller's
     * new instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startQuiz() {
        freshQuiz();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs work the activity posted during setup, so the first question's rows are bound
        // before a test looks them up.
        idle();
    }

    /**
     * Read anew on each call, because right answers and resets replace the current question.
     */
    private QuestionItemModel question() {
        return quiz().getCurrentQuestion();
    }

    private View screen() {
        return activity.getWindow().getDecorView();
    }

    /**
     * The title is looked up by appcompat's own id, since AlertDialog builds its title inside its
     * own layout.
     */
    private String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Counts the visible hearts among the three; a lost heart is expected to be GONE rather than
     * counted.
     */
    private int heartsShown() {
        int shown = 0;
        for (int id : new int[]{R.id.imageView_heart1, R.id.imageView_heart2, R.id.imageView_heart3}) {
            shown += activity.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    /**
     * A fresh game shows score 0, streak 0, all three hearts and the name of the current
     * question's item.
     */
    private void assertFreshGame() {
        assertEquals("0", text(screen(), R.id.textView_score));
        assertEquals(activity.getString(R.string.streak_format, 0), text(screen(), R.id.textView_streak));
        assertEquals(3, heartsShown());
        assertEquals(activity.getString(question().getItemModel().getName()), text(screen(), R.id.textView_item));
    }

    @Test
    public void quizScreenOpensOnAQuestion() {
        QuestionItemModel question = question();
        assertFreshGame();
        assertEquals(question.getItemModel().getImageId(), shownDrawable(activity.findViewById(R.id.imageView_item)));
        assertEquals(question.getTotalAnswersCount(), itemCount(screen(), R.id.recyclerView_answers));
        assertEquals(R.drawable.item_slot_unknown, shownDrawable(slot(activity, 0)));
        // Twelve choices, laid out four to a row under this class's default portrait qualifiers.
        assertEquals(12, itemCount(screen(), R.id.recyclerView_choices));
        RecyclerView choices = activity.findViewById(R.id.recyclerView_choices);
        assertEquals(4, ((GridLayoutManager) choices.getLayoutManager()).getSpanCount());
        assertEquals(imageOf(question.getChoicesStringList().get(11)), shownDrawable(choice(activity, 11)));
    }

    @Test
    @Config(qualifiers = "w1000dp-h480dp-land")
    public void choiceGridHasSixColumnsInLandscape() {
        RecyclerView choices = activity.findViewById(R.id.recyclerView_choices);
        assertEquals(6, ((GridLayoutManager) choices.getLayoutManager()).getSpanCount());
    }

    @Test
    public void tapsFillTheSlotsAndATapOnAFilledSlotFreesItsChoice() {
        List<String> choices = question().getChoicesStringList();
        int answers = question().getTotalAnswersCount();
        // Taps choices 0 to answers in order, one more tap than there are slots.
        for (int i = 0; i <= answers; i++) {
            choice(activity, i).performClick();
            idle();
        }
        for (int i = 0; i < answers; i++) {
            assertEquals(imageOf(choices.get(i)), shownDrawable(slot(activity, i)));
            assertEquals(R.drawable.color_item_selected, shownDrawable(choice(activity, i)));
        }
        // the tap past the answer count did nothing
        assertEquals(imageOf(choices.get(answers)), shownDrawable(choice(activity, answers)));

        // Clearing slot 0 gives choice 0 back and moves the rest left: with three slots holding
        // choices 0, 1 and 2, they then hold 1, 2 and an empty slot.
        slot(activity, 0).performClick();
        idle();
        assertEquals(imageOf(choices.get(0)), shownDrawable(choice(activity, 0)));
        assertEquals(imageOf(choices.get(1)), shownDrawable(slot(activity, 0)));
        assertEquals(R.drawable.item_slot_unknown, shownDrawable(slot(activity, answers - 1)));
    }

    /**
     * Checks the ItemDataDialogFragment's title, attribute text and image for key, then that a tap
     * on its image dismisses it.
     */
    private void assertItemInfo(String key) {
        DItemModel item = ItemData.itemList.get(key);
        AlertDialog dialog = dialog(activity, ItemDataDialogFragment.class);
        View content = content(dialog);
        assertEquals(activity.getString(item.getName()), text(content, R.id.textView_title));
        assertEquals(activity.getString(item.getAttrib()), text(content, R.id.textView_content));
        assertEquals(item.getImageId(), shownDrawable(content.findViewById(R.id.imageView)));
        content.findViewById(R.id.imageView).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void longPressesOpenItemInfoThatATapOnTheImageCloses() {
        String key = question().getChoicesStringList().get(0);
        // A long press only opens info and does not take the choice, so the tap that follows can
        // still take choice 0 and put the same key into slot 0.
        choice(activity, 0).performLongClick();
        assertItemInfo(key);

        choice(activity, 0).performClick();
        idle();
        slot(activity, 0).performLongClick();
        assertItemInfo(key);

        activity.findViewById(R.id.imageView_item).performLongClick();
        // getNameId is used here as the key into ItemData.itemList for the item being asked.
        assertItemInfo(question().getItemModel().getNameId());
    }

    @Test
    public void rightAnswerScoresSavesRecordsAndBringsTheNextQuestion() {
        // commit writes the value synchronously, so the stored 300 is in place before the answer
        // is submitted.
        prefs().edit().putInt("KEY_HIGH_SCORE", 300).commit();
        QuestionItemModel first = question();
        fill(activity, first.getAnswerStringList());
        submit(activity);
        submit(activity); // ignored until a dialog's OK

        AlertDialog dialog = dialog(activity, AnswerDialogFragment.class);
        View content = content(dialog);
        assertEquals(activity.getString(R.string.correct), title(dialog));
        assertEquals("+200", text(content, R.id.textView_increment));
        assertEquals(activity.getResources().getStringArray(R.array.combo_names)[0], text(content, R.id.textView_content));
        assertEquals(activity.getString(R.string.guesses_format, 3), text(content, R.id.textView_guesses_left));
        assertEquals(activity.getString(R.string.score_format, 200), text(content, R.id.textView_score));
        assertEquals(activity.getString(R.string.streak_format, 1), text(content, R.id.textView_streak));
        // The 200 just earned is below the stored 300, so the high score stays at 300 while the
        // streak record rises from 0 to 1.
        assertEquals(300, prefs().getInt("KEY_HIGH_SCORE", 0));
        assertEquals(1, prefs().getInt("KEY_HIGH_STREAK", 0));

        ok(dialog);
        assertNotSame(first, question());
        assertEquals(activity.getString(question().getItemModel().getName()), text(screen(), R.id.textView_item));
        assertEquals(R.drawable.item_slot_unknown, shownDrawable(slot(activity, 0)));

        fill(activity, question().getAnswerStringList());
        submit(activity);
        // The second right answer in a row earns 30 more than the first, 230, so the score becomes
        // 200 + 230 = 430, which beats 300 and becomes the new high score.
        assertEquals("+230", text(content(dialog(activity, AnswerDialogFragment.class)), R.id.textView_increment));
        assertEquals("430", text(screen(), R.id.textView_score));
        assertEquals(430, prefs().getInt("KEY_HIGH_SCORE", 0));
        assertEquals(2, prefs().getInt("KEY_HIGH_STREAK", 0));
    }

    @Test
    public void wrongAnswerCostsAHeartResetsTheStreakAndKeepsTheQuestion() {
        // One right answer first gives a streak of 1, so the wrong answer below has a streak to
        // reset.
        answerRight(activity);
        QuestionItemModel question = question();
        // Submitting on a new question with no slot filled counts as a wrong answer.
        submit(activity);

        AlertDialog dialog = dialog(activity, AnswerDialogFragment.class);
        assertEquals(activity.getString(R.string.incorrect), title(dialog));
        List<String> lines = Arrays.asList(activity.getResources().getStringArray(R.array.incorrect_strings));
        assertTrue(lines.contains(text(content(dialog), R.id.textView_content)));
        assertEquals(2, heartsShown());
        assertEquals(View.GONE, activity.findViewById(R.id.imageView_heart3).getVisibility());
        assertEquals(activity.getString(R.string.streak_format, 0), text(screen(), R.id.textView_streak));

        ok(dialog);
        // After OK the same question object is still current, not a new one.
        assertSame(question, question());
        fill(activity, question.getAnswerStringList());
        submit(activity);
        // With the streak back at 0, this right answer earns the base +200 instead of +230.
        assertEquals("+200", text(content(dialog(activity, AnswerDialogFragment.class)), R.id.textView_increment));
    }

    @Test
    public void thirdWrongAnswerEndsTheGameAndOkStartsANewOne() {
        answerRight(activity);
        QuestionItemModel question = question();
        // Two wrong submits cost two hearts; the third submit below takes the last one.
        for (int i = 0; i < 2; i++) {
            submit(activity);
            ok(dialog(activity, AnswerDialogFragment.class));
        }
        submit(activity);

        AlertDialog dialog = dialog(activity, EndScreenDialogFragment.class);
        View content = content(dialog);
        assertEquals(activity.getString(R.string.game_over), title(dialog));
        // The final score is the 200 earned before the three misses.
        assertEquals(activity.getString(R.string.final_score_format, 200), text(content, R.id.textView_score));
        assertEquals(activity.getString(question.getItemModel().getName()), text(content, R.id.textView_title));
        assertEquals(question.getItemModel().getImageId(), shownDrawable(content.findViewById(R.id.imageView)));
        // The end screen lists the components of the question that was missed.
        assertEquals(question.getTotalAnswersCount(), itemCount(content, R.id.recyclerView_components));
        assertEquals(imageOf(question.getAnswerStringList().get(0)), shownDrawable(cell(content, R.id.recyclerView_components, 0)));
        assertEquals(1, prefs().getInt("KEY_GAMES_LOST", 0));

        ok(dialog);
        assertNotSame(question, question());
        assertFreshGame();
    }

    @Test
    public void answeringEveryRecipeCompletesTheQuizAndOkResetsIt() {
        // Counts recipes as items that have components and are not in excludedItems; the quiz is
        // expected to ask each of them exactly once.
        int recipes = 0;
        for (String key : ItemData.itemList.keySet()) {
            if (!ItemData.excludedItems.contains(key) && ItemData.itemList.get(key).getComponents() != null) {
                recipes++;
            }
        }
        int asked = 0;
        int score = 0;
        while (dialog(activity, WinScreenDialogFragment.class) == null) {
            // Adds what the next answer earns: the n-th right answer in an unbroken streak,
            // counted from 0, gives 200 + 30n, so 200, 230, 260 and so on.
            score += 200 + 30 * asked++;
            answerRight(activity);
        }
        assertEquals(recipes, asked);

        AlertDialog dialog = dialog(activity, WinScreenDialogFragment.class);
        assertEquals(activity.getString(R.string.winner), title(dialog));
        assertEquals(activity.getString(R.string.completion_score_format, score), text(content(dialog), R.id.textView_score));
        assertEquals(1, prefs().getInt("KEY_GAMES_COMPLETED", 0));
        ok(dialog);
        assertFreshGame();
        submit(activity); // the button takes a click again in the new game
        // That empty submit cost a heart, which shows the new game took the click.
        assertEquals(2, heartsShown());
    }

    @Test
    public void statsMenuShowsTheStoredFiguresAndUpClosesIt() {
        prefs().edit().putInt("KEY_HIGH_SCORE", 1230).putInt("KEY_HIGH_STREAK", 4)
                .putInt("KEY_GAMES_COMPLETED", 2).putInt("KEY_GAMES_LOST", 5).commit();
        // The started StatsActivity is only recorded by Robolectric, not launched, so the test
        // builds it from the recorded intent.
        menu(activity, R.id.action_stats);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class, intent).setup().get();
        idle();

        View root = stats.getWindow().getDecorView();
        String[][] rows = {
                {stats.getString(R.string.stats_high_score), "1230"},
                {stats.getString(R.string.stats_high_streak), stats.getString(R.string.streak_format, 4)},
                {stats.getString(R.string.stats_games_completed), "2"},
                {stats.getString(R.string.stats_games_lost), "5"}};
        assertEquals(rows.length, itemCount(root, R.id.recyclerView));
        for (int i = 0; i < rows.length; i++) {
            View row = cell(root, R.id.recyclerView, i);
            assertEquals(rows[i][0], text(row, R.id.textView_label));
            assertEquals(rows[i][1], text(row, R.id.textView_value));
        }
        // Up on the toolbar finishes the stats screen.
        shadowOf(stats).clickMenuItem(android.R.id.home);
        assertTrue(stats.isFinishing());
    }

    @Test
    public void soundSwitchIsSavedAtOnceAndQuizSoundsPlayOnlyWhileItIsOn() throws Exception {
        // Reaches the SoundPool through the private fields mSoundPoolAudioPlayer and mShortPlayer
        // by reflection.
        SoundPool pool = (SoundPool) field(field(activity, "mSoundPoolAudioPlayer"), "mShortPlayer");
        // With sounds off, as they are at the start, a wrong submit plays no impact sound.
        submit(activity);
        ok(dialog(activity, AnswerDialogFragment.class));
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.body_impact_medium_01));

        menu(activity, R.id.action_settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        SwitchCompat sounds = settings.findViewById(R.id.switch_sounds);
        assertFalse(sounds.isChecked());
        // Clicking the switch stores the flag at once, before the settings screen closes.
        sounds.performClick();
        assertTrue(prefs().getBoolean("KEY_SETTINGS_SOUNDS", false));
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
        // A second SettingsActivity built from the same intent reads the stored flag back as
        // checked.
        SwitchCompat reopened = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get()
                .findViewById(R.id.switch_sounds);
        assertTrue(reopened.isChecked());

        // The MainActivity still running picks up the new setting on its next wrong submit.
        submit(activity);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.body_impact_medium_01));
    }

    @Test
    public void rateMenuOpensTheStorePageOfThisPackage() {
        menu(activity, R.id.action_rate);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.tormetia.dota2.shopkeeper.quiz", intent.getDataString());
    }

    @Test
    public void recreationKeepsThePartlyFilledAnswerAndTheQuizState() {
        // A right answer first makes score and streak nonzero, so there is something for
        // recreation to keep.
        answerRight(activity);
        QuestionItemModel question = question();
        List<String> answers = question.getAnswerStringList();
        // Fills only the first answer and keeps the tapped choice's index, so its taken state can
        // be checked after recreation.
        int tapped = fill(activity, answers.subList(0, 1)).get(0);

        // Destroys and rebuilds the activity as a configuration change does; the controller then
        // holds a new instance.
        controller.recreate();
        activity = controller.get();
        idle();
        // The quiz is held outside the activity, so the same question object is still current
        // after recreation.
        assertSame(question, question());
        assertEquals("200", text(screen(), R.id.textView_score));
        assertEquals(activity.getString(R.string.streak_format, 1), text(screen(), R.id.textView_streak));
        assertEquals(imageOf(answers.get(0)), shownDrawable(slot(activity, 0)));
        assertEquals(R.drawable.item_slot_unknown, shownDrawable(slot(activity, 1)));
        assertEquals(R.drawable.color_item_selected, shownDrawable(choice(activity, tapped)));

        fill(activity, answers.subList(1, answers.size()));
        submit(activity);
        // +230 shows the streak of one came through the recreation.
        assertEquals("+230", text(content(dialog(activity, AnswerDialogFragment.class)), R.id.textView_increment));
    }

    @Test
    public void interstitialIsShownAtEveryThirdGameEndingAndRequestedAgain() throws Exception {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        InterstitialAd interstitial = (InterstitialAd) field(activity, "mInterstitialAd");
        assertTrue(interstitial.isLoaded());
        // Ends three games in a row: two wrong submits, then a third through the floating button.
        for (int game = 1; game <= 3; game++) {
            for (int i = 0; i < 2; i++) {
                submit(activity);
                ok(dialog(activity, AnswerDialogFragment.class));
            }
            activity.findViewById(R.id.floatingActionButton).performClick();
            // Right after the third game ends the loaded ad is expected to be shown and a new one
            // to be loading; after the first two games it stays loaded.
            boolean shownAndRequested = !interstitial.isLoaded() && interstitial.isLoading();
            assertEquals(game == 3, shownAndRequested);
            // Idling lets the new request finish, so the ad is loaded again for the next round.
            idle();
            assertTrue(interstitial.isLoaded());
            ok(dialog(activity, EndScreenDialogFragment.class));
        }
    }

    @Test
    public void bannerHidesWhenNoAdLoads() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the new activity's banner gets no ad, and the test expects it to
        // be hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.adView).getVisibility());
    }
}
