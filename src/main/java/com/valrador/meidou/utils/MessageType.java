/*
 * Five message kinds as constants; the type carries no fields.
 */
package com.valrador.meidou.utils;

public enum MessageType {
    USER_INPUT, GIFT, GREETINGS, LEAVING, DANMAKU
}
