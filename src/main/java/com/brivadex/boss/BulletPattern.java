/*
 * Turns a stream of per-update calls into player bullet volleys: fireBullets picks a branch by
 * arsenal, then pattern, then powerLevel, and each branch spawns bullets through the
 * EntityManager's spawn, spawnAt and spawnAngled and plays sounds through
 * GameManager.playRandomSound. Inside a branch, tick usually paces the main gun and frame paces
 * the side or wing shots, each on a cycle of its own length, so the two volleys can drift in and
 * out of step. The static PlayerShip.wingLevel is shared state that this class both writes and
 * reads, and the patterns that raise it hold back their wing shots until it is full. Many branches
 * chain their powerLevel cases without breaks, so a higher level adds its shots to those of the
 * levels below. In several branches, level 3 drops the fixed schedule, fires whenever a counter
 * reaches 2 or 3, often at random values, and returns early.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.EntityManager;
import com.brivadex.chicken2017.GameManager;
import com.brivadex.chicken2017.PlayerShip;

/**
 * Fires player bullets by counting calls. Each fireBullets call advances tick and frame by one, and
 * each arsenal/pattern/powerLevel branch tests those counts and wraps them at its own period. The
 * counters belong to the instance and are not cleared when the branch changes, so a new branch
 * starts from whatever counts the last one left. Its exact-match shots then wait until its own
 * wrap brings the counter round.
 */
public final class BulletPattern {

    /**
     * Both start at 0, and fireBullets is the only code here that changes them. Some branches
     * never reset one of them, so it keeps counting up and the next branch may meet a large value.
     */
    public int tick, frame;  //used in timing bullets.
    /**
     * Only written in this class, never read. Some paths only ever set it to true, such as arsenal
     * 4 pattern 2 and several level-3 paths that return early, so it keeps that value until a
     * branch that clears it runs.
     */
    public boolean shooting = false;
    /**
     * Static, so one value sizes the bullets of every instance at once. Most branches pass a
     * fraction or multiple of it, such as scale / 3 for the main shots of arsenal 1 pattern 0.
     */
    public static float scale = 1.0f;

