/*
 * Pairs a rough free-memory estimate with fixed tables of drawable resource ids for borders,
 * filters, frames, textures, shapes, stickers and background colors. It also holds per-entry
 * column counts, layout type constants and two no-argument callback interfaces. Everything is
 * static, and the only method never reads the tables, so callers index them directly. The arrays
 * and constants are public and non-final, so a change made through any reference is seen by every
 * other user for the life of the process.
 */
package com.evletec.collagemaker.utils;

import android.os.Debug;

import com.evletec.collagemaker.R;

public class MemoryUtils {

    /**
     * Estimates how many bytes the app can still allocate: the Java heap limit, minus the Java
     * heap in use, minus the bytes allocated on the native heap. For example, max 256 MB, total
     * 100 MB, free 20 MB and native 50 MB give 256 - 80 - 50 = 126 MB. The native term is not
     * capped by maxMemory, so the result can reach zero or go below it.
     */
    public static double getAvailableMemory() {
        final double maxMemory = Runtime.getRuntime().maxMemory();
        final double allocatedMemory = Runtime.getRuntime().totalMemory();
        final double freeMemory = Runtime.getRuntime().freeMemory();
        // Committed heap minus its unused part is what objects currently occupy; using totalMemory
        // alone would also count committed but free space as used.
        final double memoryUsed = allocatedMemory - freeMemory;
        // Subtracting native heap usage makes the estimate stricter than Java heap headroom alone.
        final double nativeMemUsed = Debug.getNativeHeapAllocatedSize();
        
        return maxMemory - memoryUsed - nativeMemUsed;
    }


    /**
     * Border drawables in picker order. Index 0 is -1, which is not a valid resource id, so code
     * must test for it before loading, and real borders begin at index 1. Array position, not the
     * number in a name, is the index, so reordering or inserting entries shifts what any stored
     * index points to.
     */
    public static int[] borderResIds = new int[]{
            -1,
            R.drawable.border_classic_1,
            R.drawable.border_classic_2,
            R.drawable.border_classic_3,
            R.drawable.border_classic_4,
            R.drawable.border_classic_5,
            R.drawable.border_lace_1,
            R.drawable.border_lace_2,
            R.drawable.border_lace_3,
            R.drawable.border_lace_4,
            R.drawable.border_lace_5,
            R.drawable.border_classic_6,
            R.drawable.border_classic_8,
            R.drawable.border_classic_10,
            R.drawable.border_classic_12,
            R.drawable.border_classic_14,
            R.drawable.border_classic_16,
            R.drawable.border_classic_18,
            R.drawable.border_classic_20,
            R.drawable.border_classic_22,
            R.drawable.border_classic_24,
            R.drawable.border_classic_26,
            R.drawable.border_classic_28,
            R.drawable.border_classic_30,
            R.drawable.border_classic_32,
            R.drawable.border_classic_34,
            R.drawable.border_classic_36,
            R.drawable.border_classic_38,
            R.drawable.border_classic_40,
            R.drawable.border_classic_42,
            R.drawable.border_classic_44,
            R.drawable.border_classic_46,
            R.drawable.border_classic_47,
            R.drawable.border_classic_49,
            R.drawable.border_classic_51,
            R.drawable.border_classic_53,
            R.drawable.border_classic_55,
            R.drawable.border_classic_57,
            R.drawable.border_classic_59,
            R.drawable.border_classic_61,
            R.drawable.border_classic_63,
            R.drawable.border_classic_65,
            R.drawable.border_classic_66,
            R.drawable.border_classic_68,
            R.drawable.border_classic_70,
            R.drawable.border_classic_72
    };

