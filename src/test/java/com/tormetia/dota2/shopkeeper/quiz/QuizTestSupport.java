/*
 * Static helpers the Robolectric tests share to reach the process-wide quiz, the app's preferences
 * file, and views inside RecyclerViews and dialogs. Every helper that clicks idles the main looper
 * afterwards, so the work listeners post, dialog shows and adapter updates are done before the
 * next lookup runs. Dialogs are found by a fragment tag equal to the fragment class's simple name,
 * and images are compared by the resource id their drawable was made from, which is how tests tell
 * taken choices and empty slots apart.
 */
package com.tormetia.dota2.shopkeeper.quiz;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormetia.dota2.shopkeeper.quiz.fragment.AnswerDialogFragment;
import com.tormetia.dota2.shopkeeper.quiz.manager.SQDataManager;
import com.tormetia.dota2.shopkeeper.quiz.model.ShopkeeperQuiz;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Drives the quiz screen the way a player does: taps, the floating button, dialog buttons. */
final class QuizTestSupport {

    private QuizTestSupport() { }

    /** The process-wide quiz, reset so that each test starts a new game. */
    static ShopkeeperQuiz freshQuiz() {
        ShopkeeperQuiz quiz = SQDataManager.getInstance().getShopkeeperQuiz();
        // The listener is cleared before the reset, so resetting reaches no activity that an
        // earlier test left registered.
        quiz.setShopKeeperQuizListener(null);
        quiz.resetQuiz();
        return quiz;
    }

    static ShopkeeperQuiz quiz() {
        return SQDataManager.getInstance().getShopkeeperQuiz();
    }

    static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        // The file name comes from the app's resources, so tests read and seed the same figures
        // the app stores.
        return context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View cell(View root, int recyclerViewId, int position) {
        RecyclerView recyclerView = root.findViewById(recyclerViewId);
        // findViewHolderForAdapterPosition only finds rows that are laid out; for a position off
        // screen it gives null and this line throws NullPointerException.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static View choice(MainActivity activity, int position) {
        return cell(activity.getWindow().getDecorView(), R.id.recyclerView_choices, position);
    }

    static View slot(MainActivity activity, int position) {
        return cell(activity.getWindow().getDecorView(), R.id.recyclerView_answers, position);
    }

    static int itemCount(View root, int recyclerViewId) {
        return ((RecyclerView) root.findViewById(recyclerViewId)).getAdapter().getItemCount();
    }

    static int shownDrawable(View imageView) {
        // Compares images by the resource id their drawable was created from; a view that is not
        // an ImageView, or has no drawable, fails here.
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    static int imageOf(String key) {
        return ItemData.itemList.get(key).getImageId();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps, for each key, the first choice that holds it and is not taken yet. */
    static List<Integer> fill(MainActivity activity, List<String> keys) {
        // The choice keys come from the quiz, while whether a choice is taken is read from the
        // screen.
        List<String> choices = quiz().getCurrentQuestion().getChoicesStringList();
        List<Integer> tapped = new ArrayList<>();
        for (String key : keys) {
            for (int i = 0; i < choices.size(); i++) {
                // Skips choices already shown as taken, so a key listed twice fills two slots from
                // two different choices, for example keys a and a with a at choices 2 and 5 tap 2
                // and then 5; a key with no free choice is skipped without error.
                if (choices.get(i).equals(key) && shownDrawable(choice(activity, i)) != R.drawable.color_item_selected) {
                    choice(activity, i).performClick();
                    idle();
                    tapped.add(i);
                    break;
                }
            }
        }
        return tapped;
    }

    static void submit(MainActivity activity) {
        activity.findViewById(R.id.floatingActionButton).performClick();
        idle();
    }

    static AlertDialog dialog(MainActivity activity, Class<? extends DialogFragment> type) {
        idle();
        // Idles first so a dialog shown by the last click is attached; returns null while no
        // fragment has that tag, which lets callers poll until it appears.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    static View content(AlertDialog dialog) {
        // The decor view holds both the custom content and the dialog's own title and buttons, so
        // lookups by id reach either.
        return dialog.getWindow().getDecorView();
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Fills the right answer, submits it and confirms the "correct" dialog. */
    static void answerRight(MainActivity activity) {
        fill(activity, quiz().getCurrentQuestion().getAnswerStringList());
        submit(activity);
        ok(dialog(activity, AnswerDialogFragment.class));
    }

    /** Picks an entry of the toolbar's menu, as a tap in its overflow does. */
    static void menu(Activity activity, int itemId) {
        idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction runs the item's action as a selection would, with no flags set.
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        // getDeclaredField only finds fields declared on the owner's own class, not inherited
        // ones; setAccessible lets private fields be read.
        field.setAccessible(true);
        return field.get(owner);
    }
}
