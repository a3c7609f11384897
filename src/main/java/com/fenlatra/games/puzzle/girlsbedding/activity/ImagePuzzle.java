/*
 * Runs a picture puzzle: the picture is cut into a gridSize by gridSize set of tiles, each placed
 * in a FrameLayout by its margins, and the player drags one tile onto another to swap their
 * places. tileOrder maps each tile, by its tag, to the slot it occupies, and checkWin declares the
 * puzzle solved when every tile is back in its own slot. onCreate reads the difficulty and picture
 * index, sizes the grid, and either offers a resume choice or starts a fresh timer; the tiles
 * themselves are built on the first window focus, once the background has been measured. Tile
 * slots and the GameTimer fields are saved in SharedPreferences under keys made of "Imgv2", the
 * picture index, the mode and a suffix, and banner, interstitial and analytics calls are made
 * along the way.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.fenlatra.games.puzzle.girlsbedding.R;
import com.fenlatra.games.puzzle.girlsbedding.helper.AdFrequencyManager;
import com.fenlatra.games.puzzle.girlsbedding.helper.Analytics;
import com.fenlatra.games.puzzle.girlsbedding.helper.GameTimer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImagePuzzle extends Activity {
	/**
	 * Difficulty taken from the intent extras; besides choosing gridSize it is part of every
	 * preferences key, so one picture keeps a separate save and solved flag per difficulty.
	 */
	Difficulty						mode;
	/**
	 * Tiles per side, set in onCreate from 3 for Easy up to 8 for XXXHard, so tileOrder and every
	 * save loop cover gridSize*gridSize entries, e.g. 16 for Medium.
	 */
	int								gridSize = 3;
	Bitmap							puzzleBitmap;
	FrameLayout						puzzleLayout;
	FrameLayout						backgroundLayout;
	RelativeLayout					pauseLayout;
	ImageView						tileView;
	/**
	 * The tile being dragged; while it is null onTouchEvent only passes events on, and dropTile
	 * sets it back to null after every drop.
	 */
	View							selectedTile = null;
	/**
	 * Where the dragged tile sat at ACTION_DOWN, in puzzleLayout coordinates; dropTile sends the
	 * tile back there on a miss, or moves the swap partner there on a hit.
	 */
	Rect							originalBounds;
	/**
	 * tileOrder[t] is the grid slot, counted row by row, where the tile tagged t sits; buildPuzzle
	 * starts it as 0, 1, 2 and so on, and the puzzle is solved when that identity returns.
	 */
	int								tileOrder[];
	/**
	 * Set by checkWin; it stops dragging in onTouchEvent and writing in saveGame, and nextImage
	 * and resetGame clear it.
	 */
	private boolean					solved = false;
	boolean							timerRunning = true;
	/**
	 * Wall-clock start in milliseconds, reset by startTimer in onCreate and nextImage; onPuzzleWon
	 * measures the win time from it.
	 */
	private long					startTime;
	private int						elapsedSeconds;
	ImageView						pauseButton;
	RelativeLayout					pausePanel;
	TextView						hoursText;
	TextView						minutesText;
	TextView						secondsText;
	private int						moves = 0;
	private int						imageIndex;
	ImageView						helpImage;
	int								pauseButtonMoves = 0;
	ImageView						helpZoomedImage;
	AdView							bannerAd;
	InterstitialAd					interstitialAd;
    ImageButton                     nextImageButton;
    TextView                        nextText;
	
	FrameLayout						resumeOptions;
	
	/**
	 * Attached to every tile view in buildPuzzle.
	 */
	OnTouchListener					tileTouchListener = new TouchTargetListener(this);
	GameStateListener				gameState = new GameStateController(this);
	boolean							paused = false;
	/**
	 * Starts true so that the first onWindowFocusChanged builds the board without shuffling while
	 * a saved game may still be resumed; fresh starts set it to false before the board is built.
	 */
	private boolean					restoredGame = true;
	boolean 						canPause = true;
	private AdListener 				adListener = new PuzzleAdListener(this);
	/**
	 * True while the enlarged help picture is shown; the next back press hides it instead of
	 * pausing.
	 */
	boolean							showingHelp = false;

	/**
	 * Straight-line distance between two points, e.g. (0,0) to (3,4) gives 5.
	 */
	private float distance(int t1x, int t1y, int t2x, int t2y) {
		return (float) Math.sqrt(Math.pow(t2x - t1x, 2) + Math.pow(t2y - t1y, 2));
	}
	/**
	 * Reads the application's label string resource; downloadImage uses it as the folder name.
	 */
	public static String getAppName(Context context) {
		return context.getString(context.getApplicationInfo().labelRes);
	}

	/**
	 * Settles a drag: it collects every other tile whose rectangle contains the dragged tile's
	 * centre, picks the one whose centre is nearest, and swaps the two, or sends the dragged tile
	 * back when none qualifies.
	 */
	private boolean dropTile(MotionEvent event) {
		int t1Left, t1Right, t1Top, t1Bottom;
		t1Left = this.selectedTile.getLeft();
		t1Top = this.selectedTile.getTop();
		t1Right = this.selectedTile.getWidth()+t1Left;
		t1Bottom = t1Top+this.selectedTile.getHeight();
		Rect r1 = new Rect(t1Left, t1Top, t1Right, t1Bottom);

		ArrayList<View> tiles = new ArrayList<View>();
		for (int i = 0; i < this.puzzleLayout.getChildCount(); ++i) {
			View tile = this.puzzleLayout.getChildAt(i);
			// Tiles are matched by id, which buildPuzzle sets to the tag plus one, so the dragged
			// tile never counts as its own target.
			if (tile.getId() == this.selectedTile.getId()) {
				continue;
			}
			Rect r2 = new Rect(tile.getLeft(), tile.getTop(), tile.getLeft()+tile.getWidth(), tile.getTop()+tile.getHeight());
			if (Rect.intersects(r2, r1) && r2.contains(r1.centerX(), r1.centerY())) {
				tiles.add(tile);
			}
		}

		// The search starts at width times height, e.g. 10000 for a 100 by 100 tile, far above the
		// centre distance of any tile that contains the centre, so the nearest candidate always
		// replaces it.
		float closeness = r1.width() * r1.height();
		View closest = null;
		Rect closestBounds = null;
		for (View tile : tiles) {
			Rect r2 = new Rect(tile.getLeft(), tile.getTop(), tile.getLeft()+tile.getWidth(), tile.getTop()+tile.getHeight());
			float target = distance(r1.centerX(), r1.centerY(), r2.centerX(), r2.centerY());
			if (target < closeness) {
				closeness = target;
				closest = tile;
				closestBounds = r2;
			}
		}
		// Miss: only the left and top margins are restored from originalBounds, and neither the
		// order nor the move count changes.
		if (closest == null) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.selectedTile
					.getLayoutParams();
			lp.leftMargin = this.originalBounds.left;
			lp.topMargin = this.originalBounds.top;
			lp.gravity = Gravity.TOP;
			this.selectedTile.setLayoutParams(lp);
			this.selectedTile = null;
		}
		else {
			// Hit: the dragged tile takes the partner's rectangle and the partner takes the
			// dragged tile's starting rectangle.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.selectedTile
					.getLayoutParams();
			lp.leftMargin = closestBounds.left;
			lp.topMargin = closestBounds.top;
			lp.rightMargin = closestBounds.right;
			lp.bottomMargin = closestBounds.bottom;
			lp.gravity = Gravity.TOP;
			this.selectedTile.setLayoutParams(lp);
			
			FrameLayout.LayoutParams closestLp = (FrameLayout.LayoutParams) closest.getLayoutParams();
			closestLp.leftMargin = this.originalBounds.left;
			closestLp.topMargin = this.originalBounds.top;
			closestLp.rightMargin = this.originalBounds.right;
			closestLp.bottomMargin = this.originalBounds.bottom;
			lp.gravity = Gravity.TOP;
			closest.setLayoutParams(closestLp);
			// Tags hold the tiles' original grid positions as strings, so swapping these two
			// entries keeps tileOrder in step with the swapped views.
			int src = Integer.parseInt(this.selectedTile.getTag().toString());
			int dst = Integer.parseInt(closest.getTag().toString());
			int temp = this.tileOrder[src];
			this.tileOrder[src] = this.tileOrder[dst];
			this.tileOrder[dst] = temp;
			
			// Runs before moves is increased, so the move count sent with a win leaves out this
			// last swap.
			this.checkWin();
			
			this.selectedTile = null;
			this.originalBounds = null;
			this.moves++;
		}
		return super.onTouchEvent(event);
	}
	/**
	 * Writes the picture to "<external storage>/<app label>/<index>.jpg", e.g. ".../5.jpg", and
	 * returns that file, or null when writing fails.
	 */
	private File downloadImage(boolean showToast) {
		String folderName = android.os.Environment.getExternalStorageDirectory() + File.separator + getAppName(ImagePuzzle.this) + "/";
		String fileName = folderName + this.imageIndex + ".jpg";
		int quality = 100;
        // Compresses a mutable ARGB_8888 copy at JPEG quality 100 into memory and recycles only
        // the copy, so puzzleBitmap stays usable for the board and the help views.
        Bitmap img = puzzleBitmap.copy(Config.ARGB_8888, true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    img.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                    img.recycle();
                    File folder = new File(folderName);
        if (!folder.exists()) {
        	// mkdir creates only the last folder level. An IOException below is printed, and then
        	// neither the toast nor the event follows.
        	folder.mkdir();
        }
                       File file = new File (fileName);
                       try
                       {
                           // createNewFile returns false for an existing file and the stream then
                           // overwrites it, so saving the same picture again replaces the earlier
                           // file.
                           file.createNewFile();
                           FileOutputStream fo = new FileOutputStream (file);
                           try {
                               fo.write (bytes.toByteArray());
                           } finally {
                               fo.close();
                           }
                       }
                       catch (IOException e)
                       {
                           e.printStackTrace();
                           return null;
                       }
	   if (showToast) {
		   Toast.makeText(ImagePuzzle.this, "Saved in: " + folderName, Toast.LENGTH_LONG).show();
	   }
	   // Also sent when shareImage calls with showToast false, so a share logs a save event too.
	   Analytics.getInstance(this).sendEvent("GameOptionsEvent", this.mode.toString(), "Save Image", "Image: "+imageIndex);
	   return file;
	}

	/**
	 * Removes only the per-tile keys; the time keys and the solved flag stay, but with tile0 gone
	 * onCreate and nextImage no longer offer a resume.
	 */
	private void clearSavedTiles() {
		SharedPreferences sp = getApplicationContext().getSharedPreferences((String) null, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		for (int a=0; a<gridSize*gridSize; ++a) {
			String key = "Imgv2"+imageIndex+"mode"+mode.toString()+"tile"+a;
			editor.remove(key);
		}
		editor.commit();
	}

	/**
	 * Inflates the resume choice into backgroundLayout and keeps its root in resumeOptions, which
	 * newGame and resume remove and set to null, and which onBackPressed checks.
	 */
	private void showResumeOptions() {
		LayoutInflater layoutInflater
        = (LayoutInflater)this
            .getSystemService(LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.layout_resume, backgroundLayout);
			
		resumeOptions = (FrameLayout) findViewById(R.id.frameLayoutResumeOptions);
	}

	/**
	 * Requests a banner and records the time with AdFrequencyManager, gives both help views the
	 * full picture, and wires the pause panel and button.
	 */
	private void initViews() {
		AdRequest adRequest = new AdRequest.Builder()
		        .build();
		bannerAd.loadAd(adRequest);
		AdFrequencyManager.getInstance().setBannerRequestTime(System.currentTimeMillis());
		
		helpImage.setImageBitmap(puzzleBitmap);
		helpZoomedImage.setImageBitmap(puzzleBitmap);
		pauseLayout.post(new PanelSlideRunnable(this));
		pauseButton.setOnTouchListener(new ButtonTouchListener(this));
	}
	/**
	 * Any visibility other than INVISIBLE, GONE included, counts as an open panel and shows the
	 * resume icon.
	 */
	final void updatePauseIcon() {
		if (pausePanel.getVisibility() != View.INVISIBLE) {
			pauseButton.setImageResource(R.drawable.resume_button_normal);
		}
		else {
			pauseButton.setImageResource(R.drawable.pause_button_alpha);
		}
	}

	private void startTimer() {
		this.timerRunning = true;
		this.startTime = System.currentTimeMillis();
	}

	/**
	 * Called once from onCreate; the request time it records is what isInterstitialDue in
	 * nextImage measures against, and the request registers the device named in a string resource
	 * as a test device.
	 */
	private void loadInterstitial() {
		// Create the interstitial.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));

		 interstitialAd.setAdListener(adListener);
		Log.d("Puzzle", "InterstitialAdRequested: Now");
		AdFrequencyManager.getInstance().setInterstitialRequestTime(System.currentTimeMillis());
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device)).build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Records and reports the win, then schedules IdlePauseRunnable two seconds later on a Handler
	 * for the main thread.
	 */
	private void onPuzzleWon() {
		SharedPreferences sp = getApplicationContext().getSharedPreferences((String) null, MODE_PRIVATE);
		// The solved flag uses the save key with no suffix, so it stays apart from the tile and
		// time keys.
		String key = "Imgv2"+imageIndex+"mode"+mode.toString();
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, true);
		editor.commit();
		// Whole seconds since startTime, e.g. a start at 10000 ms and a win at 75500 ms gives 65.
		this.elapsedSeconds = (int) ((System.currentTimeMillis() - this.startTime) / 1000);
		Analytics.getInstance(this).sendEvent("GamePlayEvent", this.mode.toString(), "Win", "Image: "+imageIndex+", Moves: "+moves+", Time: "+elapsedSeconds);
		new Handler().postDelayed(new IdlePauseRunnable(this), 2000);
	}
	
	/**
	 * Swaps each tile's layout with that of a random partner and keeps tileOrder in step; tiles
	 * are read by child index, which matches the tag only on a freshly built board, since
	 * bringToFront moves a dragged tile to the end.
	 */
	private void shuffleTiles() {
		int shuffleCount = 0;
		// One less than the tile count, and the partner is drawn below it, so the last tile never
		// moves: on a 3 by 3 grid children 0 to 7 are swapped among themselves and child 8 stays
		// bottom right.
		int tileCount = this.puzzleLayout.getChildCount() - 1;
		while (shuffleCount < tileCount) {
			int partnerIndex = (int) (Math.random() * tileCount);
			if (partnerIndex != shuffleCount) {
				Log.d("Puzzle", String.valueOf(partnerIndex));
				View tile = this.puzzleLayout.getChildAt(shuffleCount);
				View partner = this.puzzleLayout.getChildAt(partnerIndex);
				{
					ViewGroup.LayoutParams lp1 = tile.getLayoutParams();
					ViewGroup.LayoutParams lp2 = partner.getLayoutParams();
					tile.setLayoutParams(lp2);
					partner.setLayoutParams(lp1);
				}
				int temp = this.tileOrder[shuffleCount];
				this.tileOrder[shuffleCount] = this.tileOrder[partnerIndex];
				this.tileOrder[partnerIndex] = temp;
			}
			shuffleCount++;
		}
	}
	
	/**
	 * Restores saved positions: child i receives the layout params that child tileOrder[i] had,
	 * e.g. tileOrder[0] = 2 puts tile 0 in slot 2; this needs a fresh board, where params still
	 * match slots.
	 */
	private void applyTileOrder() {
		int tiles = puzzleLayout.getChildCount();
		ViewGroup.LayoutParams[] params = new ViewGroup.LayoutParams[tiles];

		// All params are copied first because the second loop overwrites them; reading while
		// assigning would hand out layouts that were already moved.
		for (int i = 0; i < tiles; ++i) {
			View tile = puzzleLayout.getChildAt(i);
			params[i] = tile.getLayoutParams();
		}
		for (int i = 0; i < tiles; ++i) {
			puzzleLayout.getChildAt(i).setLayoutParams(params[tileOrder[i]]);
		}
		
	}
   /**
    * Does nothing when no interstitial has finished loading.
    */
   public void showInterstitial() {
       // Show the ad if it's ready.
       if (interstitialAd.isLoaded()) {
    	   interstitialAd.show();
       }
   }
	/**
	 * Builds the identity board: it sizes puzzleLayout to the picture's aspect ratio inside the
	 * background and adds one ImageView per slot with its slice of the picture; backgroundLayout
	 * must already be measured, which is why the first call comes from onWindowFocusChanged.
	 */
	public void buildPuzzle() {
		this.puzzleLayout = (FrameLayout) this.findViewById(R.id.framelayout_puzzle);
		// Absolute size differences between picture and background; whichever side differs less is
		// fitted, and the other follows the ratio.
		int maxWidthDiff = (Math.max(puzzleBitmap.getWidth(), this.backgroundLayout.getWidth()) - Math.min(puzzleBitmap.getWidth(),
				this.backgroundLayout.getWidth()));
		int maxHeightDiff = Math.max(puzzleBitmap.getHeight(), this.backgroundLayout.getHeight()) - Math.min(puzzleBitmap.getHeight(),
				this.backgroundLayout.getHeight());
		int imageWidth = puzzleBitmap.getWidth();
		int imageHeight = puzzleBitmap.getHeight();
		float ratio = (float) imageWidth / (float) imageHeight;
		int outputWidth, outputHeight;
		// The box starts at 90% of the background width and about 98% of its height, e.g. 1000 by
		// 1600 gives 900 by 1572, the cast truncating 28.8 to 28.
		outputWidth = this.backgroundLayout.getWidth() - (int)(0.1 * this.backgroundLayout.getWidth());
		outputHeight = this.backgroundLayout.getHeight()- (int)(0.018 * this.backgroundLayout.getHeight());
		// Example: an 800 by 1200 picture on that background gives differences 200 and 400, so the
		// width is fitted and the height becomes 900 / 0.667 = 1350.
		if (maxWidthDiff < maxHeightDiff) {
			// smaller width difference: fit to width
			outputHeight = (int) (outputWidth * (1.0f / ratio));
		}
		else {
			outputWidth = (int) (outputHeight * ratio);
		}
		
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.puzzleLayout.getLayoutParams();
		lp.width = outputWidth;
		lp.height = outputHeight;
		lp.gravity = Gravity.CENTER;
		// Integer division drops remainders, e.g. 900 over 7 tiles gives 128 each with 4 pixels
		// unused; the source slices drop the picture's leftover edge the same way.
		int tileSizeX = outputWidth / this.gridSize;
		int tileSizeY = outputHeight / this.gridSize;
		int tileSourceSizeX = imageWidth / this.gridSize;
		int tileSourceSizeY = imageHeight / this.gridSize;
		for (int y = 0; y < this.gridSize; ++y) {
			for (int x = 0; x < this.gridSize; ++x) {
				tileView = new ImageView(this);
				int pos = this.gridSize*y+x;
				// Resets tileOrder to the identity, so any earlier order is lost until loadGame or
				// shuffleTiles applies one.
				this.tileOrder[pos] = pos;
				this.tileView.setTag(String.valueOf(pos));
				this.tileView.setId(pos + 1);
				Bitmap tileImage = Bitmap.createBitmap(puzzleBitmap, x * tileSourceSizeX, y * tileSourceSizeY, tileSourceSizeX, tileSourceSizeY);
				this.tileView.setImageBitmap(tileImage);
				lp = new FrameLayout.LayoutParams(tileSizeX, tileSizeY);
				if (x != 0) {
					lp.leftMargin = tileSizeX * x;
				}
				if (y != 0) {
					lp.topMargin = tileSizeY * y;
				}
				lp.gravity = Gravity.TOP;
				this.tileView.setLayoutParams(lp);
				this.tileView.setScaleType(ScaleType.FIT_XY);
				this.puzzleLayout.addView(this.tileView);
				this.tileView.setOnTouchListener(tileTouchListener);
			}
		}
	}
	
	/**
	 * Scans all slots even after a mismatch; on a full match it marks the board solved, records
	 * the win and shows the options row.
	 */
	public void checkWin() {
		boolean ok = true;
		for (int a=0; a<this.gridSize*this.gridSize;++a) {
			if (tileOrder[a] != a) {
				ok = false;
			}
		}
		if (ok) {
			this.solved = true;
			this.onPuzzleWon();
			Toast.makeText(this, this.getResources().getString(R.string.congratulations), Toast.LENGTH_SHORT).show();
			ImageView smallPuzzle = new ImageView(this);
			smallPuzzle.setScaleType(ScaleType.FIT_CENTER);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(this.puzzleLayout.getWidth() / 8, this.puzzleLayout.getHeight() / 8);
			lp.gravity = Gravity.BOTTOM;
			smallPuzzle.setLayoutParams(lp);
			this.puzzleLayout.addView(smallPuzzle);
			LinearLayout optionsLayout = (LinearLayout) this.findViewById(R.id.linearLayoutOptions);
			optionsLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Reads each tile's saved slot and the saved timer fields, then moves the freshly built tiles
	 * into place; a missing tile key reads as -1, which applyTileOrder would use as an array
	 * index, so all tile keys must exist.
	 */
	public void loadGame() {
		SharedPreferences sp = getApplicationContext().getSharedPreferences((String) null, MODE_PRIVATE);
		for (int a=0; a<gridSize*gridSize; ++a) {
			String key = "Imgv2"+imageIndex+"mode"+mode.toString()+"tile"+a;
			this.tileOrder[a] = sp.getInt(key, -1);
			Log.d("Puzzle", "Tile: "+tileOrder[a]);
		}
		{
			String key = "Imgv2"+imageIndex+"mode"+mode.toString()+"time:hours";
			// Missing time keys default to 0 and are written straight onto the GameTimer
			// instance's fields.
			GameTimer.getInstance(this, false).hours = sp.getInt(key, 0);
		}
		{
			String key = "Imgv2"+imageIndex+"mode"+mode.toString()+"time:minutes";
			GameTimer.getInstance(this, false).minutes = sp.getInt(key, 0);
		}
		{
			String key = "Imgv2"+imageIndex+"mode"+mode.toString()+"time:seconds";
			GameTimer.getInstance(this, false).seconds = sp.getInt(key, 0);
		}
		this.applyTileOrder();
	}
	
	/**
	 * Button handler that saves the picture with the toast shown.
	 */
	public void downloadImage(View v) {
		downloadImage(true);
	}
	/**
	 * finish only schedules the close, so the exit event below is still sent, and only for
	 * unsolved boards.
	 */
	public void home(View v) {
		this.finish();
		if (!this.solved) {
			Analytics.getInstance(this).sendEvent("GamePlayEvent", this.mode.toString(), "Exit", "Image: "+imageIndex);
		}
	}

	/**
	 * Starts over from the resume choice: the saved tiles are dropped, the unshuffled board built
	 * on focus is shuffled, and the timer is started with the true flag, which the shown code
	 * passes only on fresh starts.
	 */
	public void newGame(View v) {
		this.restoredGame = false;
		this.clearSavedTiles();
		shuffleTiles();
		backgroundLayout.removeView(resumeOptions);
		resumeOptions = null;
		GameTimer.getInstance(this, true);
		GameTimer.getInstance(this, false).resume();
	}

	/**
	 * Moves to the following picture at the same difficulty, rebuilds and shuffles the board,
	 * restarts startTime and handles ads.
	 */
	public void nextImage(View v) {
		
		imageIndex++;
        int maxIndex = getResources().getInteger(R.integer.images_count);
        // Once the new index reaches images_count, e.g. 10 with a count of 10, the next button and
        // its label are hidden.
        if (imageIndex >= maxIndex) {
            nextImageButton.setVisibility(View.INVISIBLE);
            nextText.setVisibility(View.INVISIBLE);
        }
		puzzleBitmap = ImageSelectorActivity.getImageFromAssets(this, imageIndex, "images");
		// check if has game
		SharedPreferences sp = getApplicationContext().getSharedPreferences((String) null, MODE_PRIVATE);
		// A save is detected by its tile0 key alone; when one exists the resume choice is shown,
		// yet the board below is still rebuilt and shuffled behind it.
		boolean hasGame = sp.contains("Imgv2"+this.imageIndex+"mode"+mode.toString()+"tile0");
		if (hasGame) {
			this.showResumeOptions();
		}
		else {
			this.restoredGame = false;
			GameTimer.getInstance(this, true);
			GameTimer.getInstance(this, false).resume();
		}
		this.puzzleLayout.removeAllViews();
		buildPuzzle();
		shuffleTiles();
		gameState.resume();
		updatePauseIcon();
		this.solved = false;
		helpImage.setImageBitmap(puzzleBitmap);
		helpZoomedImage.setImageBitmap(puzzleBitmap);
		startTimer();
		
		AdRequest adRequest = new AdRequest.Builder()
        .build();
		bannerAd.loadAd(adRequest);
		AdFrequencyManager.getInstance().setBannerRequestTime(System.currentTimeMillis());
		// Shows any interstitial already loaded, then requests a new one only when
		// AdFrequencyManager reports one is due.
		showInterstitial();
		if (AdFrequencyManager.getInstance().isInterstitialDue()) {
			Log.d("Puzzle", "InterstitialAdRequested: Now");

			AdFrequencyManager.getInstance().setInterstitialRequestTime(System.currentTimeMillis());
			AdRequest interstitialRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device)).build();
			interstitialAd.loadAd(interstitialRequest);
		}
		Analytics.getInstance(this).sendEvent("GameOptionsEvent", this.mode.toString(), "Next Image", "Image: "+imageIndex);
	}

	@Override
	public void onBackPressed() {
		Log.d("Puzzle", "CanPause: "+canPause);
		// While the resume choice is open, back leaves the activity. Otherwise back first closes
		// the zoomed help, and only then pauses, or resumes when the game is paused.
		if (this.resumeOptions != null && resumeOptions.getVisibility() == View.VISIBLE) {
			super.onBackPressed();
		}
		else if (this.canPause) {
			if (showingHelp) {
				helpZoomedImage.setVisibility(View.GONE);
				showingHelp = false;
			}
			else {
				if (paused) {
					gameState.resume();
				}
				else {
					gameState.pause();
				}				
			}
			updatePauseIcon();
		}

	}

	/**
	 * Sets up from the intent: "mode" must be the name of a Difficulty constant, since valueOf
	 * throws otherwise, and "imageNum" is the picture index.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_puzzle);
		this.backgroundLayout = (FrameLayout) this.findViewById(R.id.framelayout_background);
		// Starts the clock before the board exists, so the win time includes any time spent on the
		// resume choice.
		this.startTimer();
		Bundle b = this.getIntent().getExtras();
		this.mode = Difficulty.valueOf(b.get("mode").toString());
		this.imageIndex = b.getInt("imageNum");
		puzzleBitmap = ImageSelectorActivity.getImageFromAssets(this, this.imageIndex, "images");
		// A mode without a branch keeps the default gridSize of 3.
		if (this.mode == Difficulty.Easy) {
			this.gridSize = 3;
		}
		else if (this.mode == Difficulty.Medium) {
			this.gridSize = 4;
		}
		else if (this.mode == Difficulty.Hard) {
			this.gridSize = 5;
		}
		else if (this.mode == Difficulty.XHard) {
			this.gridSize = 6;
		}
		else if (this.mode == Difficulty.XXHard) {
			this.gridSize = 7;
		}
		else if (this.mode == Difficulty.XXXHard) {
			this.gridSize = 8;
		}
		// Allocated only after gridSize is known; buildPuzzle, loadGame and saveGame all index it
		// up to gridSize*gridSize.
		this.tileOrder = new int[this.gridSize*this.gridSize];
		this.loadInterstitial();
		pauseLayout = (RelativeLayout) this.findViewById(R.id.relativeLayoutPause);
		pauseButton = (ImageView) this.findViewById(R.id.imageViewPause);
		pausePanel = (RelativeLayout) this.findViewById(R.id.relativeLayoutPausePanel);
		hoursText = (TextView) this.findViewById(R.id.textViewHoursValue);
		minutesText = (TextView) this.findViewById(R.id.textViewMinutesValue);
		secondsText = (TextView) this.findViewById(R.id.textViewSecondsValue);
		helpImage = (ImageView) this.findViewById(R.id.imageViewHelp);
		bannerAd = (AdView) findViewById(R.id.adViewBanner);
        nextImageButton = (ImageButton) findViewById(R.id.buttonNextImage);
        nextText = (TextView) findViewById(R.id.textViewNext);
		helpZoomedImage = (ImageView)this.findViewById(R.id.imageViewHelpZoomed);

        int maxIndex = getResources().getInteger(R.integer.images_count);
        if (this.imageIndex >= maxIndex) {
            nextImageButton.setVisibility(View.INVISIBLE);
            nextText.setVisibility(View.INVISIBLE);
        }

		this.initViews();
		// check for game
		SharedPreferences sp = getApplicationContext().getSharedPreferences((String) null, MODE_PRIVATE);
		// Same tile0 check as nextImage; without a save the timer starts fresh and restoredGame
		// turns false, so the first focus shuffles the board.
		boolean hasGame = sp.contains("Imgv2"+this.imageIndex+"mode"+mode.toString()+"tile0");
		if (hasGame) {
			this.showResumeOptions();
		}
		else {
			this.restoredGame = false;
			GameTimer.getInstance(this, true);
			GameTimer.getInstance(this, false).resume();
		}
		helpImage.setOnClickListener(new ShowPanelClickListener(this));
		helpZoomedImage.setOnClickListener(new HidePanelClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onDestroy() {
		this.puzzleBitmap.recycle();
		this.puzzleBitmap = null;
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Drags the selected tile: each event recentres it under the finger, and ACTION_UP hands over
	 * to dropTile; solved boards and events with no selected tile pass straight through.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.solved) {
			return super.onTouchEvent(event);
		}
		else if (this.selectedTile == null) {
			return super.onTouchEvent(event);
		}
		else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Saves the starting rectangle and brings the tile to the front so it draws over
				// the others, which also moves it to the end of puzzleLayout's children.
				this.originalBounds = new Rect(selectedTile.getLeft(), selectedTile.getTop(), selectedTile.getRight(), selectedTile.getBottom());
				selectedTile.bringToFront();
			}
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(selectedTile.getWidth(), selectedTile.getHeight());
			// Centres the tile on the finger in puzzleLayout coordinates, e.g. x 500, width 200
			// and a layout left of 50 give a left margin of 350.
			lp.leftMargin = (int) event.getX() - lp.width/2 - puzzleLayout.getLeft();
			lp.topMargin = (int) event.getY() - lp.height/2 - puzzleLayout.getTop();
			lp.gravity = Gravity.TOP;
			selectedTile.setLayoutParams(lp);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				return this.dropTile(event);
			}
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Builds the board only on the first focus change, when layouts have sizes; later changes,
		// and their super call, are skipped.
		if (this.puzzleLayout == null) {
			this.buildPuzzle();
			if (!this.restoredGame) {
				this.shuffleTiles();
			}
			super.onWindowFocusChanged(hasFocus);
		}
	}
	/**
	 * Rebuilds and reshuffles the current picture; moves and startTime are not reset here.
	 */
	public void resetGame(View v) {
		this.puzzleLayout.removeAllViews();
		buildPuzzle();
		this.shuffleTiles();
		gameState.resume();
		updatePauseIcon();
		this.solved = false;
		Analytics.getInstance(this).sendEvent("GameOptionsEvent", this.mode.toString(), "REST GAME", "Image: "+imageIndex);
	}
	/**
	 * Builds the identity board, then loadGame moves the tiles to their saved slots and restores
	 * the timer fields before the choice is removed.
	 */
	public void resume(View v) {
		this.restoredGame = true;
		this.puzzleLayout.removeAllViews();
		buildPuzzle();
		this.loadGame();
		backgroundLayout.removeView(resumeOptions);
		resumeOptions = null;
		GameTimer.getInstance(this, false);
		GameTimer.getInstance(this, false).resume();
	}
	/**
	 * Writes each tile's slot and the three timer fields; a solved board writes nothing, and
	 * commit writes synchronously.
	 */
	public void saveGame() {
		if (!this.solved) {
			SharedPreferences sp = getApplicationContext().getSharedPreferences((String) null, MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			for (int a=0; a<gridSize*gridSize; ++a) {
				String key = "Imgv2"+imageIndex+"mode"+mode.toString()+"tile"+a;
				editor.putInt(key, this.tileOrder[a]);
				Log.d("Puzzle", "Tile: "+tileOrder[a]);
			}
			{
				String key = "Imgv2"+imageIndex+"mode"+mode.toString()+"time:hours";
				editor.putInt(key, GameTimer.getInstance(this, false).hours);
			}
			{
				String key = "Imgv2"+imageIndex+"mode"+mode.toString()+"time:minutes";
				editor.putInt(key, GameTimer.getInstance(this, false).minutes);
			}
			{
				String key = "Imgv2"+imageIndex+"mode"+mode.toString()+"time:seconds";
				editor.putInt(key, GameTimer.getInstance(this, false).seconds);
			}
			editor.commit();
		}
	}
	/**
	 * Shows the toast and sends the event even when the board is solved and nothing was written.
	 */
	public void saveGame(View v) {
		this.saveGame();
		Toast.makeText(this, "Saved.", Toast.LENGTH_LONG).show();
		Analytics.getInstance(this).sendEvent("GameOptionsEvent", this.mode.toString(), "Save Game", "Image: "+imageIndex);
	}

	public void shareImage(View v) {
		// Writes the file first, so the Uri below points at fresh content. Nothing is shared when
		// writing fails.
		File file = downloadImage(false);
		if (file == null) {
			return;
		}
			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);

			// A file Uri for the JPEG just written; the chooser title comes from the share string
			// resource.
			sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			sharingIntent.setType("image/*");
			sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(sharingIntent, this.getResources().getString(R.string.share)));
			Analytics.getInstance(this).sendEvent("GameOptionsEvent", this.mode.toString(), "Share Image", "Image: "+imageIndex);
	}
}
