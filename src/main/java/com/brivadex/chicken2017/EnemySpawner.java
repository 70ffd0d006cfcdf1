/*
 * Manages up to 30 enemies and bosses in a packed array whose live length is the static npcCount,
 * shared by every instance. Texture groups must be loaded through loadTextures or loadAllTextures
 * before spawnNpc hands them to new NPCs. Each frame, updateNpcs first passes the spawner to the
 * StageLoader, then updates each NPC, compacts out the dead ones and counts those on screen.
 * animateNpcs and drawShadows render the same live range. reset empties the array and loads the
 * stage for GalaxyGame.level.
 */
package com.brivadex.chicken2017;

import android.util.Log;

import com.brivadex.boss.ArcingEnemy;
import com.brivadex.boss.ArmBoss;
import com.brivadex.boss.Boss;
import com.brivadex.boss.RevivingBoss;
import com.brivadex.boss.BossEnemy;
import com.brivadex.boss.BossOne;
import com.brivadex.boss.BossTwo;
import com.brivadex.boss.CannonBoss;
import com.brivadex.boss.ChargeBoss;
import com.brivadex.boss.Egg;
import com.brivadex.boss.Npc;
import com.brivadex.boss.Image;
import com.brivadex.boss.ImageUtil;
import com.brivadex.boss.RingBoss;
import com.brivadex.boss.SeekingEnemy;
import com.brivadex.boss.StageLoader;
import com.brivadex.boss.SweepBoss;

public final class EnemySpawner {
  Image[][] npcTextures;
  Image[][] bossTextures;
  int waveIndex;
  public Npc[] npcs;
  /**
   * Static, so it is shared by all spawners. Entries [0, npcCount) are the live NPCs, and reset
   * sets it back to zero.
   */
  public static int npcCount;
  public int onScreenCount;
  /**
   * Scratch list for randomNpc, sized to match npcs so every candidate index fits.
   */
  int[] tmpIndices;
  StageLoader stageLoader;

  public EnemySpawner(GameManager game) {
    npcTextures = new Image[13][];
    bossTextures = new Image[13][];
    waveIndex = 0;
    npcs = new Npc[30];
    tmpIndices = new int[npcs.length];
    stageLoader = new StageLoader(game);
    // Npc.sharedImage is static, so constructing a spawner replaces that image for all NPCs.
    Npc.sharedImage = ImageUtil.loadImage("galaxy/bosshy.png");
  }
  
