/*
 * Runs the fleet selection screen as a small state machine. States 0 and 1 fade the panel in over
 * the menu, 2 is idle, 3 follows a drag and 4 animates a slide to the next fleet. Input arrives
 * through onTouch, dragTo and finishDrag; update advances the timers and a live preview of the
 * selected ship firing, and draw renders it all. The choice is shared through the static
 * PlayerShip.shipType, kept at fleetIndex + 1, and unlocking spends GalaxyGame.displayScore and
 * saves with LevelProgress.save. reset must run on entry, since it sets owner.state and all
 * starting values.
 */
package com.brivadex.chicken2017;

import com.a.tracking.EventTracker;
import com.brivadex.boss.Image;
import com.brivadex.boss.ImageUtil;
import com.brivadex.boss.Renderer;

/**
 * The four fleets, indexed 0 to 3, wrap around in both directions through modulo 4.
 */
public final class FleetSelectScreen
{
    /**
     * Indexed by fleetIndex - 1, so fleet 0 needs no entry and is always selectable; the three
     * entries cover fleets 1 to 3.
     */
    public static boolean[] unlocked = new boolean[] { false, false, false };
    /**
     * Parallel to unlocked: fleet i costs unlockCosts[i - 1], paid from GalaxyGame.displayScore.
     */
    public static int[] unlockCosts = new int[] { 5000, 15000, 30000 };

    // Texture references
    Image titleImage;
    Image background;
    Image logoImage;
    Image badgeImage;
    Image navButton;
    Image counterImage;
    Image[] buttonImages;
    Image[] shipImages;
    Image[] fleetImages;
    Image[] spinnerImages; // three animation frames per fleet
    
    GameManager owner;

    // State / dimensions
    int state;
    /**
     * Has two jobs: in states 0 and 1 it is the intro fade counter (0 to 10), and in state 2 it is
     * the 4-tick button press countdown.
     */
    int stateTimer;
    int fleetIndex;
    /**
     * alpha pulses the logo between 50 and 255, moving by alphaStep (plus or minus 10) on each
     * update.
     */
    int alpha;
    int alphaStep;
    /**
     * Plus or minus 13 pixels per tick, so a slide from rest reaches 130 in 10 ticks.
     */
    float slideSpeed;
    float touchX;
    float touchStartX;
    /**
     * Zero means at rest; draw tests for exactly zero to choose between the still layout and the
     * sliding one, and the sign gives the direction.
     */
    float slideOffset;
    int frameTimer;
    int frameIndex;
    int angle;
    /**
     * -1 after reset, 0 for the left button and 1 for the right one.
     */
    int chosenSlot;
    /**
     * Runs 0 to 5 as the fade-in step of the unlock badge; 0 hides the badge.
     */
    int unlockProgress;

    public FleetSelectScreen(GameManager owner)
    {
        buttonImages = new Image[4];
        // Two layers per fleet and three spinner frames per fleet, for four fleets.
        shipImages = new Image[8];
        fleetImages = new Image[6];
        spinnerImages = new Image[12];
        this.owner = owner;
    }

