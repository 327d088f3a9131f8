/*
 * The app's start in its host: Robolectric launches the activity that the manifest's launcher
 * intent names on a phone-sized screen, prints what the first screen shows and writes
 * target/start-screen.png.
 * Run it with: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.tormetia.dota2.shopkeeper.quiz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * GraphicsMode NATIVE makes Robolectric really draw views, so the bitmap taken from the decor view
 * holds pixels; the qualifiers fix a portrait screen of 411 by 891 dp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The activity is read from the package manager rather than named, so the manifest decides
        // which screen starts; with no launcher activity declared this intent is null and the next
        // line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and becoming visible, and
        // idling the main looper then runs any posted work, so the first question is on screen
        // before it is read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Only hearts that are VISIBLE count; GONE or INVISIBLE hearts add zero.
        int hearts = 0;
        for (int id : new int[]{R.id.imageView_heart1, R.id.imageView_heart2, R.id.imageView_heart3}) {
            hearts += activity.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        System.out.println("Activity: " + launcher.getName());
        System.out.println("Item:     " + text(activity, R.id.textView_item));
        // Slots and Choices are adapter item counts, not the number of rows laid out on screen.
        System.out.println("Slots:    " + ((RecyclerView) activity.findViewById(R.id.recyclerView_answers)).getAdapter().getItemCount());
        System.out.println("Choices:  " + ((RecyclerView) activity.findViewById(R.id.recyclerView_choices)).getAdapter().getItemCount());
        System.out.println("Score:    " + text(activity, R.id.textView_score));
        System.out.println("Streak:   " + text(activity, R.id.textView_streak));
        System.out.println("Hearts:   " + hearts);

        View screen = activity.getWindow().getDecorView();
        // The decor view has its size from setup's layout pass; a zero width or height here would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory the test runs in, and the target folder
        // must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen:   target/start-screen.png");
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
