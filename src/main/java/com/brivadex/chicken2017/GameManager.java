/*
 * Routes each frame and input event of the game to one screen object chosen by the byte field
 * state, and holds the shared audio, fade and screen-shake values those screens read. The
 * constructor builds all screen objects. update then counts introTimer down from 20: it loads
 * images at count 8, sounds and music at 5 and level progress at 3, and starts the menu music at
 * 2, while input stays ignored until the count ends. handleTouch scales touches into the 480x800
 * layout and dispatches them by state, and handleKey turns the back key into taps at fixed
 * positions. draw paints the current state; overlay states first paint the screen beneath them.
 */
package com.brivadex.chicken2017;

import android.content.res.Resources;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brivadex.boss.Image;
import com.brivadex.boss.ImageUtil;
import com.brivadex.boss.Renderer;
import com.brivadex.boss.ScreenState;

import java.util.Random;

/**
 * Audio, paint, random and shake values are static and shared across instances, while the screen
 * objects, state and fade counters belong to each instance.
 */
public final class GameManager {
	
	/**
	 * Screen ids stored in state; the values are not contiguous, so each is matched by name in the
	 * switch statements of drawState, handleTouch, handleKey and update.
	 */
	static final byte SCREEN_INTRO = 0;
	static final byte SCREEN_QUIT = 9;
	static final byte SCREEN_MENU = 10;
	static final byte SCREEN_FLEET_SELECT = 15;
	static final byte SCREEN_GAME = 20;
	static final byte SCREEN_PAUSE = 25;
	static final byte SCREEN_CONTINUE = 30;
	static final byte SCREEN_HIGH_SCORES = 35;
	static final byte SCREEN_HINT = 5;
	static final byte SCREEN_INFO_PANEL = 11;
	static final byte SCREEN_LEVEL_CAROUSEL = 16;
	static final byte SCREEN_UPGRADE_SHOP = 17;
	static final byte SCREEN_SETTINGS = 14;
	static final byte SCREEN_OFFERS = 13;
	
	static final byte SCREEN_INFO = 12;
	static final byte SCREEN_RESULT = 31;
	
	/**
	 * Created at intro count 5 in update; the menu, game and boss tracks loop and the win and lost
	 * tracks play once, and all are null before that count.
	 */
	public static MediaPlayer menuMusic,gameMusic,bossMusic;
	public static MediaPlayer winMusic,lostMusic;
	/**
	 * When false, playRandomSound returns at once, playSoundEffect plays nothing and the menu
	 * music is not started at intro count 2.
	 */
	public static boolean soundEnabled = true;
	public static AudioManager audioManager;
	public static SoundPool soundPool;
	/**
	 * Set to 1 at intro count 2 whether or not the menu music actually starts.
	 */
	public static int musicState = 0;

	/**
	 * Current screen id read by every dispatcher here; the quit panel's touch handler also assigns
	 * it directly to return to the menu.
	 */
	public byte state = SCREEN_INTRO;
	/**
	 * Pulsing alpha for the intro bar: update adds alphaStep each frame and reverses it at the
	 * bounds, so the value bounces between 100 and 255, e.g. 240, ..., 105, then 100, then 115.
	 */
	public static int alpha = 255, alphaStep = 0x0f;
	/**
	 * Second oscillator, kept in 0..255 with the step of 20 set by the constructor; from 255 it
	 * first clamps and turns negative, and at 15 the next value of -5 clamps to 0 and turns the
	 * step positive.
	 */
	int alphaValue,alphaValueStep;
	
	/**
	 * Shared generator; each constructor call replaces it with a new instance.
	 */
	public static Random random  = new Random(); 
	public static Paint paint;
	/**
	 * Read by update: while shakeMode is false, each frame with shakeTimer above zero decrements
	 * it and jitters Renderer.offsetX by 2 pixels.
	 */
	public static int shakeTimer = 0;
	public static boolean shakeMode = false;
	/**
	 * Loaded at intro count 8 together with the other screens' textures.
	 */
	Image[] goldTextures = new Image[2];
	
	Resources resources;

	
	/**
	 * Maps a sound role to a slot in sounds and plays it. Role 0 picks slot 0 or 1 with even odds,
	 * and roles 1 to 7 and 11 map to the next slot up (role 3 plays slot 4). Roles 8, 9 and 10
	 * play slots 9, 10 and 11 only with probability 0.5, 0.4 and 0.2, and any other role plays
	 * nothing.
	 */
	public static void playRandomSound(int roleIndex)
	{
		if(soundEnabled == false)
		{
			return;
		}
		
		/*
		 * sounds
		 * 0     /b1
		 * 1  	/b2
		 * 2 	/an
		 * 3	/dj
		 * 4	/jb
		 * 5	/s
		 * 6	/bs
		 * 7	/xing
		 * 8	/zd1
		 * 9	/zd2
		 * 10	/jg
		 * 11	/huo
		 * 12	/boss
		 */
		int soundId = 0;
		switch(roleIndex)
		{
			case 0:
				if(random.nextFloat()<0.5)
				{
					soundId = 0;
				}
				else
				{
					soundId = 1;
				}
				
				playSoundEffect(soundId);
				break;
			case 1:
				playSoundEffect(2);
				break;
			case 2:
				playSoundEffect(3);
				break;
			case 3:
				playSoundEffect(4);
				break;
			case 4:
				playSoundEffect(5);
				break;
			case 5:
				playSoundEffect(6);
				break;
			case 6:
				playSoundEffect(7);
				break;
			case 7:
				playSoundEffect(8);
				break;
			case 8:
				if(random.nextFloat()<0.5)
				{
					playSoundEffect(9);
				}			
				break;
			case 9:
				if(random.nextFloat()<0.4)
				{
					playSoundEffect(10);
				}			
				break;
			case 10:
				if(random.nextFloat()<0.2)
				{
					playSoundEffect(11);
				}			
				break;
			case 11:
				playSoundEffect(12);
				break;
		}
	}
	
