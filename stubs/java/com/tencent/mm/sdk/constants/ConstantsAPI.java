// Stand-in for the old WeChat SDK's ConstantsAPI (no registry serves it): the pay command's type.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {

    int COMMAND_PAY_BY_WX = 5;
}
