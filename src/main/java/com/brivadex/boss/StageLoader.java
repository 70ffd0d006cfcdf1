/*
 * Loads a stage's enemy waves from an integer file and releases them over time through
 * EnemySpawner. Stages below 8 play waves in file order, each after its own delay and only once
 * the previous wave's NPCs are gone, then spawn the stage's boss after bossDelay. Stage 8 and
 * above repeat a random run of waves followed by a boss chosen from cycle. loadStage must be
 * called before update, which does nothing while Camera.transitionTimer is positive.
 */
package com.brivadex.boss;

import android.util.Log;

import com.brivadex.chicken2017.Camera;
import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.EnemySpawner;
import com.brivadex.chicken2017.GameManager;
import com.brivadex.chicken2017.LevelProgress;
import com.brivadex.chicken2017.MID;

public final class StageLoader {
    /**
     * Sum of NPC counts over all waves of the last loaded stage.
     */
    public static int totalCount;

    public int bossDelay;
    /**
     * Each row: a spawn delay in update calls, then six spawnNpc arguments per NPC.
     */
    int[][] waves;
    int waveIndex;
    boolean paused;
    int stage;
    boolean spawning;
    int cycle;
    public int timer;
    int randomWaveIndex;
    GameManager game;

    public StageLoader(GameManager game) {
        this.game = game;
    }

    /**
     * File layout: data[0] wave count, data[1] boss delay, then per wave an NPC count n followed
     * by 1 + 6n values. For n = 2 the row has 13 entries: the delay, then 12 NPC values. data[0]
     * must equal the number of wave records, or waves[waveNum] overruns.
     */
    public final void loadStage(int stage) {
        this.stage = stage;
        int[] data = Draw.loadIntArray("abc/zl" + this.stage + ".txt", MID.instance);
        waves = new int[data[0]][];
        totalCount = 0;
        Log.d("=== data ====", "    " + waves.length);
        bossDelay = data[1];
        Log.d("=== bosst ====", "    " + bossDelay);
        int i = 2;
        int waveNum = 0;
        while (i < data.length) {
            waves[waveNum] = new int[data[i] * 6 + 1];
            totalCount += data[i];
            i++;
            Log.d("=== data[" + waveNum + "] ====", "    " + waves[waveNum].length);
            int index = 0;
            while (index < waves[waveNum].length) {
                waves[waveNum][index] = data[i];
                Log.d("=== data[" + waveNum + "][" + index + "] ====", "    " + waves[waveNum][index]);
                index++;
                i++;
            }
            waveNum++;
        }
        paused = false;
        spawning = true;
        timer = 0;
        waveIndex = 0;
        // Endless stages start with a random wave and a countdown from Draw.randomInt(1, 5) of
        // waves before the first boss.
        if (this.stage >= 8) {
            randomWaveIndex = Math.abs(GameManager.random.nextInt() % waves.length);
            waveIndex = Draw.randomInt(1, 5);
            cycle = 0;
        }
    }

    public final void update(EnemySpawner spawner) {
        if (Camera.transitionTimer <= 0) {
            if (stage < 8) {
                // Spawning phase: timer counts up to the wave's delay, then the whole wave spawns
                // in one update and the loader switches to waiting.
                if (spawning) {
                    timer++;
                    if (waveIndex < waves.length) {
                        if (timer >= waves[waveIndex][0]) {
                            for (int i = 0; i < (waves[waveIndex].length - 1) / 6; i++) {
                                spawner.spawnNpc(waves[waveIndex][i * 6 + 1],
                                        waves[waveIndex][i * 6 + 2], waves[waveIndex][i * 6 + 3],
                                        waves[waveIndex][i * 6 + 4], waves[waveIndex][i * 6 + 5],
                                        waves[waveIndex][i * 6 + 6]);
                            }
                            spawning = false;
                            timer = 0;
                            return;
                        }
                    } else if (timer >= bossDelay) {
                        switch (stage) {
                            case 1:
                                spawner.spawnNpc(101, 0, 0, 0, 0, 1);
                                break;
                            case 2:
                                spawner.spawnNpc(102, 0, 0, 0, 0, 1);
                                break;
                            case 3:
                                spawner.spawnNpc(103, 0, 0, 0, 0, 1);
                                break;
                            case 4:
                                spawner
                                        .spawnNpc(104, 0, 0, 0, 0, 1);
                                break;
                            case 5:
                                spawner.spawnNpc(105, 0, 0, 0, 0, 1);
                                break;
                            case 6:
                                spawner.spawnNpc(106, 0, 0, 0, 0, 1);
                                break;
                            case 7:
                                spawner.spawnNpc(107, 0, 0, 0, 0, 1);
                                break;
                        }
                        spawning = false;
                        timer = 0;
                    }
                } else {
                    // timer restarted at 0 when the wave spawned, so the hints show 40 updates
                    // into the wait after wave 2 of stage 3 and wave 3 of stage 4.
                    timer++;
                    if (stage == 3) {
                        if (waveIndex == 2 && timer == 40) {
                            game.gameLogic.showHint(4, 20);
                        }
                    } else if (stage == 4) {
                        if (waveIndex == 3 && timer == 40) {
                            game.gameLogic.showHint(3, 20);
                        }
                    }
                    if (waveIndex < waves.length && EnemySpawner.npcCount <= 0) {
                        timer = 0;
                        waveIndex++;
                        // Runs once, when the final wave is cleared, just before the boss phase.
                        if (waveIndex == waves.length) {
                            GameManager.playRandomSound(11);
                        }
                        spawning = true;
                    }
                }
            } else if (spawning) {
                // Stage 8 and above: random waves, a boss after each countdown
                timer++;
                // waveIndex counts down the random waves left; at 0 the boss comes next.
                if (waveIndex > 0) {
                    if (timer >= waves[randomWaveIndex][0]) {
                        for (int i = 0; i < (waves[randomWaveIndex].length - 1) / 6; i++) {
                            spawner.spawnNpc(waves[randomWaveIndex][i * 6 + 1],
                                    waves[randomWaveIndex][i * 6 + 2],
                                    waves[randomWaveIndex][i * 6 + 3],
                                    waves[randomWaveIndex][i * 6 + 4],
                                    waves[randomWaveIndex][i * 6 + 5],
                                    waves[randomWaveIndex][i * 6 + 6]);
                        }
                        spawning = false;
                        return;
                    }
                } else if (timer >= bossDelay) {
                    // Boss id cycles through 101-107 and the last argument rises every seven
                    // bosses: cycle 9 gives id 103 with 2.
                    spawner.spawnNpc(cycle % 7 + 101, 0, 0, 0, 0, cycle / 7 + 1);
                    spawning = false;
                }
            } else if (EnemySpawner.npcCount <= 0) {
                timer = 0;
                waveIndex--;
                randomWaveIndex = Math.abs(GameManager.random.nextInt() % waves.length);
                if (waveIndex < 0) {
                    waveIndex = Draw.randomInt(1, 5);
                    cycle++;
                }
                spawning = true;
            }
        }
    }
}