    // Draws the fleet selection UI (title, logo, arrows, mode buttons, side previews)
    private void drawScreen(int globalAlpha)
    {
        // The low byte carries the alpha (0..255); the upper 24 bits are forced to ones.
        int argb = globalAlpha | 0xFFFFFF00;
        Draw.drawImage(titleImage, 25.0f, 98.0f, argb);

        // Logo with pulsing alpha
        int logoAlpha = alpha * globalAlpha / 255 | 0xFFFFFF00;
        // logoAlpha scales the pulse by globalAlpha: alpha 150 with globalAlpha 102 gives 60.
        Draw.drawImage(logoImage, 194.0f, 502.0f, logoAlpha);

        // At rest the previous fleet ((i + 3) % 4) sits left and the next one right, both shrunk
        // with vOffset 10; the centre is drawn last so it stays on top.
        if (slideOffset == 0.0f) {
            drawShip((fleetIndex + 3) % 4, 120.0f, 10.0f, globalAlpha);
            drawShip((fleetIndex + 1) % 4, 380.0f, 10.0f, globalAlpha);
            drawShip(fleetIndex, 250.0f, 0.0f, globalAlpha);
        } else if (slideOffset > 0.0f) {
            // dim runs 0..10 as slideOffset runs 0..130, the distance at which update completes
            // the slide; at offset 65, dim is 5.
            float dim = slideOffset / 13.0f;
            // Sliding right, the fleet two steps away fades in on the left, the right preview
            // fades out, the left one grows into the centre and the centre shrinks.
            drawShip((fleetIndex + 2) % 4, 90.0f + 2.0f * dim, 10.0f, (int)(globalAlpha * dim / 10.0f));
            // At dim 5 both fading previews get half of globalAlpha, which is 127 at full alpha.
            drawShip((fleetIndex + 1) % 4, 380.0f + 2.0f * dim, 10.0f, (int)(globalAlpha * (10.0f - dim) / 10.0f));
            // As dim goes from 0 to 10, the left preview moves from 120 to 250 and grows from
            // vOffset 10 to 0, ending exactly where the centre ship sits at rest.
            drawShip((fleetIndex + 3) % 4, slideOffset + 120.0f, 10.0f - dim, globalAlpha);
            // The old centre moves from 250 to 380 and shrinks to vOffset 10, the resting place of
            // the right preview.
            drawShip(fleetIndex, 250.0f + slideOffset, dim, globalAlpha);
        } else if (slideOffset < 0.0f) {
            // Mirror of the right slide: the left preview fades out and the right one grows into
            // the centre.
            float dim = -slideOffset / 13.0f;
            // The fleet two steps away enters at 400 and moves to 380 as it fades in.
            drawShip((fleetIndex + 2) % 4, 400.0f - 2.0f * dim, 10.0f, (int)(globalAlpha * dim / 10.0f));
            drawShip((fleetIndex + 3) % 4, 120.0f - 2.0f * dim, 10.0f, (int)(globalAlpha * (10.0f - dim) / 10.0f));
            // The right preview moves from 380 to 250 while the centre leaves toward 120.
            drawShip((fleetIndex + 1) % 4, 380.0f + slideOffset, 10.0f - dim, globalAlpha);
            drawShip(fleetIndex, 250.0f + slideOffset, dim, globalAlpha);
        }

        // Unlock prompt when the selected fleet index is > 0 and not unlocked
        if (unlockProgress > 0) {
            // unlockProgress ramps 0..5 in update, fading the badge in; at 3 with globalAlpha 255
            // the alpha is 153, and at 5 it is the full 255.
            int badgeAlpha = unlockProgress * globalAlpha / 5 | 0xFFFFFF00;
            Draw.drawImage(badgeImage, 152.0f, 645.0f, badgeAlpha);
            Draw.drawImage(counterImage, 264.0f, 567.0f, badgeAlpha);
            // fleetIndex - 1 stays in range because unlockProgress only rises above 0 while
            // fleetIndex > 0 and is cleared on every drag or slide.
            Draw.drawNumber(owner.upgradeShop.numberImage, 317.0f, 660.0f, unlockCosts[fleetIndex - 1], badgeAlpha);
        }

        // Navigation arrows
        Draw.drawImage(navButton, 40.0f, 527.0f, argb);
        // The right arrow is the same image mirrored, spanning 416 to 416 plus its width.
        Draw.drawImageMirrored(navButton, 416.0f, 527.0f, argb);

        // Mode buttons: normal or pressed variants
        Draw.drawImage(buttonImages[0], 80.0f, 717.0f, argb);
        if (stateTimer > 0 && chosenSlot == 0) {
            // stateTimer counts down from 4 after a press; 4 gives 255 and 1 gives 75, so the
            // pressed look fades before the action fires.
            int pressAlpha = (stateTimer * 60 + 15) * globalAlpha / 255 | 0xFFFFFF00;
            Draw.drawImage(owner.menu.buttonPressedImage, 42.0f, 697.0f, pressAlpha);
            // Each button background is the image at 42 plus its mirror spanning 120 to 198,
            // together forming one wide shape; the right button repeats this at 282 and 360.
            Draw.drawImageMirrored(owner.menu.buttonPressedImage, 120.0f, 697.0f, 78, pressAlpha);
            // buttonImages[2] and buttonImages[3] are the labels drawn only while the left or
            // right button is pressed.
            Draw.drawImage(buttonImages[2], 59.0f, 681.0f, pressAlpha);
        } else {
            Draw.drawImage(owner.menu.buttonImage, 42.0f, 697.0f, argb);
            Draw.drawImageMirrored(owner.menu.buttonImage, 120.0f, 697.0f, 78, argb);
        }

        // The second button is hidden while the selected fleet is locked, matching onTouch, which
        // ignores that button then.
        if (fleetIndex <= 0 || unlocked[fleetIndex - 1]) {
            Draw.drawImage(buttonImages[1], 320.0f, 717.0f, argb);
            if (stateTimer > 0 && chosenSlot == 1) {
                int pressAlpha = (stateTimer * 60 + 15) * globalAlpha / 255 | 0xFFFFFF00;
                Draw.drawImage(owner.menu.buttonPressedImage, 282.0f, 697.0f, pressAlpha);
                Draw.drawImageMirrored(owner.menu.buttonPressedImage, 360.0f, 697.0f, 78, pressAlpha);
                Draw.drawImage(buttonImages[3], 299.0f, 681.0f, pressAlpha);
            } else {
                Draw.drawImage(owner.menu.buttonImage, 282.0f, 697.0f, argb);
                Draw.drawImageMirrored(owner.menu.buttonImage, 360.0f, 697.0f, 78, argb);
            }
        }
    }