    /**
     * Filter drawables. Unlike borderResIds, index 0 is the real ic_none drawable rather than -1,
     * so a lookup at 0 yields a loadable id. The lut numbers run out of sequence (2, 4, ... 15,
     * then 3, 5, 7, 9, then 16 onward), and only this order fixes each filter's index.
     */
    public static int[] filterResIds = new int[]{
            R.drawable.ic_none,
            R.drawable.lut2,
            R.drawable.lut4,
            R.drawable.lut6,
            R.drawable.lut8,
            R.drawable.lut10,
            R.drawable.lut11,
            R.drawable.lut12,
            R.drawable.lut13,
            R.drawable.lut14,
            R.drawable.lut15,
            R.drawable.lut3,
            R.drawable.lut5,
            R.drawable.lut7,
            R.drawable.lut9,
            R.drawable.lut16,
            R.drawable.lut17,
            R.drawable.lut18,
            R.drawable.lut19,
            R.drawable.lut20,
            R.drawable.lut21,
            R.drawable.lut22,
            R.drawable.lut23,
            R.drawable.lut24,
            R.drawable.lut25,
            R.drawable.lut26,
            R.drawable.lut27,
            R.drawable.lut28,
            R.drawable.lut29,
            R.drawable.lut30,
            R.drawable.lut31,
            R.drawable.lut32,
            R.drawable.lut33,
            R.drawable.lut34,
            R.drawable.lut35,
            R.drawable.lut36,
            R.drawable.lut37,
            R.drawable.lut38,
            R.drawable.lut39,
            R.drawable.lut40,
            R.drawable.lut41,
            R.drawable.lut42,
            R.drawable.lut43,
            R.drawable.lut44,
            R.drawable.lut45,
            R.drawable.lut46};

    /**
     * Frame drawables, with the same -1 at index 0 as borderResIds. The numbering skips values, so
     * name numbers and indices drift apart: for example, frame_real_11 sits at index 10.
     */
    public static int[] frameResIds = new int[]{
            -1,
            R.drawable.frame_real_1,
            R.drawable.frame_real_2,
            R.drawable.frame_real_3,
            R.drawable.frame_real_4,
            R.drawable.frame_real_5,
            R.drawable.frame_real_6,
            R.drawable.frame_real_7,
            R.drawable.frame_real_8,
            R.drawable.frame_real_9,
            R.drawable.frame_real_11,
            R.drawable.frame_real_13,
            R.drawable.frame_real_15,
            R.drawable.frame_real_17,
            R.drawable.frame_real_19,
            R.drawable.frame_real_21,
            R.drawable.frame_real_23,
            R.drawable.frame_real_25,
            R.drawable.frame_real_27,
            R.drawable.frame_real_29,
            R.drawable.frame_real_32,
            R.drawable.frame_real_34,
            R.drawable.frame_real_36,
            R.drawable.frame_real_38,
            R.drawable.frame_real_40,
            R.drawable.frame_real_43,
            R.drawable.frame_real_45,
            R.drawable.frame_real_46
    };

    /**
     * Texture drawables, starting with ic_none at index 0; for example, texture_10 is at index 1
     * and texture_2 at index 16.
     */
    public static int[] textureResIds = new int[]{
            R.drawable.ic_none,
            R.drawable.texture_10,
            R.drawable.texture_21,
            R.drawable.texture_24,
            R.drawable.texture_25,
            R.drawable.texture_26,
            R.drawable.texture_27,
            R.drawable.texture_28,
            R.drawable.texture_29,
            R.drawable.texture_30,
            R.drawable.texture_31,
            R.drawable.texture_11,
            R.drawable.texture_13,
            R.drawable.texture_15,
            R.drawable.texture_17,
            R.drawable.texture_19,
            R.drawable.texture_2,
            R.drawable.texture_3,
            R.drawable.texture_4,
            R.drawable.texture_5,
            R.drawable.texture_6,
            R.drawable.texture_7,
            R.drawable.texture_8,
            R.drawable.texture_9,
            R.drawable.texture_14,
            R.drawable.texture_16,
            R.drawable.texture_18,
            R.drawable.texture_20};

    /**
     * Shape drawables with -1 at index 0; 24 entries, the same length as stickerResIds and
     * columnCounts.
     */
    public static int[] shapeResIds = new int[]{
            -1,
            R.drawable.shape_46,
            R.drawable.shape_48,
            R.drawable.shape_49,
            R.drawable.shape_79,
            R.drawable.shape_50,
            R.drawable.shape_51,
            R.drawable.shape_52,
            R.drawable.shape_53,
            R.drawable.shape_54,
            R.drawable.shape_56,
            R.drawable.shape_83,
            R.drawable.shape_58,
            R.drawable.shape_60,
            R.drawable.shape_62,
            R.drawable.shape_81,
            R.drawable.shape_64,
            R.drawable.shape_66,
            R.drawable.shape_68,
            R.drawable.shape_71,
            R.drawable.shape_73,
            R.drawable.shape_77,
            R.drawable.shape_47,
            R.drawable.shape_82
    };

