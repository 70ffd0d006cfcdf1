/*
 * Android activity that hosts the game. onCreate builds a full-screen portrait window, records the
 * screen size in static fields, installs a GameView and starts a tracking session with this
 * activity as the reward listener. Lifecycle callbacks pass through to EventTracker and pause or
 * resume music according to which screen GameView.game shows. The back key goes to the game's
 * handleKey, and rewards add to the displayed score and save progress.
 */
package com.brivadex.chicken2017;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.a.tracking.EventTracker;
import com.sdk.tracking.RewardListener;
import com.brivadex.boss.GameView;

public class MID extends Activity implements RewardListener {
	   private GLSurfaceView glView;
	    public static int screenWidth, screenHeight;
	    public static boolean resumed;

	    public static MID instance;
	    
	    /**
	     * instance always points at the most recently constructed activity.
	     */
	    public MID()
	    {
	        instance = this;
	    }
	    
	    @Override
	    public final void onReward(int ammount) {
	        GalaxyGame.displayScore += ammount;
	        LevelProgress.save();
	    }
	    
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data)
	    {
	        // The tracker gets the first look at activity results; only results it does not handle
	        // reach the default handling.
	        if (!EventTracker.handleActivityResult(requestCode, resultCode, data))
	            super.onActivityResult(requestCode, resultCode, data);
	    }

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	        // Get screen size for Scaling
	        DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        screenWidth = dm.widthPixels;
	        screenHeight = dm.heightPixels;

	        glView = new GameView(this);
	        // Keeps the display awake while the game view is shown.
	        glView.setKeepScreenOn(true);
	        setContentView(glView);
	        
	        EventTracker.init(this);
	        EventTracker.startSession();
	        EventTracker.setListener(this);
	    }

	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        
	        EventTracker.release();
	        
	        // After the tracker is released, the whole process ends, so no static game state
	        // survives into a later launch.
	        System.exit(0);
	    }

	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	// Back goes to the game. Before the game exists it is consumed without action, and
	    	// every other key returns false so it gets the default handling.
	    	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    		if (GameView.game != null)
	    			return GameView.game.handleKey(keyCode);
	    		else
	    			return true;
	    	}
	        return false;
	        
	    }

	    @Override
	    public void onPause() {
	        super.onPause();
	        EventTracker.onPause();
	        
	        // For music, states 20, 25 and 30 (and a hint or panel over play) count as in-game.
	        // Only state 20 also opens the pause menu and turns off shake.
	        if (GameView.game.state == GameManager.SCREEN_GAME) {
	            GameView.game.pauseMenu.pause();

	            // Turn off Shake
	            GameManager.shakeMode = false;
	        }
	        
	        // Music control
	        if (GameManager.soundEnabled) {
	            if ((GameView.game.state == GameManager.SCREEN_GAME ||
	            	 GameView.game.state == GameManager.SCREEN_PAUSE ||
	            	 GameView.game.state == GameManager.SCREEN_CONTINUE || overPlay()) ) {
	                if (GameManager.gameMusic.isPlaying()) {
	                	GameManager.gameMusic.pause();
	                }
	                if (GameManager.bossMusic.isPlaying()) {
	                	GameManager.bossMusic.pause();
	                }
	            } else {
	                // the menu music is made in the intro's countdown
	                if (GameManager.menuMusic != null && GameManager.menuMusic.isPlaying())
	                	GameManager.menuMusic.pause();
	            }
	        }

	        // resumed lets other code see whether the activity is in the foreground.
	        resumed = false;
	    }

	    @Override
	    public void onResume() {
	        super.onResume();
	        EventTracker.onResume();
	        // The flag is set before music is restarted.
	        resumed = true;
	        
	        // On resume, play screens restart the track chosen by musicState (3 boss, 2 game;
	        // other values start nothing), and any other screen restarts the menu music.
	        if (GameManager.soundEnabled && (GameView.game != null)) {
	            // Music control
	            if ((GameView.game.state == GameManager.SCREEN_GAME ||
	            	 GameView.game.state == GameManager.SCREEN_PAUSE ||
	            	 GameView.game.state == GameManager.SCREEN_CONTINUE || overPlay())) {
	                if (GameManager.musicState == 3) {
	                    if (GameManager.bossMusic != null)
	                        GameManager.bossMusic.start();
	                } else if (GameManager.musicState == 2) {
	                    if (GameManager.gameMusic != null)
	                        GameManager.gameMusic.start();
	                }
	            } else {
	                if (GameManager.menuMusic != null)
	                    GameManager.menuMusic.start();
	            }
	        }
	    }

	    /**
	     * A tutorial hint or an info panel opened from play still has the game music behind it.
	     */
	    private static boolean overPlay() {
	        GameManager game = GameView.game;
	        return (game.state == GameManager.SCREEN_HINT && game.gameLogic.previousState == GameManager.SCREEN_GAME)
	                || (game.state == GameManager.SCREEN_INFO_PANEL && game.infoPanel.returnCode == GameManager.SCREEN_GAME);
	    }
}
