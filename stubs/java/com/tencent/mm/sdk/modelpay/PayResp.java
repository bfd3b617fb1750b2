// Stand-in for the old WeChat SDK's PayResp (no registry serves it): the result of a WeChat payment.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * extData is not carried back here; the SDK's PayResp also returns it along with prepayId.
 */
public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
