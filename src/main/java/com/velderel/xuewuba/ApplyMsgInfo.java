/*
 * Holds three public string fields in a Serializable class, so each instance can be serialized as
 * one value.
 */
package com.velderel.xuewuba;

import java.io.Serializable;

public class ApplyMsgInfo implements Serializable {
	private static final long serialVersionUID = 99347521293479522L;
	public String apply_msg_id;
	public String apply_msg_comtent;
	public String apply_msg_time;
}
