/*
 * Plain Gson model holding an ip and an address, read from the keys of the same names.
 */
package com.evralix.sharearn.api.resp;

/**
 * Does not extend BaseResponse, so it has no error or msg fields.
 */
public class GetipResponse {

    public String ip;
    public String address;

}
