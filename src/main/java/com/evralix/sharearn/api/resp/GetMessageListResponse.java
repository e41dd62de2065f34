package com.evralix.sharearn.api.resp;

/**
 * Description: GetMessageList Api 返回信息的实体类
 * --------------
 */
public class GetMessageListResponse extends BaseResponse {
}
