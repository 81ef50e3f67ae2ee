package io.gitee.geminidev.bot.domain;

import java.io.File;

/**
 * 发送的消息
 */
public class MessageResponse {
    /**
     * 消息内容
     */
    private String content;
    /**
     * 引用的消息
     */
    private MessageReference messageReference;
    /**
     * 图片文件, 设置后以form表单发送
     */
    private File fileImage;
    /**
     * 消息模板
     */
    private MessageArk ark;

    /**
     * 创建消息
     *
     * @return MessageResponse
     */
    public static MessageResponse create() {
        return new MessageResponse();
    }

    /**
     * 设置消息内容
     *
     * @param content 消息内容
     * @return this
     */
    public MessageResponse content(String content) {
        this.content = content;
        return this;
    }

    /**
     * 引用消息
     *
     * @param messageId 引用的消息id
     * @return this
     */
    public MessageResponse messageReference(String messageId) {
        this.messageReference = new MessageReference();
        this.messageReference.setMessage_id(messageId);
        return this;
    }

    /**
     * 设置图片文件
     *
     * @param fileImage 图片文件
     * @return this
     */
    public MessageResponse fileImage(File fileImage) {
        this.fileImage = fileImage;
        return this;
    }

    /**
     * 设置消息模板
     *
     * @param ark 消息模板
     * @return this
     */
    public MessageResponse ark(MessageArk ark) {
        this.ark = ark;
        return this;
    }

    public String getContent() {
        return content;
    }

    public MessageReference getMessageReference() {
        return messageReference;
    }

    public File getFileImage() {
        return fileImage;
    }

    public MessageArk getArk() {
        return ark;
    }
}
