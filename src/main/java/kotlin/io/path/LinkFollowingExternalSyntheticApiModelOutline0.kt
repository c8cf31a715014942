@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package kotlin.io.path

import android.view.ViewStructure
import android.view.WindowInsets
import android.view.autofill.AutofillId
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.search.SearchBar
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.textfield.TextInputLayout
import com.squareup.okhttp.internal.huc.HttpURLConnectionImpl
import java.nio.file.FileSystemException

/**
 * Each method forwards to a single platform or library call so that the caller never references
 * that API directly; no method adds checks or state, so nulls and exceptions pass through
 * unchanged.
 */
object LinkFollowingExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun readContentLength(httpURLConnectionImpl: HttpURLConnectionImpl): Long {
        // Returns -1 when the length is unknown, rather than throwing.
        return httpURLConnectionImpl.getContentLengthLong()
    }

    @JvmStatic
    fun readHeaderLong(httpURLConnectionImpl: HttpURLConnectionImpl, str: String?, j: Long): Long {
        return httpURLConnectionImpl.getHeaderFieldLong(str, j)
    }

    @JvmStatic
    fun getRootWindowInsets(snackbarBaseLayout: BaseTransientBottomBar.SnackbarBaseLayout): WindowInsets? {
        // Null when the layout is not attached to a window.
        return snackbarBaseLayout.getRootWindowInsets()
    }

    @JvmStatic
    fun getAutofillId(textInputLayout: TextInputLayout): AutofillId? {
        return textInputLayout.getAutofillId()
    }

    @JvmStatic
    fun newFileSystemException(str: String?): FileSystemException {
        return FileSystemException(str)
    }

    @JvmStatic
    fun doNothing() {
        // Intentionally empty.
    }

    @JvmStatic
    fun setDefaultFocusHighlightEnabled(navigationBarItemView: NavigationBarItemView, z: Boolean) {
        navigationBarItemView.setDefaultFocusHighlightEnabled(z)
    }

    @JvmStatic
    fun setHandwritingBoundsOffsets(searchBar: SearchBar, f: Float, f2: Float, f3: Float, f4: Float) {
        searchBar.setHandwritingBoundsOffsets(f, f2, f3, f4)
    }

    @JvmStatic
    fun setHandwritingDelegatorCallback(searchBar: SearchBar, runnable: Runnable?) {
        searchBar.setHandwritingDelegatorCallback(runnable)
    }

    @JvmStatic
    fun onProvideAutofillStructure(textInputLayout: TextInputLayout, viewStructure: ViewStructure?, i: Int) {
        textInputLayout.onProvideAutofillStructure(viewStructure, i)
    }

    @JvmStatic
    fun onProvideAutofillVirtualStructure(textInputLayout: TextInputLayout, viewStructure: ViewStructure?, i: Int) {
        textInputLayout.onProvideAutofillVirtualStructure(viewStructure, i)
    }
}
