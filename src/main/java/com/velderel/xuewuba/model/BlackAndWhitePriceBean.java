package com.velderel.xuewuba.model;

import com.velderel.xuewuba.activity.onetheway.vo.Bargaining;

/**
 * 议价（抢单出价）：the bid bean, which is Bargaining under the name the bid lists use.
 */
public class BlackAndWhitePriceBean extends Bargaining {
}