	/**
	 * Plays one pooled sample at the current music-stream volume on both channels, with priority
	 * 1, no loop and normal rate. It needs audioManager and soundPool, which exist only after
	 * intro count 5; an index outside sounds is ignored.
	 */
	static private void playSoundEffect(int soundEffectId)
	{
		if(soundEnabled == true && soundEffectId >= 0 && soundEffectId < sounds.length)
		{
			float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			soundPool.play(sounds[soundEffectId], currentVolume, currentVolume, 1, 0, 1.0f);
		}
	}
	
	/**
	 * Slots filled with SoundPool ids at intro count 5; playSoundEffect uses the array length as
	 * its bound.
	 */
	static final int NUM_SOUNDS = 13;
	public static int[] sounds = new int[NUM_SOUNDS];
	
	/**
	 * Intro artwork is loaded in the constructor so the intro can draw before the other images
	 * arrive at count 8.
	 */
	Image background;
	Image bar;
	/**
	 * Counts down from 20 in update; the intro shows the bar, and a touch or the back key opens
	 * the menu, only once it reaches 0.
	 */
	int introTimer;

	/**
	 * Paints one screen id. The id is a parameter rather than a read of state, so overlay cases
	 * can call drawState with a stored previous id to paint what lies beneath before adding a
	 * dimming rectangle and their own content.
	 */
	private void drawState(int state)
	{
		switch (state)
		{
		case SCREEN_INTRO:
			// Fills the full layout before the background, and the bar appears only after loading
			// has finished.
			Renderer.getInstance().drawRect(0, 0, 480, 800, 0xffffffff);
			Draw.drawImage(background, 0, 0, 0xffffffff);

			if (introTimer <= 0) {
				// alpha is OR'd into the low byte of a color whose upper bytes are all 0xff, so
				// the bar pulses as update moves alpha between 100 and 255.
				Draw.drawImage(bar, 95, 640, alpha | 0xffffff00);
			} 

			break;
		case SCREEN_HINT:
			//the previous screen stays visible underneath
			gameLogic.game.drawState(gameLogic.previousState);
			// During fades (phases 0 and 10) the rectangle value is fadeCounter times 30 and the
			// popup gets fadeCounter times 50. At counter 5 these are 150 and 250, close to the
			// steady phase-1 values 150 and 255, so a close started at counter 5 begins from the
			// resting look.
			switch (gameLogic.phase)
			{
			case 0:
			case 10:
				Renderer.getInstance().drawRect(0, 0, 480, 800, gameLogic.fadeCounter * 30);
				gameLogic.draw(gameLogic.fadeCounter * 50);
				break;
			case 1:
				Renderer.getInstance().drawRect(0, 0, 480, 800, 150);
				gameLogic.draw(255);
				break;
			}
			break;
		case SCREEN_QUIT:
			menu.draw();
			Renderer.getInstance().drawRect(0, 0, 480, 800, 150);
			Draw.drawImage(quitPanelImage, 80, 200, 0xffffffff);
			break;
		case SCREEN_MENU:
			menu.draw();
			break;
		case SCREEN_INFO_PANEL:
			//the previous screen stays visible underneath
			infoPanel.engine.drawState(infoPanel.returnCode);
			// Same fade scheme as SCREEN_HINT, driven by stateTimer; handleTouch starts the close
			// at stateTimer 5.
			switch (infoPanel.state)
			{
			case 0:
			case 10:
				Renderer.getInstance().drawRect(0, 0, 480, 800, infoPanel.stateTimer * 30);
				infoPanel.draw(infoPanel.stateTimer * 50);
				break;
			case 1:
				Renderer.getInstance().drawRect(0, 0, 480, 800, 150);
				infoPanel.draw(255);
				break;
			}
			break;
		case SCREEN_INFO:
			// The menu is painted at full strength underneath, and the panel fades with
			// stateTimer*25+5, which is 5 at timer 0 and 255 at timer 10.
			hud.engine.menu.drawBackground(255);
			hud.engine.menu.drawForeground(255);
			switch (hud.state)
			{
			case 0:
			case 10:
				hud.draw(hud.stateTimer * 25 + 5);
				break;
			case 1:
				hud.draw(255);
				break;
			}
			Draw.drawImage(MenuScreen.overlayImage, 0, 0, 0xffffffff);
			break;
		case SCREEN_OFFERS:
			// Same layout as SCREEN_INFO, with the offers screen in place of the HUD.
			offers.engine.menu.drawBackground(255);
			offers.engine.menu.drawForeground(255);
			switch (offers.state)
			{
			case 0:
			case 10:
				offers.draw(offers.stateTimer * 25 + 5);
				break;
			case 1:
				offers.draw(255);
				break;
			}
			Draw.drawImage(MenuScreen.overlayImage, 0, 0, 0xffffffff);
			break;
		case SCREEN_SETTINGS:
			settings.draw();
			break;
		case SCREEN_FLEET_SELECT:
			fleetSelect.draw();
			break;
		case SCREEN_LEVEL_CAROUSEL:
			levelCarousel.draw();
			break;
		case SCREEN_UPGRADE_SHOP:
			upgradeShop.draw();
			break;
		case SCREEN_GAME:
			gameplay.draw();
			break;
		case SCREEN_PAUSE:
			pauseMenu.game.gameplay.draw();
			// Phases 0 and 10 scale everything by timer. At timer 10 the menu layers reach 180 and
			// the overlay y of timer*8-80 reaches 0, the same values phase 1 uses, so the end of a
			// fade matches the steady frame.
			switch (pauseMenu.state)
			{
			case 0:
			case 10:
				pauseMenu.game.menu.drawBackground(pauseMenu.timer * 18);
				pauseMenu.game.menu.drawForeground(pauseMenu.timer * 18);
				pauseMenu.draw(pauseMenu.timer * 25 + 5);
				Draw.drawImage(MenuScreen.overlayImage, 0, pauseMenu.timer * 8 - 80, 0xffffffff);
				break;
			case 1:
				pauseMenu.game.menu.drawBackground(180);
				pauseMenu.game.menu.drawForeground(180);
				pauseMenu.draw(255);
				Draw.drawImage(MenuScreen.overlayImage, 0, 0, 0xffffffff);
				break;
			case 20:
			case 30:
				// Phases 20 and 30 run the other way: the menu goes from 185 up to 255 while the
				// pause menu fades from 255 at timer 0 down to 5 at timer 10.
				pauseMenu.game.menu.drawBackground(pauseMenu.timer * 7 + 185);
				pauseMenu.game.menu.drawForeground(pauseMenu.timer * 7 + 185);
				pauseMenu.draw((10 - pauseMenu.timer) * 25 + 5);
				Draw.drawImage(MenuScreen.overlayImage, 0, 0, 0xffffffff);
				break;
			}
			break;
		case SCREEN_CONTINUE:
			continueOffer.draw();
			break;
		case SCREEN_RESULT:
			// Result screen phases: 0 and 10 fade the panel, 1 shows it with the three reward
			// slots when showRewards is set, 20 fades in over live gameplay, 21 reveals the slots
			// one by one and 22 pops in the banner. The overlay image is drawn after every phase.
			switch (goldScreen.state)
			{
			case 0:
			case 10:
				goldScreen.game.menu.drawBackground(255);
				goldScreen.game.menu.drawForeground(255);
				goldScreen.draw(goldScreen.timer * 25 + 5);
				break;
			case 1:
				goldScreen.game.menu.drawBackground(255);
				goldScreen.game.menu.drawForeground(255);
				goldScreen.draw(255);
				if (goldScreen.showRewards)
				{
					// Slots below rewardCount show the owned icon and the rest show the locked
					// icon, so rewardCount 2 gives two owned slots and one locked slot.
					for (int i = 0; i < 3; i++)
					{
						if (i < goldScreen.rewardCount)
						{
							Draw.drawImageScaled(goldScreen.ownedImage, goldScreen.rewardX[i], goldScreen.rewardY[i], 64, 64,
									goldScreen.rewardScale[i], goldScreen.rewardScale[i], 0xffffffff);
						}
						else
						{
							Draw.drawImageScaled(goldScreen.lockedImage, goldScreen.rewardX[i], goldScreen.rewardY[i], 64, 64,
									goldScreen.rewardScale[i], goldScreen.rewardScale[i], 0xffffffff);
						}
					}
					Draw.drawImage(goldScreen.bannerImage, 161, 210, 0xffffffff);
				}
				break;
			case 20:
				// Phase 20 paints the live gameplay frame first, then raises the menu and panel
				// together from 5 to 255.
				goldScreen.game.gameplay.draw();
				goldScreen.game.menu.drawBackground(goldScreen.timer * 25 + 5);
				goldScreen.game.menu.drawForeground(goldScreen.timer * 25 + 5);
				goldScreen.draw(goldScreen.timer * 25 + 5);
				break;
			case 21:
				goldScreen.game.menu.drawBackground(255);
				goldScreen.game.menu.drawForeground(255);
				goldScreen.draw(255);
				// Slots already revealed are drawn at rest; only the slot at animIndex is animated
				// below.
				for (int i = 0; i < goldScreen.animIndex; i++)
				{
					if (i < goldScreen.rewardCount)
					{
						Draw.drawImageScaled(goldScreen.ownedImage, goldScreen.rewardX[i], goldScreen.rewardY[i], 64, 64,
								goldScreen.rewardScale[i], goldScreen.rewardScale[i], 0xffffffff);
					}
					else
					{
						Draw.drawImageScaled(goldScreen.lockedImage, goldScreen.rewardX[i], goldScreen.rewardY[i], 64, 64,
								goldScreen.rewardScale[i], goldScreen.rewardScale[i], 0xffffffff);
					}
				}
				//the icon currently being revealed
				if (goldScreen.animIndex < goldScreen.rewardCount)
				{
					// The owned icon shrinks into place: the factor 1 + (10 - timer)/3 is about
					// 4.33 at timer 0 and exactly 1 at timer 10, while the alpha byte rises from 5
					// to 255. The break skips the locked-icon drawing.
					Draw.drawImageScaled(goldScreen.ownedImage, goldScreen.rewardX[goldScreen.animIndex], goldScreen.rewardY[goldScreen.animIndex], 64, 64,
							goldScreen.rewardScale[goldScreen.animIndex] * (1.0F + (10 - goldScreen.timer) / 3.0F),
							goldScreen.rewardScale[goldScreen.animIndex] * (1.0F + (10 - goldScreen.timer) / 3.0F),
							(goldScreen.timer * 25 + 5) | 0xffffff00);
					break;
				}
				// A locked slot instead grows from scale 0 at timer 0 to its full scale at timer
				// 10, and the extra argument falls from 100 to 0 over the same span.
				Draw.drawTransformed(goldScreen.lockedImage, goldScreen.rewardX[goldScreen.animIndex], goldScreen.rewardY[goldScreen.animIndex], 64, 64,
						goldScreen.rewardScale[goldScreen.animIndex] * goldScreen.timer / 10.0F,
						goldScreen.rewardScale[goldScreen.animIndex] * goldScreen.timer / 10.0F,
						100 - goldScreen.timer * 10, (goldScreen.timer * 25 + 5) | 0xffffff00);
				break;
			case 22:
				goldScreen.game.menu.drawBackground(255);
				goldScreen.game.menu.drawForeground(255);
				goldScreen.draw(255);
				for (int i = 0; i < 3; i++)
				{
					if (i < goldScreen.rewardCount)
					{
						Draw.drawImageScaled(goldScreen.ownedImage, goldScreen.rewardX[i], goldScreen.rewardY[i], 64, 64,
								goldScreen.rewardScale[i], goldScreen.rewardScale[i], 0xffffffff);
					}
					else
					{
						Draw.drawImageScaled(goldScreen.lockedImage, goldScreen.rewardX[i], goldScreen.rewardY[i], 64, 64,
								goldScreen.rewardScale[i], goldScreen.rewardScale[i], 0xffffffff);
					}
				}
				// The banner stretches in from width scale 3 and height scale 0 at timer 0 to 1
				// and 1 at timer 5, where its alpha byte timer*50+5 also reaches 255.
				Draw.drawImageScaled(goldScreen.bannerImage, 240, 248, 79, 38, 3.0F - goldScreen.timer / 2.5F, goldScreen.timer / 5.0F,
						(goldScreen.timer * 50 + 5) | 0xffffff00);
				break;
			}
			Draw.drawImage(MenuScreen.overlayImage, 0, 0, 0xffffffff);
			break;
		case SCREEN_HIGH_SCORES:
			ending.draw();
			break;
		}
	}
	
