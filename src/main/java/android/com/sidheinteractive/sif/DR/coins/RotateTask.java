/*
 * One animation step of a spin, posted to the UI thread by SpinTimer on each tick. It adds 1/50 of
 * the spin's total angle to the fragment's rotation until 50 steps have run.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.annotation.TargetApi;
import android.os.Build;

class RotateTask implements Runnable {

    final SpinTimer timer;

    RotateTask(SpinTimer timer) {
        this.timer = timer;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void run() {
        if (timer.fragment.tickCount != 50) {
            timer.fragment.tickCount++;
            // Two full turns plus the way to the target segment, spread over 50 ticks
            double r =
                    720D + (timer.fragment.segmentAngle * (timer.fragment.targetIndex - timer.fragment.lastPosition + timer.fragment.segments));
            double adjustedAngle = r / 50D;
            timer.fragment.currentRotation += adjustedAngle;
            timer.fragment.fortuneImage.setRotation(timer.fragment.currentRotation);
        }
    }

}