    // Draws both layers of a ship preview at x; vOffset shrinks it and cross-fades the layers
    private void drawShip(int typeIndex, float x, float vOffset, int globalAlpha)
    {
        // vOffset 0 draws at full 143x106; vOffset 10 gives scale 40, so 114.4x84.8, centred on x
        // and y 550.
        float scale = 50.0f - vOffset;
        // Both sides scale by scale / 50, so the 143:106 ratio is kept.
        float w = 143.0f * scale / 50.0f;
        float h = 106.0f * scale / 50.0f;
        // The two layers cross-fade with vOffset: at 10 only the first layer shows, at 0 only the
        // second. typeIndex must be 0..3.
        Draw.drawImageScaled(this.shipImages[typeIndex * 2], x - w / 2.0f, 550.0f - h / 2.0f, w, h, (int)(globalAlpha * vOffset / 10.0f) | 0xFFFFFF00);
        Draw.drawImageScaled(this.shipImages[typeIndex * 2 + 1], x - w / 2.0f, 550.0f - h / 2.0f, w, h, (int)(globalAlpha * (10.0f - vOffset) / 10.0f) | 0xFFFFFF00);
    }

    private void resetCounters()
    {
        frameIndex = 0;
        frameTimer = 0;
        angle = 0;
    }

    // Update bullet pattern, particles and spinner animation each tick when active
    private void advanceAnimation()
    {
        // The preview uses the real gameplay objects. Each tick the player's bulletPattern fires
        // from the ship position for the current shipType, passing frameIndex and 2; the fleet
        // manager then moves those shots and the particles advance, so draw can show them in
        // states 2 to 4.
        owner.gameplay.player.bulletPattern.fireBullets(owner.gameplay.fleetManager, PlayerShip.posX, PlayerShip.posY, PlayerShip.shipType, frameIndex, 2);
        owner.gameplay.fleetManager.updateAll(null);
        owner.gameplay.particles.update();
        frameTimer++;
        // At 5 degrees per tick the spinner circles once every 72 ticks.
        angle += 5;
        // frameIndex cycles 0..2, one step every 70 ticks, selecting the spinner frame; angle
        // grows 5 degrees per tick.
        if (frameTimer >= 70) {
            frameIndex++;
            frameTimer = 0;
            if (frameIndex > 2) {
                frameIndex = 0;
            }
            
        }
    }

