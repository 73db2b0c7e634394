/*
 * Loads three recipe lists from bundled JSON assets on a background coroutine and keeps them, with
 * an optional video entry, in process-wide nullable fields. init returns at once, and each field
 * stays null until its file has been read and parsed, so readers must handle null. Files are read
 * in a fixed order, and the elapsed time is logged.
 */
package com.talvano.zxdfd.business.market

import android.content.Context

import com.dreamlin.data_core.helper.GsonHelper
import com.talvano.zxdfd.entity.CookList
import com.talvano.zxdfd.entity.SimpleVideoBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import logger.AppLog

import java.io.IOException
import java.io.InputStream

object DataSet {
    var chuanCaiList: CookList? = null                  // 川菜列表
    var yueCaiList: CookList? = null                    // 粤菜列表
    var hotList: CookList? = null

    var videoBean : SimpleVideoBean? = null

    /**
     * 初始化数据集，在IO线程中依次读取
     */
    fun init(context: Context) {
        // GlobalScope ties the load to no screen or lifecycle, so it keeps running after the
        // caller is gone.
        GlobalScope.launch(Dispatchers.IO) {
            val t1 = System.currentTimeMillis()
            AppLog.log("start read:$t1")
            var chuanStream: InputStream? = null
            var yueStream: InputStream? = null
            var hotStream: InputStream? = null
            // One try covers all three reads. An IOException on chuancai.json leaves all three
            // lists null, while one on hot.json keeps the two lists already set.
            try {
                // 解析chuan file
                chuanStream = context.applicationContext.assets.open("chuancai.json")
                val chuanJson = String(chuanStream.readBytes(), Charsets.UTF_8)
                chuanCaiList = GsonHelper.toEntity(chuanJson, CookList::class.java)

                // 解析yue file
                yueStream = context.applicationContext.assets.open("yuecai.json")
                val yueJson = String(yueStream.readBytes(), Charsets.UTF_8)
                yueCaiList = GsonHelper.toEntity(yueJson, CookList::class.java)

                // 解析hot file
                hotStream = context.applicationContext.assets.open("hot.json")
                val hotJson = String(hotStream.readBytes(), Charsets.UTF_8)
                hotList = GsonHelper.toEntity(hotJson, CookList::class.java)

            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Streams that were never opened are still null and are skipped by the safe calls;
                // the timing lines are logged whether or not reading succeeded.
                try {
                    chuanStream?.close()
                    yueStream?.close()
                    hotStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                val t2 = System.currentTimeMillis()
                AppLog.log("read end:$t2")
                AppLog.log("read with:${t2 - t1}")
            }
        }

    }

}
