/*
 * Data binding adapters for custom app attributes: list items for a RecyclerView, animated
 * visibility, a larger touch area, a text style looked up by name, ripple backgrounds, circular
 * cropping and tinting of compound drawables. Each adapter acts only on the view it is given, and
 * several pass their work to view extensions.
 */
package com.dralanor.scratch.viewmodel.android

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dralanor.coffeeshop.extensions.doOnPreDrawWhenMeasured
import com.dralanor.coffeeshop.extensions.getThemeResId
import com.dralanor.coffeeshop.extensions.setCornerRadius
import com.dralanor.coffeeshop.extensions.increaseTouchArea
import com.dralanor.coffeeshop.extensions.dpToPx
import com.dralanor.coffeeshop.extensions.setTextStyle
import com.dralanor.scratch.viewmodel.ViewModel
import com.dralanor.scratch.viewmodel.android.extensions.setIsHidden
import com.dralanor.scratch.viewmodel.android.extensions.setVisibilityAnimated
import kotlin.jvm.JvmStatic

@Suppress("UNUSED")
object BindingAdapterPropertyCustom {
    /**
     * Items reach the view only when the adapter is a ListAdapter; with any other adapter they are
     * dropped. A null list empties it.
     */
    @JvmStatic
    @BindingAdapter("items")
    fun bindAdapter(view: RecyclerView, items: List<ViewModel>?) {
        (view.adapter as? ListAdapter<ViewModel, *>)?.submitList(items)
    }

    @JvmStatic
    @BindingAdapter("visibilityAnimated")
    fun bindVisibilityAnimated(view: View, hidden: Boolean) {
        // Before the first layout the state is set with no animation, so the initial bind does not
        // animate.
        if (view.isLaidOut) {
            view.setVisibilityAnimated(!hidden)
        } else {
            view.setIsHidden(hidden)
        }
    }

    @JvmStatic
    @BindingAdapter("touchAreaExtraSpace")
    fun bindTouchAreaExtraSpace(view: View, value: Int) {
        view.increaseTouchArea(value)
    }

    @JvmStatic
    @BindingAdapter("touchAreaExtraSpaceDp")
    fun bindTouchAreaExtraSpaceDp(view: View, value: Int) {
        view.increaseTouchArea(value.dpToPx)
    }

    @JvmStatic
    @BindingAdapter("styleString")
    fun bindStyleString(view: TextView, styleString: String) {
        // Looks up a style resource by name in the app's own package. An unknown name gives 0 and
        // the text style is left as it is.
        val styleResId = view.context.resources.getIdentifier(styleString, "style", view.context.packageName)
        if (styleResId != 0) {
            view.setTextStyle(styleResId)
        }
    }

    /**
     * Because requireAll is false, either attribute can be absent. A missing rippleColor arrives
     * as null and falls back to the theme's colorControlHighlight; a missing background color
     * arrives as 0, which is transparent.
     */
    @JvmStatic
    @BindingAdapter(value = ["backgroundWithRipple", "rippleColor"], requireAll = false)
    fun bindBackgroundWithRipple(view: View, color: Int, rippleColor: Int?) {
        val context = view.context

        // With a null mask the ripple is clipped to the content ColorDrawable.
        view.background = RippleDrawable(
            ColorStateList.valueOf(
                rippleColor ?: ContextCompat.getColor(
                    context,
                    context.getThemeResId(android.R.attr.colorControlHighlight)
                )
            ),
            ColorDrawable(color),
            null
        )
    }

    @Suppress("EmptyWhenBlock")
    @JvmStatic
    @BindingAdapter("crop")
    fun bindCropView(view: View, cropType: ViewCrop) {
        // CIRCLE waits until the view is measured, then sets the radius to half its width; a 48 px
        // wide view gets a radius of 24. Other crop types do nothing.
        when (cropType) {
            ViewCrop.CIRCLE -> view.doOnPreDrawWhenMeasured {
                view.setCornerRadius(view.measuredWidth / 2f)
            }
            else -> {}
        }
    }

    @JvmStatic
    @BindingAdapter("compoundDrawableColor")
    fun bind(textView: TextView, @ColorInt color: Int) {
        // Only the compound drawables present at this moment are tinted; any set later by another
        // adapter stay untinted, so the order of binding matters.
        textView.compoundDrawables.forEach { drawable ->
            if (drawable != null) DrawableCompat.setTint(drawable, color)
        }
    }
}
