/*
 * A Runnable posted to the main looper every 1000 ms advances hours, minutes and seconds and
 * writes them, zero-padded, into three TextViews of the current activity. getInstance rebinds that
 * activity on every call, and resume and pause start and stop the posting. The counters are
 * public, so callers can set them before resuming.
 */
package com.fenlatra.games.puzzle.girlsbedding.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.fenlatra.games.puzzle.girlsbedding.R;

import java.util.Locale;

/**
 * Counts the played time once a second on the main thread and shows it in the pause panel of the
 * activity it was last given. There is one timer at a time.
 */
public class GameTimer implements Runnable {

    private static GameTimer instance;

    public int hours;
    public int minutes;
    public int seconds;

    private Activity activity;
    /**
     * Guards resume so that a second call does not post a second callback, which would make the
     * clock count twice per second.
     */
    private boolean running = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private GameTimer() {
    }

    /**
     * With reset, the old timer stops and a fresh one starts at 0:00:00, paused.
     */
    public static GameTimer getInstance(Activity activity, boolean reset) {
        if (reset && instance != null) {
            // The old instance's pending callback is removed before that instance is dropped, or
            // it would go on posting itself and writing the time.
            instance.pause();
        }
        if (reset || instance == null) {
            instance = new GameTimer();
        }
        instance.activity = activity;
        return instance;
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(this);
    }

    public void resume() {
        // Shows the current values at once, so a paused or new clock is visible before the first
        // tick.
        show();
        if (!running) {
            running = true;
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    public void run() {
        seconds++;
        // Carries: from 0:59:59 one tick gives 1:00:00. Hours never wrap.
        if (seconds > 59) {
            seconds = 0;
            minutes++;
        }
        if (minutes > 59) {
            minutes = 0;
            hours++;
        }
        show();
        // The tick reposts itself, and only pause ends the chain.
        handler.postDelayed(this, 1000);
    }

    private void show() {
        show(R.id.textViewHoursValue, hours);
        show(R.id.textViewMinutesValue, minutes);
        show(R.id.textViewSecondsValue, seconds);
    }

    private void show(int id, int value) {
        // findViewById returns null when the activity lacks the view and setText then throws, so
        // every activity passed to getInstance must contain these three views.
        TextView text = (TextView) activity.findViewById(id);
        text.setText(String.format(Locale.US, "%02d", value));
    }
}
