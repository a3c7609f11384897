/*
 * Opens the app whose package name sits at the tapped position in the modes activity's
 * packageNames array, so list positions must match that array's order.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fenlatra.games.puzzle.girlsbedding.util.PackageUtils;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final ModesActivity modes;

    AppItemClickListener(ModesActivity modes) {
        this.modes = modes;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        PackageUtils.openApp(modes, modes.packageNames[position]);
    }
}
