/*
 * Plays stage sessions through GameDriver and checks them: fly-in, the order of a stage's waves,
 * losing lives and the continue panel, the shield and bomb buttons, coins and the magnet,
 * power-ups, the boss with its bar and defeat, and the endless stage. freshState resets the
 * statics a session reads, because statics outlive a test in this JVM. play then boots to the menu
 * and starts the stage the way the shop does. framesUntil drives frames until a condition holds.
 * steer, enemyBullet and the boss helper set up a situation, and npcs and wave read the spawner's
 * live prefix. Indices of UpgradeShopScreen.upgradeLevels as these tests use them: 0 coin value, 1
 * magnet, 2 side guns, 3 bombs, 4 stored shields.
 */
package com.brivadex.chicken2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivadex.boss.BossEnemy;
import com.brivadex.boss.Npc;
import com.brivadex.boss.ScreenState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.GameDriver;
import host.ShadowGLUtils;

/** A play session (state 20) as GameManager runs it: GalaxyGame and the managers it drives. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS, shadows = ShadowGLUtils.class)
public class GameplayTest {
    /**
     * Set by play, so every test must call play before using it.
     */
    private GameDriver d;
    private GalaxyGame game;

    @Before
    public void freshState() {
        GalaxyGame.displayScore = 1586;
        GalaxyGame.difficulty = 0;
        UpgradeShopScreen.upgradeLevels = new int[6];
        LevelProgress.mode = 3; // the shop's hints were seen
        // Lives can run out, which the continue-panel test needs.
        LevelProgress.limitedLives = true;
        LevelSelectScreen.buttonsOnRight = false; // HUD buttons on the left
        PlayerShip.shipType = 1;
    }

    /** Boots to the menu, then starts {@code stage} the way the shop's PLAY does. */
    private void play(int stage) {
        // Thirty frames run the intro, then the tap opens the menu.
        d = GameDriver.start().frames(30).tap(240, 400);
        ScreenState.frameTimer.setFps(1000); // the host needs no real-time frame pacing
        GalaxyGame.resetScore(); // the menu's PLAY
        GalaxyGame.level = stage;
        // Taken after the boot, so it is the gameplay instance the driver's game is using.
        game = d.game().gameplay;
        game.loadResources();
        game.resetGame();
        // 20 is the play screen.
        assertEquals(20, d.screen());
    }

    /** Runs frames until the ship has flown in (18 frames), and its starting shield is down. */
    private void untilShipIn(boolean shieldDown) {
        // Phase 0 is level flight after the fly-in. With shieldDown set, it also waits for the
        // starting shield to run out, so a hit can land.
        assertTrue(framesUntil(() -> PlayerShip.phase == 0 && (!shieldDown || game.player.shieldTimer == 0), 200));
    }

    private boolean framesUntil(BooleanSupplier done, int max) {
        // The condition is tested before each frame, so a condition that already holds runs no
        // frames. The final check is returned, so the caller's assertTrue fails after max frames.
        for (int i = 0; i < max && !done.getAsBoolean(); i++)
            d.frame();
        return done.getAsBoolean();
    }

    /** A drag that moves the ship toward (x, y) on the next frames: it follows the finger's motion. */
    private void steer(float x, float y) {
        // The ship follows the finger's displacement, not its position. Moving the finger from
        // (240, 400) by target minus ship position carries the ship toward the target; for a ship
        // at (240, 600) and target (300, 600), the finger moves to (300, 400).
        d.down(240, 400).move(240 + x - PlayerShip.posX, 400 + y - PlayerShip.posY);
    }

    /** An enemy bullet fired 60 px above the ship (dx to the side), straight down. */
    private void enemyBullet(float dx) {
        // Angle 180 points straight down, so with dx = 0 the bullet meets the ship within a few
        // frames.
        game.projectileManager.spawnAimed(1, PlayerShip.posX + dx, PlayerShip.posY - 60, 180, 10);
    }

    private List<Npc> npcs() {
        // A copy of npcs[0, npcCount), so later despawns do not change the returned list.
        return new ArrayList<Npc>(Arrays.asList(game.waveManager.npcs).subList(0, EnemySpawner.npcCount));
    }

    /** What spawned together, e.g. "Egg x5", or "" when nothing is there. */
    private String wave() {
        List<Npc> l = npcs();
        // Named after the first NPC only: each wave is taken to be of one kind.
        return l.isEmpty() ? "" : l.get(0).getClass().getSimpleName() + " x" + l.size();
    }

    @Test
    public void stageStartsWithFlyInAndFirstWaveOfItsScript() {
        play(1);
        assertEquals(-1, PlayerShip.phase);
        // Starts at 1500, below the screen, and flies up to 600 in 18 frames.
        assertEquals(1500, PlayerShip.posY, 0);
        d.frames(18);
        assertEquals(0, PlayerShip.phase);
        assertEquals(600, PlayerShip.posY, 0);
        assertTrue(d.drew("kzvmycp7z")); // level flight
        assertEquals(1, d.stage());
        assertTrue(framesUntil(() -> EnemySpawner.npcCount > 0, 200));
        // frameCount includes the 30 boot frames, so the wave came after the 18-frame fly-in and
        // its 60-frame delay.
        assertTrue("wave waits its delay", d.frameCount > 30 + 18 + 60);
        assertEquals("Egg x5", wave()); // abc/zl1.txt, first wave
        // The five eggs start at x 60 and end at 420.
        assertEquals(60, npcs().get(0).x, 0);
        assertEquals(420, npcs().get(4).x, 0);
    }

    @Test
    public void shotsKillScoreDropCoinsAndAPowerUpChangesTheWeapon() {
        UpgradeShopScreen.upgradeLevels[4] = 9; // no life is lost (a death drops coins and power-ups too)
        play(1);
        assertEquals(0, PlayerShip.bonusState + PlayerShip.sideGunLevel);
        // Waits for a kill to score and for something to appear in enemyManager, the drops the
        // ship steers onto below.
        assertTrue(framesUntil(() -> GalaxyGame.score > 0 && game.enemyManager.count > 0, 400));
        assertTrue(framesUntil(() -> game.pendingBonus > 0, 200));
        // The pending bonus has already been added to the shown coins.
        assertEquals(1586 + game.pendingBonus, GalaxyGame.displayScore, 0);
        int shots = game.fleetManager.count;
        game.fleetManager.spawnAt(9, 240, 400, 0, 0, 0, 1); // no shot has id 9
        // The unknown id adds nothing.
        assertEquals(shots, game.fleetManager.count);
        d.frame();
        // steer onto the power-up
        assertTrue(framesUntil(() -> {
            // Re-aims every frame, because the drop keeps moving.
            if (game.enemyManager.count > 0)
                steer(game.enemyManager.enemies[0].x, game.enemyManager.enemies[0].y);
            return PlayerShip.bonusState + PlayerShip.sideGunLevel > 0;
        }, 600));
        // Still 3: the shields bought above absorbed every hit.
        assertEquals(3, GalaxyGame.lives);
    }

    @Test
    public void anEnemyBulletCostsALifeAndTheShipFliesInAgain() {
        play(1);
        untilShipIn(true);
        enemyBullet(0);
        // The bullet starts 60 px above, so a hit lands within 20 frames.
        assertTrue(framesUntil(() -> GalaxyGame.lives < 3, 20));
        assertEquals(2, GalaxyGame.lives);
        // Back to phase -1: the ship flies in again.
        assertEquals(-1, PlayerShip.phase);
        // A death scatters at least 20 coins and at least 2 power-ups.
        assertTrue(game.pickupManager.count >= 20);
        assertTrue(game.enemyManager.count >= 2);
    }

    @Test
    public void lastLifeLostOpensTheContinuePanel() {
        play(1);
        // One life left, so this hit ends the session.
        GalaxyGame.lives = 1;
        untilShipIn(true);
        enemyBullet(0);
        // Screen 30 is the continue panel. The ship is held in phase 10.
        assertTrue(d.framesUntilScreen(30, 60));
        assertEquals(0, GalaxyGame.lives);
        assertEquals(10, PlayerShip.phase);
    }

    @Test
    public void shieldButtonSpendsOneAndAbsorbsAHit() {
        UpgradeShopScreen.upgradeLevels[4] = 2;
        play(1);
        untilShipIn(true);
        // (60, 470) is the shield button while HUD buttons are on the left.
        d.tap(60, 470).frame();
        assertEquals(1, UpgradeShopScreen.upgradeLevels[4]);
        assertTrue(game.player.shieldTimer > 100);
        assertTrue(d.drew("ulg"));
        enemyBullet(0);
        d.frames(10);
        assertEquals(3, GalaxyGame.lives);
        // The absorbed hit spent no second shield and no life.
        assertEquals(1, UpgradeShopScreen.upgradeLevels[4]);
    }

    @Test
    public void bombButtonSpendsOneAndClearsTheScreen() {
        UpgradeShopScreen.upgradeLevels[3] = 2;
        play(1);
        // Waits for all five eggs of the first wave, still above the screen, so the bomb meets
        // them as they enter.
        assertTrue(framesUntil(() -> EnemySpawner.npcCount == 5, 200)); // waiting above the screen
        enemyBullet(0);
        int score = GalaxyGame.score;
        // (60, 660) is the bomb button. The tap acts at once, without a frame.
        d.tap(60, 660);
        assertEquals(1, UpgradeShopScreen.upgradeLevels[3]);
        assertTrue(BossManager.active);
        // The bullet fired just before is removed when the bomb starts.
        assertEquals("enemy bullets cleared", 0, game.projectileManager.count);
        d.frames(2);
        assertTrue(d.drew("bs_1") && d.drew("bs_2"));
        d.frames(58);
        assertEquals("each egg killed as it enters", 0, EnemySpawner.npcCount);
        // Two points for each of the five eggs.
        assertEquals(score + 5 * 2, GalaxyGame.score);
        d.frame();
        // One frame more ends the bomb, and enemy bullets are allowed again.
        assertFalse(BossManager.active);
        assertFalse(GameFlags.bulletsDisabled);
    }

    @Test
    public void bossAppearsWithItsBarAndItsDefeatEndsTheStageInTheGoldScreen() {
        UpgradeShopScreen.upgradeLevels[4] = 99; // hits spend shields, not lives
        play(1);
        // weave across the screen so the ship's shots clear every wave
        assertTrue("boss of stage 1", framesUntil(() -> {
            // Sweeps x between 40 and 440, a full cycle taking about 251 frames (2*pi*40), so the
            // shots reach every lane.
            steer(240 + 200 * (float) Math.sin(d.frameCount / 40.0), 600);
            return GalaxyGame.bossMaxHealth > 0;
        }, 5000));
        // Releases the drag so the ship stops moving for the boss checks.
        d.up(240, 400);
        assertTrue(npcs().get(0) instanceof BossEnemy);
        assertEquals(1100, GalaxyGame.bossMaxHealth);
        d.frames(80);
        assertEquals(10, GalaxyGame.bossCount);
        assertTrue(d.drew("ui_boss1") && d.drew("ui_boss2"));
        assertTrue("shots wear the boss down", GalaxyGame.bossHealth < 1100);
        int score = GalaxyGame.score;
        npcs().get(0).health = 1; // the ship's next hit defeats it
        assertTrue(framesUntil(() -> PlayerShip.phase == 20, 100)); // beginExit
        // Defeating the boss is worth 500 points.
        assertEquals(score + 500, GalaxyGame.score);
        // A maximum of 0 hides the bar while the boss dies.
        assertEquals(0, GalaxyGame.bossMaxHealth);
        assertTrue(d.framesUntilScreen(31, 200));
        // Screen 31 is the gold screen, whose state 20 shows the stage as cleared.
        assertEquals("shown as cleared", 20, d.game().goldScreen.state);
    }

    /** Spawns boss kind {@code type} at {@code level} and runs its own updates until it has flown in. */
    private Npc boss(int type, int level) {
        // Spawned at the origin; update moves it, so the loop below gives it 60 of its own steps
        // to fly in.
        game.waveManager.spawnNpc(type, 0, 0, 0, 0, level);
        // Spawning appends, so the newest NPC is the last one in the live prefix.
        Npc boss = npcs().get(EnemySpawner.npcCount - 1);
        for (int i = 0; i < 60; i++)
            boss.update(game);
        return boss;
    }

    @Test
    public void bossesStopAttackingOnceDefeated() {
        play(1);
        // The two-stage boss at level 0 refills to only 500, yet its second defeat kills it.
        Npc boss = boss(107, 0);
        // Damage equal to its whole health ends the first stage.
        boss.hitTest(boss.x, boss.y, boss.health, game);
        assertEquals(500, GalaxyGame.bossMaxHealth);
        for (int i = 0; i < 200; i++)
            boss.update(game);
        // 200 steps without damage leave the refilled 500 untouched.
        assertEquals(500, GalaxyGame.bossHealth);
        boss.hitTest(boss.x, boss.y, boss.health, game);
        assertEquals("dying", 0, GalaxyGame.bossMaxHealth);
        assertEquals(20, PlayerShip.phase);

        // The four-armed boss, defeated while its arms are at work: nothing fires as it dies.
        GameManager.random.setSeed(7);
        boss = boss(103, 1);
        for (int i = 0; i < 200; i++)
            boss.update(game);
        boss.hitTest(boss.x, boss.y, boss.health, game);
        // Removes everything fired before the defeat, so the count below holds only bullets fired
        // while dying.
        game.projectileManager.clear();
        for (int i = 0; i < 70; i++)
            boss.update(game);
        assertEquals(0, game.projectileManager.count);
    }

    @Test
    public void coinsAreCollectedInsideTheBoxAndTheMagnetPullsThem() {
        play(1);
        untilShipIn(false);
        PickupManager coins = game.pickupManager;
        // One coin 70 px away and two 90 px away, on the ship's row.
        float[] dx = { 70, 90, 90 };
        for (float x : dx) {
            coins.spawnPickup(PlayerShip.posX + x, PlayerShip.posY);
            Pickup c = coins.pickups[coins.count - 1];
            // Stopped and set waiting, so only collection or the magnet can move them.
            c.vx = c.vy = 0;
            c.state = 1; // waiting
            c.timer = 100;
        }
        d.frame();
        // Only the 70-px coin was inside the box: 1586 + 1.
        assertEquals("70 px away: collected", 1587, GalaxyGame.displayScore, 0);
        assertEquals(2, coins.count);
        // A timer of 1 ends the wait, so the coin falls. Without the magnet it leaves uncollected
        // and the score stays put.
        coins.pickups[0].timer = 1; // without the magnet it falls past the ship
        assertTrue(framesUntil(() -> coins.count == 1, 60));
        assertEquals(1587, GalaxyGame.displayScore, 0);
        UpgradeShopScreen.upgradeLevels[1] = 1; // magnet
        UpgradeShopScreen.upgradeLevels[0] = 1; // coins count 1.5
        coins.pickups[0].timer = 1;
        assertTrue(framesUntil(() -> coins.count == 0, 20));
        // With upgrade 0 a coin counts 1.5: 1587 + 1.5 = 1588.5. The pending bonus sums both
        // collected coins, 1 + 1.5 = 2.5.
        assertEquals(1588.5f, GalaxyGame.displayScore, 0);
        assertEquals(2.5f, game.pendingBonus, 0);
    }

    @Test
    public void powerUpOfTheHeldKindRaisesSideGunsUpToTwoAnotherKindSwitchesTheWeapon() {
        play(1);
        untilShipIn(false);
        // Each row is {kind picked up, bonusState after, sideGunLevel after}. The first pick-up
        // sets side guns to 1. A new kind switches bonusState. The same kind raises side guns,
        // capped at 2. Switching kinds keeps the side-gun level.
        int[][] kindThenBonusAndSideGuns = { { 0, 0, 1 }, { 2, 2, 1 }, { 2, 2, 2 }, { 2, 2, 2 }, { 1, 1, 2 } };
        for (int[] k : kindThenBonusAndSideGuns) {
            // Dropped right on the ship, so the next frame collects it.
            game.enemyManager.spawnAt(PlayerShip.posX, PlayerShip.posY);
            game.enemyManager.enemies[game.enemyManager.count - 1].frame = k[0];
            d.frame();
            assertEquals(0, game.enemyManager.count);
            assertEquals(k[1], PlayerShip.bonusState);
            assertEquals(k[2], PlayerShip.sideGunLevel);
        }
        // A reset clears the weapon. With side guns bought, a reset starts at level 2.
        game.resetGame();
        assertEquals(0, PlayerShip.bonusState + PlayerShip.sideGunLevel);
        UpgradeShopScreen.upgradeLevels[2] = 1; // bought side guns
        game.resetGame();
        assertEquals(2, PlayerShip.sideGunLevel);
    }

    @Test
    public void activeShieldAbsorbsWithinItsRadiusAndAStoredShieldIsSpentOnContact() {
        play(1);
        untilShipIn(true);
        enemyBullet(50); // passes 50 px beside the ship: no hit without a shield
        d.frames(10);
        // After 10 frames the passing bullet is still there. The next 30 frames carry it off the
        // screen.
        assertEquals(1, game.projectileManager.count);
        d.frames(30);
        assertEquals(0, game.projectileManager.count);
        game.player.shieldTimer = 30;
        enemyBullet(50);
        d.frames(10);
        // With the shield up, the same bullet 50 px away is absorbed.
        assertEquals("absorbed by the shield's 75 px", 0, game.projectileManager.count);
        d.frames(30);
        UpgradeShopScreen.upgradeLevels[4] = 1;
        enemyBullet(0);
        d.frames(10);
        // With no shield up, a direct hit spends the stored one, which raises shieldTimer.
        assertEquals(0, UpgradeShopScreen.upgradeLevels[4]);
        assertTrue(game.player.shieldTimer > 100);
        assertEquals(3, GalaxyGame.lives);
    }

    @Test
    public void bombNeedsACountAndOneAtATimeBlocksEnemyBulletsAndEnds() {
        play(1);
        untilShipIn(false);
        // Without a bomb count the tap does nothing.
        d.tap(60, 660);
        assertFalse("no bomb without a count", BossManager.active);
        UpgradeShopScreen.upgradeLevels[3] = 2;
        // The second tap comes while the first bomb is active and is ignored.
        d.tap(60, 660).tap(60, 660);
        assertEquals("one at a time", 1, UpgradeShopScreen.upgradeLevels[3]);
        enemyBullet(0);
        // Checked with no frame in between: the bullet is refused as it spawns.
        assertEquals("blocked while active", 0, game.projectileManager.count);
        assertTrue(framesUntil(() -> !BossManager.active, 70));
        enemyBullet(0);
        assertEquals(1, game.projectileManager.count);
        d.tap(60, 660);
        // The last bomb is spent once the first has ended.
        assertEquals(0, UpgradeShopScreen.upgradeLevels[3]);
    }

    /** Runs the script, clearing each spawn at once; returns what spawned, in order. */
    private List<String> script(int bosses, int maxFrames) {
        List<String> spawned = new ArrayList<String>();
        int seen = 0;
        // Ends after the given number of boss waves or after maxFrames, whichever comes first.
        for (int i = 0; i < maxFrames && seen < bosses; i++) {
            d.frame();
            // A living first NPC marks a wave not yet recorded. Killing every NPC at once keeps
            // the same wave from being recorded on later frames.
            if (EnemySpawner.npcCount > 0 && npcs().get(0).alive) {
                spawned.add(wave());
                // "Boss" matches both BossEnemy and Boss.
                if (wave().startsWith("Boss"))
                    seen++;
                for (Npc n : npcs())
                    n.alive = false;
            }
        }
        return spawned;
    }

    @Test
    public void stageScriptRunsItsWavesInOrderThenOneBossAndEndlessStageCyclesBosses() {
        UpgradeShopScreen.upgradeLevels[4] = 99;
        play(1);
        assertEquals(Arrays.asList("Egg x5", "ArcingEnemy x4", "Egg x6", "SeekingEnemy x2", "BossEnemy x1"),
                script(1, 2000));
        d.frames(300);
        // Stage 1 has one boss and nothing after it.
        assertEquals("nothing after the boss", 0, EnemySpawner.npcCount);

        GalaxyGame.level = 8;
        game.resetGame();
        List<String> endless = script(2, 3000);
        List<String> waves = Arrays.asList("Egg x8", "ArcingEnemy x6", "SeekingEnemy x4", "ChargeBoss x3",
                "RingBoss x3", "SweepBoss x2"); // abc/zl8.txt
        int first = endless.indexOf("BossEnemy x1");
        // In the endless stage, the first BossEnemy comes after 1 to 4 waves.
        assertTrue(endless.toString(), first >= 1 && first <= 4);
        assertEquals(endless.toString(), "Boss x1", endless.get(endless.size() - 1));
        // Between that first boss and the last "Boss x1", which the loop stopped on, come 1 to 4
        // waves.
        assertTrue(endless.toString(), endless.size() - first - 2 >= 1 && endless.size() - first - 2 <= 4);
        for (String w : endless)
            assertTrue(w, waves.contains(w) || w.startsWith("Boss"));
        game.player.beginExit();
        // beginExit leaves phase 0 here, so the endless stage has no exit.
        assertEquals("no exit from the endless stage", 0, PlayerShip.phase);
    }
}
