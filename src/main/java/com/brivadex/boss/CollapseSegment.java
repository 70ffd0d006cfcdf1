package com.brivadex.boss;

// Position and angle of one trail segment of a CollapsingMissile.
final class CollapseSegment {
    /**
     * Degrees, in the same convention as the owning missile's rotation.
     */
    float angle;
    float x;
    float y;
    final CollapsingMissile owner;

    CollapseSegment(CollapsingMissile owner) {
        this.owner = owner;
    }
}
