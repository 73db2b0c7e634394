/*
 * Debug tab that lists build parameters as key/value rows. initView inflates the plugin-list
 * layout, attaches a vertical LinearLayoutManager and feeds an InfoAdapter with the rows that
 * getData builds from an embedded JSON-like string.
 */
package com.velvidex.base.debug.page.tabs.info

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvidex.base.R
import com.velvidex.base.debug.page.base.BaseView
import com.velvidex.base.library.tool.MScreen
import com.velvidex.base.library.tool.log.MLog

import java.lang.ref.WeakReference

import kotlin.text.Charsets

import org.json.JSONObject

class JenkinsParamView(weakActivity: WeakReference<Activity>) : BaseView(weakActivity) {

    override fun initView() {
        // Returns silently if the activity has already been collected, which leaves mRootView
        // unset.
        val context = weakActivity.get() ?: return

        mRootView = LayoutInflater.from(context).inflate(R.layout.debug_plugin_list, null) as ViewGroup

        val listLayout = mRootView?.findViewById<RecyclerView>(R.id.debug_plugin_list_layout)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        listLayout?.layoutManager = layoutManager

        val listAdapter = InfoAdapter(context)
        listAdapter.keyMinWidth = MScreen.dp2px(110)
        listAdapter.updateData(getData())
        listLayout?.adapter = listAdapter
    }

    private fun getData(): ArrayList<InfoData> {
        val paramStr =
            "{init_ks_sdk_when_lock:0,BUILD_USER:group5,use_a_launch_theme:false,BRANCH:g5-zhenxiangdafandian,PACKAGE_TYPE:toufang,BUILD_TYPE:release,CHANNELS:-ks,version_code:1370,version_name:1.3.7,STR_DESC:-,BUILD_NUMBER:1996,junkcode:false,market_channel_ui:default,lib_a_include_switch:0}"
        MLog.d("JenkinsParamView", "Jenkins打包参数: $paramStr")

        var jsonObject = JSONObject()
        try {
            // Re-reads the string's ISO-8859-1 bytes as UTF-8. For pure ASCII text like this
            // string the result is unchanged. The org.json parser accepts the unquoted keys and
            // values.
            val decodeStr = String(paramStr.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
            MLog.d("JenkinsParamView", "转码后Jenkins打包参数: $paramStr")
            jsonObject = JSONObject(decodeStr)
        } catch (e: Exception) {
            // On any failure jsonObject stays empty, so the view shows no rows instead of
            // crashing.
            MLog.e("JenkinsParamView", "Jenkins参数异常, ${e.message}")
        }

        val datas = ArrayList<InfoData>()
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // optString renders numbers and booleans as text, so version_code gives "1370".
            val value = jsonObject.optString(key)
            val info = InfoData(key, value, 1)
            datas.add(info)
        }

        return datas
    }

    override fun release() {

    }
}
