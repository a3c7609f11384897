package com.fenlatra.games.puzzle.girlsbedding.activity;

class IdlePauseRunnable implements Runnable {
    final ImagePuzzle puzzle;

    IdlePauseRunnable(ImagePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void run() {
        // Does nothing while autoPlay is set; GameStateController.pause sets it and resume clears
        // it.
        if (!puzzle.autoPlay) {
            puzzle.timer.pause();
            puzzle.updatePauseIcon();
        }
    }
}