    // Loads all textures/images used by the fleet selection UI
    public final void loadImages()
    {
        // draw calls this lazily the first time it finds titleImage null.
        titleImage = ImageUtil.loadImage("gold/0gkus.png");
        background = ImageUtil.loadImage("galaxy/bg01_1.jpg");
        logoImage = ImageUtil.loadImage("gold/pdq43rfe.png");
        badgeImage = ImageUtil.loadImage("gold/0xmftkv.png");
        navButton = ImageUtil.loadImage("gold/jcutqu4rja.png");
        counterImage = ImageUtil.loadImage("gold/ci4.png");
        buttonImages[0] = ImageUtil.loadImage("gold/ynuqgtp.png");
        buttonImages[1] = ImageUtil.loadImage("gold/pnhqjwf.png");
        buttonImages[2] = ImageUtil.loadImage("gold/2qyrln3.png");
        buttonImages[3] = ImageUtil.loadImage("gold/7bsclrr.png");
        fleetImages[0] = ImageUtil.loadImage("fleet/kzvmycp7z.png");
        fleetImages[1] = ImageUtil.loadImage("fleet/fjik9pmdm.png");
        fleetImages[2] = ImageUtil.loadImage("fleet/mqpafw4qd.png");
        fleetImages[3] = ImageUtil.loadImage("fleet/aj9r7yoos.png");
        fleetImages[4] = ImageUtil.loadImage("fleet/jxzmianx.png");

        for (int i = 0; i < 4; i++) {
            // Two layers per fleet, at i * 2 and i * 2 + 1, as read by drawShip.
            this.shipImages[i * 2] = ImageUtil.loadImage("gold/sp_p" + (i + 1) + "1.png");
            this.shipImages[i * 2 + 1] = ImageUtil.loadImage("gold/sp_p" + (i + 1) + "2.png");
            // Load 3 spinner frames per fleet index (keyed as 1..4 for 1-based fleet idx)
            spinnerImages[i * 3 + 0] = ImageUtil.loadImage("fleet/dj" + (i + 1) + "1.png");
            spinnerImages[i * 3 + 1] = ImageUtil.loadImage("fleet/dj" + (i + 1) + "2.png");
            spinnerImages[i * 3 + 2] = ImageUtil.loadImage("fleet/dj" + (i + 1) + "3.png");
        }
    }

    // Updates drag target X position while dragging
    public final void dragTo(float x)
    {
        // Only a live drag takes new positions; update turns touchX into slideOffset.
        if (state == 3) {
            touchX = x;
        }
    }

    // Handles touch input: mode buttons, unlocking and fleet navigation
    public final void onTouch(float x, float y)
    {
        // States 3 and 4 have no case here, so touches during a drag or a slide are ignored as
        // well.
        switch (state) {
            case 2: // idle
                // Touches are ignored while a press countdown is running.
                if (stateTimer == 0) {
                    // Bottom row first, then the badge strip, then the arrows, and the broad drag
                    // area last, because it overlaps the arrow boxes.
                    if (y > 690.0f && x < 200.0f) {
                        // The action is deferred: update runs menu.open once the 4-tick countdown
                        // in stateTimer ends.
                        chosenSlot = 0;
                        stateTimer = 4;
                        GameManager.playRandomSound(1);
                    } else if (y > 690.0f && x > 280.0f) {
                        if (fleetIndex <= 0) {
                            // Fleet 0 is always free, while a locked fleet leaves the right button
                            // silent and does nothing.
                            PlayerShip.shipType = 1;
                            chosenSlot = 1;
                            stateTimer = 4;
                            GameManager.playRandomSound(1);
                        } else if (unlocked[fleetIndex - 1]) {
                            // shipType follows fleetIndex + 1, and update later opens the level
                            // carousel.
                            PlayerShip.shipType = fleetIndex + 1;
                            chosenSlot = 1;
                            stateTimer = 4;
                            GameManager.playRandomSound(1);
                        }
                    } else if (x > 140.0f && x < 340.0f && y > 640.0f && y < 690.0f) {
                        // For fleet 0 and for unlocked fleets the strip does nothing.
                        if (fleetIndex > 0 && !unlocked[fleetIndex - 1]) {
                            // Coins are deducted and the state saved only when affordable; the
                            // sound plays either way.
                            if (GalaxyGame.displayScore >= unlockCosts[fleetIndex - 1]) {
                                // With 20000 coins and fleet 2 selected (cost 15000), 5000 remain.
                                GalaxyGame.displayScore -= unlockCosts[fleetIndex - 1];
                                unlocked[fleetIndex - 1] = true;
                                // Clearing unlockProgress hides the badge at once, and update no
                                // longer raises it because the fleet is now unlocked.
                                unlockProgress = 0;
                                LevelProgress.save();
                            } else {
                                EventTracker.trackNotEnoughGold();
                            }
                            GameManager.playRandomSound(1);
                        }
                    } else if (x > 20.0f && y > 500.0f && x < 80.0f && y < 580.0f) {
                        // A positive speed slides right, ending on the previous fleet.
                        slideSpeed = 13.0f;
                        state = 4;
                        GameManager.playRandomSound(1);
                    } else if (x > 400.0f && y > 500.0f && x < 460.0f && y < 580.0f) {
                        slideSpeed = -13.0f;
                        state = 4;
                        GameManager.playRandomSound(1);
                    } else if (x > 30.0f && y > 490.0f && x < 450.0f && y < 640.0f) {
                        // A press in the broad area starts a drag, and slideOffset is then
                        // measured from touchStartX.
                        touchX = x;
                        touchStartX = x;
                        state = 3;
                    }
                }
                break;
            case 0:
            case 1:
                break;
        }
    }

