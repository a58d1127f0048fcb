// Stand-in for the Kuaishou open SDK's sign-in (not served by any registry), written from its callers here: a successful sign-in's answer.
package com.kwai.auth.common;

public class InternalResponse {
    private final String mErrorMsg;
    private final String mState;
    private final String mCode;

    public InternalResponse(String errorMsg, String state, String code) {
        mErrorMsg = errorMsg;
        mState = state;
        mCode = code;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public String getState() {
        return mState;
    }

    public String getCode() {
        return mCode;
    }
}
