package com.brivadex.boss;

// Position and angle of one trail segment of a TrailingMissile.
final class MissileSegment {
    /**
     * Degrees, in the same convention as the owning missile's rotation.
     */
    float angle;
    float x;
    float y;
    final TrailingMissile owner;

    MissileSegment(TrailingMissile owner) {
        this.owner = owner;
    }
}
