/*
 * Empty class with no fields or methods.
 */
package com.velderel.xuewuba;

public class FindHelperTaskListInFo {
}
