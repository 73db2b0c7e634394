package com.velvidex.base.library.tool

object MStoreHelper {
    private const val KEY_ENTER_GAME = "key_enter_game_before"

    /** True once the game screen (AppActivity) has been started on this install. */
    fun isEnterGameBefore() = MStore.getBoolean(KEY_ENTER_GAME)
    fun setEnterGameBefore() = MStore.putBoolean(KEY_ENTER_GAME, true)
}
