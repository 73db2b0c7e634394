/*
 * Bindings for the market and profile layouts: each class receives an inflated root and looks up
 * every view at construction through find, which throws NullPointerException when an id is absent.
 * A view whose class does not match the field's declared type throws ClassCastException at the
 * same point. Include fields wrap the included layout's root in that layout's own binding. The two
 * profile bindings also carry a ProfileViewModel for the screen to set.
 */
package com.talvano.zxdfd.databinding

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.talvano.zxdfd.R
import com.talvano.zxdfd.business.market.IjkVideoPlayer
import com.talvano.zxdfd.business.profile.ProfileViewModel
import com.youth.banner.Banner

// View bindings of the market and profile layouts, written as the generated ones would be: each takes
// its layout's inflated root. An include field wraps the <include>'s root (the id on the include tag).

private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

/** layout_title_back */
class LayoutTitleBackBinding(val root: View) {
    /**
     * tvTitle uses the same id as LayoutTitleIncludeBinding.tvTitle; lookups stay inside this
     * root, so each include finds its own view.
     */
    val ivBack: ImageView = root.find(R.id.iv_back)
    val tvTitle: TextView = root.find(R.id.tvTitle)
}

/** layout_title_bar */
class LayoutTitleBarBinding(val root: View) {
    val backButton: ImageView = root.find(R.id.backButton)
    val titleText: TextView = root.find(R.id.titleText)
}

/** layout_title_include */
class LayoutTitleIncludeBinding(val root: View) {
    val titleView: View = root.find(R.id.titleView)
    val tvTitle: TextView = root.find(R.id.tvTitle)
}

/** layout_tab_bar */
class LayoutTabBarBinding(val root: View) {
    val radioGroup: RadioGroup = root.find(R.id.radioGroup)
}

/** activity_market */
class ActivityMarketBinding(val root: View) {
    /**
     * The view with id tabBar must be the root of layout_tab_bar, since LayoutTabBarBinding finds
     * radioGroup beneath it.
     */
    val tabBar = LayoutTabBarBinding(root.find(R.id.tabBar))
    val viewPager: ViewPager2 = root.find(R.id.viewPager)
}

/** fragment_market_about */
class FragmentMarketAboutBinding(val root: View) {
    /**
     * The titleBar view becomes the root of a LayoutTitleBackBinding, giving access to its back
     * icon and title.
     */
    val titleBar = LayoutTitleBackBinding(root.find(R.id.titleBar))
    val tvVersion: TextView = root.find(R.id.tvVersion)
    val tvContent: TextView = root.find(R.id.tvContent)
}

/** market_privacy_agreement */
class MarketPrivacyAgreementBinding(val root: View) {
    val content: TextView = root.find(R.id.content)
    val agreementTips: TextView = root.find(R.id.agreementTips)
    /**
     * agree and disagree wrap the ids mpa_agree and mpa_disAgree.
     */
    val agree: View = root.find(R.id.mpa_agree)
    val disagree: View = root.find(R.id.mpa_disAgree)
    val close: View = root.find(R.id.close)
}

/** fragment_market_detail */
class FragmentMarketDetailBinding(val root: View) {
    val ivCover: ImageView = root.find(R.id.ivCover)
    val ivBig: ImageView = root.find(R.id.ivBig)
    val clOutSide: View = root.find(R.id.clOutSide)
    val rvMaterial: RecyclerView = root.find(R.id.rvMaterial)
    val rvStep: RecyclerView = root.find(R.id.rvStep)
    val toolbar: Toolbar = root.find(R.id.toolbar)
}

/** fragment_market_home */
class FragmentMarketHomeBinding(val root: View) {
    /**
     * The home and recycler pages share the title include layout, each finding it under the id
     * titleInclude.
     */
    val titleInclude = LayoutTitleIncludeBinding(root.find(R.id.titleInclude))
    /**
     * Star-projected because the binding does not fix the banner's data or adapter type.
     */
    val banner: Banner<*, *> = root.find(R.id.banner)
    val bannerLine: View = root.find(R.id.bannerLine)
    val rvData: RecyclerView = root.find(R.id.rvData)
}

/** fragment_market_recycler */
class FragmentMarketRecyclerBinding(val root: View) {
    val titleInclude = LayoutTitleIncludeBinding(root.find(R.id.titleInclude))
    val rvData: RecyclerView = root.find(R.id.rvData)
}

/** fragment_market_mine */
class FragmentMarketMineBinding(val root: View) {
    /**
     * The mine, unregistered and video pages all use layout_title_bar through an include with id
     * titleBar.
     */
    val titleBar = LayoutTitleBarBinding(root.find(R.id.titleBar))
    val aboutItem: View = root.find(R.id.aboutItem)
    val unregisterItem: View = root.find(R.id.unregisterItem)
    val userAgreementItem: View = root.find(R.id.userAgreementItem)
    val privacyItem: View = root.find(R.id.privacyItem)
    val clearCacheItem: View = root.find(R.id.clearCacheItem)
    val logoutItem: View = root.find(R.id.logoutItem)
    val contactItem: View = root.find(R.id.contactItem)
    val inviteCodeItem: View = root.find(R.id.inviteCodeItem)
    /**
     * CompoundButton covers any checkable view here, such as a Switch or CheckBox, read through
     * isChecked.
     */
    val personalizedSwitch: CompoundButton = root.find(R.id.personalizedSwitch)
    val qqGroupText: TextView = root.find(R.id.qqGroupText)
    /**
     * Publicly settable, unlike the model fields of the profile bindings; it stays null until a
     * caller assigns it.
     */
    var viewModel: ProfileViewModel? = null
}

