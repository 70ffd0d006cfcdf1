/*
 * Runs one bomb at a time. useBomb records where the ship was and raises the static flags. update
 * then ticks the timer and damages every NPC until the timer reaches DURATION, and the static
 * reset lowers the flags again. drawBack and drawFront read the same timer, so the flash, the ring
 * and the damage all end on the same tick. loadTextures must run before either draw call.
 */
package com.brivadex.chicken2017;

import com.brivadex.boss.Npc;
import com.brivadex.boss.Image;
import com.brivadex.boss.ImageUtil;

/**
 * The bomb item behind the HUD bomb button. useBomb spends one of UpgradeShopScreen.upgradeLevels[3];
 * while active, enemy bullets are cleared and blocked, the screen shakes and every NPC takes
 * damage through Npc.hitTest each tick, so kills pay out as usual. Drawn as a fading flash
 * behind the NPCs and a growing shock ring in front of them.
 */
public final class BossManager {
    /**
     * Ticks in one bomb run; both draw fades and the damage loop are measured against it.
     */
    static final int DURATION = 60;
    static final float DAMAGE = 10.0F;

    /**
     * Static, so reset can clear it without an instance; useBomb sets it, and it stays true until
     * update's timer reaches DURATION.
     */
    public static boolean active;
    GalaxyGame game;
    Image flashImage;
    Image ringImage;
    int timer;
    float originX;
    float originY;

    public BossManager(GalaxyGame game) {
        this.game = game;
    }

    public static void reset() {
        active = false;
        GameFlags.bulletsDisabled = false;
        GameManager.shakeMode = false;
    }

    public final void loadTextures() {
        this.flashImage = ImageUtil.loadImage("galaxy/bs_1.png");
        this.ringImage = ImageUtil.loadImage("galaxy/bs_2.png");
    }

    public final void releaseTextures() {
        ImageUtil.unloadImage(this.flashImage);
        ImageUtil.unloadImage(this.ringImage);
        this.flashImage = null;
        this.ringImage = null;
    }

    public final void useBomb() {
        --UpgradeShopScreen.upgradeLevels[3];
        active = true;
        this.timer = 0;
        // The ring is centred where the player was when the bomb went off, not where the ship
        // moves later.
        this.originX = PlayerShip.posX;
        this.originY = PlayerShip.posY;
        // Bullets already in flight are removed first; the flag then keeps new ones out until
        // reset.
        this.game.projectileManager.clear();
        GameFlags.bulletsDisabled = true;
        GameManager.shakeMode = true;
    }

    public final void update() {
        EnemySpawner spawner = this.game.waveManager;
        for (int i = 0; i < EnemySpawner.npcCount; ++i) {
            Npc npc = spawner.npcs[i];
            npc.hitTest(npc.x, npc.y, DAMAGE, this.game);
        }

        ++this.timer;
        if (this.timer >= DURATION) {
            // With DURATION 60 the run covers timer values 0 to 59, so each NPC gets up to 60
            // hitTest calls of 10 damage.
            reset();
        }
    }

    /**
     * Full-screen flash, fading from opaque to clear over the bomb's run.
     */
    public final void drawBack() {
        // Timer 30 gives 255 - 127 = 128; the last drawn tick, 59, gives 5.
        int alpha = 255 - this.timer * 255 / DURATION;
        Draw.drawImage(this.flashImage, 0.0F, 0.0F, alpha | 0xffffff00);
    }

    /**
     * Shock ring centred where the bomb was used, growing to scale 4 while it fades.
     */
    public final void drawFront() {
        // Timer 30 gives scale 2.0 and, as in drawBack, alpha 128; the image point (128, 128)
        // stays on the origin.
        float scale = 4.0F * this.timer / DURATION;
        int alpha = 255 - this.timer * 255 / DURATION;
        Draw.drawImageScaled(this.ringImage, this.originX, this.originY, 128.0F, 128.0F, scale, scale, alpha | 0xffffff00);
    }
}