    public final void draw()
    {
        // titleImage is the first image loaded, so null means the set has not been loaded yet.
        if (titleImage == null) {
            loadImages();
        }
        switch (state) {
            case 0:
                // Fading intro
                owner.menu.drawBackground(255);
                Draw.drawImage(MenuScreen.overlayImage, 0.0f, 0.0f, -1);
                owner.menu.drawForeground(255);
                // The same value sets the rectangle and the panel, so in state 0 both rise
                // together, from 55 to 255 as update steps stateTimer 2, 4 and on up to 10.
                Renderer.getInstance().drawRect(30.0f, 105.0f, 420.0f, 365.0f, stateTimer * 25 + 5 | 0xFFFFFF00);
                drawScreen(stateTimer * 25 + 5);
                break;
            case 1:
            // State 10 draws the same as state 1.
            case 10:
                // Second half of the intro
                Draw.drawImage(background, 0.0f, 0.0f, -1);
                owner.gameplay.player.render();
                owner.menu.drawEffects();
                Draw.drawImage(MenuScreen.overlayImage, 0.0f, 0.0f, -1);
                owner.menu.drawForeground(255);
                // Here the rectangle fades out as stateTimer falls from 10 to 0, uncovering the
                // preview while the panel stays at full alpha.
                Renderer.getInstance().drawRect(30.0f, 105.0f, 420.0f, 365.0f, stateTimer * 25 + 5 | 0xFFFFFF00);
                drawScreen(255);
                break;
            case 2:
            case 3:
            case 4:
                // Idle and dragging: show the ship preview and its orbiting frame
                Draw.drawImage(background, 0.0f, 0.0f, -1);
                // The live gameplay preview and spinner are drawn only when no slide is under way.
                if (slideOffset == 0.0f) {
                    // Draw order puts the particles at the back, then the shots and the player
                    // ship, with the spinner on top.
                    owner.gameplay.particles.draw();
                    owner.gameplay.fleetManager.drawAll();
                    owner.gameplay.player.render();
                    // Degrees to radians with an approximate pi; the spinner circles (333, 333) at
                    // radius 20.
                    float x = (float)(333.0 + Math.sin(angle * 3.1415 / 180.0) * 20.0);
                    // At angle 90 the spinner sits at x 353 and y about 333.
                    float y = (float)(333.0 + Math.cos(angle * 3.1415 / 180.0) * 20.0);
                    // shipType 2 with frameIndex 1 reads index 4; shipType must stay 1..4.
                    Draw.drawImage(spinnerImages[PlayerShip.shipType * 3 - 3 + frameIndex], x, y, -1);
                }
                owner.menu.drawEffects();
                Draw.drawImage(MenuScreen.overlayImage, 0.0f, 0.0f, -1);
                owner.menu.drawForeground(255);
                drawScreen(255);
                break;
        }
    }

    public final void reset()
    {
        state = 0;
        stateTimer = 0;
        chosenSlot = -1;
        // player.reset runs first; the preview ship is then placed at (240, 380) with sideGunLevel
        // 2 and shieldTimer 100.
        owner.gameplay.player.reset();
        // Matches fleetIndex 0, since shipType is kept at fleetIndex + 1.
        PlayerShip.shipType = 1;
        PlayerShip.posX = 240.0f;
        PlayerShip.posY = 380.0f;
        PlayerShip.sideGunLevel = 2;
        owner.gameplay.player.shieldTimer = 100;
        fleetIndex = 0;
        slideOffset = 0.0f;
        alpha = 255;
        // alpha starts at 255 with step 10, so the first update overshoots to 265, clamps to 255
        // and turns the step to -10.
        alphaStep = 10;
        unlockProgress = 0;
        // Shots and particles from an earlier visit are cleared, so the preview starts empty.
        owner.gameplay.fleetManager.clear();
        owner.gameplay.particles.clear();
        resetCounters();
        // Switches the owning GameManager to this screen.
        owner.state = GameManager.SCREEN_FLEET_SELECT;
        EventTracker.logFleetScreen();
    }

