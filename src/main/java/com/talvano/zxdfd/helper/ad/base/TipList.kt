package com.talvano.zxdfd.helper.ad.base

/** The game's "toast" param: texts shown while a reward video plays (JSON array of strings). */
class TipList : ArrayList<String>()
