/*
 * Holds one country list row's view and its generated binding, so an adapter can fill the row.
 */
package com.am.privatevpn.ui.country

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.am.privatevpn.databinding.ItemCountryListBinding

class CountryViewHolder(itemView: View, val binding: ItemCountryListBinding) :
    RecyclerView.ViewHolder(itemView) {

}
