/*
 * Backs a blur component whose native view is a SnBlurLayout. Props set through the componentSet
 * methods are stored and dispatched to the watchers registered in $init. Each of those watchers
 * pushes the stored values onto the layout through _applyChange. The blurViewId watcher instead
 * installs a _ViewProvider naming the view to blur, and NVUnloaded removes that provider again.
 */
package uts.sdk.modules.snBlurView

import com.jallavel.blurkit.SnBlurLayout
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.ui.component.WXComponentProp
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer
import io.dcloud.feature.uniapp.utils.UniResourceUtils
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.component.UTSContainer
import io.dcloud.uts.parseInt
import io.dcloud.uts.replace
import io.dcloud.uts.setTimeout

open class SnBlurViewComponent(instance: UniSDKInstance, parent: AbsVContainer<*>, componentData: AbsComponentData<*>): UTSContainer<SnBlurLayout>(instance, parent, componentData) {
	override open fun NVLoad(): SnBlurLayout {
		return SnBlurLayout(this.`$androidContext`)
	}

	override open fun NVLayouted() {
		// Pushes the stored values 10 ms after layout, by which time NVLoad has created the native
		// view.
		setTimeout(fun() {
			this._applyChange()
		}, 10)
	}

	override open fun NVUnloaded() {
		// Clears the provider set by the blurViewId watcher, so the layout stops looking up the
		// other component's view.
		this.`$el`?.setViewProvider(null)
	}

	override open fun NVUpdateStyles(styles: Map<String, Any?>) {
		if (styles.has("borderRadius")) {
			// The style value is cast to a string such as "20rpx". The unit is stripped and the
			// number converted, so "20rpx" becomes rpx2px(20), and the result overrides the
			// cornerRadius prop.
			var originalText = styles.get("borderRadius") as String
			var newText = originalText.replace("rpx", "")
			this.cornerRadius = UTSAndroid.rpx2px(parseInt(newText))
			this._applyChange()
		}
	}

	@JSMethod(uiThread = false)
	open fun _applyChange() {
		this.`$el`?.setRadius(this.radius.toInt())
		// Alpha is a 0 to 1 fraction scaled to 0 to 255 and truncated, so 0.5 gives 127.
		var alphaValue: Int = (this.alpha.toFloat() * 255).toInt()
		this.`$el`?.setAlpha(alphaValue)
		var colorValue: Int = UniResourceUtils.getColor(this.color)
		this.`$el`?.setColor(colorValue)
		// A positive cornerRadius, whether from the prop or from a borderRadius style, takes
		// priority. At 0, the default, the layout falls back to the style's borderRadius.
		if (this.cornerRadius.toFloat() > 0) {
			this.`$el`?.setCornerRadius(this.cornerRadius.toFloat())
		} else {
			this.`$el`?.setCornerRadius(this.getStyles().borderRadius)
		}
	}

	override open fun `$init`() {
		// Each watcher fires on dispatch from its matching componentSet method. All of them except
		// blurViewId rerun _applyChange, which pushes every value at once.
		this.`$watch`("color", { _: String ->
			this@SnBlurViewComponent._applyChange()
		})
		this.`$watch`("alpha", { _: Number ->
			this@SnBlurViewComponent._applyChange()
		})
		this.`$watch`("radius", { _: Number ->
			this@SnBlurViewComponent._applyChange()
		})
		this.`$watch`("cornerRadius", { _: Number ->
			this@SnBlurViewComponent._applyChange()
		})
		this.`$watch`("blurViewId", { _: String ->
			this@SnBlurViewComponent.`$el`?.setViewProvider(_ViewProvider(this@SnBlurViewComponent,this@SnBlurViewComponent.blurViewId))
		})
	}

	/**
	 * Each prop setter stores the value before notifying, so watchers that read the fields see the
	 * new value.
	 */
	@WXComponentProp(name = "color")
	open fun componentSetColor(value:String) {
		this.color = value
		this.`$componentWatchDispatch`("color", value)
	}


	@WXComponentProp(name = "alpha")
	open fun componentSetAlpha(value:Number) {
		this.alpha = value
		this.`$componentWatchDispatch`("alpha", value)
	}


	@WXComponentProp(name = "radius")
	open fun componentSetRadius(value:Number) {
		this.radius = value
		this.`$componentWatchDispatch`("radius", value)
	}


	@WXComponentProp(name = "cornerRadius")
	open fun componentSetCornerRadius(value:Number) {
		this.cornerRadius = value
		this.`$componentWatchDispatch`("cornerRadius", value)
	}


	@WXComponentProp(name = "blurViewId")
	open fun componentSetBlurViewId(value:String) {
		this.blurViewId = value
		this.`$componentWatchDispatch`("blurViewId", value)
	}

    /**
     * These defaults apply until a prop is set: a white tint, alpha 0, a blur radius of 10 and no
     * corner radius override.
     */
    open var color: String = "white"
    open var alpha: Number = 0.0
    open var radius: Number = 10
    open var cornerRadius: Number = 0.0
    open var blurViewId: String = ""

}
