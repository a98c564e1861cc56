/*
 * Holds a list of area price entries plus a discount rule, and flattens that rule into three
 * parallel arrays for display. Index 0 is the one-month rule, 1 the three-month rule and 2 the
 * twelve-month rule. analysisRule must be called after the rule is set, or the arrays keep their
 * defaults.
 */
package com.zalbevik.gcsupplier.beans;

import android.text.TextUtils;

import java.util.List;

/**
 * 购买服务首页实体类
 */
public class AccessAreaAndPriceListBean {
	public List<AccessAreaAndPriceBean> appData;
	public String content;
	private DiscountRule discountRule;

	/**
	 * These defaults stay in any slot whose rule is missing: discount "1", an empty icon and an
	 * empty remark.
	 */
	private String[] discountArray = { "1", "1", "1" };
	private String[] monthBackgroundArray = { "", "", "" };
	private String[] activityTextArray = { "", "", "" };

	/**
	 * Only non-null rules overwrite their slot, so with only M12 present, slots 0 and 1 keep the
	 * defaults. Running it again gives the same result.
	 */
	public void analysisRule() {
		if (discountRule != null) {
			if (discountRule.M1 != null) {
				setRuleValue(0, discountRule.M1);
			}
			if (discountRule.M3 != null) {
				setRuleValue(1, discountRule.M3);
			}
			if (discountRule.M12 != null) {
				setRuleValue(2, discountRule.M12);
			}
		}
	}

	private void setRuleValue(int index, RuleItem ruleItem) {
		discountArray[index] = ruleItem.getDiscount();
		monthBackgroundArray[index] = ruleItem.getIcon();
		activityTextArray[index] = ruleItem.getRemark();
	}

	public DiscountRule getDiscountRule() {
		return discountRule;
	}

	public void setDiscountRule(DiscountRule discountRule) {
		this.discountRule = discountRule;
	}

	/**
	 * Returns the array itself, so a caller writing into it changes this bean.
	 */
	public String[] getDiscountArray() {
		return discountArray;
	}

	public void setDiscountArray(String[] discountArray) {
		this.discountArray = discountArray;
	}

	public String[] getMonthBackgroundArray() {
		return monthBackgroundArray;
	}

	public void setMonthBackgroundArray(String[] monthBackgroundArray) {
		this.monthBackgroundArray = monthBackgroundArray;
	}

	public String[] getActivityTextArray() {
		return activityTextArray;
	}

	public void setActivityTextArray(String[] activityTextArray) {
		this.activityTextArray = activityTextArray;
	}

	public class DiscountRule {
		private RuleItem M1;
		private RuleItem M3;
		private RuleItem M12;

		public RuleItem getM1() {
			return M1;
		}

		public void setM1(RuleItem m1) {
			M1 = m1;
		}

		public RuleItem getM3() {
			return M3;
		}

		public void setM3(RuleItem m3) {
			M3 = m3;
		}

		public RuleItem getM12() {
			return M12;
		}

		public void setM12(RuleItem m12) {
			M12 = m12;
		}
	}

	public class RuleItem {
		private String discount = "1";
		private String icon = "";
		private String remark = "";

		public String getDiscount() {
			// A null or empty discount reads as "1", so a rule with discount "" still fills its
			// slot with "1".
			return TextUtils.isEmpty(discount) ? "1" : discount;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public String getIcon() {
			return TextUtils.isEmpty(icon) ? "" : icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getRemark() {
			return TextUtils.isEmpty(remark) ? "" : remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}
	}
}
