/*
 * Shows every app package from AllAppViewModel as a list with one checkbox each, and lets the user
 * choose which apps are kept out of the proxy. The choice is held in the shared string
 * AppUtils.notProxyPkg, a comma-separated list of excluded packages. It is read from preferences
 * on creation, edited here and by the adapter rows, and written back when the view is destroyed.
 */
package com.am.privatevpn.ui.navgat

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.am.privatevpn.databinding.FragmentAllAppPackageListBinding
import com.am.privatevpn.utils.AppUtils
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.am.privatevpn.utils.Tools

class AllAppPackageFragment : Fragment() {
    private lateinit var allAppViewModel: AllAppViewModel
    private var appLists: List<String>? = null
    private lateinit var bingding: FragmentAllAppPackageListBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list is loaded before any view is built, so rows bind against the saved exclusions.
        // An empty default means no app is excluded.
        AppUtils.notProxyPkg =
            SharedPreferencesUtils.getString("NOTAPP_PROXY", "")

        allAppViewModel = ViewModelProvider(this)[AllAppViewModel::class.java]

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        bingding = FragmentAllAppPackageListBinding.inflate(inflater, container, false)


        val recyclerViewAdapter =
            AllAppRecyclerViewAdapter(mutableListOf(),allAppViewModel)
        bingding.recyclerView.adapter = recyclerViewAdapter
        // Each emission is appended to the adapter and also kept in appLists, because the header
        // checkbox needs the full list to build the exclusion string.
        allAppViewModel.app_pkgname_lists.observe(viewLifecycleOwner) {
            recyclerViewAdapter.adds(it)
            appLists = it
        }
        allAppViewModel.app_all_check.observe(viewLifecycleOwner) {
            bingding.checkBox.isChecked=it

        }
        // By the time this click listener runs, isChecked already holds the new state. A checked
        // header means every app goes through the proxy.
        bingding.checkBox.setOnClickListener {
            //all check
            if ( bingding.checkBox.isChecked)
                AppUtils.notProxyPkg=""
            else{
                // exclude every listed package from the proxy
                appLists?.let {
                   // Every package except the last gets a trailing comma, so [a, b, c] becomes
                   // "a,b,c".
                   val appName= it[it.size-1]
                    var pkgNmae=""
                    appLists?.forEach {
                        pkgNmae += if (it!= appName) "$it," else it
                    }
                    AppUtils.notProxyPkg = pkgNmae
                }
            }
            recyclerViewAdapter.notifyDataSetChanged()

        }
        bingding.checkBox.setOnCheckedChangeListener { compoundButton, b ->
            Tools.log("package=${AppUtils.notProxyPkg}")
        }

        // These are called after both observers are registered, so the loaded list and the header
        // state reach the views.
        allAppViewModel.loadAllApp()
        allAppViewModel.getAllCheckState()
        return bingding.root
    }




    /**
     * Saves the edited list under the same key that onCreate reads.
     */
    override fun onDestroyView() {
        SharedPreferencesUtils.putString(
            "NOTAPP_PROXY",
            AppUtils.notProxyPkg
        )

        super.onDestroyView()
    }
}
