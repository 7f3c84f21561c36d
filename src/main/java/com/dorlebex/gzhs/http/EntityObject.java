/*
 * Generic outer shape of an interface response: a status code, a message and a payload of type T.
 * BrandTest sends code "600" with null data, so a successful response can still have no payload.
 */
package com.dorlebex.gzhs.http;

/**
 * 接口返回的外层结构，returnCode 为 "600" 时成功
 */
public class EntityObject<T> {
    private String returnCode;
    private String returnMsg;
    private T data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public T getData() {
        return data;
    }
}