    // Releasing a drag below the slide threshold snaps back to idle
    public final void finishDrag()
    {
        if (state == 3) {
            // Snaps the layout back to rest on the same fleet.
            slideOffset = 0.0f;
            // update turns any drag past 25 pixels into a slide, so only shorter drags reach this
            // point.
            state = 2;
            // Clearing stateTimer leaves no button action pending.
            stateTimer = 0;
        }
    }

    public final void update()
    {
        // menu.update and the logo pulse run in every state.
        owner.menu.update();
        alpha += alphaStep;
        if (alpha >= 255) {
            alpha = 255;
            // Starting at 255 and falling by 10, alpha reaches 55 after 20 updates, clamps to 50
            // on the next one, then climbs again.
            alphaStep = -Math.abs(alphaStep);
        } else if (alpha <= 50) {
            alpha = 50;
            alphaStep = Math.abs(alphaStep);
        }
        switch (state) {
            case 0:
                // stateTimer climbs 0..10 in steps of 2, so 5 ticks; the rectangle alpha
                // stateTimer * 25 + 5 goes from 5 to 255, and state 1 runs it back.
                stateTimer += 2;
                if (stateTimer >= 10) {
                    stateTimer = 10;
                    state = 1;
                }
                break;
            case 1:
                stateTimer -= 2;
                if (stateTimer <= 0) {
                    stateTimer = 0;
                    state = 2;
                }
                break;
            case 2:
                // Idle mode
                if (!LevelProgress.promptDone) {
                    // While promptDone is false and unlockedLevels[1] is above 0, setStage(10,
                    // SCREEN_FLEET_SELECT) is called on every idle tick.
                    if (CarouselScreen.unlockedLevels[1] > 0) {
                        owner.infoPanel.setStage(10, GameManager.SCREEN_FLEET_SELECT);
                    }
                }
                // The preview advances only in states 2 and 3; during a slide it is neither
                // updated nor drawn.
                advanceAnimation();
                // When the 4-tick press countdown expires, the chosen button's action runs once.
                if (stateTimer > 0) {
                    stateTimer--;
                    if (stateTimer <= 0) {
                        // Slots other than 0 and 1, such as the -1 left by reset, run nothing.
                        switch (chosenSlot) {
                            case 0:
                                owner.menu.open();
                                break;
                            case 1:
                                owner.levelCarousel.show();
                                break;
                        }
                    }
                }
                // Five idle ticks take the badge from hidden to full alpha.
                if (fleetIndex > 0 && !unlocked[fleetIndex - 1] && unlockProgress < 5) {
                    unlockProgress++;
                }
                break;
            case 3:
                // Dragging mode: track touch delta
                advanceAnimation();
                slideOffset = touchX - touchStartX;
                unlockProgress = 0;
                // Crossing 25 pixels either way commits a slide in that direction; the slide
                // continues from the current offset.
                if (slideOffset > 25.0f) {
                    slideSpeed = 13.0f;
                    // A drag at +30 switches to state 4 and, adding 13 per tick, passes 130 after
                    // 8 ticks (30 + 104 = 134).
                    state = 4;
                } else if (slideOffset < -25.0f) {
                    slideSpeed = -13.0f;
                    state = 4;
                }
                break;
            case 4:
                // Animate sliding away then reset to idle with new fleet index
                slideOffset += slideSpeed;
                if (slideSpeed > 0.0f) {
                    if (slideOffset >= 130.0f) {
                        unlockProgress = 0;
                        // Positive slides step back one fleet, wrapping 0 to 3; shipType, the
                        // preview and the spinner restart for the new fleet.
                        fleetIndex = (fleetIndex + 3) % 4;
                        slideOffset = 0.0f;
                        stateTimer = 0;
                        state = 2;
                        PlayerShip.shipType = fleetIndex + 1;
                        owner.gameplay.fleetManager.clear();
                        owner.gameplay.particles.clear();
                        resetCounters();
                    }
                } else if (slideSpeed < 0.0f && slideOffset <= -130.0f) {
                    unlockProgress = 0;
                    // Negative slides step forward, so fleet 3 wraps to (3 + 1) % 4 = 0.
                    fleetIndex = (fleetIndex + 1) % 4;
                    slideOffset = 0.0f;
                    stateTimer = 0;
                    state = 2;
                    PlayerShip.shipType = fleetIndex + 1;
                    owner.gameplay.fleetManager.clear();
                    owner.gameplay.particles.clear();
                    resetCounters();
                }
                break;
        }
    }
}
