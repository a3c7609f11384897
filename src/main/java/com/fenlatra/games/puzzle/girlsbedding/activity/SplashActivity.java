/*
 * Shows the splash layout, then after two seconds opens the modes screen through LaunchModesTask
 * on a background timer thread.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fenlatra.games.puzzle.girlsbedding.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

    private Timer timer;
    private TimerTask splashTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        timer = new Timer();
        splashTask = new LaunchModesTask(this);

        timer.schedule(splashTask, 2000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer drops the pending task, so a splash destroyed within the two
        // seconds does not open the modes screen afterwards.
        timer.cancel();
        super.onDestroy();
    }
}
