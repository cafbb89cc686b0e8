/*
 * Request contract whose methods all take a RequestCallBack and return nothing, so results come
 * only through that callback. The variants differ in send or post style and in whether they carry
 * data, a key and a signature.
 */
package com.brabevel;

public interface PayRequestApi {


    void sendRequest(String url, String methodTypeIsGet, RequestCallBack requestCallBack);

    void sendRequestWithData(String url, String methodTypeIsGet, String requestData, RequestCallBack requestCallBack);
    void sendRequestFull(String url, String methodTypeIsGet, String requestData, String key, String signature, RequestCallBack requestCallBack);

    void postRequest(String url, String methodTypeIsGet, RequestCallBack requestCallBack);


    void postRequestWithData(String url, String methodTypeIsGet, String postData, RequestCallBack requestCallBack);
    
    void postRequestAsync(String url, String methodTypeIsGet, String postData, RequestCallBack requestCallBack);

}
