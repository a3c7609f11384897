/*
 * While the timer is running, records the touched tile as the puzzle's selectedTile. Returning
 * false leaves the event unconsumed, so the view's other touch handling still runs.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class TouchTargetListener implements View.OnTouchListener {
    final ImagePuzzle puzzle;

    TouchTargetListener(ImagePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (puzzle.timerRunning) {
            puzzle.selectedTile = view;
        }
        return false;
    }
}