    /**
     * Called once per update with the firing point. arsenal 1 to 4, pattern 0 to 2 and powerLevel
     * 0 to 3 pick the branch; any other value fires nothing at that level, but the counters still
     * advance. Almost every branch also moves PlayerShip.wingLevel one step per call, down toward
     * 0 or up toward 10. Wing-gated shots start only once it reaches 10, which is ten calls after
     * a raising pattern starts from 0.
     */
    public final void fireBullets(EntityManager myEntityManager, float x, float y, int arsenal, int pattern, int powerLevel) {

        // Both counters step before any test, and every reset sets them to 0, so a cycle that
        // resets at N repeats every N calls. For example, tick goes 1, 2, 3, 4, is set to 0 at 4,
        // and the next call sees 1 again.
        tick++;
        frame++;

        switch (arsenal) {

            case 1: {
                switch (pattern) {

                    // Main gun of a 4-call cycle: one bullet on tick 1, a pair 10 either side on
                    // tick 2, then rest on ticks 3 and 4, all at a third of scale.
                    case 0: {

                        // Steps the wings down one per call, so wings at 10 are gone after ten
                        // calls of this pattern.
                        if(PlayerShip.wingLevel > 0){
                            PlayerShip.wingLevel --;
                        }

                        // The chain is exclusive, so tick 4 only resets and fires nothing. A
                        // leftover tick above 4 from another branch also falls into that reset,
                        // and the cycle restarts on the next call.
                        if (tick == 1) {

                            shooting = true;

                            // Only the single centre shot plays a sound; the pair on tick 2 goes
                            // out without one.
                            myEntityManager.spawn(1, x, y, 0, -40, scale / 3);
                            GameManager.playRandomSound(8);

                        }else if (tick == 2) {
                            myEntityManager.spawn(1, x-10, y, 0, -40, scale / 3);
                            myEntityManager.spawn(1, x+10, y, 0, -40, scale / 3);
                        } else if (tick == 3) {
                            shooting = false;
                        } else if (tick >= 4) tick = 0;

                        // Side shots run on frame, apart from the tick cycle above, as type-20
                        // spawnAt pairs that mirror the sixth argument as + and -.
                        switch (powerLevel) {

                            case 0: {

                                // One ±150 pair per 30-call cycle, on frame 16. If frame arrives
                                // at 30 or more from another branch, the next call resets it, and
                                // the first pair comes 16 calls after that reset.
                                if (frame == 16) {
                                    myEntityManager.spawnAt(20, x, y, 0, 0, 150, scale);
                                    myEntityManager.spawnAt(20, x, y, 0, 0,-150, scale);
                                    GameManager.playRandomSound(7);
                                }else if (frame >= 30) frame = 0;

                                break;

                            }


                            case 1: {

                                // 40-call cycle: ±179 pairs on frames 10 and 22 bracket a ±150
                                // pair on 16, so three pairs six calls apart, then a quiet stretch
                                // to the wrap.
                                if(frame == 10 || frame == 22){
                                    myEntityManager.spawnAt(20, x, y, 0, 0,179, scale);
                                    myEntityManager.spawnAt(20, x, y, 0, 0,-179, scale);
                                    GameManager.playRandomSound(7);
                                }else if (frame == 16) {
                                    myEntityManager.spawnAt(20, x, y, 0, 0,150, scale);
                                    myEntityManager.spawnAt(20, x, y, 0, 0,-150, scale);
                                    GameManager.playRandomSound(7);
                                }else if (frame >= 40) frame = 0;

                                break;

                            }

                            case 2: {

                                // Adds ±165 on frames 13 and 19, so a pair goes out every three
                                // calls from frame 10 to 22, with values 179, 165, 150, 165, 179.
                                if(frame == 10 || frame == 22){
                                    myEntityManager.spawnAt(20, x, y, 0, 0,179, scale);
                                    myEntityManager.spawnAt(20, x, y, 0, 0, -179, scale);
                                    GameManager.playRandomSound(7);
                                }else if (frame == 13 || frame == 19) {
                                    myEntityManager.spawnAt(20, x, y, 0, 0,165, scale);
                                    myEntityManager.spawnAt(20, x, y, 0, 0, -165, scale);
                                    GameManager.playRandomSound(7);
                                }else if (frame == 16) {
                                    myEntityManager.spawnAt(20, x, y, 0, 0,150, scale);
                                    myEntityManager.spawnAt(20, x, y, 0, 0,-150, scale);
                                    GameManager.playRandomSound(7);
                                }else if (frame >= 40) frame = 0;

                                break;
                            }

                            case 3: {

                                // There is no exact frame here: any frame of 2 or more fires one
                                // shot and resets. This level therefore fires every second call,
                                // and a large leftover frame fires at once.
                                if(frame >= 2){

                                    //Randomly shoot toward the left or the right side.
                                    if (GameManager.random.nextInt() % 2 == 0) {
                                        // nextInt() can be negative, so % 2 gives -1, 0 or 1, and
                                        // only even values take this side. nextFloat() lies in [0,
                                        // 1), so this side's value falls in 150 up to but not
                                        // including 180, and the other side's falls above -180
                                        // down to -150.
                                        myEntityManager.spawnAt(20, x, y, 0, 0, 150 + (30 * GameManager.random.nextFloat()), scale);
                                        GameManager.playRandomSound(7);
                                    } else {
                                        myEntityManager.spawnAt(20, x, y, 0, 0, -(30* GameManager.random.nextFloat()) - 150 , scale);
                                        GameManager.playRandomSound(7);
                                    }

                                    frame = 0;
                                }

                                break;

                            }
                        }

                        break;
                    }

                    // Main gun of a 20-call cycle: the pair 10 either side goes out on ticks 1, 4,
                    // ..., 13 and a centre shot on ticks 2, 5, ..., 14, at half scale, then
                    // nothing until tick 20 resets. These shots play no sound here; sound 8 plays
                    // only from the wing branch below.
                    case 1: {

                        // Grows the wings one step per call up to a cap of 10.
                        if(PlayerShip.wingLevel < 10) PlayerShip.wingLevel = PlayerShip.wingLevel + 1;

                        if (tick % 3 == 1 && tick < 15) {

                            shooting = true;

                            myEntityManager.spawn(1,x-10,y, 0,-40, scale/2);
                            myEntityManager.spawn(1,x+10,y,0,-40, scale/2);
                        }

                        if(tick % 3 == 2 && tick < 15){

                            shooting = true;
                            myEntityManager.spawn(1,x,y,0,-40, scale/2);

                        }else if (tick == 16) {
                            // Tick 15 matches neither test above, so shooting stays true through
                            // it and drops on tick 16.
                            shooting = false;
                        }

                        if (tick >= 20) tick = 0;

                        if (PlayerShip.wingLevel >= 10) {

                            // The top level replaces the aimed wing shots with a spinning ring
                            // on every odd tick. Four guns fire 8 angles 40 apart, 32 bullets in
                            // all, offset by frame * 2 so the ring turns a little each call.
                            if (powerLevel == 3) {

                                // Ticks 1, 3, ..., 19 pass, so a 20-call cycle holds ten ring
                                // volleys, each with one sound. Worked: at frame 5, the left guns
                                // fire at 10, 50, ..., 290 and the right guns at -10, -50, ...,
                                // -290.
                                if (tick % 2 == 1) {

                                    for (int i = 0; i < 8; i++) {
                                        myEntityManager.spawnAngled(1, x - 65, y - 40, frame * 2 + i * 40, 40, scale / 3);
                                        myEntityManager.spawnAngled(1, x - 55, y - 40, frame * 2 + i * 40, 40, scale / 3);
                                        myEntityManager.spawnAngled(1, x + 65, y - 40, -frame * 2 - i * 40, 40, scale / 3);
                                        myEntityManager.spawnAngled(1, x + 55, y - 40, -frame * 2 - i * 40, 40, scale / 3);
                                    }

                                    GameManager.playRandomSound(8);
                                }

                                // frame wraps only in this path. The offset frame * 2 rises by 2
                                // per call until frame passes 360, and frame then restarts at 1.
                                if (frame > 360) frame -= 360;

                            } else if (tick % 3 == 1 && tick < 15) {

                                // No breaks between cases 2, 1 and 0, so each level adds to the
                                // ones below. Level 2 fires 12 wing bullets (±30, ±15 and
                                // straight), 1 fires 8 and 0 fires 4, all on the main pair's ticks
                                // 1, 4, 7, 10 and 13.
                                switch (powerLevel) {

                                    // Reached only on ticks 1, 4, ..., 13 with full wings and a
                                    // level other than 3. An unknown level hits the default,
                                    // spawns no wing bullets, and still plays sound 8 below.
                                    case 2: {

                                        myEntityManager.spawnAngled(1, x - 60, y - 40, -30, 40, scale / 2);
                                        myEntityManager.spawnAngled(1, x - 60, y - 40, 30, 40, scale / 2);
                                        myEntityManager.spawnAngled(1, x + 60, y - 40, -30, 40, scale / 2);
                                        myEntityManager.spawnAngled(1, x + 60, y - 40, 30, 40, scale / 2);

                                    }

                                    case 1: {

                                        myEntityManager.spawnAngled(1, x - 60, y - 40, -15, 40, scale / 2);
                                        myEntityManager.spawnAngled(1, x - 60, y - 40, 15, 40, scale / 2);
                                        myEntityManager.spawnAngled(1, x + 60, y - 40, -15, 40, scale / 2);
                                        myEntityManager.spawnAngled(1, x + 60, y - 40, 15, 40, scale / 2);

                                    }

                                    case 0: {

                                        myEntityManager.spawnAngled(1, x - 65, y - 40, 0, 40, scale / 2);
                                        myEntityManager.spawnAngled(1, x - 55, y - 40, 0, 40, scale / 2);
                                        myEntityManager.spawnAngled(1, x + 65, y - 40, 0, 40, scale / 2);
                                        myEntityManager.spawnAngled(1, x + 55, y - 40, 0, 40, scale / 2);

                                    }

                                    default: break;

                                }

                                // The only sound on these ticks, since the main pair fired on the
                                // same tick plays none.
                                GameManager.playRandomSound(8);
                            }
                        }

                        break;
                    }

                    // Main gun of a 4-call cycle: a full-scale centre shot on tick 2 and a pair 10
                    // either side on tick 3, with nothing on tick 1. Unlike pattern 0, shooting is
                    // cleared on the same call that resets tick.
                    case 2: {

                        if(PlayerShip.wingLevel > 0) PlayerShip.wingLevel = PlayerShip.wingLevel - 1;

                        if (tick == 2) {

                            shooting = true;

                            myEntityManager.spawn(1,x,y,0,-40, scale);
                            GameManager.playRandomSound(8);

                        }else if (tick == 3) {
                            myEntityManager.spawn(1, x-10, y, 0, -40, scale);
                            myEntityManager.spawn(1, x+10, y, 0, -40, scale);
                        } else if(tick >= 4){
                            shooting = false;
                            tick = 0;
                        }


                        // Side shots use spawn type 10 and pass points offset from x and y as the
                        // fourth and fifth arguments, mirrored left and right.
                        switch (powerLevel) {

                            case 0: {
                                break;
                            }

                            case 2: {

                                // Level 2 adds this frame-16 pair and falls into case 1's frame-14
                                // pair, and both then reach the shared frame-10 and frame-12
                                // pairs. That gives four mirrored pairs per 30-call cycle, against
                                // three for level 1 and two for level 0.
                                if(frame == 16){
                                    myEntityManager.spawn(10, x, y, x - 120, y + 15, scale);
                                    myEntityManager.spawn(10, x, y, x + 120, y + 15, scale);
                                    GameManager.playRandomSound(7);
                                }

                            }

                            case 1: {

                                if(frame == 14){
                                    myEntityManager.spawn(10, x, y, x - 100, y + 20, scale);
                                    myEntityManager.spawn(10, x, y, x + 100, y + 20, scale);
                                    GameManager.playRandomSound(7);
                                }

                                break;
                            }

                            case 3: {

                                // Fires whenever frame reaches 3, so every third call, and returns
                                // before the shared pairs and their frame-30 wrap. nextInt() % 100
                                // lies in -99 to 99, so the point can fall on either side of x.
                                if(frame >= 3){
                                    myEntityManager.spawn(10, x, y,x + (GameManager.random.nextInt() % 100), y + 150, scale);
                                    frame = 0;
                                    GameManager.playRandomSound(7);
                                }

                                return;
                            }

                            default: return;
                        }

                        // Shared by levels 0 to 2. frame wraps at 30, and that wrap also
                        // paces the frame-14 and frame-16 pairs above.
                        if(frame == 10){
                            myEntityManager.spawn(10, x, y,x - 45, y - 60, scale);
                            myEntityManager.spawn(10, x, y,x + 45, y - 60, scale);
                            GameManager.playRandomSound(7);
                        }else if (frame == 12) {
                            myEntityManager.spawn(10, x, y, x - 80, y - 25, scale);
                            myEntityManager.spawn(10, x, y,x + 80, y - 25, scale);
                            GameManager.playRandomSound(7);
                        }else if(frame >= 30) frame = 0;

                        break;
                    }

                    default: break;

                }

                break;
            }

            case 2: {

                switch (pattern) {

                    case 0: {

                        if(PlayerShip.wingLevel > 0) PlayerShip.wingLevel = PlayerShip.wingLevel - 1;

                        // Case 2 runs into case 1, so level 2 adds both the ±36 and ±24
                        // pairs. These pairs play no sound of their own; they go out on the same
                        // odd ticks as the volley below and share its sound. Level 3 and
                        // unknown values return.
                        switch (powerLevel) {

                            case 0: {
                                break;
                            }

                            case 2: {

                                // Worked count: each odd tick below 15 fires 7 bullets at level 2,
                                // 5 at level 1 and 3 at level 0, once the main volley below is
                                // included.
                                if(tick % 2 == 1 && tick < 15){
                                    myEntityManager.spawnAngled(4, x, y, -36, 40, 2*scale/3);
                                    myEntityManager.spawnAngled(4, x,y, 36, 40, 2*scale/3);
                                }

                            }

                            case 1: {

                                if(tick % 2 == 1 && tick < 15){
                                    myEntityManager.spawnAngled(4, x, y, -24, 40, 2*scale/3);
                                    myEntityManager.spawnAngled(4, x, y, 24, 40, 2*scale/3);
                                }

                                break;
                            }

                            case 3: {

                                // Fires the seven-way spread whenever tick reaches 2, then resets
                                // it, so one full-scale volley goes out every second call. This
                                // path never clears shooting.
                                if (tick >= 2){

                                    shooting = true;

                                    myEntityManager.spawnAngled(6,x,y,0,40, scale);
                                    myEntityManager.spawnAngled(6,x,y,-12,40, scale);
                                    myEntityManager.spawnAngled(6,x,y,12,40, scale);
                                    myEntityManager.spawnAngled(6,x,y,-24,40, scale);
                                    myEntityManager.spawnAngled(6,x,y,24,40, scale);
                                    myEntityManager.spawnAngled(6,x,y,-36,40, scale);
                                    myEntityManager.spawnAngled(6,x,y,36,40, scale);
                                    tick = 0;
                                    GameManager.playRandomSound(8);

                                }

                                return;
                            }

                            default: return;
                        }

                        // After tick 13 nothing fires until the cycle restarts; shooting drops at
                        // 15 and tick resets at 20.
                        if (tick % 2 == 1 && tick < 15) {

                            shooting = true;

                            myEntityManager.spawnAngled(4, x, y, 0, 40,2 * scale / 3);
                            myEntityManager.spawnAngled(4,x,y,-12,40,2 * scale / 3);
                            myEntityManager.spawnAngled(4,x,y,12,40,2 * scale / 3);
                            GameManager.playRandomSound(8);

                        }else if (tick == 15) {
                            shooting = false;

                        }else if (tick >= 20) tick = 0;

                        break;

                    }

                    case 1: {

                        if(PlayerShip.wingLevel > 0) PlayerShip.wingLevel = PlayerShip.wingLevel - 1;

                        // The split is powerLevel < 3, not a switch. Any value of 3 or more takes
                        // the spread branch, and a negative value takes the 5-call cycle, before
                        // the switch below returns for both. The 5-call cycle fires a centre shot
                        // on ticks 2 and 4 and a pair on tick 3, and only the pair has a sound.
                        if (powerLevel < 3) {

                            if (tick == 2 || tick == 4) {

                                shooting = true;
                                myEntityManager.spawn(4, x,y,0,-40, scale);

                            }else if (tick == 3) {
                                myEntityManager.spawn(4, x - 10, y, 0, -40, scale);
                                myEntityManager.spawn(4, x + 10, y, 0, -40, scale);
                                GameManager.playRandomSound(8);
                            } else if(tick >= 5) {
                                shooting = false;
                                tick = 0;
                            }

                        }else{

                            // Three shots at 0 and ±6 go out every second call. Tick never reaches
                            // 5 on this path, so shooting is not cleared.
                            if(tick >= 2) {

                                shooting = true;

                                myEntityManager.spawnAngled(6,x,y,0,40, scale);
                                myEntityManager.spawnAngled(6,x,y,-6,40, scale);
                                myEntityManager.spawnAngled(6,x,y,6,40, scale);
                                tick = 0;
                                GameManager.playRandomSound(8);

                            }

                        }

                        // Cases 2, 1 and 0 fall through to the shared frame-9/11 pairs, so the
                        // angle widens by 30 every two frames. Level 2 fires ±10, ±40, ±70,
                        // ±100, ±130 and ±160 at frames 5 to 15. Level 1 stops at ±100 on
                        // frame 11, and level 0 only has ±70 and ±100.
                        switch (powerLevel) {

                            case 2: {

                                if (frame == 13) {
                                    myEntityManager.spawnAt(30, x,y,0,0,130, scale);
                                    myEntityManager.spawnAt(30, x,y,0,0,-130, scale);
                                    GameManager.playRandomSound(7);
                                }else if (frame == 15) {
                                    myEntityManager.spawnAt(30, x,y,0,0,160, scale);
                                    myEntityManager.spawnAt(30, x,y,0,0,-160, scale);
                                    GameManager.playRandomSound(7);
                                }

                            }

                            case 1: {

                                if(frame == 5){
                                    myEntityManager.spawnAt(30, x,y,0,0,10, scale);
                                    myEntityManager.spawnAt(30, x,y,0,0,-10, scale);
                                    GameManager.playRandomSound(7);
                                }else if (frame == 7) {
                                    myEntityManager.spawnAt(30, x,y,0,0,40, scale);
                                    myEntityManager.spawnAt(30, x,y,0,0,-40, scale);
                                    GameManager.playRandomSound(7);
                                }

                            }

                            case 0: {
                                break;
                            }

                            case 3: {

                                // Every third call fires one shot at a value drawn by
                                // Draw.randomInt(-180, 180), then resets frame. The return skips
                                // the frame-40 wrap below.
                                if(frame >= 3){
                                    myEntityManager.spawnAt(30, x,y,0,0, Draw.randomInt(-180, 180), scale);
                                    GameManager.playRandomSound(7);
                                    frame = 0;
                                }

                                return;
                            }

                            default: return;
                        }

                        // Worked for level 2: after the last pair on frame 15, frames 16 to 40 and
                        // 1 to 4 pass quietly, 29 calls, before frame 5 starts the next burst.
                        if (frame == 9) {
                            myEntityManager.spawnAt(30, x,y,0,0,70, scale);
                            myEntityManager.spawnAt(30, x,y,0,0,-70, scale);
                            GameManager.playRandomSound(7);
                        }else if(frame == 11){
                            myEntityManager.spawnAt(30, x, y,0,0,100, scale);
                            myEntityManager.spawnAt(30, x,y,0,0,-100, scale);
                            GameManager.playRandomSound(7);
                        }else if (frame >= 40) frame = 0;

                        break;
                    }

                    case 2: {

                        if(PlayerShip.wingLevel < 10) PlayerShip.wingLevel = PlayerShip.wingLevel + 1;

                        // 3-call cycle: a centre shot raised 10 goes out on tick 1 with sound, a
                        // pair 5 either side on tick 2, and tick 3 only resets.
                        if (powerLevel < 3) {

                            if (tick == 1) {

                                shooting = true;

                                myEntityManager.spawnAngled(4, x, y + 10, 0, 40, scale);
                                GameManager.playRandomSound(8);

                            }else if (tick == 2) {
                                myEntityManager.spawnAngled(4, x - 5, y, 0, 40, scale);
                                myEntityManager.spawnAngled(4, x + 5, y, 0, 40, scale);
                                shooting = false;
                            }else if(tick >= 3) {
                                tick = 0;
                            }

                        }else{

                            // Any level of 3 or more takes this branch. It fires three full-scale
                            // shots, at (x, y - 10) and (x ± 30, y + 10), every second call, with
                            // no sound of their own, and leaves shooting true.
                            if(tick >= 2) {

                                shooting = true;

                                myEntityManager.spawnAngled(6,x,y - 10,0,40, scale);
                                myEntityManager.spawnAngled(6,x - 30,y + 10,0,40, scale);
                                myEntityManager.spawnAngled(6,x + 30,y + 10,0,40, scale);

                                tick = 0;

                            }

                        }

                        if (PlayerShip.wingLevel >= 10) {

                            // Cases 2 and 1 fall through to the shared pair below, and all of them
                            // test frames 7, 10, 13, 16 and 19. So level 2 fires three
                            // mirrored pairs (offsets ±140, ±70 and ±90) on each of those frames,
                            // 1 fires two and 0 fires one, each pair playing its own sound.
                            switch (powerLevel) {

                                case 0: {
                                    break;
                                }

                                case 2: {

                                    if (frame > 5 && frame < 20 && frame % 3 == 1) {
                                        myEntityManager.spawnAt(5, x - 140, y + 10, 0, 7, 25, scale / 3);
                                        myEntityManager.spawnAt(5, x + 140, y + 10, 0, 7, -25, scale / 3);
                                        GameManager.playRandomSound(7);
                                    }

                                }

                                case 1: {

                                    if (frame > 5 && frame < 20 && frame % 3 == 1) {
                                        myEntityManager.spawnAt(5, x - 70, y + 30, 0, 5, 15, scale / 3);
                                        myEntityManager.spawnAt(5, x + 70, y + 30, 0, 5, -15, scale / 3);
                                        GameManager.playRandomSound(7);
                                    }

                                    break;
                                }

                                case 3: {

                                    // Fires whenever frame reaches 2, so every second call.
                                    // Results 0 and 1 give the same ±90 pair and result 2 gives
                                    // the ±140 pair. Any other result spawns nothing but still
                                    // plays the sound and resets frame.
                                    if (frame >= 2) {

                                        switch (Draw.randomInt(0, 3)) {

                                            case 0: {

                                                myEntityManager.spawnAt(5, x - 90, y - 20, 0, 6, 20, scale / 3);
                                                myEntityManager.spawnAt(5, x + 90, y - 20, 0, 6, -20, scale / 3);
                                                break;
                                            }

                                            case 1: {

                                                myEntityManager.spawnAt(5, x - 90, y - 20, 0, 6, 20, scale / 3);
                                                myEntityManager.spawnAt(5, x + 90, y - 20, 0, 6, -20, scale / 3);
                                                break;
                                            }

                                            case 2: {

                                                myEntityManager.spawnAt(5, x - 140, y + 10, 0, 7, 25, scale / 3);
                                                myEntityManager.spawnAt(5, x + 140, y + 10, 0, 7, -25, scale / 3);
                                                break;
                                            }

                                            default: break;

                                        }

                                        GameManager.playRandomSound(7);
                                        frame = 0;
                                    }

                                    return;

                                }

                                default: return;
                            }

                            // The frame-30 wrap sits only here, inside the full-wing test and
                            // after level 3's return, so frame keeps rising while the wings are
                            // below 10. Worked: if frame reaches 46 on the call when the wings are
                            // full, that call resets it, and the first pairs come seven calls
                            // later on frame 7.
                            if (frame > 5 && frame < 20 && frame % 3 == 1) {
                                myEntityManager.spawnAt(5, x - 90, y - 20, 0, 6, 20, scale / 3);
                                myEntityManager.spawnAt(5, x + 90, y - 20, 0, 6, -20, scale / 3);
                                GameManager.playRandomSound(7);
                            } else if (frame >= 30) frame = 0;
                        }

                        break;
                    }

                    default: break;
                }

                break;
            }

            case 3: {
                switch (pattern) {

                    case 0: {

                        if(PlayerShip.wingLevel > 0) PlayerShip.wingLevel --;

                        shooting = false;

                        // Fires on every call with no tick or frame test, and shooting stays
                        // false. Levels 0 to 2 change only the last argument, 1, 2 or 3,
                        // which sits where other branches pass scale.
                        switch (powerLevel) {

                            case 0: {
                                myEntityManager.spawnAt(60, x, y, 0, -30, 0, 1);
                                break;
                            }

                            case 1: {
                                myEntityManager.spawnAt(60, x, y, 0, -30, 0, 2);
                                break;
                            }
                            case 2: {
                                myEntityManager.spawnAt(60, x, y, 0, -30, 0, 3);
                                break;
                            }

                            case 3: {

                                myEntityManager.spawnAt(60, x, y, 0, -30, 0, 2);
                                // The three values are sine curves 120 degrees apart with
                                // amplitude 10. Tick is never reset in this pattern, so the phase
                                // advances 0.04 radians per call, one full swing about every 157
                                // calls. Worked at tick 1: about 8.5, -8.9 and 0.4.
                                myEntityManager.spawnAt(60, x, y, 0, -30, (float) (10 * Math.sin((Math.PI * 2 / 3) + (0.04 * tick))), 1);
                                myEntityManager.spawnAt(60, x, y, 0, -30, (float) (10 * Math.sin((Math.PI * 4 / 3) + (0.04 * tick))), 1);
                                myEntityManager.spawnAt(60, x, y, 0, -30, (float) (10 * Math.sin(0 + (0.04 * tick))), 1);
                                break;
                            }

                        }

                        // This sits outside the switch, so it plays on every call, even for a
                        // powerLevel that spawned nothing.
                        GameManager.playRandomSound(9);

                        break;
                    }

                    case 1: {

                        if(PlayerShip.wingLevel > 0) PlayerShip.wingLevel --;

                        if (powerLevel < 3) {

                            // A sweep of mirrored pairs on ticks 1, 4, ..., 16. angle = (tick / 3)
                            // * 5 uses integer division, so tick 1 gives 0 and tick 16 gives 25.
                            // The left gun therefore goes from -190 to -165 while the right goes
                            // from 190 to 165. The sweep plays no sound; for levels 0 to 2, the
                            // volley below on the same ticks does.
                            if (tick < 18 && tick % 3 == 1) {

                                shooting = true;
                                int angle = (tick / 3) * 5;
                                myEntityManager.spawnAngled(7, x - 20, y + 10, angle - 190, 35, scale);
                                myEntityManager.spawnAngled(7, x + 20, y + 10, 190 - angle, 35, scale);

                            }else if (tick == 18) {
                                // shooting drops at tick 18 and tick resets at 22, which gives a
                                // 22-call cycle whose last five calls fire no sweep.
                                shooting = false;
                            }else if (tick >= 22) tick = 0;
                        }

                        // Case 2 falls into case 1. Level 2 adds ±30 pairs at ticks 2, 5,
                        // ..., 17 and ±15 pairs at ticks 3, 6, ..., 15, so together with the sweep
                        // a shot leaves on every tick below 18. Level 0 breaks straight to
                        // the shared three-gun volley below.
                        switch (powerLevel) {

                            case 0: {
                                break;
                            }

                            case 2: {

                                if (tick < 18 && tick % 3 == 2) {
                                    myEntityManager.spawnAngled(7, x - 10,y + 10,30,35, scale);
                                    myEntityManager.spawnAngled(7, x + 10,y + 10,30,35, scale);
                                    myEntityManager.spawnAngled(7, x - 10,y + 10,-30,35, scale);
                                    myEntityManager.spawnAngled(7, x + 10,y + 10,-30,35, scale);
                                    GameManager.playRandomSound(8);
                                }

                            }

                            case 1: {

                                // The reset to 0 above runs before this test, and 0 % 3 == 0, so
                                // the call that resets tick also fires the ±15 pairs. With ticks 3
                                // to 15, that makes six such volleys per cycle.
                                if (tick < 18 && tick % 3 == 0) {
                                    myEntityManager.spawnAngled(7, x - 10,y + 10,15,35, scale);
                                    myEntityManager.spawnAngled(7, x + 10,y + 10,15,35, scale);
                                    myEntityManager.spawnAngled(7, x - 10,y + 10,-15,35, scale);
                                    myEntityManager.spawnAngled(7, x + 10,y + 10,-15,35, scale);
                                    GameManager.playRandomSound(8);
                                }

                                break;
                            }

                            case 3: {

                                // One ring of 12 goes out every second call, turned by frame.
                                // playRandomSound sits inside the loop, so it runs 12 times per
                                // ring.
                                if (tick >= 2){

                                    shooting = true;

                                    for (int i = 0; i < 360; i += 30) {
                                        myEntityManager.spawnAngled(8, x, y, i + frame, 35, scale);
                                        GameManager.playRandomSound(8);
                                    }

                                    // Subtracting keeps frame in 1 to 360. tick is reset here
                                    // because the level-3 path skips the 22-call cycle above.
                                    if (frame > 360) frame = frame - 360;
                                    tick = 0;

                                }

                                return;
                            }

                            default: return;
                        }

                        // Same ticks as the sweep: guns at x and 30 either side all fire at 0. For
                        // levels 0 and 1 this is the only sound on those ticks.
                        if (tick < 18 && tick % 3 == 1) {
                            myEntityManager.spawnAngled(7, x, y - 10, 0, 35, scale);
                            myEntityManager.spawnAngled(7, x - 30, y + 10, 0, 35, scale);
                            myEntityManager.spawnAngled(7, x + 30, y + 10, 0, 35, scale);
                            GameManager.playRandomSound(8);
                        }

                        break;
                    }

                    case 2: {

                        if(PlayerShip.wingLevel > 0) PlayerShip.wingLevel --;

                        if (powerLevel < 3) {

                            // Within the first 18 ticks, a pair 15 either side at -2 and 2 goes
                            // out on ticks 1, 4, ..., 16 and a centre shot on ticks 3, 6, ..., 15,
                            // each with its own sound. Ticks 2, 5, ..., 17 fire nothing.
                            if (tick < 18 && tick % 3 == 1) {

                                shooting = true;

                                myEntityManager.spawnAngled(7, x - 15, y, -2, 35, scale);
                                myEntityManager.spawnAngled(7, x + 15, y, 2, 35, scale);
                                GameManager.playRandomSound(8);

                            }else if (tick < 18 && tick % 3 == 0) {

                                shooting = true;

                                myEntityManager.spawnAngled(7, x, y, 0, 35, scale);
                                GameManager.playRandomSound(8);

                            }else if (tick == 18) {
                                shooting = false;
                            }else if (tick >= 22) tick = 0;
                        }

                        // Case 2 falls into case 1, and both reach the frame-10 pair below.
                        // Level 2 fires at frames 8, 10 and 12 with angles ±30, ±90 and ±150,
                        // level 1 at 8 and 10, and level 0 only at 10. Levels 0 to 2
                        // share the 50-frame wrap below.
                        switch (powerLevel) {

                            case 0: {
                                break;
                            }

                            case 2: {

                                if(frame == 12){
                                    myEntityManager.spawnAt(50, x,y,0,90,150, 3*scale);
                                    myEntityManager.spawnAt(50, x,y,0,90,-150, 3*scale);
                                    GameManager.playRandomSound(7);
                                }

                            }

                            case 1: {

                                if(frame == 8){
                                    myEntityManager.spawnAt(50, x,y,0,70,30, 3*scale);
                                    myEntityManager.spawnAt(50, x,y,0,70,-30, 3*scale);
                                    GameManager.playRandomSound(7);
                                }

                                break;
                            }

                            case 3: {

                                // Every third call fires one shot with a fifth argument from
                                // Draw.randomInt(60, 100) and a sixth from Draw.randomInt(0, 360),
                                // at scale where the scheduled pairs use 3 * scale. The return
                                // skips the 50-frame wrap.
                                if(frame >= 3){
                                    myEntityManager.spawnAt(50, x,y,0,Draw.randomInt(60, 100), Draw.randomInt(0, 360), scale);
                                    frame = 0;
                                    GameManager.playRandomSound(7);
                                }

                                return;
                            }

                            default: return;
                        }

                        // Worked for level 2: pairs go out on frames 8, 10 and 12, then 45 calls
                        // pass quietly, frames 13 to 50 and 1 to 7, before frame 8 comes round
                        // again. Level 0 fires only this frame-10 pair, once per 50 calls.
                        if (frame == 10) {
                            myEntityManager.spawnAt(50, x,y,0,80,90, 3*scale);
                            myEntityManager.spawnAt(50, x,y,0,80,-90, 3*scale);
                            GameManager.playRandomSound(7);
                        }else if(frame >= 50) frame = 0;

                        break;
                    }

                    default: break;
                }

                break;
            }

            case 4: {

                switch (pattern) {

                    case 0: {

                        if(PlayerShip.wingLevel > 0) PlayerShip.wingLevel = PlayerShip.wingLevel - 1;

                        // 3-call cycle: shooting goes true on tick 2, and tick 3 fires the
                        // half-scale pair 15 either side with sound, clears shooting and resets
                        // tick. A leftover tick of 3 or more fires on the first call.
                        if (tick >= 3) {

                            myEntityManager.spawn(2, x - 15, y, 0, -40, scale / 2);
                            myEntityManager.spawn(2, x + 15, y, 0, -40, scale / 2);
                            shooting = false;
                            tick = 0;
                            GameManager.playRandomSound(8);

                        } else if (tick == 2) shooting = true;

                        // Levels 0 to 2 fire one ±160 pair every 20 calls, raising the fourth
                        // argument and the size multiplier with the level.
                        switch (powerLevel) {

                            case 0: {

                                // The test is >= 20 rather than == 20, so a frame left high by
                                // another branch fires at once. Each firing resets frame to 0 for
                                // the next 20-call wait.
                                if (frame >= 20) {
                                    myEntityManager.spawnAt(41, x, y, 0, 1, 160, 2 * scale);
                                    myEntityManager.spawnAt(41, x, y, 0, 1, -160, 2 * scale);
                                    GameManager.playRandomSound(7);
                                    frame = 0;
                                }

                                break;
                            }

                            case 1: {

                                if (frame >= 20) {
                                    myEntityManager.spawnAt(41, x, y, 0, 2, 160, 3 * scale);
                                    myEntityManager.spawnAt(41, x, y, 0, 2, -160, 3 * scale);
                                    GameManager.playRandomSound(7);
                                    frame = 0;
                                }

                                break;
                            }

                            case 2: {

                                if (frame >= 20) {
                                    myEntityManager.spawnAt(41, x, y, 0, 3, 160, 4 * scale);
                                    myEntityManager.spawnAt(41, x, y, 0, 3, -160, 4 * scale);
                                    GameManager.playRandomSound(7);
                                    frame = 0;
                                }

                                break;
                            }

                            case 3: {

                                // The chain checks 30 first, then goes down, giving pairs on
                                // frames 5, 10, 15, 20, 25 and 30 with values 115, 65, 15, 65, 115
                                // and 165 each side. The values narrow to ±15 and widen again over
                                // each 30-call cycle, and each shot draws its fourth argument
                                // separately. A leftover frame of 30 or more fires the ±165 pair
                                // at once.
                                if (frame >= 30) {
                                    myEntityManager.spawnAt(41, x, y, 0, Draw.randomInt(1, 4), 165, scale);
                                    myEntityManager.spawnAt(41, x, y, 0, Draw.randomInt(1, 4), -165, scale);
                                    GameManager.playRandomSound(7);
                                    frame = 0;
                                } else if (frame == 25) {
                                    myEntityManager.spawnAt(41, x, y, 0, Draw.randomInt(1, 4), 115, scale);
                                    myEntityManager.spawnAt(41, x, y, 0, Draw.randomInt(1, 4), -115, scale);
                                    GameManager.playRandomSound(7);
                                } else if (frame == 20) {
                                    myEntityManager.spawnAt(41, x, y, 0, Draw.randomInt(1, 4), 65, scale);
                                    myEntityManager.spawnAt(41, x, y, 0, Draw.randomInt(1, 4), -65, scale);
                                    GameManager.playRandomSound(7);
                                } else if (frame == 15) {
                                    myEntityManager.spawnAt(41, x, y, 0, Draw.randomInt(1, 4), 15, scale);
                                    myEntityManager.spawnAt(41, x, y, 0, Draw.randomInt(1, 4), -15, scale);
                                    GameManager.playRandomSound(7);
                                } else if (frame == 10) {
                                    myEntityManager.spawnAt(41, x, y, 0, Draw.randomInt(1, 4), 65, scale);
                                    myEntityManager.spawnAt(41, x, y, 0, Draw.randomInt(1, 4), -65, scale);
                                    GameManager.playRandomSound(7);
                                } else if (frame == 5) {
                                    myEntityManager.spawnAt(41, x, y, 0, Draw.randomInt(1, 4), 115, scale);
                                    myEntityManager.spawnAt(41, x, y, 0, Draw.randomInt(1, 4), -115, scale);
                                    GameManager.playRandomSound(7);
                                }
                                break;
                            }

                            default: break;

                        }
                        break;
                    }

                    case 1: {

                        if(PlayerShip.wingLevel > 0) PlayerShip.wingLevel = PlayerShip.wingLevel - 1;

                        // Only level 3 uses spawn type 3.
                        int type = 2;

                        if (powerLevel == 3) type = 3;

                        // Case 3 cuts the cycle to three calls and then runs on through cases 2
                        // and 1. Case 2 runs into case 1, case 0 breaks, and unknown values
                        // return. With the straight volley below, every level fires when tick % 3
                        // == 1 and tick < 12: three guns at 0 for level 0, ±12 added for 1,
                        // and ±24 added for 2 and 3, which gives 15 bullets and up to three
                        // sounds. Level 3's tick never passes 3, so it fires every third call
                        // and shooting stays true.
                        switch (powerLevel) {

                            case 0: {
                                break;
                            }

                            case 3: {

                                if (tick >= 3) tick = 0;

                            }

                            case 2: {

                                if (tick % 3 == 1 && tick < 12) {

                                    // All guns here sit at (x, y - 10) and (x ± 14, y) and fire at
                                    // 0.6 of scale, so each angle adds three bullets per side.
                                    myEntityManager.spawnAngled(type, x, y - 10, -24, 30, 0.6f * scale);
                                    myEntityManager.spawnAngled(type, x - 14, y, -24, 30, 0.6f * scale);
                                    myEntityManager.spawnAngled(type, x + 14, y, -24, 30, 0.6f * scale);
                                    myEntityManager.spawnAngled(type, x, y - 10, 24, 30, 0.6f * scale);
                                    myEntityManager.spawnAngled(type, x - 14, y, 24, 30, 0.6f * scale);
                                    myEntityManager.spawnAngled(type, x + 14, y, 24, 30, 0.6f * scale);
                                    GameManager.playRandomSound(8);
                                }

                            }

                            case 1: {

                                if (tick % 3 == 1 && tick < 12) {

                                    myEntityManager.spawnAngled(type, x, y - 10, -12, 30, 0.6f * scale);
                                    myEntityManager.spawnAngled(type, x - 14, y, -12, 30, 0.6f * scale);
                                    myEntityManager.spawnAngled(type, x + 14, y, -12, 30, 0.6f * scale);
                                    myEntityManager.spawnAngled(type, x, y - 10, 12, 30, 0.6f * scale);
                                    myEntityManager.spawnAngled(type, x - 14, y, 12, 30, 0.6f * scale);
                                    myEntityManager.spawnAngled(type, x + 14, y, 12, 30, 0.6f * scale);

                                    GameManager.playRandomSound(8);
                                }

                                break;
                            }

                            default: return;
                        }

                        // For levels 0 to 2, shooting is true for ticks 1 to 11 and false for 12
                        // to 17.
                        if (tick < 12) shooting = true;
                        else shooting = false;

                        if (tick % 3 == 1 && tick < 12) {

                            myEntityManager.spawnAngled(type, x, y - 10, 0, 30, 0.6f * scale);
                            myEntityManager.spawnAngled(type, x - 14, y, 0, 30, 0.6f * scale);
                            myEntityManager.spawnAngled(type, x + 14, y, 0, 30, 0.6f * scale);
                            GameManager.playRandomSound(8);

                        }

                        // 17-call cycle for levels 0 to 2, with volleys at ticks 1, 4, 7 and
                        // 10.
                        if (tick >= 17) tick = 0;

                        break;
                    }

                    case 2: {

                        // shooting is set true on every call, and this pattern has no path that
                        // clears it.
                        shooting = true;

                        // These five shots fire on every call at fixed points, (0, -40), (±3, -30)
                        // and (±6, -20), rather than at x and y, each at a tenth of scale, with
                        // sound 10 each call.
                        myEntityManager.spawn(40, 0, -40, 0, 0, scale / 10);
                        myEntityManager.spawn(40, -3, -30, 0, 0, scale / 10);
                        myEntityManager.spawn(40, 3, -30, 0, 0, scale / 10);
                        myEntityManager.spawn(40, -6, -20, 0, 0, scale / 10);
                        myEntityManager.spawn(40, 6, -20, 0, 0, scale / 10);
                        GameManager.playRandomSound(10);

                        // No default case: an unknown powerLevel adds nothing here but still
                        // reaches the wing step below, which grows the wings.
                        switch (powerLevel) {

                            case 0: {
                                break;
                            }

                            case 1: {

                                // The wing step runs after this switch, so this test sees
                                // wingLevel as the previous call left it. From wings at 0, the
                                // first pair can go out on the 11th call. Tick resets only when a
                                // pair fires, so with full wings a pair goes out every fourth
                                // call.
                                if (PlayerShip.wingLevel == 10 && tick >= 4) {

                                    myEntityManager.spawn(2, x - 100, y, 0, -30, 3 * scale);
                                    myEntityManager.spawn(2, x + 100, y, 0, -30, 3 * scale);
                                    GameManager.playRandomSound(8);
                                    tick = 0;

                                }

                                break;
                            }

                            case 2: {

                                if (PlayerShip.wingLevel == 10 && tick >= 4) {

                                    // Level 2 splits each wing shot into a ±5 pair, so four shots
                                    // per volley against level 1's two.
                                    myEntityManager.spawnAngled(2, x - 100, y, 5, 30, 3 * scale);
                                    myEntityManager.spawnAngled(2, x - 100, y, -5, 30, 3 * scale);
                                    myEntityManager.spawnAngled(2, x + 100, y, 5, 30, 3 * scale);
                                    myEntityManager.spawnAngled(2, x + 100, y, -5, 30, 3 * scale);
                                    GameManager.playRandomSound(8);
                                    tick = 0;

                                }

                                break;
                            }

                            case 3: {

                                // A triangle sweep over a 60-call cycle: angle climbs 2 per call
                                // from -28 at tick 1 to 30 at tick 30, then falls from 28 at tick
                                // 31 to -30 at tick 60. At tick 60, tick resets after the angle
                                // has been taken. A leftover tick above 60 gives one value outside
                                // this range, such as -110 for 100, before the reset.
                                int angle = tick * 2 - 30;

                                if (tick > 30) angle = 90 - (tick * 2);
                                if (tick >= 60) tick = 0;

                                // Two clusters of three at fixed points around -100 and 100, the
                                // right one using -angle. They add no sound beyond the sound 10
                                // played above.
                                myEntityManager.spawnAt(40, -100, -20, 0, 8, angle, scale / 10);
                                myEntityManager.spawnAt(40, -103, -10, 0, 8, angle, scale / 10);
                                myEntityManager.spawnAt(40, -97, -10, 0, 8, angle, scale / 10);
                                myEntityManager.spawnAt(40, 100, -20, 0, 8, -angle, scale / 10);
                                myEntityManager.spawnAt(40, 103, -10, 0, 8, -angle, scale / 10);
                                myEntityManager.spawnAt(40, 97, -10, 0, 8, -angle, scale / 10);

                                break;
                            }
                        }

                        // Level 0 shrinks the wings and every other level grows them toward
                        // 10, which arms the wing pairs above for levels 1 and 2.
                        if(powerLevel == 0){
                            if(PlayerShip.wingLevel > 0) PlayerShip.wingLevel --;
                        }else {
                            if(PlayerShip.wingLevel < 10) PlayerShip.wingLevel ++;
                        }

                        break;
                    }
                }

                break;
            }

            default: break;
        }

    }

}
