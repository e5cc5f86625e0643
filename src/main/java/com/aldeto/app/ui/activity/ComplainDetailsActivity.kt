/*
 * Collects the text and up to four gallery images for one complaint type and submits them through
 * ComplainPresenter. Picked images build up in selectList, which ImagesAdapter shows as a
 * horizontal list. Tapping one of them opens a full-screen preview. On submit, any images are
 * first uploaded as one multipart form. The presenter's uploadImageSuccess callback then stores
 * the returned path and sends the complaint. With no images, the complaint is sent at once. The
 * complaint is turned into JSON, Base64-encoded and passed through XXTEA.encryptStr before it
 * reaches the presenter, whose loading and error callbacks drive a wait dialog and toasts.
 */
package com.aldeto.app.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.aldeto.app.App
import com.aldeto.app.R
import com.aldeto.app.adapter.ImagesAdapter
import com.aldeto.app.base.BaseActivity
import com.aldeto.app.constant.Constant
import com.aldeto.app.ext.showToast
import com.aldeto.app.model.bean.Complain
import com.aldeto.app.model.bean.DeviceProperties
import com.aldeto.app.mvp.contract.ComplainContract
import com.aldeto.app.mvp.presenter.ComplainPresenter
import com.aldeto.app.utils.AdUtils
import com.aldeto.app.utils.AppUtils
import com.aldeto.app.utils.Base64
import com.aldeto.app.utils.DialogUtil
import com.aldeto.app.utils.GlideEngine
import com.aldeto.app.utils.HelperDialog
import com.aldeto.app.utils.NetRequestBean
import com.aldeto.app.utils.TTAdManagerHolder
import com.aldeto.app.utils.XXTEA
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * @describe 投诉详情页面
 */
class ComplainDetailsActivity : BaseActivity(), ComplainContract.View {
    private val TAG = "ComplainDetailsActivity"
    private val mPresenter by lazy { ComplainPresenter() }
    private val mDialog by lazy { DialogUtil.getWaitDialog(this, getString(R.string.login_ing)) }
    /**
     * Shared by the adapter, the preview and the upload. showAlbum asks the picker for no more
     * than the free slots out of four.
     */
    private val selectList = mutableListOf<LocalMedia>()
    /**
     * Complaint type index taken from the intent. It picks the label shown here and is sent one
     * higher in the request.
     */
    private var cType = 0
    private var complainContent = ""
    /**
     * Path returned by the image upload. It keeps its last value from one submit to the next.
     */
    private var complainImage = ""
    private var mTTAdNative: TTAdNative? = null
    private val mAdapter by lazy { ImagesAdapter(App.getContext(), selectList) }

