package com.zalbevik.gcsupplier.beans;

/**
 * 询价消息：材料、时间、语音、留言、询价人
 */
public class XunJia {
	// 本地是否已播放过语音
	public boolean ifPlay;
	private String act_id;
	private String from_user_id;
	private String categories_name;
	private String create_time;
	private String voice_url;
	private String voice_duration;
	private String message;
	private String ifRead;
	private XunJiaSender sender;

	public String getAct_id() {
		return act_id;
	}

	public void setAct_id(String act_id) {
		this.act_id = act_id;
	}

	public String getFrom_user_id() {
		return from_user_id;
	}

	public void setFrom_user_id(String from_user_id) {
		this.from_user_id = from_user_id;
	}

	public String getCategories_name() {
		return categories_name;
	}

	public void setCategories_name(String categories_name) {
		this.categories_name = categories_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getVoice_url() {
		return voice_url;
	}

	public void setVoice_url(String voice_url) {
		this.voice_url = voice_url;
	}

	public String getVoice_duration() {
		return voice_duration;
	}

	public void setVoice_duration(String voice_duration) {
		this.voice_duration = voice_duration;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getIfRead() {
		return ifRead;
	}

	public void setIfRead(String ifRead) {
		this.ifRead = ifRead;
	}

	public XunJiaSender getSender() {
		return sender;
	}

	public void setSender(XunJiaSender sender) {
		this.sender = sender;
	}
}
