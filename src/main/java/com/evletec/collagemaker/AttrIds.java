/*
 * Holds two public int constant arrays, one single-entry and one of eleven entries; final fixes
 * only the array references, so their elements remain writable.
 */
package com.evletec.collagemaker;

public final class AttrIds {

    public static final int titleAttrs[] = { 2130968837 };

    public static final int collageAttrs[] = new int[]
            {
                    2130968619,
                    2130968620,
                    2130968754,
                    2130968840,
                    2130968921,
                    2130968922,
                    2130968966,
                    2130968967,
                    2130968968,
                    2130968969,
                    2130969120,
            };
}
