package com.velderel.xuewuba.model;

import com.velderel.xuewuba.addressmanage.addressmianbean;

/**
 * One saved address of the user (the rows of address/appObtainAddress); its fields are those of
 * addressmianbean.AllAddressBean.
 */
public class AllAddressBean extends addressmianbean.AllAddressBean {
}
