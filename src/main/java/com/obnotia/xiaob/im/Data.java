/*
 * Chat state lives in static fields, so SDKhelper and the screens share it: a list of every
 * message, a session-keyed map of conversations, and row maps for a list view. The setters store
 * the given reference directly and make no copy.
 */
package com.obnotia.xiaob.im;

import com.obnotia.xiaob.demo.Message;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 *   以静态字段存放聊天消息数据的工具类
 */
public class Data {
    public static List<HashMap<String,Object>> msglist;//listview数据集
    public static List<Message> list;//存放消息体
    public static LinkedHashMap<String,Message> msgs;//存放多个聊天窗口


    public static List<HashMap<String, Object>> getMsglist() {
        return msglist;
    }

    public static void setMsglist(List<HashMap<String, Object>> msglist) {
        Data.msglist = msglist;
    }

    public static List<Message> getList() {
        return list;
    }

    public static void setList(List<Message> list) {
        Data.list = list;
    }

    public static LinkedHashMap<String, Message> getMsgs() {
        return msgs;
    }

    public static void setMsgs(LinkedHashMap<String, Message> msgs) {
        Data.msgs = msgs;
    }
}