  /**
   * Each case loads its group only while its slot is still null, so repeated calls do no work.
   * Type 0 fills npcTextures[0..4] with two frames each, and type k from 1 to 7 fills
   * bossTextures[k-1] with two to four frames.
   */
  private void loadTextures(int type) {
    switch (type) {
      case 0: {
        if (npcTextures[0] != null)
          break;
        this.npcTextures[0] = new Image[2];
        this.npcTextures[0][0] = ImageUtil.loadImage("galaxy/hhco.png");
        this.npcTextures[0][1] = ImageUtil.loadImage("galaxy/jatzr.png");
        this.npcTextures[1] = new Image[2];
        this.npcTextures[1][0] = ImageUtil.loadImage("galaxy/tdjr.png");
        this.npcTextures[1][1] = ImageUtil.loadImage("galaxy/voycs.png");
        this.npcTextures[2] = new Image[2];
        this.npcTextures[2][0] = ImageUtil.loadImage("galaxy/yrsr.png");
        this.npcTextures[2][1] = ImageUtil.loadImage("galaxy/jd3pl.png");
        this.npcTextures[3] = new Image[2];
        this.npcTextures[3][0] = ImageUtil.loadImage("galaxy/do5w.png");
        this.npcTextures[3][1] = ImageUtil.loadImage("galaxy/ffcrv.png");
        this.npcTextures[4] = new Image[2];
        this.npcTextures[4][0] = ImageUtil.loadImage("galaxy/lo9w.png");
        this.npcTextures[4][1] = ImageUtil.loadImage("galaxy/ewhat.png");
        break;
      }
      case 1: {
        if (this.bossTextures[0] != null)
          break;
        this.bossTextures[0] = new Image[3];
        this.bossTextures[0][0] = ImageUtil.loadImage("pyzjapk.png");
        this.bossTextures[0][1] = ImageUtil.loadImage("9dopmvu.png");
        this.bossTextures[0][2] = ImageUtil.loadImage("hexool5.png");
        break;
      }
      case 2: {
        if (this.bossTextures[1] != null)
          break;
        this.bossTextures[1] = new Image[3];
        this.bossTextures[1][0] = ImageUtil.loadImage("galaxy/boss2_1.png");
        this.bossTextures[1][1] = ImageUtil.loadImage("galaxy/boss2_2.png");
        this.bossTextures[1][2] = ImageUtil.loadImage("galaxy/boss2_3.png");
        break;
      }
      case 3: {
        if (this.bossTextures[2] != null)
          break;
        this.bossTextures[2] = new Image[3];
        this.bossTextures[2][0] = ImageUtil.loadImage("galaxy/boss3_1.png");
        this.bossTextures[2][1] = ImageUtil.loadImage("galaxy/boss3_2.png");
        this.bossTextures[2][2] = ImageUtil.loadImage("galaxy/boss3_3.png");
        break;
      }
      case 4: {
        if (this.bossTextures[3] != null)
          break;
        this.bossTextures[3] = new Image[3];
        this.bossTextures[3][0] = ImageUtil.loadImage("galaxy/boss4_1.png");
        this.bossTextures[3][1] = ImageUtil.loadImage("galaxy/boss4_2.png");
        this.bossTextures[3][2] = ImageUtil.loadImage("galaxy/boss4_3.png");
        break;
      }
      case 5: {
        if (this.bossTextures[4] != null)
          break;
        this.bossTextures[4] = new Image[4];
        this.bossTextures[4][0] = ImageUtil.loadImage("galaxy/boss5_1.png");
        this.bossTextures[4][1] = ImageUtil.loadImage("galaxy/boss5_2.png");
        this.bossTextures[4][2] = ImageUtil.loadImage("galaxy/boss5_3.png");
        this.bossTextures[4][3] = ImageUtil.loadImage("galaxy/boss5_4.png");
        break;
      }
      case 6: {
        if (this.bossTextures[5] != null)
          break;
        this.bossTextures[5] = new Image[2];
        this.bossTextures[5][0] = ImageUtil.loadImage("galaxy/boss6_1.png");
        this.bossTextures[5][1] = ImageUtil.loadImage("galaxy/boss6_2.png");
        break;
      }
      case 7: {
        if (this.bossTextures[6] != null)
          break;
        this.bossTextures[6] = new Image[3];
        this.bossTextures[6][0] = ImageUtil.loadImage("galaxy/boss7_1.png");
        this.bossTextures[6][1] = ImageUtil.loadImage("galaxy/boss7_2.png");
        this.bossTextures[6][2] = ImageUtil.loadImage("galaxy/boss7_3.png");
        break;
      }
    }
  }
  
  /**
   * Clears the inner entries and then the outer slots, so the null checks in loadTextures pass
   * again and the next load reloads every group.
   */
  public final void releaseTextures() {
    for (int i = 0; i < this.npcTextures.length; ++i) {
      if (this.npcTextures[i] != null) {
        for (int j = 0; j < this.npcTextures[i].length; ++j)
          this.npcTextures[i][j] = null;
      }
      this.npcTextures[i] = null;
    }
    for (int i = 0; i < this.bossTextures.length; ++i) {
      if (this.bossTextures[i] != null)
        for (int j = 0; j < this.bossTextures[i].length; ++j)
          this.bossTextures[i][j] = null;
      this.bossTextures[i] = null;
    }
  }
  
  /**
   * Drops the spawn when all 30 slots are used. Types 1 and 2 share npcTextures[0], and types 10,
   * 20, 30 and 40 use groups 1 to 4. Bosses 101 to 107 take bossTextures[0] to [6] and receive
   * only the id, not the position.
   */
  public final void spawnNpc(int type, float x, float y, float dx, float dy, int id) {
    for (int i = 0 ; i<20 ; i++){
      Log.d("***create NPC***", ""+type+ "   "+ id);
    }
    if (EnemySpawner.npcCount >= this.npcs.length)
      return;

    switch (type) {
      case 1: {
        this.npcs[EnemySpawner.npcCount] = new Egg(this.npcTextures[0], x, y, dx, dy, id);

        break;
      }
      case 2: {
        this.npcs[EnemySpawner.npcCount] = new ArcingEnemy(this.npcTextures[0], x, y, dx, dy, id);

        break;
      }
      case 10: {
        this.npcs[EnemySpawner.npcCount] = new SeekingEnemy(this.npcTextures[1], x, y, dx, dy, id);

        break;
      }
      case 20: {
        this.npcs[EnemySpawner.npcCount] = new ChargeBoss(this.npcTextures[2], x, y, dx, dy, id);

        break;
      }
      case 30: {
        this.npcs[EnemySpawner.npcCount] = new RingBoss(this.npcTextures[3], x, y, dx, dy, id);

        break;
      }
      case 40: {
        this.npcs[EnemySpawner.npcCount] = new SweepBoss(this.npcTextures[4], x, y, dx, dy, id);

        break;
      }
      case 101: {
        this.npcs[EnemySpawner.npcCount] = new BossEnemy(this.bossTextures[0], id);

        break;
      }
      case 102: {
        this.npcs[EnemySpawner.npcCount] = new Boss(this.bossTextures[1], id);

        break;
      }
      case 103: {
        this.npcs[EnemySpawner.npcCount] = new BossOne(this.bossTextures[2], id);

        break;
      }
      case 104: {
        this.npcs[EnemySpawner.npcCount] = new BossTwo(this.bossTextures[3], id);

        break;
      }
      case 105: {
        this.npcs[EnemySpawner.npcCount] = new CannonBoss(this.bossTextures[4], id);

        break;
      }
      case 106: {
        this.npcs[EnemySpawner.npcCount] = new ArmBoss(this.bossTextures[5], id);

        break;
      }
      case 107: {
        this.npcs[EnemySpawner.npcCount] = new RevivingBoss(this.bossTextures[6], id);

        break;
      }
    }
    EnemySpawner.npcCount++;
  }
  
