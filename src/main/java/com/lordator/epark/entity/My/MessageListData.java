/*
 * Wraps the member's messages as an ArrayList of MessageData, null until set; the getter returns
 * the stored list itself, not a copy.
 */
package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

import java.util.ArrayList;

/**
 * 消息列表
 */
public class MessageListData extends Data{


	private static final long serialVersionUID = 1L;
	private ArrayList<MessageData> memberMessageList;

    public ArrayList<MessageData> getMemberMessageList() {
        return memberMessageList;
    }

    public void setMemberMessageList(ArrayList<MessageData> memberMessageList) {
        this.memberMessageList = memberMessageList;
    }
}
