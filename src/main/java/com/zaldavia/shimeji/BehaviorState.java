package com.zaldavia.shimeji;

import java.util.Random;

/**
 * One state of the behaviors file: its name and the names of the states it may lead to.
 */
public class BehaviorState {
    /**
     * One generator shared by all states.
     */
    private static final Random random = new Random();
    private final String name;
    private final String[] next;

    public BehaviorState(String name, String[] next) {
        this.name = name;
        this.next = next;
    }

    public String getName() {
        return name;
    }

    /**
     * Picks one of the next state names at random, each with the same chance.
     */
    public String getNextStateName() {
        // next must not be empty: nextInt(0) throws IllegalArgumentException.
        return next[random.nextInt(next.length)];
    }
}
