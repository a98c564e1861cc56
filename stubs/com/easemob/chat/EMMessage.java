// Stand-in for the easemob chat SDK (com.easemob), which no package registry serves; written from the app's calls. See the class comment.
package com.easemob.chat;

/**
 * Stand-in for the easemob chat SDK's message: its sending status, and whether it is still unread.
 */
public class EMMessage {

    public enum Status {
        CREATE,
        INPROGRESS,
        SUCCESS,
        FAIL
    }

    public Status status = Status.CREATE;

    boolean unread = true;
}
