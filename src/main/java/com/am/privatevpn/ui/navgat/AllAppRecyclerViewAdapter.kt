/*
 * Binds one row per package name. Each row shows the app's icon and label from the PackageManager,
 * plus a checkbox that is ticked while the package is absent from AppUtils.notProxyPkg, the
 * comma-separated exclusion string shared with AllAppPackageFragment. Tapping a checkbox adds the
 * package to that string, or cuts it out along with the right comma. It then asks AllAppViewModel
 * to recompute the all-apps state and rebinds every row, so all checkboxes reflect the new string.
 */
package com.am.privatevpn.ui.navgat

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.am.privatevpn.databinding.FragmentAllAppPackageBinding
import com.am.privatevpn.utils.AppUtils
import com.am.privatevpn.utils.Tools

class AllAppRecyclerViewAdapter(
    val values: MutableList<String>,
    val allAppViewModel: AllAppViewModel
) : RecyclerView.Adapter<AllAppRecyclerViewAdapter.ViewHolder>() {
    private val TAG = "AllAppRecyclerViewAdapter"

    /**
     * Appends to the existing rows rather than replacing them. A null list changes nothing.
     */
    fun adds(app: List<String>?) {
        app?.let {
            values.addAll(it)
            notifyDataSetChanged()
        }
    }

    /**
     * Looks the package up with flags 0 and loads its icon. It returns null for a null name or
     * when the lookup throws, for instance because the package is not installed, which leaves the
     * ImageView empty.
     */
    fun getAppIcon(context: Context, pkgName: String?): Drawable? {
        return try {
            pkgName?.let {
                val pm = context.packageManager
                val ai = pm.getApplicationInfo(pkgName, 0)
                val appIcon = ai.loadIcon(pm)
                return appIcon
            }

        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Uses the same lookup as getAppIcon but returns the app's visible label as a String, or null
     * on a null name or a failed lookup.
     */
    fun getAppName(context: Context, pkgName: String?): String? {

        return try {
            pkgName?.let {
                val pm = context.packageManager
                val ai = pm.getApplicationInfo(pkgName, 0)
                val appName = ai.loadLabel(pm)
                return appName.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun getItemCount(): Int = values.size

    @SuppressLint("LongLogTag")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val app_name = values[position]
        holder.itemAllappIcon.setImageDrawable(getAppIcon(holder.itemView.context, app_name))
        holder.itemAllappName.text = getAppName(holder.itemView.context, app_name)
        Tools.log("AppUtils.notProxyPkg= $app_name ischeck=${AppUtils.notProxyPkg.contains(app_name)}")
        // Checked unless the package is one of the comma-separated entries.
        holder.itemAllappCheck.isChecked =
            !AppUtils.notProxyPkg.split(",").contains(app_name)
        // toggle this package in the comma-separated list of apps that bypass the proxy
        holder.itemAllappCheck.setOnClickListener {
            // The first and last entries decide which comma is removed along with the name. For
            // "a,b,c" they are a and c; for a one-entry string both equal that entry.
            val lastEntry = AppUtils.notProxyPkg.split(",")[AppUtils.notProxyPkg.split(",").size-1]
            val firstEntry = AppUtils.notProxyPkg.split(",")[0]
            Log.d(TAG, "onBindViewHolder: ${holder.itemAllappCheck.isChecked}")
                // Matching is on whole comma-separated entries, so a name that is only a substring
                // of another package does not count as present.
                if (AppUtils.notProxyPkg.split(",").contains(app_name)) {
                    Log.d(TAG, "NOTAPP_PROXY4: ${AppUtils.notProxyPkg}")
                    // With more than one entry, the name always sits next to a comma that must go
                    // too. Removing a from "a,b" leaves "b", and removing b leaves "a".
                    if (AppUtils.notProxyPkg.split(",").size > 1 ) {
                        if (firstEntry == app_name ) {
                            AppUtils.notProxyPkg = AppUtils.notProxyPkg.removePrefix(
                                "$app_name,"
                            )
                        } else if (lastEntry == app_name) {
                            AppUtils.notProxyPkg = AppUtils.notProxyPkg.removeSuffix(
                                ",$app_name"
                            )
                        } else {
                            // A middle entry takes one of its commas, e.g. removing b from "a,b,c"
                            // leaves "a,c".
                            AppUtils.notProxyPkg = AppUtils.notProxyPkg.replace(
                                ",$app_name,", ","
                            )
                        }
                    } else {
                        // With only one entry, the string equals the name, so it becomes empty:
                        // "a" gives "".
                        AppUtils.notProxyPkg = AppUtils.notProxyPkg.replace(
                            "$app_name", ""
                        )
                    }
                    Tools.log("NOTAPP_PROXY3 =${AppUtils.notProxyPkg.split(",").size}")
                } else {
                    Log.d(TAG, "NOTAPP_PROXY5: ${AppUtils.notProxyPkg}")
                    // Appending to an empty string adds no leading comma, so "" becomes "x", while
                    // "a" becomes "a,x".
                    AppUtils.notProxyPkg =
                        if (AppUtils.notProxyPkg.isEmpty()) {
                            "${AppUtils.notProxyPkg}$app_name"
                        } else {
                            "${AppUtils.notProxyPkg},$app_name"
                        }
                }

            Tools.log("NOTAPP_PROXY2 =${AppUtils.notProxyPkg.split(",").size}")
            // The header checkbox state depends on the edited string, so the view model is asked
            // to recompute it.
            allAppViewModel.getAllCheckState()
            // Rebinds every row, not just this one, so each checkbox is read again from the shared
            // string.
            notifyDataSetChanged()

            Tools.log("NOTAPP_PROXY1 =${AppUtils.notProxyPkg.split(",").size}  ${AppUtils}.notProxyPkg ")



        }

        holder.itemAllappCheck.setOnCheckedChangeListener { compoundButton, b ->

        }
    }


    /**
     * Inflates the row layout without attaching it to the parent; RecyclerView adds it to the
     * parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            FragmentAllAppPackageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Holds the three row views so onBindViewHolder does not have to look them up again.
     */
    inner class ViewHolder(binding: FragmentAllAppPackageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val itemAllappIcon: ImageView = binding.itemAllappIcon
        val itemAllappName: TextView = binding.itemAllappName
        val itemAllappCheck: CheckBox = binding.itemAllappCheck

    }

}
