package com.am.privatevpn.ui.country

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.am.privatevpn.mIsHomeFragment
import com.am.privatevpn.databinding.FragmentLinkInfoBinding

/**
 * Each key is read with getString, so callers must store String values under these keys.
 */
private const val ARG_PARAM1 = "ip_name"
private const val ARG_PARAM2 = "ip_address"
private const val ARG_PARAM3 = "ip_port"
private const val ARG_PARAM4 = "ip_delay"

/**
 * A simple [Fragment] subclass.
 */
class LinkInfoFragment : Fragment() {
    private lateinit var binding: FragmentLinkInfoBinding
    private var param1: String? = null
    private var param2: String? = null
    private var param3: String? = null
    private var param4: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, every param stays null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            param3 = it.getString(ARG_PARAM3)
            param4 = it.getString(ARG_PARAM4)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mIsHomeFragment = false
        binding = FragmentLinkInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The name is country_region, so "JP_Tokyo" shows "JP" and "Tokyo". A null name shows as
        // "null".
        binding.countryName.text = param1?.substringBefore("_").toString()
        binding.regionName.text = param1?.substringAfter("_").toString()
        binding.delayTime.text = param4
        binding.ipAddress.text = param2
        binding.ipPort.text = param3
    }
}
