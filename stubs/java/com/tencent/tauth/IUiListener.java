// Stand-in for the QQ connect SDK's IUiListener (no registry serves it): the result of a QQ call.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
