/*
 * MessageHttpApi posts a message to /channels/{channelId}/messages under the context's HTTP URI,
 * with the context token as Authorization. It sends multipart form data when an image file is
 * attached and JSON otherwise. Both paths turn the response body into a Status through
 * parseStatus. The context has to be set first through MessageHttpApiFactory.createApi, which
 * Bot.init calls.
 */
package io.gitee.geminidev.bot.api;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.StaticLog;

import io.gitee.geminidev.bot.BotContext;
import io.gitee.geminidev.bot.domain.MessageResponse;
import io.gitee.geminidev.bot.type.Status;

import java.util.Map;

/**
 * 消息http命令
 */
public class MessageHttpApi implements MessageApi {
    /**
     * 上下文
     */
    private BotContext context;

    public void setContext(BotContext context) {
        this.context = context;
    }

    /**
     * 发送消息
     * <p>
     * 当发送的消息包含文件时，使用form类型发送
     *
     * @param channelId 频道id
     * @param params    消息对象(MessageResponse)
     * @return 状态
     */
    @Override
    public Status sendMessage(String channelId, MessageResponse params) {
        // Any non-null file image switches to the form path, since the JSON body cannot carry the
        // file.
        if (params.getFileImage() != null) {
            return sendFormMessage(channelId, params);
        } else {
            return sendJsonMessage(channelId, params);
        }
    }

    /**
     * 以json的方式发送消息
     *
     * @param channelId 频道id
     * @param params    消息对象(MessageResponse)
     * @return 状态
     */
    private Status sendJsonMessage(String channelId, MessageResponse params) {
        // beanToMap with both flags true turns camelCase property names into underscore keys and
        // drops null properties, so unset fields never reach the JSON body.
        HttpResponse execute = HttpUtil
                .createPost(context.getHttpUri() + String.format("/channels/%s/messages", channelId))
                .header("Authorization", context.getToken())
                .header("Content-Type", "application/json")
                .body(JSONUtil.toJsonStr(BeanUtil.beanToMap(params, true, true)))
                .execute();

        return parseStatus(JSONUtil.parseObj(execute.body()));
    }

    /**
     * 发送form表单消息
     * <p>
     * 文件需要使用form表单发送
     *
     * @param channelId 频道id
     * @param params    消息对象
     * @return 状态
     */
    private Status sendFormMessage(String channelId, MessageResponse params) {
        // The form is built with the same key conversion and null dropping as the JSON path.
        Map<String, Object> form = BeanUtil.beanToMap(params, true, true);

        HttpResponse execute = HttpUtil
                .createPost(context.getHttpUri() + String.format("/channels/%s/messages", channelId))
                .header("Authorization", context.getToken())
                .form(form)
                .execute();

        return parseStatus(JSONUtil.parseObj(execute.body()));
    }

    /**
     * 格式化响应状态
     * <p>
     * 没有状态码(返回了创建的消息)或状态码为304023与304024视为成功，其余打印日志并返回失败
     *
     * @param entries 响应消息
     * @return Status
     */
    private Status parseStatus(JSONObject entries) {
        // getInt yields null when the key is absent. A body without a code is taken to be the
        // created message and counts as success.
        Integer code = entries.getInt("code");
        if (code == null) {
            return Status.SUCCESS;
        }
        switch (code) {
            case 304023:
            case 304024: {
                return Status.SUCCESS;
            }
            // Any other code, including 0, is logged with the whole body and reported as FAILD.
            default: {
                // 错误打印日志
                StaticLog.warn("消息发送失败: " + JSONUtil.toJsonStr(entries));
                return Status.FAILD;
            }
        }
    }


}
