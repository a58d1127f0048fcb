// Stand-in for DCloud's UTS runtime (not served by any registry): a UTS component, whose view is NVLoad()'s.
package io.dcloud.uts.component

import android.content.Context
import android.view.View
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer
import io.dcloud.feature.uniapp.ui.component.UniComponent
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid

abstract class UTSContainer<T : View>(
    instance: UniSDKInstance,
    parent: AbsVContainer<*>,
    private val componentData: AbsComponentData<*>
) : UniComponent<T>(instance, parent, componentData) {

    class Styles(val borderRadius: Float)

    private val watchers = HashMap<String, MutableList<(Any?) -> Unit>>()

    var `$el`: T? = null

    val `$androidContext`: Context get() = mUniSDKInstance.context

    val instance: UniSDKInstance? get() = mUniSDKInstance

    init {
        `$init`()
    }

    open fun `$init`() {}

    abstract fun NVLoad(): T

    open fun NVLayouted() {}

    open fun NVUnloaded() {}

    open fun NVUpdateStyles(styles: Map<String, Any?>) {}

    override fun initComponentHostView(context: Context): T = NVLoad().also { `$el` = it }

    @Suppress("UNCHECKED_CAST")
    fun <V> `$watch`(name: String, callback: (V) -> Unit) {
        watchers.getOrPut(name) { mutableListOf() }.add { callback(it as V) }
    }

    fun `$componentWatchDispatch`(name: String, value: Any?) {
        watchers[name]?.forEach { it(value) }
    }

    /** The border radius that the component's styles give, in px (rpx converted); 0 when none. */
    fun getStyles(): Styles {
        val value = componentData.styles?.get("borderRadius")?.toString() ?: return Styles(0f)
        val number = Regex("^[\\d.]+").find(value)?.value?.toFloat() ?: 0f
        return Styles(if (value.endsWith("rpx")) UTSAndroid.rpx2px(number).toFloat() else number)
    }
}
