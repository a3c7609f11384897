package com.fenlatra.games.puzzle.girlsbedding.activity;

class IdlePauseRunnable implements Runnable {
    final ImagePuzzle puzzle;

    IdlePauseRunnable(ImagePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void run() {
        // Does nothing while the game is paused; GameStateController.pause sets paused and resume
        // clears it.
        if (!puzzle.paused) {
            puzzle.gameState.pause();
            puzzle.updatePauseIcon();
        }
    }
}
