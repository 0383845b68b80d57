/*
 * Shows one server's details from four string arguments: the name split into country and region,
 * the delay, the address and the port. onCreate copies the arguments into fields. onCreateView
 * clears the global mIsHomeFragment flag and inflates the binding. onViewCreated then writes the
 * fields into the views, so the arguments must be set before the fragment is created.
 */
package com.am.privatevpn.ui.country

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.am.privatevpn.mIsHomeFragment
import com.am.privatevpn.databinding.FragmentLinkInfoBinding

/**
 * Keys under which callers put the four values; each is read back with getString.
 */
private const val ARG_IP_NAME = "ip_name"
private const val ARG_IP_ADDRESS = "ip_address"
private const val ARG_IP_PORT = "ip_port"
private const val ARG_IP_DELAY = "ip_delay"

/**
 * A simple [Fragment] subclass.
 */
class LinkInfoFragment : Fragment() {
    private lateinit var binding: FragmentLinkInfoBinding
    private var ipName: String? = null
    private var ipAddress: String? = null
    private var ipPort: String? = null
    private var ipDelay: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, every field stays null.
        arguments?.let {
            ipName = it.getString(ARG_IP_NAME)
            ipAddress = it.getString(ARG_IP_ADDRESS)
            ipPort = it.getString(ARG_IP_PORT)
            ipDelay = it.getString(ARG_IP_DELAY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This shared flag is cleared every time this view is built.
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
        binding.countryName.text = ipName?.substringBefore("_").toString()
        // A name without "_" shows whole in both fields, since substringBefore and substringAfter
        // return the full string when the delimiter is missing.
        binding.regionName.text = ipName?.substringAfter("_").toString()
        // A null delay, address or port leaves that view empty.
        binding.delayTime.text = ipDelay
        binding.ipAddress.text = ipAddress
        binding.ipPort.text = ipPort
    }
}
