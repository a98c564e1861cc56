/*
 * Holds one page of Commentary items, each with its own list of Reply items, together with the
 * page index, page size and totals.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class CommentaryResult {
	/**
	 * Inner classes here are not static, so a Commentary or a Reply can only be created through an
	 * enclosing CommentaryResult instance.
	 */
	public class Commentary{
		public List<Reply> list;
		public boolean praised = false;

		public int praiseNumber;

		public String commentaryContent;

		public long timestamp;
		
		public String commentaryUserHeadUrl;
		public String commentaryUserName;
		public String commentaryTime;
		public int commentaryID;
		

	}
	public class Reply{
		public String replyContent;
		public int replyID;
		public String replyUserName;
	}
	public List<Commentary> list;
	public int pageIndex;
	public int pageSize;
	public int totalCount;
	public int totalPages;
}
