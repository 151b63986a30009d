/*
 * Order status fields returned for a queried order: the state code and name, the order id, and the
 * product code and name.
 */
package com.quatatec.yhxy.response;

import java.io.Serializable;

public class OrderStateResponse implements Serializable {
    /** 订单状态编号 */
    public String orderState;
    /** 订单状态值 */
    public String orderStateName;
    /** 表示订单的唯一键 */
    public String orderId;
    /** 商品编号 */
    public String prodCode;
    /** 商品名称 */
    public String prodName;
}