	/**
	 * Number of entries of FleetSelectScreen.unlocked that advanceLevel checks; it bounds the skip
	 * loop.
	 */
	static final int NUM_LOCKED_FLEETS = 3;
	/**
	 * Layout size in which all drawing and touch coordinates are expressed; handleTouch rescales
	 * real touches to it.
	 */
	static final int HEIGHT = 800;
	static final int WIDTH = 480;
	
	OptionsScreen offers;
	HudScreen hud;
	GoldScreen goldScreen;
	
	MenuScreen 	menu;
	FleetSelectScreen fleetSelect;
	LevelSelectScreen settings;
	CarouselScreen levelCarousel;
	UpgradeShopScreen upgradeShop;
	GalaxyGame gameplay;
	ShopPanel continueOffer;
	ScoreBoard ending;
	StageScreen pauseMenu;
	
	/**
	 * Panel for SCREEN_INFO_PANEL: advanceLevel picks its stage, drawState fades it over the
	 * stored returnCode screen, and handleTouch closes it.
	 */
	ShopScreen infoPanel;
	/**
	 * Popup for SCREEN_HINT; drawState and handleTouch read and set its phase, fadeCounter,
	 * buttonIndex and touch point.
	 */
	public GameLogic gameLogic;
	
	int counter = 0;
	int shakeStep = 0;
	
