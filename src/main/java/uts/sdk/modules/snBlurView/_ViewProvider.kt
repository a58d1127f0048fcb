/*
 * Supplies a SnBlurLayout with the view it should blur. On every read it looks up the component
 * whose id matches the stored id within the owning container's instance.
 */
package uts.sdk.modules.snBlurView

import android.view.View
import com.jallavel.blurkit.SnBlurLayout
import com.taobao.weex.WXSDKManager
import io.dcloud.uts.component.UTSContainer

open class _ViewProvider(comp: UTSContainer<SnBlurLayout>, uId: String) : SnBlurLayout.ViewProvider {
    open var `$el`: UTSContainer<SnBlurLayout> = comp

    open var `$useViewId`: String = uId

    override val dynamicView: View?
        get() {
            // Returns null when the container has no instance or when no component has that id.
            if (this.`$el`.instance == null) {
                return null
            }
            var wxComp = WXSDKManager.getInstance().getWXRenderManager().getWXComponentById(this.`$el`.instance!!.instanceId, this.`$useViewId`)
            if (wxComp != null) {
                return wxComp.hostView
            } else {
                return null
            }
        }
}
