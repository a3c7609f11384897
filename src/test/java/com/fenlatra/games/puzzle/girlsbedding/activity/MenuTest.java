/*
 * Robolectric tests of the first screens: the splash's timed hand-off to ModesActivity, the six
 * difficulty buttons, the strip of other apps and the share action. Each test builds a fresh
 * activity and reads the intent it started from the activity's shadow, without starting the next
 * screen.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fenlatra.games.puzzle.girlsbedding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import view.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void splashOpensTheMenuAfterTwoSeconds() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Real time passes the splash's two seconds first; then idle(0) runs the main-looper tasks
        // already due, without moving the looper clock.
        Thread.sleep(2500);
        PuzzleTest.idle(0);
        assertEquals(ModesActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachDifficultyOpensThePictureGridInItsMode() {
        ModesActivity modes = Robolectric.buildActivity(ModesActivity.class).setup().get();
        int[] buttons = {R.id.btnEasy, R.id.btnMedium, R.id.btnHard, R.id.btnXHard, R.id.btnXXHard, R.id.btnXXXHard};
        // Button i must map to Difficulty.values()[i], so the array follows the enum's order.
        // getNextStartedActivity takes the intent off the queue, so each pass sees only the intent
        // its own click started.
        for (int i = 0; i < buttons.length; i++) {
            modes.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(modes).getNextStartedActivity();
            assertEquals(ImageSelectorActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(Difficulty.values()[i].toString(), next.getStringExtra("mode"));
        }
    }

    @Test
    public void otherAppsLeaveOutThisAndInstalledAppsAndOpenTheTappedStorePage() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.puzzle.flowers";
        // Marking one candidate as installed must drop it from packageNames, and the test expects
        // the animals and cities entries to remain.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        ModesActivity modes = Robolectric.buildActivity(ModesActivity.class).setup().get();
        assertArrayEquals(new String[] {"com.example.puzzle.animals", "com.example.puzzle.cities"}, modes.packageNames);

        HorizontalListView list = (HorizontalListView) modes.findViewById(R.id.hListViewOtherApps);
        // Laying the strip out 100 px wide makes it place its items as children; the second child
        // is then checked for a loaded icon.
        list.layout(0, 0, 100, list.getHeight());
        assertEquals(2, list.getChildCount());
        assertNotNull(((ImageView) list.getChildAt(1)).getDrawable());
        // First a drag from x=90 to x=10, then a down/up tap at x=50; the test expects that tap to
        // open the store page of the second app, cities.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 90, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 10, 0));

        Intent store = shadowOf(modes).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.puzzle.cities", store.getDataString());
    }

    @Test
    public void shareOffersTheStoreLink() {
        ModesActivity modes = Robolectric.buildActivity(ModesActivity.class).setup().get();
        PuzzleTest.click(modes, "Share");
        // Sharing goes through a chooser, so the real ACTION_SEND intent is the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(modes).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.fenlatra.games.puzzle.girlsbedding"));
    }
}