	/**
	 * Chooses the next upgrade stage: with level progress active it skips levels already unlocked
	 * and opens stage 20 plus the index, so indexes 0..3 give the stages 20..23 that the
	 * SCREEN_INFO_PANEL touch handler closes; otherwise it opens stage 30. Example: index 1 with
	 * levels 1 unlocked and 2 locked opens stage 22 and saves index 3.
	 */
	public final void advanceLevel()
    {
        if (LevelProgress.levelActive)
        {
        	
        	// Only indexes below 3 are checked against unlocked, so a saved index of 3 goes
        	// straight to stage 23.
        	if(LevelProgress.levelIndex < NUM_LOCKED_FLEETS)
        	{
        		//skip levels that are already unlocked
        		while(true == FleetSelectScreen.unlocked[LevelProgress.levelIndex])
        		{
        			LevelProgress.levelIndex++;
        			
        			// The check comes after the increment so the loop stops at NUM_LOCKED_FLEETS
        			// before reading unlocked at that index.
        			if(LevelProgress.levelIndex >= NUM_LOCKED_FLEETS)
        				break;
        		}
        	}
        	
        	// If every level from the index up to 2 is unlocked, the loop ends at 3 and this opens
        	// stage 23, the highest stage the touch handler closes.
        	infoPanel.setStage(20 + LevelProgress.levelIndex, state);

            // Index 3 becomes 4 here and wraps to 0 below, so the following call starts from the
            // first level again.
            LevelProgress.levelIndex++;            

            //wrap around after the last level
            if (LevelProgress.levelIndex > 3)
            {
            	LevelProgress.levelIndex = 0;
            }
            
            // Saved on each call so that the next call continues from the following level.
            LevelProgress.save();            
        }
        else
        {
            // Stage 0x1e closes on any tap in the SCREEN_INFO_PANEL touch handler.
            infoPanel.setStage(0x1e, state);
        }
    }
	