  /**
   * The stage loader is handed the spawner before any NPC moves. onScreenCount is recounted from
   * zero every frame.
   */
  public final void updateNpcs(GalaxyGame game) {
    this.stageLoader.update(this);
    this.onScreenCount = 0;
    for (int i = 0; i < EnemySpawner.npcCount; ++i) {
      npcs[i].update(game);
      if (!npcs[i].alive) {
        // move the last NPC into the freed slot and check this slot again
        npcs[i] = npcs[EnemySpawner.npcCount - 1];
        npcs[EnemySpawner.npcCount - 1] = null;
        --EnemySpawner.npcCount;
        // Stepping i back means the NPC moved in from the end, which has not been updated yet this
        // frame, is updated exactly once here. Example: with count 3, if npcs[0] dies, npcs[2]
        // moves to slot 0, count becomes 2 and i returns to 0. When the last NPC dies, it is
        // swapped with itself and the loop ends.
        --i;
      }
      else {
        // The on-screen test is strict: 0 < x < 480 and 50 < y < 700.
        if (npcs[i].x > 0.0f && npcs[i].x < 480.0f && npcs[i].y > 50.0f && npcs[i].y < 700.0f) {
          ++onScreenCount;
        }
      }
    }
  }
  
  /**
   * Collects the indices of live NPCs inside 0 < x < 480 and 0 < y < 800, a taller band than
   * onScreenCount uses, and picks one with Draw.randomInt(0, count). Returns null when the array
   * is empty or no NPC qualifies.
   */
  public final Npc randomNpc() {
    int index = -1;
    if (EnemySpawner.npcCount > 0) {
      int count = 0;
      for (int i = 0; i < EnemySpawner.npcCount; ++i) {
        if (npcs[i].alive && npcs[i].x > 0.0f && npcs[i].x < 480.0f && npcs[i].y > 0.0f && npcs[i].y < 800.0f) {
          tmpIndices[count] = i;
          ++count;
        }
      }
      if (count > 0) {
        index = tmpIndices[Draw.randomInt(0, count)];
      }
    }
    return (index >= 0) ? npcs[index] : null;
  }
  
  public final void loadAllTextures() {
    loadTextures(0);
    loadTextures(1);
    loadTextures(2);
    loadTextures(3);
    loadTextures(4);
    loadTextures(5);
    loadTextures(6);
    loadTextures(7);
  }
  
  /**
   * Draws every live NPC. A nonzero id is decremented after each draw, so a positive id counts
   * down by one per frame until it reaches 0.
   */
  public final void animateNpcs() {
    for (int i = 0; i < EnemySpawner.npcCount; ++i) {
      if (npcs[i].id == 0) {
        npcs[i].draw();
      }
      else {
        npcs[i].draw();
        --npcs[i].id;
      }
    }
  }
  
  /**
   * Shadows are skipped for NPCs whose x is 500 or more.
   */
  public final void drawShadows() {
    for (int i = 0; i < EnemySpawner.npcCount; ++i) {
      if (npcs[i].x < 500.0f) {
        npcs[i].drawShadow();
      }
    }
  }

  /**
   * All slots and counters are cleared before the stage for GalaxyGame.level is loaded.
   */
  public final void reset() {
    for (int i = 0; i < npcs.length; i++) {
      npcs[i] = null;
    }
    EnemySpawner.npcCount = 0;
    onScreenCount = 0;
    waveIndex = 0;
    stageLoader.loadStage(GalaxyGame.level);
  }
}