/** fragment_market_unregistered */
class FragmentMarketUnregisteredBinding(val root: View) {
    val titleBar = LayoutTitleBarBinding(root.find(R.id.titleBar))
    /**
     * unregisterButton is a plain View, so only click handling is available without a cast.
     */
    val unregisterButton: View = root.find(R.id.unregisterButton)
}

/** fragment_market_video */
class FragmentMarketVideoBinding(val root: View) {
    val titleBar = LayoutTitleBarBinding(root.find(R.id.titleBar))
    /**
     * Found through find like any view, so IjkVideoPlayer is a View subclass.
     */
    val videoPlayer: IjkVideoPlayer = root.find(R.id.videoPlayer)
    val coverView: View = root.find(R.id.coverView)
}

/** fragment_about */
class FragmentAboutBinding(val root: View) {
    val topBar: View = root.find(R.id.topBar)
    val backBtn: View = root.find(R.id.backBtn)
    val tvAppVer: TextView = root.find(R.id.tvAppVer)
    /**
     * tvAppVer and tvProtocol are TextViews so callers can set text, unlike the plain View fields
     * above them.
     */
    val tvProtocol: TextView = root.find(R.id.tvProtocol)
}

/** popup_logout */
class PopupLogoutBinding(val root: View) {
    val logoutButton: View = root.find(R.id.logoutButton)
    val cancelButton: View = root.find(R.id.cancelButton)
    val iconLeft: View = root.find(R.id.iconLeft)
}

/** fragment_profile1 */
class FragmentProfile1Binding(val root: View) {
    /**
     * Ids in snake_case, such as login_or_register, become camelCase field names here, as
     * generated bindings do.
     */
    val nickname: TextView = root.find(R.id.nickname)
    val loginOrRegister: View = root.find(R.id.login_or_register)
    val btnUserClick: View = root.find(R.id.btn_user_click)
    val user: View = root.find(R.id.user)
    val copy: View = root.find(R.id.copy)
    val tvBindEntrance: View = root.find(R.id.tv_bind_entrance)
    val btnInviteEarn: View = root.find(R.id.btn_invite_earn)
    val btnBindEntrance: View = root.find(R.id.btn_bind_entrance)
    val btnHotLine: View = root.find(R.id.btn_hot_line)
    val btnName: View = root.find(R.id.btn_name)
    val btnAbout: TextView = root.find(R.id.btn_about)
    val btnAgreement: TextView = root.find(R.id.btn_agreement)
    val btnPrivacy: TextView = root.find(R.id.btn_privacy)
    val btnUpdate: TextView = root.find(R.id.btn_update)
    val btnCancel: TextView = root.find(R.id.btn_cancel)
    val btnLogout: TextView = root.find(R.id.btn_logout)
    /**
     * openPersonalizedRecommend and gameVoice are toggles, read and written through isChecked.
     */
    val openPersonalizedRecommend: CompoundButton = root.find(R.id.open_personalized_recommend)
    val gameVoice: CompoundButton = root.find(R.id.game_voice)
    /**
     * Null until setVm; only setVm can change it from outside.
     */
    var model: ProfileViewModel? = null
        private set

    fun setVm(vm: ProfileViewModel) {
        model = vm
    }
}

/** fragment_profile2 */
class FragmentProfile2Binding(val root: View) {
    /**
     * backButton and logoutButton reuse ids also found in layout_title_bar and popup_logout; each
     * lookup is scoped to this root.
     */
    val backButton: View = root.find(R.id.backButton)
    val closeButton: View = root.find(R.id.closeButton)
    val loginButton: View = root.find(R.id.loginButton)
    val fillCodeButton: View = root.find(R.id.fillCodeButton)
    val copyCodeButton: View = root.find(R.id.copyCodeButton)
    val inviteLayout: View = root.find(R.id.inviteLayout)
    val inviteMoneyButton: View = root.find(R.id.inviteMoneyButton)
    val contactButton: View = root.find(R.id.contactButton)
    val serviceButton: View = root.find(R.id.serviceButton)
    val logoutButton: View = root.find(R.id.logoutButton)
    val aboutText: TextView = root.find(R.id.aboutText)
    val agreementText: TextView = root.find(R.id.agreementText)
    val privacyText: TextView = root.find(R.id.privacyText)
    val clearCacheText: TextView = root.find(R.id.clearCacheText)
    val checkVersionText: TextView = root.find(R.id.checkVersionText)
    val unregisterText: TextView = root.find(R.id.unregisterText)
    val recommendCheckBox: CompoundButton = root.find(R.id.recommendCheckBox)
    val voiceCheckBox: CompoundButton = root.find(R.id.voiceCheckBox)
    val vibrateCheckBox: CompoundButton = root.find(R.id.vibrateCheckBox)
    val qqGroupText: TextView = root.find(R.id.qqGroupText)
    /**
     * Set only through setViewModel; null until then.
     */
    var model: ProfileViewModel? = null
        private set

    fun setViewModel(vm: ProfileViewModel) {
        model = vm
    }
}
