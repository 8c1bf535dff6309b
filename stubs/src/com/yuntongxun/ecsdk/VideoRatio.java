package com.yuntongxun.ecsdk;

/**
 * Stand-in for the Yuntongxun VoIP SDK (com.yuntongxun.ecsdk.VideoRatio): a type only.
 */
public class VideoRatio {
}
