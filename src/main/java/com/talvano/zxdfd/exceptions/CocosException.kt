package com.talvano.zxdfd.exceptions

/** An error raised on the game side or while handling a game call; [code] tells which (100 handler, 101 game). */
class CocosException(val code: Int, msg: String) : Exception(msg)
