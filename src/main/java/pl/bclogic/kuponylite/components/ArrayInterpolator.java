/*
 * Maps animation progress through a table of sample values spaced evenly over 0 to 1, linearly
 * interpolating between neighbouring samples.
 */
package pl.bclogic.kuponylite.components;

import android.view.animation.Interpolator;

public class ArrayInterpolator implements Interpolator {

    private final float[] mArray;
    private final float mStep;

    protected ArrayInterpolator(float[] array) {
        this.mArray = array;
        this.mStep = 1f / (this.mArray.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // Example with five samples: the step is 0.25, and input 0.6 gives index 2 and a left
        // bound of 0.5. The result is array[2] plus 0.4 of the gap to array[3]. The length-2 cap
        // keeps index + 1 inside the array.
        int index = (int) (input * (mArray.length - 1));
        float leftBound = Math.min(index, mArray.length - 2) * mStep;
        int availableIndex = Math.min(index, mArray.length - 2);
        return mArray[availableIndex] + ((input - leftBound) / mStep) * (mArray[availableIndex + 1] - mArray[availableIndex]);
    }

}
