package com.am.privatevpn.ui.navgat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.databinding.FragmentAboutBinding
import com.am.privatevpn.mIsHomeFragment
import com.ralvatia.ecommerce.utils.DeviceInfoUtils
import com.proxyvpn.securitynet.R

/**
 * Bundle keys shared by newInstance (writes them) and onCreate (reads them back).
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [AboutFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AboutFragment : Fragment() {
    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var bingding: FragmentAboutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are absent when the fragment is built without newInstance; both params then
        // stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        bingding = FragmentAboutBinding.inflate(
            inflater,
            container,
            false
        )
        // The binding is only assigned here, so it must not be touched before onCreateView runs.
        return bingding.root
    }

    override fun onResume() {
        super.onResume()
        // Clears the shared home-screen flag each time this page becomes visible.
        mIsHomeFragment = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the binding is already set. The version name fills the
        // placeholder in R.string.version_name.
        bingding.versionText.text = String.format(
            PrivateApp.app.resources.getString(
                R.string.version_name,
                DeviceInfoUtils.getAppVerName()
            )
        )

        // Logs one page-view event per created view, tagged with this page's name.
        val bundle = Bundle()
        bundle.putString("value", "About")
        PrivateApp.analytics.logEvent("V501_USER_APP_PAGE", bundle)
    }
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment AboutFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            AboutFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
