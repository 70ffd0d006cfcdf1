/*
 * Keeps up to 1000 live entities packed at the front of a fixed array, with count marking the end
 * of the live run. spawnAt and its two wrappers build an entity by numeric id from rows of the
 * sprite table and append it. updateAll advances each entity, tests it against the NPCs of a
 * GalaxyGame, makes it explode on the first hit and swap-removes it once it is no longer alive.
 * drawAll paints the live entities in array order. The sprite rows that spawnAt reads have to be
 * filled before any spawn.
 */
package com.brivadex.chicken2017;

import com.brivadex.boss.CollapsingMissile;
import com.brivadex.boss.DebrisParticle;
import com.brivadex.boss.Debris;
import com.brivadex.boss.Entity;
import com.brivadex.boss.HomingMissile;
import com.brivadex.boss.Image;
import com.brivadex.boss.Missile;
import com.brivadex.boss.Projectile;
import com.brivadex.boss.Rocket;
import com.brivadex.boss.TrailSprite;
import com.brivadex.boss.TrailingMissile;

public final class EntityManager {
    /**
     * Live entities occupy slots 0 to count-1 with no gaps, and the slots from count up are null;
     * once all 1000 are used, further spawns are dropped.
     */
    Entity[] entities = new Entity[1000];
    int count;
    Image[][] sprites = new Image[13][];
    public final void drawAll() {
        int i = 0;
        while(i < this.count) {
            entities[i].draw();
            ++i;
        }
    }
    /**
     * Passes 0 as spawnAt's param and this method's param on as spawnAt's spin.
     */
    public final void spawn(int id, float x, float y, float vx, float vy, float param) {
        spawnAt(id, x, y, vx, vy, 0, param);
    }

    /**
     * Ids 1 to 8 other than 5 make Debris from sprites[0][id-1], and 5 makes a Rocket from
     * sprites[0][4] without vx; the higher ids take whole sprite rows and only some of the
     * velocity arguments.
     */
    public final void spawnAt(int id, float x, float y, float vx, float vy, float param, float spin) {
        if (this.count < this.entities.length) {
            switch(id) {
                case 1:
                    this.entities[this.count] = new Debris(this.sprites[0][0], x, y, vx, vy, param, spin);
                    break;
                case 2:
                    this.entities[this.count] = new Debris(this.sprites[0][1], x, y, vx, vy, param, spin);
                    break;
                case 3:
                    this.entities[this.count] = new Debris(this.sprites[0][2], x, y, vx, vy, param, spin);
                    break;
                case 4:
                    this.entities[this.count] = new Debris(this.sprites[0][3], x, y, vx, vy, param, spin);
                    break;
                case 5:
                    this.entities[this.count] = new Rocket(this.sprites[0][4], x, y, vy, param, spin);
                    break;
                case 6:
                    this.entities[this.count] = new Debris(this.sprites[0][5], x, y, vx, vy, param, spin);
                    break;
                case 7:
                    this.entities[this.count] = new Debris(this.sprites[0][6], x, y, vx, vy, param, spin);
                    break;
                case 8:
                    this.entities[this.count] = new Debris(this.sprites[0][7], x, y, vx, vy, param, spin);
                    break;
                case 10:
                    this.entities[this.count] = new TrailSprite(this.sprites[1], x, y, vx, vy, spin);
                    break;
                case 20:
                    this.entities[this.count] = new CollapsingMissile(this.sprites[2], x, y, param, spin);
                    break;
                case 30:
                    this.entities[this.count] = new Missile(this.sprites[1], x, y, param, spin);
                    break;
                case 40:
                    this.entities[this.count] = new DebrisParticle(this.sprites[3], x, y, param, vy, spin);
                    break;
                case 41:
                    this.entities[this.count] = new TrailingMissile(this.sprites[4], x, y, param, vy, spin);
                    break;
                case 50:
                    this.entities[this.count] = new HomingMissile(this.sprites[5], x, y, vy, param, spin);
                    break;
                case 60:
                    this.entities[this.count] = new Projectile(this.sprites[6], vy, param, spin);
                    break;
                default:
                    // No entity for this id: the slot stays free.
                    return;
            }

            ++this.count;
        }

    }

    public final void updateAll(GalaxyGame game) {
        int i = 0;

        while(i < this.count) {
            this.entities[i].update(game);
            // With a null game each entity is only updated, and dead ones are still removed below.
            if (game != null) {
                // The shared Projectile.hit flag is saved and cleared so the tests below show
                // whether this entity caused a hit; maxDistance returns to 800 only if the flag
                // was false both before and after.
                boolean hadHit = Projectile.hit;
                Projectile.hit = false;
                int j = 0;

                // test against each NPC until the first one that is hit
                while(true) {
                    if (j < EnemySpawner.npcCount) {
                        if (!game.waveManager.npcs[j].hitTest(this.entities[i].x, this.entities[i].y, this.entities[i].damage, game)) {
                            ++j;
                            continue;
                        }

                        // Only the first NPC whose hitTest returns true makes the entity explode,
                        // and no later NPC is tested.
                        this.entities[i].explode(game);
                    }

                    if (!hadHit && !Projectile.hit) {
                        Projectile.maxDistance = 800.0F;
                    }
                    break;
                }
            }

            // swap-remove dead entities and re-check the moved one
            if (!this.entities[i].alive) {
                // Order is not kept: the last entity fills the hole, and i steps back so the moved
                // entity is updated in this same pass; if i was the last slot it just nulls
                // itself.
                this.entities[i] = this.entities[this.count - 1];
                this.entities[this.count - 1] = null;
                --this.count;
                --i;
            }

            ++i;
        }

    }

    public final void clear() {
        int i = 0;
        while(i < this.entities.length) {
            this.entities[i] = null;
            ++i;
        }
        this.count = 0;
    }

    /**
     * Angle is in degrees with 0 pointing up: angle 0 and speed 10 give vx 0 and vy -10, angle 90
     * gives vx 10 and vy about 0; the angle goes on as spawnAt's param and param as its spin.
     */
    public final void spawnAngled(int id, float x, float y, float angle, float speed, float param) {
        float radians = (float)(angle * 3.141592653589793 / 180.0);
        spawnAt(id, x, y,
                (float)(speed * Math.sin(radians)),
                (float)(-speed * Math.cos(radians)),
                angle, param);
    }
}
