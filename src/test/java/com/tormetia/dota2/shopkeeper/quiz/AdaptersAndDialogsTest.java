/*
 * Checks the two answer adapters and the answer dialog on their own under Robolectric. Each
 * adapter row is created against a bare FrameLayout parent, bound and then clicked, and the
 * listeners append to the shared taps list, so one assertion on that list shows which callbacks
 * fired and in what order. The dialog test first resets the process-wide quiz with freshQuiz, then
 * builds MainActivity, shows AnswerDialogFragment by hand and finds it again by the tag equal to
 * its simple class name.
 */
package com.tormetia.dota2.shopkeeper.quiz;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.tormetia.dota2.shopkeeper.quiz.adapter.DItemAnswerRecyclerViewAdapter;
import com.tormetia.dota2.shopkeeper.quiz.adapter.DItemChoicesRecyclerViewAdapter;
import com.tormetia.dota2.shopkeeper.quiz.fragment.AnswerDialogFragment;
import com.tormetia.dota2.shopkeeper.quiz.model.AnswerRecyclerViewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.tormetia.dota2.shopkeeper.quiz.QuizTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdaptersAndDialogsTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test;
     * entries are the key followed by the index, or "info" followed by the key.
     */
    private final List<String> taps = new ArrayList<>();

    /**
     * Makes a fresh holder outside any RecyclerView on each call, always with view type 0, so two
     * binds give two separate row views.
     */
    private RecyclerView.ViewHolder bind(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void takenChoiceIgnoresTapsAndSetSelectedPastTheEndChangesNothing() {
        DItemChoicesRecyclerViewAdapter adapter = new DItemChoicesRecyclerViewAdapter();
        adapter.setItemChoicesRecyclerViewAdapterListener(new DItemChoicesRecyclerViewAdapter.DItemChoicesRecyclerViewAdapterListener() {
            public void onSelectItemFromChoices(String key, int index) { taps.add(key + " " + index); }
            public void onLongClickItemFromChoices(String key) { taps.add("info " + key); }
        });
        adapter.setItemList(Arrays.asList("boots", "recipe"));
        adapter.setSelected(true, 0);
        // Position 2 is one past the end of the two-entry list; the test expects this call to
        // throw nothing and change nothing.
        adapter.setSelected(true, 2);
        RecyclerView.ViewHolder taken = bind(adapter, 0);
        RecyclerView.ViewHolder free = bind(adapter, 1);
        assertEquals(R.drawable.color_item_selected, shownDrawable(taken.itemView));
        assertEquals(imageOf("recipe"), shownDrawable(free.itemView));

        taken.itemView.performClick();
        taken.itemView.performLongClick();
        free.itemView.performClick();
        // The taken choice's click is dropped while its long click still asks for info; only the
        // free choice reports a selection, with its index 1.
        assertEquals(Arrays.asList("info boots", "recipe 1"), taps);
    }

    @Test
    public void tapOnAnEmptySlotReportsNothing() {
        DItemAnswerRecyclerViewAdapter adapter = new DItemAnswerRecyclerViewAdapter();
        adapter.setItemAnswerRecyclerViewAdapterListener(new DItemAnswerRecyclerViewAdapter.DItemAnswerRecyclerViewAdapterListener() {
            public void onSelectItemFromAnswers(AnswerRecyclerViewItem item, int index) { taps.add(item.getItemKey() + " " + index); }
            public void onLongClickItemFromAnswers(AnswerRecyclerViewItem item) { }
        });
        adapter.setAnswerRecyclerViewItemList(new ArrayList<>(Arrays.asList(new AnswerRecyclerViewItem("boots", 7))));
        // Two slots but one item, so position 1 has no item and is drawn as the unknown slot.
        adapter.setTotalAnswersCount(2);
        RecyclerView.ViewHolder filled = bind(adapter, 0);
        RecyclerView.ViewHolder empty = bind(adapter, 1);
        assertEquals(R.drawable.item_slot_unknown, shownDrawable(empty.itemView));

        empty.itemView.performClick();
        filled.itemView.performClick();
        // Only the filled slot reports, at index 0; the click on the empty slot adds no entry.
        assertEquals(Arrays.asList("boots 0"), taps);
    }

    @Test
    public void streakOfTenOrMoreShowsTheLastComboName() {
        freshQuiz();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The expected text is the last entry of combo_names, so a streak this long must take the
        // last name rather than index past the array's end.
        AnswerDialogFragment.newInstance(1, 530, 9000, 3, 12)
                .show(activity.getSupportFragmentManager(), AnswerDialogFragment.class.getSimpleName());
        String[] combos = activity.getResources().getStringArray(R.array.combo_names);
        assertEquals(combos[combos.length - 1], text(content(dialog(activity, AnswerDialogFragment.class)), R.id.textView_content));
    }
}
