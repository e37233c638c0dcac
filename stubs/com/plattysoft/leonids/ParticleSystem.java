/*
 * Stand-in for Leonids' ParticleSystem (a particle effects renderer, not served here): it takes
 * the settings and draws no particles.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

public class ParticleSystem {

    public ParticleSystem(Activity activity, int maxParticles, Bitmap bitmap, long timeToLive) {
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        return this;
    }

    /**
     * Draws nothing, unlike Leonids' one-shot particle burst.
     */
    public void oneShot(View emitter, int numParticles) {
    }
}
