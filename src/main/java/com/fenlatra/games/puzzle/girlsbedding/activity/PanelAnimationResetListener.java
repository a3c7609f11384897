/*
 * Ends the pause transition once the panel has slid down by setting canPause again. The panel
 * stays visible, because pause already showed it.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

import android.animation.Animator;

class PanelAnimationResetListener implements Animator.AnimatorListener {
    final GameStateController controller;

    PanelAnimationResetListener(GameStateController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        controller.puzzle.canPause = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
