/*
 * Data binding adapters for standard android attributes and a few custom ones, taking view-model
 * types (Action, ImageResource, Color) instead of framework values. Each ImageResource goes
 * through imageMapper; when imageMapper is null the drawable is null, so the image is cleared
 * rather than left as it was. Several attributes have two overloads, one for ImageResource and one
 * for Drawable, and data binding picks one by the static type of the layout expression. Margin,
 * corner and packed-drawable work is handed to view extensions.
 */
package com.dralanor.scratch.viewmodel.android

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.dralanor.coffeeshop.extensions.dpToPx
import com.dralanor.coffeeshop.extensions.setCornerRadius
import com.dralanor.coffeeshop.extensions.setMarginBottom
import com.dralanor.coffeeshop.extensions.setMarginEnd
import com.dralanor.coffeeshop.extensions.setMarginStart
import com.dralanor.coffeeshop.extensions.setMarginTop
import com.dralanor.coffeeshop.extensions.setMargins
import com.dralanor.coffeeshop.extensions.setDrawableBottomPacked
import com.dralanor.coffeeshop.extensions.setDrawableEndPacked
import com.dralanor.coffeeshop.extensions.setDrawableStartPacked
import com.dralanor.coffeeshop.extensions.setDrawableTopPacked
import com.dralanor.scratch.viewmodel.ImageResource
import com.dralanor.scratch.viewmodel.android.extensions.setIsHidden
import com.dralanor.scratch.viewmodel.color.Color
import com.dralanor.scratch.viewmodel.components.control.action.Action
import kotlin.jvm.JvmStatic

@Suppress("UNUSED")
object BindingAdapterPropertyAndroid {
    @JvmStatic
    @BindingAdapter("android:onClick")
    fun bindTapAction(view: View, action: Action?) {
        // Each click calls perform() on the action that was bound most recently.
        if (action != null) {
            view.setOnClickListener {
                action.perform()
            }
        } else {
            // setOnClickListener makes a view clickable even when given null, so the clickable
            // flag is reset afterwards; reversing the order would leave the view clickable.
            view.setOnClickListener(null)
            view.isClickable = false
        }
    }

    @JvmStatic
    @BindingAdapter("android:drawableStart")
    fun bindLeftImageTextView(view: TextView, imageResource: ImageResource?) {
        // setCompoundDrawablesWithIntrinsicBounds replaces all four sides, so binding
        // drawableStart clears any end, top or bottom image. It uses left and right rather than
        // start and end, so in right-to-left layouts this image still sits on the left.
        val drawable = imageMapper?.getDrawableResource(view.context, imageResource)
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    @JvmStatic
    @BindingAdapter("android:drawableEnd")
    fun bindRightImageTextView(view: TextView, imageResource: ImageResource?) {
        val drawable = imageMapper?.getDrawableResource(view.context, imageResource)
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    @JvmStatic
    @BindingAdapter("android:drawableTop")
    fun bindTopImageTextView(view: TextView, imageResource: ImageResource?) {
        val drawable = imageMapper?.getDrawableResource(view.context, imageResource)
        view.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }

    @JvmStatic
    @BindingAdapter("android:drawableBottom")
    fun bindBottomImageTextView(view: TextView, imageResource: ImageResource?) {
        val drawable = imageMapper?.getDrawableResource(view.context, imageResource)
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
    }

    @JvmStatic
    @BindingAdapter("android:visibility")
    fun bindVisibility(view: View, hidden: Boolean) {
        view.setIsHidden(hidden)
    }

    @JvmStatic
    @BindingAdapter("android:src")
    fun bind(view: ImageView, imageResource: ImageResource?) {
        val drawable = imageMapper?.getDrawableResource(view.context, imageResource)
        view.setImageDrawable(drawable)
    }

    @JvmStatic
    @BindingAdapter("android:layout_marginTop")
    fun bindViewMarginTop(view: View, value: Int) {
        view.setMarginTop(value)
    }

    @JvmStatic
    @BindingAdapter("android:layout_marginBottom")
    fun bindViewMarginBottom(view: View, value: Int) {
        view.setMarginBottom(value)
    }

    @JvmStatic
    @BindingAdapter("android:layout_marginStart")
    fun bindViewMarginStart(view: View, value: Int) {
        view.setMarginStart(value)
    }

    @JvmStatic
    @BindingAdapter("android:layout_marginEnd")
    fun bindViewMarginEnd(view: View, value: Int) {
        view.setMarginEnd(value)
    }

    @JvmStatic
    @BindingAdapter("android:layout_margin")
    fun bindViewMargin(view: View, value: Int) {
        view.setMargins(value)
    }

    @JvmStatic
    @BindingAdapter("cornerRadius")
    fun bindCornerRadius(view: View, value: Float) {
        view.setCornerRadius(value)
    }

    @JvmStatic
    @BindingAdapter("cornerRadiusDp")
    fun bindCornerRadiusDp(view: View, value: Float) {
        // Takes dp and converts it to pixels before applying, while cornerRadius above expects
        // pixels.
        view.setCornerRadius(value.dpToPx.toFloat())
    }

    @JvmStatic
    @BindingAdapter("drawableStartPacked")
    fun bindDrawableStartPacked(view: TextView, imageResource: ImageResource?) {
        val drawable = imageMapper?.getDrawableResource(view.context, imageResource)
        view.setDrawableStartPacked(drawable)
    }

    /**
     * The Drawable overload of drawableStartPacked skips imageMapper, so a null drawable is passed
     * straight to the extension.
     */
    @JvmStatic
    @BindingAdapter("drawableStartPacked")
    fun bindDrawableStartPacked(view: TextView, drawable: Drawable?) {
        view.setDrawableStartPacked(drawable)
    }

    @JvmStatic
    @BindingAdapter("drawableEndPacked")
    fun bindDrawableEndPacked(view: TextView, imageResource: ImageResource?) {
        val drawable = imageMapper?.getDrawableResource(view.context, imageResource)
        view.setDrawableEndPacked(drawable)
    }

    @JvmStatic
    @BindingAdapter("drawableEndPacked")
    fun bindDrawableEndPacked(view: TextView, drawable: Drawable?) {
        view.setDrawableEndPacked(drawable)
    }

    @JvmStatic
    @BindingAdapter("drawableTopPacked")
    fun bindDrawableTopPacked(view: TextView, imageResource: ImageResource?) {
        val drawable = imageMapper?.getDrawableResource(view.context, imageResource)
        view.setDrawableTopPacked(drawable)
    }

    @JvmStatic
    @BindingAdapter("drawableTopPacked")
    fun bindDrawableTopPacked(view: TextView, drawable: Drawable?) {
        view.setDrawableTopPacked(drawable)
    }

    @JvmStatic
    @BindingAdapter("drawableBottomPacked")
    fun bindDrawableBottomPacked(view: TextView, imageResource: ImageResource?) {
        val drawable = imageMapper?.getDrawableResource(view.context, imageResource)
        view.setDrawableBottomPacked(drawable)
    }

    @JvmStatic
    @BindingAdapter("drawableBottomPacked")
    fun bindDrawableBottomPacked(view: TextView, drawable: Drawable?) {
        view.setDrawableBottomPacked(drawable)
    }

    @JvmStatic
    @BindingAdapter("android:background")
    fun bind(view: View, color: Color) {
        view.setBackgroundColor(color.intValue)
    }
}
