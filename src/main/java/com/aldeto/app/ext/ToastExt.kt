package com.aldeto.app.ext

import android.content.Context
import androidx.fragment.app.Fragment
import com.aldeto.app.utils.CustomToast

fun showToast(context: Context, content: String) {
    CustomToast(context, content).show()
}

fun showToast(fragment: Fragment, content: String) {
    // While the fragment is detached its context is null, and then no toast is shown.
    fragment.context?.let { showToast(it, content) }
}

/**
 * Same JVM signature as showToast(Fragment, String), hence the different JVM name.
 */
@JvmName("showFragmentToast")
fun Fragment.showToast(content: String) {
    showToast(this, content)
}
