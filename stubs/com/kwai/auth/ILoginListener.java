// Stand-in for the Kuaishou open SDK's sign-in (not served by any registry), written from its callers here: the sign-in's outcome.
package com.kwai.auth;

import com.kwai.auth.common.InternalResponse;

public interface ILoginListener {
    void onSuccess(InternalResponse response);

    void onFailed(String state, int errCode, String errMsg);

    void onCancel();
}
