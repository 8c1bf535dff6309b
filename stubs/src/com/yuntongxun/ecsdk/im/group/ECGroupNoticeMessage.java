package com.yuntongxun.ecsdk.im.group;

/**
 * Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage): a type
 * only; the stand-in has no groups and never sends one.
 */
public class ECGroupNoticeMessage {
}
