package com.tencent.icreate.base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** A creation-SDK page part whose view is inflated from the given layout. */
abstract class BaseFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId)
