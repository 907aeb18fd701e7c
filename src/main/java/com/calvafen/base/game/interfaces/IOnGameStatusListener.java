/*
 * Callbacks a game uses to report a pass, a loss or a click.
 */
package com.calvafen.base.game.interfaces;

public interface IOnGameStatusListener {

    /**
     * 游戏通过
     */
    void onPass();

    /**
     * 游戏失败
     */
    void onLose();

    /**
     * 点击
     */
    void onClicked();
}