    /**
     * Sticker drawables with ic_none at index 0, so index 0 is loadable here, unlike in
     * shapeResIds.
     */
    public static int[] stickerResIds = new int[]{
            R.drawable.ic_none,
            R.drawable.sticker_55,
            R.drawable.sticker_75,
            R.drawable.sticker_84,
            R.drawable.sticker_85,
            R.drawable.sticker_86,
            R.drawable.sticker_87,
            R.drawable.sticker_88,
            R.drawable.sticker_89,
            R.drawable.sticker_90,
            R.drawable.sticker_91,
            R.drawable.sticker_57,
            R.drawable.sticker_59,
            R.drawable.sticker_61,
            R.drawable.sticker_63,
            R.drawable.sticker_65,
            R.drawable.sticker_67,
            R.drawable.sticker_69,
            R.drawable.sticker_70,
            R.drawable.sticker_72,
            R.drawable.sticker_74,
            R.drawable.sticker_76,
            R.drawable.sticker_78,
            R.drawable.sticker_80
    };

    /**
     * Column counts with 24 entries, matching shapeResIds in length and in the -1 at index 0.
     * Every value is one of TYPE_NONE, TYPE_SINGLE, TYPE_DOUBLE or TYPE_TRIPLE. Reading it with an
     * index above 23 throws ArrayIndexOutOfBoundsException.
     */
    public static int[] columnCounts = new int[]{
            -1,
            2,
            3,
            2,
            2,
            3,
            3,
            2,
            2,
            2,
            2,
            2,
            3,
            3,
            3,
            2,
            3,
            3,
            3,
            2,
            1,
            1,
            3,
            2
    };

    /**
     * Background color swatches with ic_none at index 0; 23 entries, so indices 1 to 22 are
     * colors.
     */
    public static int[] colorResIds = new int[]{
            R.drawable.ic_none,
            R.drawable.color_bg_000000,
            R.drawable.color_bg_545454,
            R.drawable.color_bg_858585,
            R.drawable.color_bg_b0b0b0,
            R.drawable.color_bg_88cafb,
            R.drawable.color_bg_87f6f3,
            R.drawable.color_bg_8cbbff,
            R.drawable.color_bg_d0ddff,
            R.drawable.color_bg_d7b2ff,
            R.drawable.color_bg_eba1f5,
            R.drawable.color_bg_fb8f90,
            R.drawable.color_bg_ff9595,
            R.drawable.color_bg_ff9dcd,
            R.drawable.color_bg_ffcde0,
            R.drawable.color_bg_ffe4c9,
            R.drawable.color_bg_ffbc8f,
            R.drawable.color_bg_ffb1b1,
            R.drawable.color_bg_dcffa8,
            R.drawable.color_bg_95ff95,
            R.drawable.color_bg_d3b7a1,
            R.drawable.color_bg_c7ffc7,
            R.drawable.color_bg_aaffd4
    };
    /**
     * The values equal the counts used in columnCounts (1, 2, 3), with -1 for none, so a
     * columnCounts entry can be compared directly to these constants. They are not final, so
     * reassigning one changes every comparison made against it.
     */
    public static int TYPE_NONE = -1;
    public static int TYPE_TRIPLE = 3;
    public static int TYPE_SINGLE = 1;
    public static int TYPE_DOUBLE = 2;

    /**
     * A single-method interface, so a lambda or method reference can be passed wherever one is
     * expected; onComplete takes no arguments and returns nothing.
     */
    public interface OnCompleteCallback {
        void onComplete();
    }

    /**
     * Same shape as OnCompleteCallback but a distinct type, so the compiler rejects an
     * OnCompleteCallback where this one is expected.
     */
    public interface OnDismissCallback {
        void onDismiss();
    }
}
