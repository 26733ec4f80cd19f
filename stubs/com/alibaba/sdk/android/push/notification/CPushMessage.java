// Stand-in for Alibaba push (com.alibaba.sdk.android.push), a push service no registry serves: written from the
// callers. It answers as an unavailable service would: registration and account binding fail; only an opened notification,
// the broadcast the start sends (MessageReceiver), arrives.
package com.alibaba.sdk.android.push.notification;

/** A pushed message. */
public class CPushMessage {
    private String messageId;
    private String title;
    private String content;

    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
