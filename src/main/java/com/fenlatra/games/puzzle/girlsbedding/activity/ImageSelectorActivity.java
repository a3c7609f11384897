/*
 * Shows a grid of puzzle thumbnails for one difficulty and starts a puzzle when one is tapped.
 * onCreate reads the mode from the launching intent. It then loads one thumbnail bitmap per image
 * from the thumbs asset folder and sets the column count from the screen width. An interstitial ad
 * is created here, loaded by the tap listener and shown when the puzzle activity returns. The
 * thumbnail bitmaps are recycled in onDestroy.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.widget.GridView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.fenlatra.games.puzzle.girlsbedding.R;
import com.fenlatra.games.puzzle.girlsbedding.adapter.ImageGridAdapter;
import com.fenlatra.games.puzzle.girlsbedding.model.ThumbnailItem;
import com.fenlatra.games.puzzle.girlsbedding.ads.AdBannerController;
import com.fenlatra.games.puzzle.girlsbedding.util.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ImageSelectorActivity extends FragmentActivity {

    /**
     * Static, so it holds the count most recently read by any instance.
     */
    private static int imageCount = 0;

    ArrayList<ThumbnailItem> images = new ArrayList<ThumbnailItem>();
    Difficulty mode = Difficulty.Easy;
    private GridView gridView;

    /**
     * Builds the asset path from a zero-padded index: index 7 in folder thumbs becomes
     * thumbs/007.jpg, and indexes of 1000 or more keep all their digits.
     */
    public static Bitmap getImageFromAssets(Context context, int index, String folder) {
        String str = new DecimalFormat("#000.###").format(index);
        // DecimalFormat follows the default locale, which can produce Arabic-Indic or extended
        // Arabic-Indic digits. They are mapped to ASCII so the name matches the asset file.
        str = toAsciiDigits(str);
        String imagePath = folder + "/" + str + ".jpg";

        return ImageLoader.load(context, imagePath);
    }

    /**
     * A character found at index i of either digit list is replaced by the ASCII digit i, and
     * every other character is copied unchanged. For example, U+0660 U+0660 U+0667 becomes 007.
     */
    private static String toAsciiDigits(String str) {
        ArrayList<Character> arabicDigits = new ArrayList<Character>();
        arabicDigits.add('\u0660');
        arabicDigits.add('\u0661');
        arabicDigits.add('\u0662');
        arabicDigits.add('\u0663');
        arabicDigits.add('\u0664');
        arabicDigits.add('\u0665');
        arabicDigits.add('\u0666');
        arabicDigits.add('\u0667');
        arabicDigits.add('\u0668');
        arabicDigits.add('\u0669');

        ArrayList<Character> persianDigits = new ArrayList<Character>();
        persianDigits.add('\u06f0');
        persianDigits.add('\u06f1');
        persianDigits.add('\u06f2');
        persianDigits.add('\u06f3');
        persianDigits.add('\u06f4');
        persianDigits.add('\u06f5');
        persianDigits.add('\u06f6');
        persianDigits.add('\u06f7');
        persianDigits.add('\u06f8');
        persianDigits.add('\u06f9');

        char[] enDigits = {'0','1','2','3','4','5','6','7','8','9'};

        StringBuilder result = new StringBuilder();
        for (int i = 0 ; i< str.length() ; i++) {
            if (arabicDigits.contains(str.charAt(i))) {
                result.append(enDigits[arabicDigits.indexOf(str.charAt(i))]);
            } else if (persianDigits.contains(str.charAt(i))){
                result.append(enDigits[persianDigits.indexOf(str.charAt(i))]);
            } else result.append(str.charAt(i));
        }

        return result.toString();
    }

    /**
     * Created in onCreate, loaded by ImageItemClickListener and displayed by showInterstitialAd.
     */
    InterstitialAd interstitialAd;

    private void initInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(adListener);
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so adListener is
     * set when initInterstitialAd attaches it.
     */
    private AdListener adListener = new SelectorAdListener(this);

    public void showInterstitialAd() {
        // Does nothing if the ad has not finished loading; no new load is started here.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the puzzle launch from ImageItemClickListener. The ad is shown
        // whatever resultCode the puzzle returns.
        switch (requestCode) {
            case 1:
                showInterstitialAd();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);

        initInterstitialAd();
        AdBannerController bannerController = new AdBannerController(this);
        bannerController.setMargins(3, 3, 3, 3);
        bannerController.loadAd();

        imageCount = getResources().getInteger(R.integer.images_count);
        // Throws if the intent has no extras or no mode, or if the value is not an exact
        // Difficulty name.
        this.mode = Difficulty.valueOf(getIntent().getExtras().get("mode").toString());

        this.gridView = (GridView) findViewById(R.id.gridViewImages);

        // Thumbnails are numbered from 1 to imageCount, so list index i holds image i + 1.
        for (int i = 1 ; i <= imageCount ; i++) {
            ThumbnailItem bitmapItem = new ThumbnailItem();
            bitmapItem.bitmap = getImageFromAssets(this, i, "thumbs");
            bitmapItem.mode = mode;
            bitmapItem.index = i;
            this.images.add(bitmapItem);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        ImageGridAdapter adapter = new ImageGridAdapter(this, this.images);

        this.gridView.setAdapter(adapter);
        // one column per 300 pixels of screen width
        int numberOfColumn = metrics.widthPixels / 300;
        gridView.setNumColumns(numberOfColumn);

        this.gridView.setOnItemClickListener(new ImageItemClickListener(this));
   }

    @Override
    protected void onDestroy() {
        // Null bitmaps are skipped. The list and grid references are then dropped.
        for (ThumbnailItem item: images) {
            if (item.bitmap != null) item.bitmap.recycle();
        }
        images = null;
        gridView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // A fresh adapter over the same images list is set on every resume, including the first
        // one after onCreate, so the grid is rebound each time the screen returns.
        ImageGridAdapter adapter = new ImageGridAdapter(this, images);
        gridView.setAdapter(adapter);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
