package com.zalbevik.gcsupplier.base;

import java.util.List;
import java.util.Map;

/**
 * 高级搜索的所有点击监听事件
 */
public class SeniorSearchListener {

	/**
	 * 单选
	 */
	public interface SingleListSelectListener {

		/**
		 * 确定，输出要查询的数据
		 * 
		 * @param category
		 *            数据的分类
		 * @param selected
		 *            选中的条目内容集合
		 * @param selectedKey
		 *            选中的key，key可能不存在
		 * @param searchList
		 *            搜索五要素（newQuery）
		 */
		public void determineClick(String category, List<String> selected, String selectedKey,
				List<Map<String, String>> searchList);

	}

	/**
	 * 二级级联的
	 */
	public interface DoubleListSelectListener {

		/**
		 * 确定，输出要查询的数据
		 * 
		 * @param tvCategoryName
		 *            数据的分类
		 * @param selectedItems
		 *            选中的条目内容集合
		 * @param selectedKeys
		 *            选中的key，key可能不存在
		 * @param searchList
		 *            搜索五要素（newQuery）
		 */
		public void determineClick(String tvCategoryName, List<String> selectedItems, String selectedKeys,
				List<List<Map<String, String>>> searchList);
	}

	/**
	 * 材料信息的
	 */
	public interface MaterialInfoSelectListener {

		/**
		 * 详情的查询
		 * 
		 * @param etValues
		 *            选中的条目内容集合
		 * @param tv_name
		 *            材料名称
		 * @param searchList
		 *            搜索五要素（newQuery）
		 */
		public void determineClick(List<List<String>> etValues, String tv_name,
				List<List<Map<String, String>>> searchList);

	}

	/**
	 * 时间选项
	 */
	public interface TimeSelectListener {

		/**
		 * 时间的查询
		 * 
		 * @param beginTime
		 *            起始时间，value格式为 yyyy-MM-dd
		 * @param endTime
		 *            结束时间，value格式为 yyyy-MM-dd
		 * @param searchList
		 *            搜索五要素（newQuery）
		 */
		public void determineClick(String beginTime, String endTime, String searchList);
	}

	/**
	 * 数字的输入或查询
	 */
	public interface NumberInputSelectListener {

		/**
		 * 数字的查询，speculationWays用户猜测的划分事件的标准
		 * 
		 * @param originalText
		 *            输入的原始数据
		 * @param speculationWays
		 *            用户猜测的划分事件的标准
		 * @param searchList
		 *            搜索五要素（newQuery）
		 */
		public void determineClick(String originalText, String speculationWays, String searchList);

	}

}
