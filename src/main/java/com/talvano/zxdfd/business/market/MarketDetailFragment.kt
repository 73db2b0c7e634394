/*
 * Shows one recipe taken from the fragment arguments: a cover image, a material list and numbered
 * steps, each list in its own RecyclerView. Tapping the cover or a step image loads that picture
 * into the full-screen overlay `clOutSide`/`ivBig`. Long-pressing the enlarged picture opens a
 * bottom popup with save and share actions. The toolbar arrow, the home menu item and the
 * `imageView` click all call `interceptBackPressed`, which closes the popup first, then the
 * overlay, and only then defers to the base class.
 */
package com.talvano.zxdfd.business.market

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.dreamlin.base.adapter.BaseAdapter
import com.dreamlin.base.adapter.BaseAdapter.BaseViewHolder
import com.dreamlin.base.ui.BaseFragment
import com.dreamlin.common.AlienScreeUtils
import com.dreamlin.common.ClickUtils
import com.dreamlin.data_core.share.CoreMMKV
import com.dreamlin.utils.SpanUtils
import com.dreamlin.utils.Toast
import com.dreamlin.widget.ItemDecoration
import com.dreamlin.widget.radius.RadiusImageView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.talvano.zxdfd.R
import com.talvano.zxdfd.common.utils.FileUtils
import com.talvano.zxdfd.databinding.FragmentMarketDetailBinding
import com.talvano.zxdfd.entity.CookBean
import com.talvano.zxdfd.entity.Material
import com.talvano.zxdfd.entity.Step
import kotlinx.coroutines.launch

class MarketDetailFragment : BaseFragment<FragmentMarketDetailBinding>() {

    private var cookBean: CookBean? = null
    /**
     * Backing list given to `materialAdapter`; it is filled once in `onInit` from the entity.
     */
    private val materialList =
        mutableListOf<Material>()
    /**
     * Backing list for `stepAdapter`; its size is also the total shown in every step label.
     */
    private val stepList =
        mutableListOf<Step>()
    /**
     * Both adapters are assigned only when the `keyEntity` argument is present, so no other path
     * may touch them.
     */
    private lateinit var materialAdapter: BaseAdapter<Material>
    private lateinit var stepAdapter: BaseAdapter<Step>

