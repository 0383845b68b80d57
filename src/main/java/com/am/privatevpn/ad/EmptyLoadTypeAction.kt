package com.am.privatevpn.ad

// 空操作回调，供 loadType 使用。
internal val EmptyLoadTypeAction: () -> Unit = {}
