/*
 * A Random whose nextInt(bound) returns next++ % bound; starting at 3 with bound 5 it gives 3, 4,
 * 0, 1.
 */
package com.evralix.sharearn.ggk;

import java.util.Random;

/**
 * Draws 0, 1, 2… in turn (each modulo the bound), so a test knows which symbols and prize a card
 * gets.
 */
final class CountingRandom extends Random {
    private int next;

    CountingRandom(int first) {
        next = first;
    }

    @Override
    public int nextInt(int bound) {
        return next++ % bound;
    }
}
