/*
 * Declares no fields or methods; instances carry only what Object provides.
 */
package com.velderel.xuewuba.model;

public class Shop_ad {

}
