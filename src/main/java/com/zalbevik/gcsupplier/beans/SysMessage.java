package com.zalbevik.gcsupplier.beans;

public class SysMessage {

	public int messageID;// 消息Id
	public String messageTitle; // 标题
	public String messageTime;// 发布时间
	public int unReadCount;// 未读消息数量
	/**
	 * The value 0 means a project stopped service, so an unset message reads as that type.
	 */
	public int messageTypeID; // 0 项目停止服务 1 报名成功 2 收藏推送（收藏时间超过1年） 3
								// 收费推送（每月1号）4 客户推送(标记) 5 问题回复（100以内） 6 (热帖问题) 问题回复 7
								// 通知消息 8 (验证码消息)
								// 9客户选我（客户选择了我 有新的我的客户消息，提示：方便及时跟进（不超过7天 一条））
								// 10 抢单失败一条（收取服务费后），此时普通会员、金牌会员
								// 后台抢了单，发送一条消息，项目抢单失败 ----》 查看原因->转到原因页 《----
	public String messageNote;// 备注
	public String messageLink;// Url
	public int projectID; // 项目id
	public String projectName;// 项目名称
	public int commentID; // 评论id
	public String messageShareInfo;// 文章分享
	/**
	 * Kept separate from messageID; both are plain ints with no link between them in this class.
	 */
	public int mID;
	public int messageStatu;// 消息状态

}
