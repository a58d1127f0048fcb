package com.jallavel.blurkit;

import android.content.Context;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric's RenderScript blurs nothing: as on a device without it, Blurry then takes its own Java blur. */
@Implements(RenderScript.class)
public class ShadowRenderScriptMissing {
    @Implementation
    protected static RenderScript create(Context context) {
        // Throwing here makes Blurry take its Java blur, as on a device with no RenderScript.
        throw new RSRuntimeException("RenderScript is not available");
    }
}
