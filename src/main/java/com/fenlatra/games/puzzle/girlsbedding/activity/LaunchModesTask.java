/*
 * Runs once from the splash timer on the timer's background thread. It opens the modes screen and
 * finishes the splash activity.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

import android.content.Intent;

import java.util.TimerTask;

class LaunchModesTask extends TimerTask {
    final SplashActivity splash;

    LaunchModesTask(SplashActivity splash) {
        super();
        this.splash = splash;
    }

    @Override
    public void run() {
        Intent newActivity = new Intent(splash, ModesActivity.class);
        splash.startActivity(newActivity);
        splash.finish();
    }
}
