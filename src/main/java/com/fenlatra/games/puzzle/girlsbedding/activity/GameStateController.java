/*
 * Pauses and resumes the game. Each call sets the puzzle's paused flag, pauses or resumes the
 * shared game timer, and slides the pause layout down or up over 500 ms. Each call clears
 * canPause, and a listener sets it back when the slide ends, so a second transition cannot start
 * mid-animation.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;

import com.fenlatra.games.puzzle.girlsbedding.helper.GameTimer;

class GameStateController implements GameStateListener {
    final ImagePuzzle puzzle;

    GameStateController(ImagePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void resume() {
        puzzle.paused = false;
        GameTimer.getInstance(puzzle, false).resume();

        // Slides the layout up until only a strip as tall as the pause button stays in view: for a
        // 600-pixel layout and an 80-pixel button, the end offset is -520.
        ObjectAnimator slider = ObjectAnimator.ofFloat(puzzle.pauseLayout, "translationY", 0, -puzzle.pauseLayout.getHeight() + puzzle.pauseButton.getHeight());
        slider.setDuration(500);
        slider.start();

        // Blocks pause-button taps until PanelAnimationEndListener sets this back when the slide
        // ends.
        puzzle.canPause = false;

        slider.addListener(new PanelAnimationEndListener(this));

        puzzle.pauseLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void pause() {
        puzzle.paused = true;
        GameTimer.getInstance(puzzle, false).pause();
        // The panel is made visible before sliding down so it shows during the animation. resume
        // hides it only after its slide ends.
        puzzle.pausePanel.setVisibility(View.VISIBLE);

        ObjectAnimator slider = ObjectAnimator.ofFloat(puzzle.pauseLayout, "translationY", -puzzle.pauseLayout.getHeight() + puzzle.pauseButton.getHeight(), 0);
        slider.setDuration(500);
        slider.start();

        puzzle.canPause = false;

        slider.addListener(new PanelAnimationResetListener(this));

        // Black at alpha 200 of 255 dims the game behind the panel while paused; resume sets the
        // background back to transparent.
        puzzle.pauseLayout.setBackgroundColor(Color.argb(200, 0, 0, 0));
    }
}