    //跳转页面的点击事件
    private val onPictureItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
            when (view.id) {
                // The position indexes selectList, the list handed to the adapter, so the preview
                // opens at the tapped image.
                R.id.iv_picture -> PictureSelector.create(this@ComplainDetailsActivity).themeStyle(R.style.picture_default_style)
                        .openExternalPreview(position, selectList)
            }
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_complain_details
    }

    override fun initData() {
        cType = intent.getIntExtra("complain_type", 0)
        findViewById<TextView>(R.id.tv_complain_type).apply {
            // Indexes COMPLAIN_TYPES directly, so the extra must be a valid index. A missing extra
            // falls back to 0.
            text = Constant.COMPLAIN_TYPES[cType]
        }
    }

    @SuppressLint("WrongConstant")
    override fun initView() {
        Log.i(TAG, "initView()")
        findViewById<RelativeLayout>(R.id.layout_head).setBackgroundColor(resources.getColor(R.color.status_color))
        // Attached before any button can reach the presenter, and detached again in onDestroy.
        mPresenter.attachView(this)
        findViewById<TextView>(R.id.tv_title).apply {
            text = getText(R.string.complain_type_one)
        }
        findViewById<RelativeLayout>(R.id.back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_add_pic).setOnClickListener { showAlbum() }
        findViewById<RecyclerView>(R.id.rcl_select_pic).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = mAdapter
            setHasFixedSize(true)
        }
        mAdapter.onItemChildClickListener = onPictureItemChildClickListener
        findViewById<RelativeLayout>(R.id.btn_commit).setOnClickListener {
            // Read and trimmed on each tap, so text made only of whitespace counts as empty and
            // shows the prompt toast instead.
            complainContent = findViewById<EditText>(R.id.et_complain_content).text.toString().trim()
            if (!TextUtils.isEmpty(complainContent)) {
                if (selectList.size > 0) {
                    val files = mutableListOf<String>()
                    for (index in 0 until selectList.size) {
                        // Uploads the compressed copy when the picker made one, otherwise the
                        // original file.
                        if (selectList[index].isCompressed) {
                            Log.i(TAG, "path=${selectList[index].compressPath}")
                            files.add(selectList[index].compressPath)
                        } else {
                            files.add(selectList[index].path)
                        }
                    }

                    val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                    for (item in files) {
                        val file = File(item)
                        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                        // Every image goes under the same field name, one part per file. For three
                        // images the form holds three base64file parts.
                        builder.addFormDataPart("base64file", file.name, requestBody)
                    }
                    val parts = builder.build()

                    Log.i(TAG, "parts=${parts.parts().size}")
                    // Only the parts are sent here. The complaint itself follows from
                    // uploadImageSuccess once the presenter reports the stored path.
                    mPresenter.uploadImage(parts.parts())
                } else {
                    // No images, so the complaint is sent at once with whatever complainImage
                    // already holds.
                    commitComplain()
                }
            } else {
                showToast(this, resources.getString(R.string.please_input_complain))
            }
        }
        initAd()
        // Uses mTTAdNative, so it must come after initAd has created it.
        AdUtils().loadBannerExpressAd("YOUR_BANNER_AD_SLOT_ID", mTTAdNative, findViewById(R.id.banner_container))
    }

    private fun initAd() {
        TTAdManagerHolder.get().requestPermissionIfNecessary(this)
        mTTAdNative = TTAdManagerHolder.get().createAdNative(App.getContext())
    }

    private fun commitComplain() {
        val deviceProperties = DeviceProperties("2.0.2", "YOUR_WECHAT_APP_ID")
        deviceProperties.versionName = AppUtils.getInstance().getLocalVersionName(this)
        val bean = NetRequestBean(deviceProperties)
        // The type is sent one-based, so index 2 goes out as 3.
        bean.complaint = Complain(complainContent, cType + 1, complainImage, getOpenId())
        // JSON first, then Base64, then XXTEA. The presenter receives only the resulting string.
        val tea = XXTEA.encryptStr(Base64.getBase64(Gson().toJson(bean)))
        mPresenter.complain(tea)
    }

    private fun showAlbum() {
        Log.i(TAG, "showAlbum()")
        // Free slots out of four. With one image already picked, the picker allows up to three
        // more.
        val maxSelect = 4 - selectList.size
        if (maxSelect <= 0) {
            // The list is full, so the add button is hidden and no picker opens.
            findViewById<ImageView>(R.id.iv_add_pic).visibility = View.GONE
            return
        }
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelect)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isZoomAnim(true)
                .compress(true)
                .glideOverride(160, 160)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // Appends rather than replaces, so repeated picks add up. The counter and the
                    // add button then follow the new total.
                    selectList.addAll(PictureSelector.obtainMultipleResult(data))
                    if (selectList.size >= 4) {
                        findViewById<ImageView>(R.id.iv_add_pic).visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.tv_progress).apply {
                        // Shows the picked count over the limit, for example 3/4.
                        text = "${selectList.size}/4"
                    }
                    Log.i(TAG, "update")
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun start() {

    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun showError(errMsg: String) {
        showToast(this, errMsg)
    }

    override fun uploadImageSuccess(path: String) {
        // Second step of a submit with images: the stored path is kept so commitComplain can
        // include it.
        complainImage = path
        commitComplain()
    }

    override fun complainSuccess() {
        HelperDialog.getInstance().showComplainSuccessDialog(this)
    }

    fun backFinish() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the picked images and the ad handle, and detaches the presenter that initView
        // attached.
        selectList.clear()
        mTTAdNative = null
        mPresenter.detachView()
    }
}
