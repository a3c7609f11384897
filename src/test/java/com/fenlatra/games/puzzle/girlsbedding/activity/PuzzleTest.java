/*
 * Robolectric tests of ImagePuzzle: tiling per mode, drag-to-swap and winning, the pause button
 * and timer, the help picture, save and resume, reset, the next picture, picture export and
 * leaving. Helpers open a puzzle with mode and picture extras plus window focus, find buttons by
 * their visible text, read Analytics events back from the log, and send touches to the activity or
 * a view. Each of these actions idles the main looper afterwards, so the work it posts has run
 * before any assert. GameTimer is one shared instance, so some tests reset it before they check
 * times.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenlatra.games.puzzle.girlsbedding.R;
import com.fenlatra.games.puzzle.girlsbedding.helper.GameTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

    static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task due by then;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Events recorded by Analytics. */
    static List<String> events() {
        // The list is rebuilt from ShadowLog on each call, so later calls also see events logged
        // in between.
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            events.add(item.msg);
        }
        return events;
    }

    /** The view under root that shows text, as a user finds a button. */
    static View withText(View root, String text) {
        // Depth-first search for an exact text match, where the first match wins. It returns null
        // when nothing matches, and click then fails with a NullPointerException.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Activity activity, String text) {
        withText(activity.getWindow().getDecorView(), text).performClick();
        idle(0);
    }

    private static ImagePuzzle open(String mode, int image) {
        Intent intent = new Intent().putExtra("mode", mode).putExtra("imageNum", image);
        ActivityController<ImagePuzzle> controller = Robolectric.buildActivity(ImagePuzzle.class, intent).setup();
        // Focus is sent after setup, and the looper is then idled, so the puzzle has focus and has
        // handled it before a test touches it.
        controller.windowFocusChanged(true);
        idle(0);
        return controller.get();
    }

    private static String time(ImagePuzzle puzzle) {
        // Joins the three timer fields as HH:MM:SS, e.g. "00:00:02".
        return puzzle.hoursText.getText() + ":" + puzzle.minutesText.getText() + ":" + puzzle.secondsText.getText();
    }

    private static View tile(ImagePuzzle puzzle, int tag) {
        // Tiles are tagged with their index as a String, so an Integer tag would not match.
        return puzzle.puzzleLayout.findViewWithTag(String.valueOf(tag));
    }

    /** Each tile t sits in the slot tileOrder[t], and tileOrder is a permutation. */
    private static void assertTilesMatchOrder(ImagePuzzle puzzle) {
        // Sorting a copy and comparing it with 0..g*g-1 proves the order is a permutation. Slot s
        // of a g-wide grid sits at column s % g and row s / g, e.g. slot 5 on 3x3 is at (2w, 1h).
        int g = puzzle.gridSize;
        int[] sorted = puzzle.tileOrder.clone();
        Arrays.sort(sorted);
        for (int t = 0; t < g * g; t++) {
            assertEquals(t, sorted[t]);
            View tile = tile(puzzle, t);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tile.getLayoutParams();
            int slot = puzzle.tileOrder[t];
            assertEquals(slot % g * lp.width, lp.leftMargin);
            assertEquals(slot / g * lp.height, lp.topMargin);
        }
    }

    private static void touch(Activity activity, int action, float x, float y) {
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Drags a tile by its centre and lets it go with its centre at (x, y) of the puzzle. */
    private static void drag(ImagePuzzle puzzle, View tile, int x, int y) {
        // The press starts at the tile's centre in window coordinates. The drop point is shifted
        // by puzzleLayout's left and top to turn layout coordinates into touch coordinates.
        int[] at = new int[2];
        tile.getLocationInWindow(at);
        touch(puzzle, MotionEvent.ACTION_DOWN, at[0] + tile.getWidth() / 2, at[1] + tile.getHeight() / 2);
        float toX = x + puzzle.puzzleLayout.getLeft();
        float toY = y + puzzle.puzzleLayout.getTop();
        touch(puzzle, MotionEvent.ACTION_MOVE, toX, toY);
        // Idling between MOVE and UP lets the puzzle handle the move before the drop.
        idle(0);
        touch(puzzle, MotionEvent.ACTION_UP, toX, toY);
        idle(0);
    }

    private static void tap(View button, int moves) {
        // DOWN at (10,10), then moves MOVE events at x=100+i, then UP: 0 moves is a tap, 8 moves a
        // drag. The 600 ms idle covers delayed work that the gesture posts.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 0; i < moves; i++) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + i, 10, 0));
        }
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 10, 0));
        idle(600);
    }

    @Test
    public void modesCutThePictureIntoShuffledTiles() {
        ImagePuzzle easy = open("Easy", 1);
        assertEquals(9, easy.puzzleLayout.getChildCount());
        assertTilesMatchOrder(easy);

        ImagePuzzle hardest = open("XXXHard", 1);
        assertEquals(64, hardest.puzzleLayout.getChildCount());
        assertTilesMatchOrder(hardest);
        int[] identity = new int[64];
        for (int i = 0; i < 64; i++) {
            identity[i] = i;
        }
        // Only the 64-tile order is checked against identity; at that size an unshuffled result
        // would point to the shuffle itself.
        assertFalse(Arrays.equals(identity, hardest.tileOrder));
        // No ad fills in the test environment, so the interstitial request shows up as this
        // failure event.
        assertTrue(events().contains("AdEvent | Interstitial Ad | Failed | ERROR_CODE_NO_FILL"));
    }

    @Test
    public void draggingSwapsTilesAndTheSolvedOrderWins() {
        ImagePuzzle puzzle = open("Easy", 1);
        // Rebuilding after clearing leaves the tiles unshuffled, tile t in slot t, and the drag
        // steps below depend on that.
        puzzle.puzzleLayout.removeAllViews();
        puzzle.buildPuzzle();
        idle(0);
        View first = tile(puzzle, 0);
        View second = tile(puzzle, 1);
        int w = first.getWidth();
        int h = first.getHeight();

        // A drop onto no tile snaps back.
        drag(puzzle, first, -2 * w, h / 2);
        assertEquals(0, first.getLeft());
        assertEquals(0, puzzle.tileOrder[0]);

        // A drop at the centre of slot 1 (x = 1.5w) swaps tiles 0 and 1. One swap leaves the order
        // unsolved, so no toast appears.
        drag(puzzle, first, w + w / 2, h / 2);
        assertEquals(w, first.getLeft());
        assertEquals(0, second.getLeft());
        assertArrayEquals(new int[] {1, 0, 2, 3, 4, 5, 6, 7, 8}, puzzle.tileOrder);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Moving tile 0 back to slot 0 restores the identity order, which wins: toast, options
        // panel, win flag "Imgv21modeEasy" and a Win event.
        drag(puzzle, first, w / 2, h / 2);
        assertEquals(puzzle.getString(R.string.congratulations), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.linearLayoutOptions).getVisibility());
        assertTrue(puzzle.getSharedPreferences((String) null, Context.MODE_PRIVATE).getBoolean("Imgv21modeEasy", false));
        assertTrue(events().get(events().size() - 1).startsWith("GamePlayEvent | Easy | Win | Image: 1"));
        // The pause panel appears only after a delay: it is still invisible right after the win
        // and visible 2600 ms later.
        assertEquals(View.INVISIBLE, puzzle.pausePanel.getVisibility());
        idle(2600);
        assertEquals(View.VISIBLE, puzzle.pausePanel.getVisibility());

        click(puzzle, "Home");
        assertTrue(puzzle.isFinishing());
        // After a win, Home finishes the activity without logging an Exit event.
        assertFalse(events().toString().contains("Exit"));

        // On a 5x5 grid, the tiles of slots 4 and 10 still swap.
        ImagePuzzle hard = open("Hard", 1);
        hard.puzzleLayout.removeAllViews();
        hard.buildPuzzle();
        idle(0);
        View corner = tile(hard, 4);
        // Tile 4 is the top-right corner of a 5x5 grid. A drop half a tile right and 2.5 tiles
        // down hits row 2, column 0, which is slot 10.
        drag(hard, corner, corner.getWidth() / 2, corner.getHeight() * 5 / 2);
        assertEquals(10, hard.tileOrder[4]);
        assertEquals(4, hard.tileOrder[10]);
    }

    @Test
    public void pauseButtonTapTogglesTheTimerAndDragMovesIt() {
        ImagePuzzle puzzle = open("Easy", 1);
        // 2500 ms of looper time gives two ticks, at 1000 and 2000 ms.
        idle(2500);
        assertEquals("00:00:02", time(puzzle));

        // A tap without movement opens the pause panel and stops the clock, so it still reads 2 s
        // 3000 ms later.
        tap(puzzle.pauseButton, 0);
        assertEquals(View.VISIBLE, puzzle.pausePanel.getVisibility());
        idle(3000);
        assertEquals("00:00:02", time(puzzle));

        tap(puzzle.pauseButton, 0);
        assertEquals(View.INVISIBLE, puzzle.pausePanel.getVisibility());
        idle(2000);
        assertNotEquals("00:00:02", time(puzzle));

        float x = puzzle.pauseButton.getX();
        // Eight MOVE events make the gesture a drag: the button moves at least half a pixel and
        // the panel stays hidden.
        tap(puzzle.pauseButton, 8);
        assertEquals(View.INVISIBLE, puzzle.pausePanel.getVisibility());
        assertNotEquals(x, puzzle.pauseButton.getX(), 0.5f);

        // Back toggles the pause panel just as a tap does: the first press shows it, the second
        // hides it.
        puzzle.onBackPressed();
        idle(600);
        assertEquals(View.VISIBLE, puzzle.pausePanel.getVisibility());
        puzzle.onBackPressed();
        idle(600);
        assertEquals(View.INVISIBLE, puzzle.pausePanel.getVisibility());
    }

    @Test
    public void timerRollsOverAndCountsOnceASecond() {
        ImagePuzzle puzzle = open("Easy", 1);
        // The reset gives a fresh timer bound to this puzzle, and its counters are then set
        // directly to 0:59:58.
        GameTimer timer = GameTimer.getInstance(puzzle, true);
        timer.minutes = 59;
        timer.seconds = 58;
        timer.resume();
        // The second resume must not post a second tick, or 2500 ms would add four seconds instead
        // of two.
        timer.resume();
        idle(2500);
        // Two ticks: 0:59:59, then the seconds carry into minutes and the minutes into hours,
        // giving 01:00:00.
        assertEquals("01:00:00", time(puzzle));
        timer.pause();
        idle(2000);
        assertEquals(1, timer.hours);
        assertEquals(0, timer.seconds);
    }

    @Test
    public void helpPictureShowsAndBackClosesItFirst() {
        ImagePuzzle puzzle = open("Easy", 1);
        puzzle.helpImage.performClick();
        assertEquals(View.VISIBLE, puzzle.helpZoomedImage.getVisibility());
        puzzle.helpZoomedImage.performClick();
        assertEquals(View.GONE, puzzle.helpZoomedImage.getVisibility());

        puzzle.helpImage.performClick();
        // While the zoomed help is open, back only closes it and leaves the pause panel hidden.
        puzzle.onBackPressed();
        idle(600);
        assertEquals(View.GONE, puzzle.helpZoomedImage.getVisibility());
        assertEquals(View.INVISIBLE, puzzle.pausePanel.getVisibility());
    }

    @Test
    public void savedGameResumesOrStartsAnew() {
        ImagePuzzle first = open("Medium", 2);
        // 3.5 s lets three ticks pass before saving, so the resumed game must read 00:00:03.
        idle(3500);
        click(first, "Save");
        assertEquals("Saved.", ShadowToast.getTextOfLatestToast());
        int[] saved = first.tileOrder.clone();

        ImagePuzzle resumed = open("Medium", 2);
        assertNotNull(resumed.findViewById(R.id.frameLayoutResumeOptions));
        // Resetting the shared timer first means the 00:00:03 shown after Resume comes from the
        // saved game and not from time counted earlier.
        GameTimer.getInstance(resumed, true);
        click(resumed, "Resume");
        assertNull(resumed.findViewById(R.id.frameLayoutResumeOptions));
        assertArrayEquals(saved, resumed.tileOrder);
        assertTilesMatchOrder(resumed);
        assertEquals("00:00:03", time(resumed));

        ImagePuzzle fresh = open("Medium", 2);
        click(fresh, "New game");
        assertNull(fresh.findViewById(R.id.frameLayoutResumeOptions));
        // New game must delete the saved state, which is checked through the first tile's key.
        assertFalse(fresh.getSharedPreferences((String) null, Context.MODE_PRIVATE).contains("Imgv22modeMediumtile0"));
        assertTilesMatchOrder(fresh);
        assertEquals("00:00:00", time(fresh));
    }

    @Test
    public void resetRebuildsAndReshuffles() {
        ImagePuzzle puzzle = open("Easy", 1);
        // A stray extra child proves that Reset clears the layout before rebuilding, since exactly
        // 9 children must remain.
        puzzle.puzzleLayout.addView(new View(puzzle));
        click(puzzle, "Reset");
        assertEquals(9, puzzle.puzzleLayout.getChildCount());
        assertTilesMatchOrder(puzzle);
        assertTrue(events().contains("GameOptionsEvent | Easy | REST GAME | Image: 1"));
    }

    @Test
    public void nextPictureOffersTheResumeChoiceAndHidesAtTheLast() {
        // Saving picture 3 first means that moving on to it must offer the resume choice.
        click(open("Easy", 3), "Save");
        ImagePuzzle puzzle = open("Easy", 1);

        // Picture 2 has no saved game, so no resume panel appears; picture 3 has one, and at the
        // last picture the next button and its text hide.
        puzzle.nextImageButton.performClick();
        assertNull(puzzle.findViewById(R.id.frameLayoutResumeOptions));
        assertEquals(View.VISIBLE, puzzle.nextImageButton.getVisibility());

        puzzle.nextImageButton.performClick();
        assertNotNull(puzzle.findViewById(R.id.frameLayoutResumeOptions));
        assertEquals(View.INVISIBLE, puzzle.nextImageButton.getVisibility());
        assertEquals(View.INVISIBLE, puzzle.nextText.getVisibility());
        assertTrue(events().contains("GameOptionsEvent | Easy | Next Image | Image: 3"));
    }

    @Test
    public void pictureIsSavedAndShared() {
        ImagePuzzle puzzle = open("Hard", 2);
        // The export path is the external storage directory plus "Picture Puzzle/<picture
        // number>.jpg".
        File file = new File(Environment.getExternalStorageDirectory(), "Picture Puzzle/2.jpg");

        click(puzzle, "Save picture");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved in: "));
        assertEquals(puzzle.puzzleBitmap.getWidth(), BitmapFactory.decodeFile(file.getPath()).getWidth());

        // The file is deleted before sharing, to show that sharing writes the file again on its
        // own.
        file.delete();
        click(puzzle, "Share picture");
        Intent send = shadowOf(puzzle).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(file.exists());
    }

    @Test
    public void homeLeavesAnUnsolvedPuzzle() {
        ImagePuzzle puzzle = open("Easy", 1);
        // Home on an unsolved game finishes the activity and logs Exit, unlike the won case.
        click(puzzle, "Home");
        assertTrue(puzzle.isFinishing());
        assertTrue(events().contains("GamePlayEvent | Easy | Exit | Image: 1"));
    }
}
