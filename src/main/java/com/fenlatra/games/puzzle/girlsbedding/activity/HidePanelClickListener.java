/*
 * Hides the zoomed help image and clears showingHelp, so the flag matches what is shown.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
    final ImagePuzzle puzzle;

    HidePanelClickListener(ImagePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void onClick(View v) {
        puzzle.helpZoomedImage.setVisibility(View.GONE);
        puzzle.showingHelp = false;
    }
}
