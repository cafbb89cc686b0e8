/*
 * Retrofit callback that turns a raw response into a UserDataBean for the ResultCallback or into
 * an error for the ApiCallback, and on failure decides whether to retry against another domain. On
 * success the body's data field is decrypted, parsed as JSON and routed by its code and the
 * request type. code and message keep the last parsed values and are reused in later error
 * reports. On failure the Urls singleton's domain state chooses between a retry and an error.
 */
package com.brabevel;

import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.bean.CallbackDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.commons.Urls;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求回调处理类
 * 处理网络请求的成功和失败回调，解析响应数据并分发到相应的回调接口
 */
public class HttpResponseCallback implements Callback<ResponseBody> {

	public final ApiCallback callback;
	public final ResultCallback listener;
	public int code = -1;
	public String message = "";
	public int type;
	
	/**
	 * 构造方法
	 * @param type 请求类型
	 * @param callback 通用API回调接口
	 * @param listener 结果回调监听器
	 */
	public HttpResponseCallback(int type, ApiCallback callback, ResultCallback listener) {
		this.type = type;
		this.callback = callback;
		this.listener = listener;
	}

	/**
	 * 解析响应体数据
	 * @param response 网络响应对象
	 * @return 解析后的字符串数据，解析失败返回null
	 */
	public final String parseBody(Response<ResponseBody> response) {
		String body = "";
		try {
			body = response.body().string();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Bodies shorter than five characters count as empty, e.g. "{}" returns null, and a failed
		// read also returns null.
		if (body == null || body.length() < 5) {
			return null;
		}
		return body;
	}

	/**
	 * 网络请求失败回调
	 * 处理域名切换逻辑和错误回调
	 *
	 * @param call 请求对象
	 * @param t 失败异常
	 */
	@Override
	public void onFailure(Call<ResponseBody> call, Throwable t) {
		LogUtil.w("网络请求失败");
		Urls urls = Urls.getInstance();
		LogUtil.w("当前域名容灾列表: " + urls.urls);

		// 检查是否为旧域名请求失败
		String failedUrl = call.request().url().toString();
		LogUtil.w("失败请求 url: " + failedUrl);
		LogUtil.w("当前SDK域名 url: " + Urls.SERVER_ADDRESS_v2);

		boolean isOldHostError = Urls.isRequestFromPreviousHost(failedUrl, Urls.SERVER_ADDRESS_v2);

		// A failure from an earlier host retries without calling trySwitchToNextDomain, so the
		// current domain stays unchanged.
		if (isOldHostError) {
			LogUtil.w("旧域名请求失败，当前请求不再推进到下一个域名");
			listener.onRetry();
			return;
		}

		if (urls.canSwitchToNextDomain()) {
			// With switch-domain status on, only types 0 and 5004 may move to the next domain and
			// other types report the error at once; with it off, any type may switch.
			if (urls.getSwitchDomainStatus()) {
				if (type == 0 || type == 5004) {
					if (urls.trySwitchToNextDomain()) {
						LogUtil.w("尝试第 " + urls.switchDomainTimes + " 次切换域名");
						listener.onRetry();
					} else {
						// code here is -1 unless an earlier response on this object has set it.
						callback.onError(code, -1, t.getMessage()+"\n请确认网络权限是否打开，授权后重新打开应用");
					}
				} else {
					callback.onError(code, -1, t.getMessage()+"\n请确认网络权限是否打开，授权后重新打开应用");
				}
			} else {
				if (urls.trySwitchToNextDomain()) {
					LogUtil.w("尝试第 " + urls.switchDomainTimes + " 次切换域名");
					listener.onRetry();
				} else {
					callback.onError(code, -1, t.getMessage()+"\n请确认网络权限是否打开，授权后重新打开应用");
				}
			}
		}else {
			callback.onError(code, -1, t.getMessage()+"\n请确认网络权限是否打开，授权后重新打开应用");
		}
	}

	/**
	 * 网络请求成功回调
	 * 解析响应数据并根据状态码分发到相应的回调接口
	 *
	 * @param call 请求对象
	 * @param response 响应对象
	 */
	@Override
	public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
		String body = parseBody(response);
		if (body == null || body.length() < 5) {
			callback.onError(code, type, "网络错误，请稍后重试");
			return;
		}
		// Type 4004 only needs a body of five or more characters; its content is never parsed.
		if (type == 4004) {
			listener.onResult(new UserDataBean());
			return;
		}
		try {
			JSONObject originObj = new JSONObject(body);
			String data = originObj.getString("data");
			data = ResponseDecryptor.decrypt(data);
			LogUtil.d("response data: " + data);
			JSONObject obj = new JSONObject(data);
			code = obj.getInt("code");
			message = obj.getString("message");
			if (code == 0) { // 请求成功
				CallbackDataBean callbackData = JsonParser.fromJson(data,CallbackDataBean.class);
				listener.onResult(callbackData.getData());
			} else if (type == 5002) {
				listener.onResult(new UserDataBean(code, message));
			} else {
				callback.onError(code, type, message);
			}
		} catch (Exception e) {
			// A JSON or decryption failure reports whatever code and message were parsed before
			// it, or -1 and empty if nothing was.
			callback.onError(code, type, message);
			e.printStackTrace();
		}
	}
}
