package com.calvafen.base;

/** The binding variable ids (written by hand where the data binding compiler would generate them). */
public class BR {
    /**
     * Ids 0 to 7. The game and home BR classes reuse these same numbers, so both must stay in step
     * with this list.
     */
    public static final int _all = 0;
    public static final int currentlevel = 1;
    public static final int enableRefresh = 2;
    public static final int layoutManagerFactory = 3;
    public static final int lineManagerFactory = 4;
    public static final int rewardStrength = 5;
    public static final int strength = 6;
    public static final int viewModel = 7;
}