	/**
	 * Scales the touch into layout coordinates, then routes ACTION_DOWN, ACTION_MOVE and ACTION_UP
	 * to the current screen; other actions are ignored. It returns true for every event.
	 */
	public final boolean handleTouch(MotionEvent e)
    {        
        float touchX = e.getX();
        float touchY = e.getY();        
        
        //map screen coordinates to the 480x800 layout
        if(WIDTH != MID.screenWidth || HEIGHT != MID.screenHeight)
        {
        	// Example: on a 720x1200 display a touch at (360, 600) becomes (240, 400).
        	touchX = touchX*WIDTH/MID.screenWidth;
        	touchY = touchY*HEIGHT/MID.screenHeight;
        }        
        
        if (e.getAction() == MotionEvent.ACTION_DOWN)
        {        	
        	switch (state)
            {
                case SCREEN_MENU:
                    menu.handleTouch(touchX, touchY);
                    break;
                case SCREEN_FLEET_SELECT:
                	fleetSelect.onTouch(touchX, touchY);
                    break;
                case SCREEN_LEVEL_CAROUSEL:
                	levelCarousel.onTouchDown(touchX, touchY);
                    break;
                case SCREEN_UPGRADE_SHOP:
                	upgradeShop.onTouch(touchX, touchY);
                	break;
                case SCREEN_INTRO:
                	// Taps during loading are ignored, so the menu cannot open before its images
                	// and sounds exist.
                	if(introTimer <= 0)
                	{
                		menu.open();
                	}
                    break;
                case SCREEN_CONTINUE:
                    continueOffer.onTouch(touchX, touchY);
                    break;
                case SCREEN_QUIT:
                	// Only the vertical band 200..600 counts: its left half exits the activity
                	// through finish, and its right half returns to the menu without reopening it.
                	// Taps outside the band do nothing.
                	if(touchY > 200 && touchY < 600)
                	{
                		if(touchX < 240)
                		{
                			MID.instance.finish();
                			break;
                		}
                		state = SCREEN_MENU;
                	}
                	break;
                case SCREEN_HINT:
                    // Buttons respond only once the popup is fully shown (phase 1). A hit on the
                    // active button, chosen by buttonIndex, records the touch point and starts
                    // fade-out phase 10 from counter 5; a miss leaves the popup open.
                    if (gameLogic.phase == 1)
                    {
                        //check if user press a button on the popup
                        switch (gameLogic.buttonIndex)
                        {
                            case 0:
                                if (touchX > 60 && touchX < 420 && touchY > 170 && touchY < 230)
                                {
                                    gameLogic.touchX = touchX;
                                    gameLogic.touchY = touchY;                                    
                                    gameLogic.fadeCounter = 5;
                                    gameLogic.phase = 10;
                                }
                                break;
                            case 1:
                            	if(touchX>60&&touchX<420&&touchY>405&&touchY<465)
                            	{
                            		gameLogic.touchX = touchX;
                                    gameLogic.touchY = touchY;                                    
                                    gameLogic.fadeCounter = 5;
                                    gameLogic.phase = 10;
                            	}
                                break;
                            case 2:
                            	if(touchY>600&&touchY<690
                            	&&touchX>90&&touchX<390)
                            	{
                            		gameLogic.touchX = touchX;
                                    gameLogic.touchY = touchY;                                    
                                    gameLogic.fadeCounter = 5;
                                    gameLogic.phase = 10;
                            	}
                            	break;
                            case 3:
                            	// This button sits on the right edge when buttonsOnRight is true and
                            	// on the left edge when it is false.
                            	if( (LevelSelectScreen.buttonsOnRight == true && touchX > 360 && touchY > 635 && touchY < 745)
                            	|| (LevelSelectScreen.buttonsOnRight == false && touchX < 120 && touchY > 635 && touchY < 745))
                            	{
                            		gameLogic.touchX = touchX;
                                    gameLogic.touchY = touchY;                                    
                                    gameLogic.fadeCounter = 5;
                                    gameLogic.phase = 10;
                            	}
                                
                                break;
                            case 4:
                            	if( (LevelSelectScreen.buttonsOnRight == true && touchX > 360 && touchY > 530 && touchY < 640 )
                                	|| (LevelSelectScreen.buttonsOnRight == false && touchX < 120 && touchY > 530 && touchY < 640))
                                	{
                            		 gameLogic.touchX = touchX;
                                     gameLogic.touchY = touchY;                                    
                                     gameLogic.fadeCounter = 5;
                                     gameLogic.phase = 10;
                                	}
                            	
                                break;
                        }
                    }
                    break;
                case SCREEN_GAME:
                	gameplay.onTouch(touchX, touchY);
                    break;
                case SCREEN_PAUSE:
                    pauseMenu.onTouch(touchX, touchY);
                    break;
                case SCREEN_HIGH_SCORES:
					ending.onTouch(touchX, touchY);
                    break;
                case SCREEN_INFO_PANEL:
                	{
                		// Input is taken only in steady state 1, so taps during a fade are
                		// dropped.
                		if(infoPanel.state == 1)
                		{
                			boolean closing = false;
                			
                			switch(infoPanel.stage)
                			{
                			case 0:
                			case 30:
                			case 40:
                			case 41:
                			case 42:
                				closing = true;
                				break;                				                				
                			// Stage 10 closes from the top-right corner (x over 400, y under 80);
                			// a tap in the bottom-right area plays the role-1 sound but keeps the
                			// panel open.
                			case 10:
                				if(touchX > 400 && touchY < 80)
        						{
        							closing = true;
        						}
        						else if(touchX > 300 && touchY > 720)
        						{
        							playRandomSound(1);
        						}
                				break;                				
                			case 20:
                			case 21:
                			case 22:
                			case 23:
                				// Stages 20 to 23, chosen by advanceLevel, close from the box at x
                				// 320..420, y 180..260; the central box at x 140..340, y 520..680
                				// only plays the sound.
                				if(touchX > 320 && touchY > 180 && touchX < 420 && touchY < 260)
        						{
        							closing = true;
        						}
        						else if(touchX > 140 && touchY > 520 && touchX < 340 && touchY < 680)
        						{
        							playRandomSound(1);
        						}
                				break;
                			}                			
                			
                			// Closing starts fade-out state 10 at timer 5, where the fade values
                			// in drawState match the steady panel, and plays role 1, which is slot
                			// 2.
                			if(closing)
                			{
        						infoPanel.stateTimer = 5; 
        						infoPanel.state = 10; 
        					
        						playRandomSound(1);
                			}
                		}                		
                	}
                	break;
                case SCREEN_OFFERS:
                	offers.handleTouch(touchX, touchY);
                	break;
                case SCREEN_INFO:
                	hud.handleTouch(touchX, touchY);
					break;
                case SCREEN_SETTINGS:
                	settings.handleTouch(touchX, touchY);
                	break;
				case SCREEN_RESULT:
					goldScreen.handleTouch(touchX, touchY);
					break;                
            }
        }
        else if (e.getAction() == MotionEvent.ACTION_MOVE)
        {
            // Move events feed drags only to the fleet list, the live game and the level carousel;
            // other screens ignore them.
            switch (state)
            {
                case SCREEN_FLEET_SELECT:
                    fleetSelect.dragTo(touchX);
                    break;
                case SCREEN_GAME:
                	gameplay.forwardTouch(touchX, touchY);
                    break;
                case SCREEN_LEVEL_CAROUSEL:
                        levelCarousel.onDrag(touchX);
                    break;
            }
        }
        else if (e.getAction() == MotionEvent.ACTION_UP)
        {
            // Release ends the drags begun in the move branch and resumes gameplay; other screens
            // ignore it.
            switch (state)
            {
                case SCREEN_GAME:
                    gameplay.onResume();
                    break;
                case SCREEN_LEVEL_CAROUSEL:
                    levelCarousel.onTouchUp();
                    break;
                case SCREEN_FLEET_SELECT:
                	fleetSelect.finishDrag();
                	break;
                default:
                    break;
            }
        }        
        
        return true;
    }
	
