// Stand-in for the easemob chat SDK (com.easemob), which no package registry serves; written from the app's calls. See the class comment.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the easemob chat service. No chat server can be reached, so no message ever
 * arrives: conversations and messages live in memory, and there are none until a message is
 * received. Login always succeeds and makes that user the current one; the callback is told on
 * the main thread after the call returns.
 */
public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private final Map<String, EMMessage> messages = new HashMap<String, EMMessage>();
    private String currentUser;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    /**
     * The password is never read here, so a login cannot fail, unlike the easemob service, which
     * checks it with its server.
     */
    public void login(final String username, String password, final EMCallBack callback) {
        synchronized (this) {
            currentUser = username;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /** The conversation with the user, or null when no message has come from them. */
    public synchronized EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    /** The message with the id, or null. */
    public synchronized EMMessage getMessage(String msgId) {
        return messages.get(msgId);
    }

    /** The broadcast action sent when a message arrives. */
    public String getNewMessageBroadcastAction() {
        return "com.easemob.chat.NEW_MESSAGE";
    }
}
