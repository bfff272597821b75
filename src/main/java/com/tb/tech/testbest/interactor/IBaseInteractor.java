/*
 * Contract shared by interactors: each must offer cancelRequest, taking an Android Context.
 */
package com.tb.tech.testbest.interactor;

import android.content.Context;

public interface IBaseInteractor {

    void cancelRequest(Context mContext);
}