    /**
     * One listener serves the overlay, both popup buttons and every image view; image views fall
     * through to the else branch and are recognised by their String tag.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.imageView -> {
                interceptBackPressed()
            }
            // A tap on the overlay background closes only the popup and leaves the overlay
            // visible; back hides the overlay.
            R.id.clOutSide -> {
                if (popupWindow.isShowing) {
                    popupWindow.dismiss()
                }
            }
            R.id.tvSave -> {
                // Only a `BitmapDrawable` can be saved; if any other drawable is present nothing
                // is saved, but the popup still closes.
                if (binding.ivBig.drawable is BitmapDrawable) {
                    val bitmap =
                        (binding.ivBig.drawable as BitmapDrawable).bitmap
                    if (bitmap != null) {
                        // The save runs in `lifecycleScope`, so it is cancelled together with the
                        // fragment's lifecycle.
                        lifecycleScope.launch {
                            FileUtils.saveBitmap(context, bitmap)
                        }
                    }
                }
                popupWindow.dismiss()
            }
            R.id.tvShare -> {
                if (binding.ivBig.drawable is BitmapDrawable) {
                    val bitmap =
                        (binding.ivBig.drawable as BitmapDrawable).bitmap
                    if (bitmap != null) {
                        // Sharing needs an attached context; if there is none, the tap does
                        // nothing except close the popup.
                        context?.let {
                            FileUtils.shareBitmap(
                                context = it,
                                bitmap = bitmap
                            )
                        }
                    }
                }
                popupWindow.dismiss()
            }
            else -> {
                // Any other clicked view carries its image id as tag; show that image enlarged
                (v.tag as? String)?.let { imageId ->
                    val url =
                        "https://cdn.example/market/web/$imageId.jpg"
                    Glide.with(this).load(url).into(binding.ivBig)
                    binding.clOutSide.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_market_detail

    /**
     * Returns true when it consumed the back press. The popup has priority over the overlay, and
     * the overlay is hidden with `INVISIBLE`, the same state this check later treats as closed.
     */
    override fun interceptBackPressed(): Boolean {
        return if (popupWindow.isShowing) {
            popupWindow.dismiss()
            true
        } else {
            if (binding.clOutSide.visibility == View.VISIBLE) {
                binding.clOutSide.visibility = View.INVISIBLE
                true
            } else {
                super.interceptBackPressed()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onInit() {
        // Show the enlarge hint again after every third opening
        var localNum = CoreMMKV.mmkv.decodeInt("tipsCount", 3)
        // Starting from the default of 3, the first opening shows the hint and stores 0. The next
        // three openings store 1, 2 and 3, and the opening after that shows the hint again. So the
        // hint appears on openings 1, 5, 9 and so on.
        if (localNum >= 3) {
            Toast.show("点击可查看大图哦~")
            localNum = 0
            CoreMMKV.mmkv.encode("tipsCount", localNum)
        } else {
            localNum++
            CoreMMKV.mmkv.encode("tipsCount", localNum)
        }
        binding.toolbar.setNavigationOnClickListener {
            // Repeated fast taps on the navigation arrow are dropped, so the back logic runs once.
            if (ClickUtils.isFastClick()) {
                return@setNavigationOnClickListener
            }
            interceptBackPressed()
        }
        binding.toolbar.setNavigationIcon(R.drawable.ic_ab_back)
        activity?.let { activity ->
            val toolbarLp = binding.toolbar.layoutParams as? CollapsingToolbarLayout.LayoutParams
            // Moves the toolbar below the status bar; this only takes effect when the params are
            // `CollapsingToolbarLayout` params.
            toolbarLp?.topMargin = AlienScreeUtils.getStatusBarHeight(activity)
            binding.toolbar.layoutParams = toolbarLp
            binding.toolbar.visibility = View.VISIBLE
        }
        binding.clOutSide.setOnClickListener(this)
        binding.ivBig.setOnLongClickListener {
            // Returning true consumes the long press so no click fires afterwards.
            popupWindow.showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
            true
        }
        arguments?.getInt("flag", 1)
        val mEntity: CookBean? = arguments?.getParcelable("keyEntity")
        cookBean = mEntity
        // Without an entity the adapters are never created and both lists stay empty.
        if (mEntity != null) {
            binding.toolbar.title = mEntity.name
            // The tag holds the image id, which `onClick`'s else branch turns into the CDN URL for
            // the enlarged view.
            binding.ivCover.tag = mEntity.imageid
            binding.ivCover.setOnClickListener(this)
            val url =
                "https://cdn.example/market/web/${mEntity.imageid}.jpg"
            Glide.with(this@MarketDetailFragment).load(url).into(binding.ivCover)
            materialList.addAll(mEntity.materialList)
            materialAdapter =
                BaseAdapter(R.layout.item_recipe_material)
            materialAdapter.setData(materialList)
            materialAdapter.setConverter(::convertMaterial)
            binding.rvMaterial.layoutManager = LinearLayoutManager(context)
            binding.rvMaterial.adapter = materialAdapter
            // The tinted divider is added only to the material list.
            binding.rvMaterial.addItemDecoration(ItemDecoration().apply { setColor(Color.parseColor("#3AFF9912")) })
            stepList.addAll(mEntity.stepList)
            stepAdapter = BaseAdapter(R.layout.item_recipe_step)
            stepAdapter.setData(stepList)
            stepAdapter.setConverter(::convertStep)
            binding.rvStep.layoutManager = LinearLayoutManager(context)
            binding.rvStep.adapter = stepAdapter
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            interceptBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun convertMaterial(
        holder: BaseViewHolder<Material>,
        item: Material,
    ) {
        holder.setText(R.id.tvTitle, item.name)
        holder.setText(R.id.tvType, item.dosage)
    }

    /**
     * `ordernum` is zero-based, so a step with ordernum 0 in a five-step list is labelled 1/5.
     */
    private fun convertStep(
        holder: BaseViewHolder<Step>,
        item: Step,
    ) {
        holder.setText(R.id.tvContent, item.details)
        val view = holder.getView<TextView>(R.id.tvStep)
        val ivStep = holder.getView<RadiusImageView>(R.id.rivStep)
        // Layouts without `rivStep` simply get no image and no click handler.
        if (ivStep != null) {
            ivStep.tag = item.imageid
            ivStep.setOnClickListener(this)
            val url =
                "https://cdn.example/market/web/${item.imageid}.jpg"
            Glide.with(this@MarketDetailFragment).load(url).into(ivStep)
        }
        SpanUtils.with(view).apply {
            append("步骤${item.ordernum + 1}")
            append("/${stepList.size}")
            setForegroundColor(silverColor)
            create()
        }
    }

    /**
     * Initialised at construction, so it is ready before any row is bound.
     */
    private val silverColor = Color.parseColor("#C0C0C0")

    /**
     * Built on first access, which can be a back press or an overlay tap even if the popup was
     * never shown. It spans the full width with content height, and `tvSave`/`tvShare` route back
     * to `onClick`.
     */
    private val popupWindow by lazy {
        PopupWindow().apply {
            contentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_picture, null, false).apply {
                    findViewById<TextView>(R.id.tvSave)?.setOnClickListener(this@MarketDetailFragment)
                    findViewById<TextView>(R.id.tvShare)?.setOnClickListener(this@MarketDetailFragment)
                }
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }
}
