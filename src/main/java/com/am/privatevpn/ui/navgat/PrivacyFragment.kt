package com.am.privatevpn.ui.navgat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.am.privatevpn.databinding.FragmentAboutBinding
import com.am.privatevpn.mIsHomeFragment
import com.proxyvpn.securitynet.R

/**
 * The privacy page of the drawer: shows R.string.text_privacy in the plain text layout of the about
 * page.
 */
class PrivacyFragment : Fragment() {
    private lateinit var binding: FragmentAboutBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAboutBinding.inflate(inflater, container, false)
        binding.versionText.setText(R.string.text_privacy)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        mIsHomeFragment = false
    }
}
