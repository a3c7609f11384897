/*
 * Main menu. Each difficulty button calls play, which opens the image selector with that mode. A
 * horizontal list promotes other apps named in a resource array. onCreate filters that array
 * before building the list adapter, so list positions match packageNames, which
 * AppItemClickListener reads on tap.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenlatra.games.puzzle.girlsbedding.R;
import com.fenlatra.games.puzzle.girlsbedding.adapter.OtherAppsAdapter;
import com.fenlatra.games.puzzle.girlsbedding.util.PackageUtils;

import java.util.ArrayList;

import view.HorizontalListView;

public class ModesActivity extends Activity {

    private Difficulty mode = Difficulty.Easy;
    private int imageNum = 0;
    String[] packageNames;

    /**
     * Keeps, in their original order, only the packages that are neither this app nor already
     * installed. For example, three entries with one installed leave two. An empty resource array
     * leaves an empty array.
     */
    private void removeInstalledPackages() {
        ArrayList<String> uninstalledApps = new ArrayList<String>();
        String myPackageName = this.getApplicationContext().getPackageName();
        for (int i = 0; i < packageNames.length; i++) {
            if (!packageNames[i].equals(myPackageName))
                if (!PackageUtils.isPackageInstalled(this, packageNames[i])) {
                    uninstalledApps.add(packageNames[i]);
                }
        }
        packageNames = new String[uninstalledApps.size()];

        for (int i = 0; i < packageNames.length; i++) {
            packageNames[i] = uninstalledApps.get(i);
        }
    }

    OtherAppsAdapter adapter;
    private HorizontalListView otherAppsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modes);
        packageNames = getResources().getStringArray(R.array.app_packages);
        // Must run before the adapter is built, so the adapter and the click listener share the
        // same filtered array.
        removeInstalledPackages();
        otherAppsView = (HorizontalListView) findViewById(R.id.hListViewOtherApps);
        adapter = new OtherAppsAdapter(this, packageNames);
        otherAppsView.setAdapter(adapter);
        otherAppsView.setOnItemClickListener(new AppItemClickListener(this));
    }

    /**
     * A view id that matches no case keeps the previously chosen mode, which starts as Easy.
     */
    public void play(View v) {
        switch (v.getId()) {
            case R.id.btnEasy:
                mode = Difficulty.Easy;
                break;
            case R.id.btnMedium:
                mode = Difficulty.Medium;
                break;
            case R.id.btnHard:
                mode = Difficulty.Hard;
                break;
            case R.id.btnXHard:
                mode = Difficulty.XHard;
                break;
            case R.id.btnXXHard:
                mode = Difficulty.XXHard;
                break;
            case R.id.btnXXXHard:
                mode = Difficulty.XXXHard;
                break;
        }

        Intent newActivity = new Intent(this, ImageSelectorActivity.class);

        Bundle extras = new Bundle();
        // The mode travels by name; ImageSelectorActivity turns it back into a Difficulty with
        // valueOf.
        extras.putString("mode", mode.toString());
        extras.putInt("imageNum", imageNum);
        newActivity.putExtras(extras);

        startActivity(newActivity);
    }

    /**
     * Shares a store link to this app through the system chooser. Any exception while building or
     * starting the intent is caught and ignored, so the tap then has no visible effect.
     */
    public void shareApp(View v) {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            // The link is built from this app's package name and followed by a blank line.
            String shareText = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "\n\n";
            i.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(i, "choose one"));
        } catch (Exception e) {
        }
    }

}
