package com.yuntongxun.ecsdk;

/**
 * Stand-in for the Yuntongxun IM/VoIP SDK (com.yuntongxun.ecsdk.ECError): a type only, as the app
 * reads none of its members.
 */
public class ECError {
}
