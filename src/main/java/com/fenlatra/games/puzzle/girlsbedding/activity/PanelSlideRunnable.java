/*
 * Moves the pause layout to its slid-up position at once, leaving a strip as tall as the pause
 * button, by running a zero-length animation.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

import android.animation.ObjectAnimator;

class PanelSlideRunnable implements Runnable {
    final ImagePuzzle puzzle;

    PanelSlideRunnable(ImagePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void run() {
        ObjectAnimator slider = ObjectAnimator.ofFloat(
                puzzle.pauseLayout, "translationY", 0, -puzzle.pauseLayout.getHeight() + puzzle.pauseButton.getHeight());
        slider.setDuration(0);
        slider.start();
    }
}
