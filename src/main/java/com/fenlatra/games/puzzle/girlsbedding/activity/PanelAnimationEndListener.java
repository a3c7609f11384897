/*
 * Finishes the resume transition once the panel has slid up. It hides the pause panel, switches
 * the button to its faded pause icon and sets canPause again. Until then, taps on the pause button
 * do nothing.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

import android.animation.Animator;
import android.view.View;

import com.fenlatra.games.puzzle.girlsbedding.R;

class PanelAnimationEndListener implements Animator.AnimatorListener {
    final GameStateController controller;

    PanelAnimationEndListener(GameStateController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        controller.puzzle.pausePanel.setVisibility(View.INVISIBLE);
        controller.puzzle.pauseButton.setImageResource(R.drawable.pause_button_alpha);
        controller.puzzle.canPause = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
