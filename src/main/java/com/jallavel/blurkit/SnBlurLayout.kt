/*
 * Keeps this frame layout showing a blurred, tinted copy of whatever is drawn beneath it. A
 * Choreographer frame callback is posted when the layout is attached and removed when it is
 * detached, and it calls invalidate on each pass. invalidate picks a source view, which is the
 * provider's view or else the activity's content view. It crops the region under this layout,
 * draws that region downscaled into a bitmap, and hands the bitmap to Blurry with the radius and
 * an adjusted tint. Blurry fills the child RoundedImageView.
 */
package com.jallavel.blurkit

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Choreographer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import jp.wasabeef.blurry.Blurry

class SnBlurLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context!!, attrs, defStyleAttr) {

    interface ViewProvider {
        val dynamicView: View?
    }

    private var viewProvider: ViewProvider? = null

    private var imageView: RoundedImageView? = null
    /**
     * Fraction of the source size used for capture; with 0.12, a 500x200 region becomes a 60x24
     * bitmap.
     */
    private var downscaleFactor: Float = 0.12f
    private var radius: Int = 10
    private var color: Int = 0
    /**
     * When positive, this replaces only the alpha channel of color; zero keeps color's own alpha.
     */
    private var blurAlpha: Int = 0

    fun setViewProvider(viewProvider: ViewProvider?) {
        this.viewProvider = viewProvider
    }

    fun setColor(color: Int) {
        this.color = color
    }

    fun setRadius(radius: Int) {
        this.radius = radius
    }

    fun setAlpha(alpha: Int) {
        this.blurAlpha = alpha
    }

    fun setCornerRadius(value: Float) {
        imageView?.setCornerRadius(value)
    }

    init {
        init()
    }

    private fun init() {
        imageView = RoundedImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
        }
        addView(imageView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Choreographer.getInstance().postFrameCallback(invalidationLoop)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Choreographer.getInstance().removeFrameCallback(invalidationLoop)
    }

    private val invalidationLoop = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            invalidate()
            // Reposts itself, so the loop keeps running until onDetachedFromWindow removes it.
            Choreographer.getInstance().postFrameCallbackDelayed(this, 16)
        }
    }

    override fun invalidate() {
        super.invalidate()

        // 获取自身在窗口中的坐标
        val location = IntArray(2)
        getLocationInWindow(location)
        // 获取关联的动态view
        val activityView = this.activityView ?: return
        // 按照downscaleFactor获取对应区域缩放后的bitmap
        val activityLocation = IntArray(2)
        activityView.getLocationInWindow(activityLocation)
        // Offset of this layout inside the source view; this at window (100,300) and the source at
        // (0,80) give left 100 and top 220.
        val left = location[0] - activityLocation[0]
        val top = location[1] - activityLocation[1]
        val right = left + width
        val bottom = top + height
        // 自身的模糊图不参与绘制，只取其下方的内容
        imageView?.visibility = INVISIBLE
        val bitmap = getDownscaledBitmapForView(
            activityView,
            Rect(left, top, right, bottom),
            downscaleFactor
        )
        imageView?.visibility = VISIBLE

        if (bitmap == null) return

        val colorAlpha = Color.alpha(color)
        // Example: color 0x80FFFFFF has alpha 128, so setAlpha(200) gives alpha 200 while
        // setAlpha(0) keeps 128.
        val targetAlpha = if (blurAlpha > 0 && blurAlpha != colorAlpha) {
            blurAlpha
        } else {
            colorAlpha
        }
        val finalColor = Color.argb(targetAlpha, Color.red(color), Color.green(color), Color.blue(color))

        Blurry.with(context)
            .radius(this@SnBlurLayout.radius)
            .color(finalColor)
            .from(bitmap)
            .into(imageView)
    }

    private fun getDownscaledBitmapForView(
        view: View?,
        crop: Rect,
        downscaleFactor: Float
    ): Bitmap? {
        if (view == null) {
            return null
        }

        val width = (crop.width() * downscaleFactor).toInt()
        val height = (crop.height() * downscaleFactor).toInt()
        // Negated scaled origin, applied after scaling, so the crop's top-left corner lands at the
        // bitmap's origin.
        val dx = -crop.left * downscaleFactor
        val dy = -crop.top * downscaleFactor
        // A side that truncates to zero returns null; for example, a 5-pixel-high crop gives 5 *
        // 0.12 = 0.6, which becomes 0.
        if (width * height <= 0) {
            return null
        }

        // Draw the cropped area of the view, scaled down, into a new bitmap
        var bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val matrix = Matrix()
        matrix.preScale(downscaleFactor, downscaleFactor)
        matrix.postTranslate(dx, dy)
        canvas.setMatrix(matrix)
        view.draw(canvas)

        return bitmap
    }

    private val activityView: View?
        get() {
            // 优先使用 viewProvider
            if (viewProvider != null && (viewProvider!!.dynamicView != null)) {
                return viewProvider!!.dynamicView
            }

            // 默认方式
            try {
                // A context that is not an Activity throws ClassCastException, which is caught
                // here, so invalidate returns without blurring.
                val activity = context as Activity
                if (activity.window != null) {
                    if (activity.window.decorView != null) {
                        return activity.window.decorView.findViewById(
                            android.R.id.content
                        )
                    }
                }
            } catch (e: ClassCastException) {
                return null
            }
            return null
        }
}
