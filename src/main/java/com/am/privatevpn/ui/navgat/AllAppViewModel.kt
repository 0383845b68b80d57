package com.am.privatevpn.ui.navgat

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.dao.AllappInfo
import com.am.privatevpn.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AllAppViewModel(application: Application) : AndroidViewModel(application) {
    private val _app_pkgname_lists = MutableLiveData<List<String>>()
    private val _app_all_check = MutableLiveData<Boolean>()

    val app_pkgname_lists: LiveData<List<String>> = _app_pkgname_lists
    val app_all_check: LiveData<Boolean> = _app_all_check

    /**
     * Lists the installed apps that have a launcher entry, other than this app, stores them in the
     * AllappInfo table (isCheck = proxied, i.e. absent from AppUtils.notProxyPkg) and posts the
     * stored package names. Runs off the main thread because Room refuses it there.
     */
    fun loadAllApp() {
        // A new view's observer would receive the kept list and then this one, and its adapter appends.
        _app_pkgname_lists.value = emptyList()
        viewModelScope.launch(Dispatchers.IO) {
            val app = getApplication<Application>()
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            // An app with several launcher activities is listed once.
            val pkgs = app.packageManager.queryIntentActivities(launcher, 0)
                .map { it.activityInfo.packageName }
                .distinct()
                .filter { it != app.packageName }
            PrivateApp.allAppDao.deleteDataAll()
            pkgs.forEach {
                PrivateApp.allAppDao.insertData(AllappInfo(it, !AppUtils.notProxyPkg.split(",").contains(it)))
            }
            _app_pkgname_lists.postValue(PrivateApp.allAppDao.loadAllData().map { it.appPackagename })
        }
    }

    /**
     * True when no package is left out, i.e. AppUtils.notProxyPkg holds no name (empty entries
     * left by the row edits do not count).
     */
    fun getAllCheckState() {
        _app_all_check.value = AppUtils.notProxyPkg.split(",").all { it.isEmpty() }
    }
}
