package com.yuntongxun.ecsdk;

/**
 * Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.ECMessageBody): the base type of a
 * message body.
 */
public abstract class ECMessageBody {
}
