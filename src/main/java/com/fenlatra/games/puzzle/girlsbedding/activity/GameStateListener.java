/*
 * Pause and resume callbacks, implemented by GameStateController.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

public interface GameStateListener {
    public void resume();
    public void pause();
}
