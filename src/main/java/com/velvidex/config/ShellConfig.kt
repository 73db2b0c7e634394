/*
 * Builds a new JSON object of shell settings on each call from the app's group and market channel.
 * G5 apps get a fixed public key and skip flag, and then the first matching market check adds its
 * privacy and agreement entries; markets matching no check get no page keys.
 */
package com.velvidex.config

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.business.utlis.GroupUtils
import org.json.JSONObject

object ShellConfig {

    fun shellInfo(): JSONObject {

        val json = JSONObject()

        // Base page URL with the product name repeated as two path segments; market branches
        // append a suffix and ".html".
        val pri = "https://privacy-assets.example/app/privacy/${BaseApp.appInfo.product()}/${BaseApp.appInfo.product()}"

        if (GroupUtils.isG5()) {
            json.put("g5_public_key","MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIvrbMM3mHUceVQlJwTwsZIvBmA6iN5SuqQu01VSpK8wO7pjVwNi/8N78a2xNcs9VsIId3J0+VUW9CwLWHMWKRECAwEAAQ==")
            json.put("IS_NEED_SKIP_CALLBACK_G5",true)
        }

        // This is an else-if chain, so only the first true market check adds keys, while the G5
        // keys above are added regardless.
        if (ChannelUtils.isMarketHuaWei()) {
            json.put("custom_privacy", "")
            json.put("custom_agreement", "")
        } else if (ChannelUtils.isMarketHonor()) {
            json.put("custom_privacy", "")
            json.put("custom_agreement", "")
        } else if (ChannelUtils.isMarketXiaomi()) {
            json.put("custom_privacy", "")
            json.put("custom_agreement", "")
        } else if (ChannelUtils.isMarketOppo()) {
            json.put("OPPO_ENTER_A", true)
            // The page URLs and FORCE_USE_GAME_BG are set only while AppCache.Lock reports locked;
            // otherwise this branch adds just OPPO_ENTER_A.
            if (AppCache.Lock.isLock()){
                json.put("custom_privacy", "${pri}-oppo-privacy.html")
                json.put("custom_agreement", "${pri}-oppo-agreement.html")
                json.put("FORCE_USE_GAME_BG", false)
            }
        } else if (ChannelUtils.isMarketViVo()) {
            json.put("checkBoxIsSelected", false)
            json.put("custom_privacy", "$pri-vivo-privacy.html")
            json.put("custom_agreement", "$pri-vivo-agreement.html")
        }

        return json
    }

}