	public final void draw()
	{
		drawState(state);
	}
	
	/**
	 * Only the back key is handled: for each listed screen it sends a tap at a fixed layout
	 * position to that screen's own handler, so back acts like a tap there. Back returns true in
	 * every state, including SCREEN_HINT and SCREEN_INFO_PANEL, which have no case and do nothing;
	 * any other key returns false.
	 */
	public final boolean handleKey(int keyCode)
    {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            //the back key acts like a tap on the screen's back button
            switch (state)
            {
            	case SCREEN_OFFERS:
            		offers.handleTouch(100, 750);
            		break;
                case SCREEN_CONTINUE:
                    continueOffer.onTouch(400, 200);
                    break;
                case SCREEN_GAME:
                    gameplay.onTouch(470, 100);
                    break;
                case SCREEN_MENU:
                	menu.handleTouch(100, 750);
                    break;
                case SCREEN_QUIT:
                	// In the quit panel the tap goes to the menu's handler at (100, 400), not to
                	// the quit panel's own hit test in handleTouch.
                	menu.handleTouch(100, 400);
                	break;
                case SCREEN_INTRO:
                    if (introTimer <= 0)
                        menu.open();
                    break;
                case SCREEN_HIGH_SCORES:
					ending.onTouch(100, 750);
                    break;
                case SCREEN_FLEET_SELECT:
                	fleetSelect.onTouch(100, 750);
                    break;
				case SCREEN_LEVEL_CAROUSEL:
					levelCarousel.onTouchDown(100, 750);
					break;
				case SCREEN_UPGRADE_SHOP:
					upgradeShop.onTouch(100, 750);
					break;
                case SCREEN_PAUSE:
                    pauseMenu.onTouch(240, 417);
                    break;
                case SCREEN_SETTINGS:
					settings.handleTouch(100, 750);
					break;
				case SCREEN_INFO:
					hud.handleTouch(100, 750);
					break;
				case SCREEN_RESULT:
					goldScreen.handleTouch(100, 750);
					break;
            }
            consumed = true;
        }
        return consumed;
	}
	
	/**
	 * Runs one frame only while MID.resumed is true: it steps the two alpha oscillators, updates
	 * the current screen, then applies screen shake through Renderer.offsetX.
	 */
	public final void update()
	{
		if(MID.resumed == true)
		{
			//alpha animation
			alpha += alphaStep;
			
			if(alpha > 0xff)
			{
				alpha = 0xff;
				alphaStep = -Math.abs(alphaStep);
			}
			else if(alpha < 100)
			{
				alpha = 100;
				alphaStep = Math.abs(alphaStep);
			}
			
			alphaValue = alphaValue + alphaValueStep;
			
			if(alphaValue > 255)
			{
				alphaValue = 255;
				alphaValueStep = -Math.abs(alphaValueStep);
			}
			else if(alphaValue < 0)
			{
				alphaValue = 0;
				alphaValueStep = Math.abs(alphaValueStep);
			}
			
			switch(state)
			{
				case SCREEN_MENU:
					menu.update();
					break;
				case SCREEN_INTRO:
					if (introTimer > 0)
					{
						// The decrement comes first, so from 20 the checked values run from 19
						// down to 0. Only one loading step matches per frame, and its break leaves
						// the switch.
						introTimer--;
						/*
						 * 8	load images
						 * 5	load sounds
						 * 3	load level progress
						 * 2	play menu music
						 * 
						 * */
						if(5 == introTimer)
						{
							//load sounds here
							audioManager	= (AudioManager) MID.instance.getSystemService(MID.AUDIO_SERVICE);
							
							menuMusic = MediaPlayer.create(MID.instance, R.raw.menu_mp);
							menuMusic.setLooping(true);
							
							gameMusic = MediaPlayer.create(MID.instance, R.raw.game_mp);
							gameMusic.setLooping(true);
							
							bossMusic = MediaPlayer.create(MID.instance, R.raw.boss_mp);
							bossMusic.setLooping(true);
							
							winMusic = MediaPlayer.create(MID.instance, R.raw.mp_win);
							winMusic.setLooping(false);
							
							lostMusic = MediaPlayer.create(MID.instance, R.raw.mp_lost);
							lostMusic.setLooping(false);
							
							soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 100);
							
							sounds[0] = soundPool.load(MID.instance, R.raw.s_b1, 1);
							sounds[1] = soundPool.load(MID.instance, R.raw.s_b2, 1);
							sounds[2] = soundPool.load(MID.instance, R.raw.s_an, 1);
							sounds[3] = soundPool.load(MID.instance, R.raw.s_dj, 1);
							sounds[4] = soundPool.load(MID.instance, R.raw.s_jb, 1);
							sounds[5] = soundPool.load(MID.instance, R.raw.s_s, 1);
							sounds[6] = soundPool.load(MID.instance, R.raw.s_bs, 1);
							sounds[7] = soundPool.load(MID.instance, R.raw.s_xing, 1);
							sounds[8] = soundPool.load(MID.instance, R.raw.s_zd1, 2);
							sounds[9] = soundPool.load(MID.instance, R.raw.s_zd2, 2);
							sounds[10] = soundPool.load(MID.instance, R.raw.s_jg, 3);
							sounds[11] = soundPool.load(MID.instance, R.raw.s_huo, 3);
							sounds[12] = soundPool.load(MID.instance, R.raw.s_boss, 1);

							break;
						}
						
						// Loads the menu images and asks each screen to load its own textures; the
						// images for the result, offers and HUD screens are assigned straight into
						// their fields. One file path can feed several fields, each with its own
						// loadImage call.
						if(8 == introTimer)
						{
							menu.background = ImageUtil.loadImage("an0jtrd.png");
							menu.menuImages[0] = ImageUtil.loadImage("sxyknqh8c.png");
							menu.menuImages[1] = ImageUtil.loadImage("zysfmnrcy.png");
							menu.menuImages[2] = ImageUtil.loadImage("tyvtzctba.png");
							menu.menuImages[3] = ImageUtil.loadImage("pkvxszeds.png");
							
							menu.menuImages[4] = ImageUtil.loadImage("dcyxf4ple.png");
							menu.menuImages[5] = ImageUtil.loadImage("pouhzeofj.png");
							menu.menuImages[6] = ImageUtil.loadImage("de8o8e8sd.png");
							menu.menuImages[7] = ImageUtil.loadImage("eh5jirgk2.png");
							menu.menuImages[8] = ImageUtil.loadImage("3zbg62fcd.png");
							
							
							menu.menuImages[9] = ImageUtil.loadImage("nak4bniuj.png");
							menu.menuImages[10] = ImageUtil.loadImage("yqqdhfg6d.png");
							menu.menuImages[11] = ImageUtil.loadImage("i2xlwne6x.png");
							menu.menuImages[12] = ImageUtil.loadImage("wdondkqrl.png");
							menu.menuImages[13] = ImageUtil.loadImage("iosxdiasv.png");
							
							
							//load additional textures here
							gameplay.loadFleetResources();
							
							fleetSelect.loadImages();
							
							levelCarousel.load();
							
							upgradeShop.load();
							
							pauseMenu.loadImages();
							
							settings.loadImages();
													
							continueOffer.loadTexture();
							
							ending.loadTextures();
							
							goldScreen.backgroundImage = ImageUtil.loadImage("gold/lymyp.png");
							goldScreen.topImage = ImageUtil.loadImage("ukfy.png");
							goldScreen.bannerImage = ImageUtil.loadImage("gold/dgiaud.png");
							goldScreen.footerImage = ImageUtil.loadImage("gold/q5poxy.png");
							goldScreen.buttonImage = ImageUtil.loadImage("gold/rzpofr.png");
							goldScreen.ownedImage = ImageUtil.loadImage("gold/iozzjgl4.png");
							goldScreen.lockedImage = ImageUtil.loadImage("gold/frslycxe.png");
							
							goldScreen.itemImages[0] = ImageUtil.loadImage("gold/ynuqgtp.png");
							goldScreen.itemImages[1] = ImageUtil.loadImage("gold/2qyrln3.png");
							goldScreen.itemImages[2] = ImageUtil.loadImage("gold/qrpg.png");
							goldScreen.itemImages[3] = ImageUtil.loadImage("gold/vufp.png");
							goldScreen.itemImages[4] = ImageUtil.loadImage("gold/mrvw.png");
							goldScreen.itemImages[5] = ImageUtil.loadImage("gold/bhiw.png");
							
							offers.headerImage = ImageUtil.loadImage("gold/zimzw.png");
							offers.decorImage = ImageUtil.loadImage("gold/uigvmn3h.png");
							offers.coinIcon = ImageUtil.loadImage("mzly.png");
							offers.extraImage = ImageUtil.loadImage("gold/cytgug.png");						
							offers.rowImage = ImageUtil.loadImage("gold/ibjzytxxn.png");
							offers.selectionImage = ImageUtil.loadImage("gold/t6iatpjii.png");
							offers.buttons[0] = ImageUtil.loadImage("gold/ynuqgtp.png");
							offers.buttons[1] = ImageUtil.loadImage("gold/gnxv.png");
							offers.buttons[2] = ImageUtil.loadImage("gold/2qyrln3.png");
							offers.buttons[3] = ImageUtil.loadImage("gold/oafi.png");
							
							offers.optionImages[0] = ImageUtil.loadImage("gold/qfesvupy.png");
							offers.optionImages[1] = ImageUtil.loadImage("gold/wuu4bo85.png");
							offers.optionImages[2] = ImageUtil.loadImage("gold/udlrnam1.png");
							offers.glowImage = ImageUtil.loadImage("gold/9hegopdo.png");
							offers.spareImage = ImageUtil.loadImage("gold/tt4kghdj.png");
							
							hud.panelImage = ImageUtil.loadImage("gold/zimzw.png");
							hud.decorImage = ImageUtil.loadImage("gold/uigvmn3h.png");
							hud.iconImage = ImageUtil.loadImage("ib6ps.png");
							
							hud.buttons[0] = ImageUtil.loadImage("gold/ynuqgtp.png");
							hud.buttons[1] = ImageUtil.loadImage("gold/gnxv.png");
							hud.buttons[2] = ImageUtil.loadImage("gold/2qyrln3.png");
							hud.buttons[3] = ImageUtil.loadImage("gold/oafi.png");
							hud.glowImage = ImageUtil.loadImage("zpowx.png");
							hud.glowOverlay = ImageUtil.loadImage("uza3c.png");
							
							gameLogic.statusImage = ImageUtil.loadImage("gold/xa9ru.png");
							
							goldTextures[0] = ImageUtil.loadImage("gold/djf.png");
							goldTextures[1] = ImageUtil.loadImage("gold/arj.png");
							
							break;
						}
						
						// Level progress is read before the count reaches 0, so saved values are
						// in place before any input is accepted.
						if(3 == introTimer)
						{
							LevelProgress.load();	
							break;
						}
						
						if(2 == introTimer)
						{
							if(soundEnabled)
							{
								menuMusic.start();
							}							
							
							musicState = 1;
							break;
						}
					}
					break;
				case SCREEN_HINT:
					gameLogic.update();
					break;
				case SCREEN_FLEET_SELECT:
					fleetSelect.update();
					break;
				case SCREEN_INFO_PANEL:
					infoPanel.update();
					break;
				case SCREEN_GAME:                    	
					// While the gameplay screen has touchConsumed set, its update is skipped for
					// that frame.
					if(!gameplay.touchConsumed)
                	{
                		gameplay.update();
                	}		
					break;
				case SCREEN_PAUSE:
					pauseMenu.update();
					break;
				case SCREEN_OFFERS:
					offers.update();
					break;
				case SCREEN_CONTINUE:
					continueOffer.update();
					break;
				case SCREEN_INFO:
					hud.update();
					break;
				case SCREEN_RESULT:
					goldScreen.update();
					break;
				case SCREEN_LEVEL_CAROUSEL:
					levelCarousel.update();
					break;
				case SCREEN_HIGH_SCORES:
		            ending.update();
		            break;
		        case SCREEN_UPGRADE_SHOP:
		        	upgradeShop.update();
		        	break;
		        case SCREEN_SETTINGS:
					settings.update();
					break;
			}
			
			// Shake mode cycles offsetX through +5, +5, -5, -5 over four frames and repeats while
			// shakeMode stays true.
			if(shakeMode == true)
			{
				switch(shakeStep)
				{
				case 0:
					Renderer.offsetX = 5;
					break;
				case 1:
					Renderer.offsetX = 5;
					break;
				case 2:
					Renderer.offsetX = -5;
					break;
				case 3:
					Renderer.offsetX = -5;
					break;								
				}
				
				shakeStep++;
				
				if(shakeStep > 3)
				{
					shakeStep = 0;
				}
			}   //shake mode
			else
			{
				// Otherwise shakeTimer gives a short jitter: from 3 it runs 2, 1, 0 with offsets
				// -2, +2, -2, and the next frame resets the offset to 0, which also clears any
				// offset left by shake mode.
				if(shakeTimer > 0)
				{
					shakeTimer--;
				
					switch(shakeTimer%2)
					{
					case 0:
						Renderer.offsetX = -2;
						break;
					case 1:
						Renderer.offsetX = 2;
						break;
					}
				}
				else
				{
					Renderer.offsetX = 0;
				}
			}
		}
	}
	
	/**
	 * Builds every screen with a reference to this manager, loads only the intro background, bar
	 * and quit panel, and enters the intro with introTimer 20; the other screen images come later
	 * from update at count 8.
	 */
	public GameManager()
    {
		// Replaces the shared static generator.
		random = new Random();

        ScreenState.setGameFps();
        ScreenState.enableFpsLog();
        ScreenState.resetClearColor();

        menu = new MenuScreen(this);
        fleetSelect = new FleetSelectScreen(this);
        levelCarousel = new CarouselScreen(this);
        upgradeShop = new UpgradeShopScreen(this);
        gameplay	= new GalaxyGame(this);
        pauseMenu	= new StageScreen(this);
        settings = new LevelSelectScreen(this);
        continueOffer		= new ShopPanel(this);
        ending		= new ScoreBoard(this);
        goldScreen = new GoldScreen(this);
        
        offers = new OptionsScreen(this);
        infoPanel = new ShopScreen(this);
        hud = new HudScreen(this);
        gameLogic = new GameLogic(this);
        
        background = ImageUtil.loadImage("qh42.jpg");        
        bar = ImageUtil.loadImage("ozydb.png");
        
        quitPanelImage = ImageUtil.loadImage("gold/wjrj.png");//quit panel        

        alphaValue = 255;
        alphaValueStep = 20;
        
        state = SCREEN_INTRO;
        introTimer = 20;
    }
	
	Image quitPanelImage;
}
