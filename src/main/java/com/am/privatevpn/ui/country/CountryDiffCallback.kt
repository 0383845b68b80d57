/*
 * Reports no two items as the same, so DiffUtil treats every list update as a full
 * remove-and-insert.
 */
package com.am.privatevpn.ui.country

import androidx.recyclerview.widget.DiffUtil
import com.am.privatevpn.data.DataCountry

class CountryDiffCallback : DiffUtil.ItemCallback<DataCountry>() {
    override fun areItemsTheSame(oldItem: DataCountry, newItem: DataCountry): Boolean = false

    override fun areContentsTheSame(oldItem: DataCountry, newItem: DataCountry): Boolean = false
}
