/*
 * Binds each DataCountry to a row showing country, city, a colored delay, a flag image and a
 * checkbox that marks the entry whose ip equals the stored "ip_address". Row and checkbox taps are
 * refused with a toast while the global refreshing flag is set. Otherwise they call the listener
 * given to setOnClickAdapterListener, then record the position in selectServicesIP_Positon and
 * store the ip. ListAdapter with CountryDiffCallback computes the list changes.
 */
package com.am.privatevpn.ui.country

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.am.privatevpn.PrivateApp
import com.am.privatevpn.data.DataCountry
import com.am.privatevpn.databinding.ItemCountryListBinding
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.am.privatevpn.utils.Tools
import com.am.privatevpn.refreshing
import com.am.privatevpn.selectServicesIP_Positon
import com.am.privatevpn.selectCountyTag
import com.proxyvpn.securitynet.R

class CountryListAdapter: ListAdapter<DataCountry, CountryViewHolder>(CountryDiffCallback()) {

    /**
     * Holds only the last inflated row; binding uses holder.binding instead.
     */
    private lateinit var binding: ItemCountryListBinding

    override fun getCurrentList(): List<DataCountry> = super.getCurrentList()

    private var mListener: CountryAdapterItemClickListener? = null

    interface CountryAdapterItemClickListener {
        fun onClickCheckBox(currItem : DataCountry, position: Int)
        fun onClickItem(currItem : DataCountry, position: Int)
    }

    fun setOnClickAdapterListener(listener: CountryAdapterItemClickListener) {
        this.mListener = listener
    }

    /**
     * Click listeners capture currItem and position as they are at bind time.
     */
    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val currItem = currentList[position]


        holder.binding.textCountryName.text = currItem.country.toString()
        holder.binding.textCityName.text = currItem.city.toString()
        val format = PrivateApp.app.resources.getString(R.string.time_dalay_ms, "${if (currItem.weight == 1) currItem.delayTime else currItem.fakeDelayTime}")
        holder.binding.textDalayMs.text = String.format(format)
        holder.binding.checkBox.setOnClickListener {

            if (refreshing) {
                Tools.toast("Refreshing... Please wait!")
                // The click has already toggled the box; forcing it unchecked undoes a tap made
                // during refresh.
                holder.binding.checkBox.isChecked = false
                return@setOnClickListener
            }

            mListener?.onClickCheckBox(currItem, position)
            selectServicesIP_Positon = position//记录选择的服务器
            SharedPreferencesUtils.putString("ip_address", currItem.ip)
        }

        // Each bind of the matching row also rewrites ip_delay and FAKEDELAYTIME, so the stored
        // delays follow the latest list values.
        val ipName = SharedPreferencesUtils.getString("ip_address")
        // Reset when this row held the selection, and set again only for the row holding the stored
        // ip.
        if (selectServicesIP_Positon == position) selectServicesIP_Positon = 0
        if (currItem.ip == ipName) {
            holder.binding.checkBox.isChecked = true
            //更新当前服务器的延时
            SharedPreferencesUtils.putLong("ip_delay", currItem.delayTime)
            SharedPreferencesUtils.putLong("FAKEDELAYTIME", currItem.fakeDelayTime)


            selectServicesIP_Positon = position//记录选择的服务器
            Tools.log("selectServicesIP_Positon:${selectServicesIP_Positon == position} ")
        } else
            holder.binding.checkBox.isChecked = false



        holder.binding.root.setOnClickListener {

            if (refreshing) {
                Tools.toast("Refreshing... Please wait!")
                return@setOnClickListener
            }

            mListener?.onClickItem(currItem, position)
            selectServicesIP_Positon = position//记录选择的服务器

            SharedPreferencesUtils.putString("ip_address", currItem.ip)
        }

        //选择国家的icon和速度颜色图
        holder.binding.imageCountryTag.setImageResource(selectCountyTag(currItem.name.split("_")))
        holder.binding.textDalayMs.setTextColor(setTextDalayMsLevelColor(if (currItem.weight == 1) currItem.delayTime else currItem.fakeDelayTime))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        binding = ItemCountryListBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false)

        return CountryViewHolder(binding.root, binding)
    }

    private fun setTextDalayMsLevelColor(delayTime: Long): Int {

        // ARGB colors: 0–499 ms is green, 500–999 is yellow, and anything else, negatives
        // included, is red; e.g. 750 gives yellow.
        when (delayTime)  { // 0-499ms 延时低于500ms
            in 0L until 500L -> return 0xff00ff00.toInt()
            in 500L until 1000L -> return 0xFFFFFF00.toInt()
            else -> return 0xFFFF0000.toInt()
        }
    }
}
