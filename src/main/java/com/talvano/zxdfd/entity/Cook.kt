package com.talvano.zxdfd.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** A recipe list as stored in the bundled JSON assets. */
class CookList : ArrayList<CookBean>()

data class Material(val name: String = "", val dosage: String = "")

data class Step(val details: String = "", val imageid: String = "", val ordernum: Int = 0)

/** A recipe; parcelled as its Gson JSON. */
data class CookBean(
    val name: String = "",
    val imageid: String = "",
    val description: String = "",
    val materialList: List<Material> = emptyList(),
    val stepList: List<Step> = emptyList()
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CookBean> = jsonCreator()
    }
}

/** A video to play; parcelled as its Gson JSON. */
data class SimpleVideoBean(val url: String = "", val title: String = "") : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleVideoBean> = jsonCreator()
    }
}

/** Reads back a Parcelable written as one JSON string. */
internal inline fun <reified T> jsonCreator(): Parcelable.Creator<T> = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = Gson().fromJson(source.readString(), T::class.java)
    override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
}
