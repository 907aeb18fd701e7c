package com.calvafen.game;

/** The binding variable ids that this module's layouts use (the same ids as com.calvafen.base.BR). */
public class BR {
    /**
     * The same numbers as base BR, so a view model set under either class's id matches.
     */
    public static final int _all = com.calvafen.base.BR._all;
    public static final int viewModel = com.calvafen.base.BR.viewModel;
}
