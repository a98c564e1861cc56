package com.zalbevik.gcsupplier.bean.response;

/**
 * 接口返回结果：code 为 "10200" 时成功（success 由请求工具置为 true），msg 为提示信息，
 * result 为返回的数据；以 json 字符串请求时 result 为整个返回的 json 文本
 */
public class JsonResult<T> {
	/**
	 * Public and also settable. It is false until the request code sets it, and nothing here
	 * derives it from code.
	 */
	public boolean success;
	private String code;
	private String msg;
	private T result;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}
}
