package com.tencent.imageeffect;

/**
 * Stand-in for the image-effect library's Fraction (not served by any registry): a span of an
 * image's width or height, from start to end, each a fraction from 0 to 1.
 */
public class Fraction {
    final float start;
    final float end;

    public Fraction(float start, float end) {
        this.start = start;
        this.end = end;
    }
}
