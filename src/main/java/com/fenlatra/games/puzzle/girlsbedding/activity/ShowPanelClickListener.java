/*
 * Shows the zoomed help image and sets showingHelp; HidePanelClickListener clears both again.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
    final ImagePuzzle puzzle;

    ShowPanelClickListener(ImagePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void onClick(View v) {
        puzzle.helpZoomedImage.setVisibility(View.VISIBLE);
        puzzle.showingHelp = true;
    }
}
