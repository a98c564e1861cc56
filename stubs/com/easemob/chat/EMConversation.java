// Stand-in for the easemob chat SDK (com.easemob), which no package registry serves; written from the app's calls. See the class comment.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the easemob chat SDK's conversation with one user: its messages, in memory.
 */
public class EMConversation {

    final List<EMMessage> messages = new ArrayList<EMMessage>();

    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }
}
