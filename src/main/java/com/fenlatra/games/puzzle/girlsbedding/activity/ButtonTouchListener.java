/*
 * Drives the pause button by touch. A gesture with fewer than six move events counts as a tap,
 * which pauses or resumes through gameState. A longer gesture drags the button sideways. The move
 * counter lives on the puzzle and is reset on every release.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.fenlatra.games.puzzle.girlsbedding.R;

/**
 * pauseButtonMoves counts ACTION_MOVE events in the current gesture and is used to tell a tap
 * from a drag.
 */
class ButtonTouchListener implements View.OnTouchListener {
    final ImagePuzzle puzzle;

    ButtonTouchListener(ImagePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    private void handleClick() {
        // With exactly six moves, a release is neither a tap nor a drag step: a tap needs fewer
        // than six moves, and dragging starts only after the seventh. canPause is false while a
        // panel slide runs, so taps during that animation do nothing.
        if (puzzle.pauseButtonMoves < 6) {
            Log.d("onTouch", "Click");
            if (puzzle.pausePanel.getVisibility() == View.INVISIBLE && puzzle.canPause) {
                puzzle.gameState.pause();
            } else if (puzzle.canPause) {
                puzzle.gameState.resume();
            }
        }

        puzzle.pauseButtonMoves = 0;
    }

    private  void handleMove(MotionEvent event) {
        puzzle.pauseButtonMoves++;
        Log.d("onTouch", "Move");

        if (puzzle.pauseButtonMoves > 6) {
            // Centres the button on the finger: for a 100-pixel-wide button at rawX 400, left is
            // 350 and right is 450.
            int buttonLeft = (int) event.getRawX() - puzzle.pauseButton.getWidth() / 2;
            int buttonRight = (int) event.getRawX() + puzzle.pauseButton.getWidth() / 2;
            // The move is skipped unless the whole button stays strictly inside the background
            // layout's width.
            if (buttonLeft > 0 && buttonRight < puzzle.backgroundLayout.getWidth()) {

                puzzle.pauseButton.setX(buttonLeft);
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        // The icon is reset on every touch event, so it matches whether the pause panel is
        // currently shown.
        if (puzzle.pausePanel.getVisibility() == View.INVISIBLE) {
            puzzle.pauseButton.setImageResource(R.drawable.pause_button);
        } else {
            puzzle.pauseButton.setImageResource(R.drawable.resume_button_hover);
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE)
            handleMove(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            handleClick();
            puzzle.updatePauseIcon();
        }

        // Returning true consumes the gesture, so the later move and up events of the same touch
        // reach this listener.
        return true;
    }
}
