/*
 * Static one-statement helpers, each reading or writing one property of a ConstraintLayout, its
 * LayoutParams, a VirtualLayout or a Notification, or forwarding one CoordinatorLayout call.
 * Callers choose a helper by argument types and by the name m, m$1 or m$2. No state is kept, so
 * calls may come in any order.
 */
package androidx.core.animation

import android.app.Notification
import android.content.Context
import android.content.res.TypedArray
import android.media.AudioAttributes
import android.util.AttributeSet
import android.widget.RemoteViews
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.VirtualLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Because the members are JvmStatic on an object, Java code can call them as plain static methods.
 */
object `AnimatorKt$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(virtualLayout: VirtualLayout): Float {
        return virtualLayout.elevation
    }

    @JvmStatic
    fun m(layoutParams: ConstraintLayout.LayoutParams): Int {
        return layoutParams.layoutDirection
    }

    @JvmStatic
    fun m(constraintLayout: ConstraintLayout): Int {
        return constraintLayout.paddingStart
    }

    @JvmStatic
    fun m(notification: Notification, audioAttributes: AudioAttributes?) {
        // A null argument is assigned as given, not skipped.
        notification.audioAttributes = audioAttributes
    }

    @JvmStatic
    fun m(notification: Notification, remoteViews: RemoteViews?) {
        notification.headsUpContentView = remoteViews
    }

    @JvmStatic
    fun m(layoutParams: ConstraintLayout.LayoutParams, margin: Int) {
        layoutParams.marginStart = margin
    }

    @JvmStatic
    fun m(
        coordinatorLayout: CoordinatorLayout,
        context: Context,
        styleable: IntArray,
        attributeSet: AttributeSet?,
        typedArray: TypedArray,
        defStyleAttr: Int,
        defStyleRes: Int
    ) {
        // All six arguments pass through unchanged and in order, and nothing is returned.
        coordinatorLayout.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes)
    }

    /**
     * The suffix separates helpers with matching parameter lists: this one reads the end margin,
     * while m on LayoutParams reads layout direction.
     */
    @JvmStatic
    fun `m$1`(layoutParams: ConstraintLayout.LayoutParams): Int {
        return layoutParams.marginEnd
    }

    @JvmStatic
    fun `m$1`(constraintLayout: ConstraintLayout): Int {
        return constraintLayout.paddingEnd
    }

    @JvmStatic
    fun `m$1`(layoutParams: ConstraintLayout.LayoutParams, margin: Int) {
        layoutParams.marginEnd = margin
    }

    @JvmStatic
    fun `m$2`(layoutParams: ConstraintLayout.LayoutParams): Int {
        return layoutParams.marginStart
    }

    @JvmStatic
    fun `m$2`(constraintLayout: ConstraintLayout): Int {
        // This takes the same receiver as m on ConstraintLayout but returns layout direction
        // instead of start padding.
        return constraintLayout.layoutDirection
    }
}
