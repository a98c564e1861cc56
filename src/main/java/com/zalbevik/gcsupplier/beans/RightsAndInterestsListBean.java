/*
 * Holds RightsAndInterestsReviceBean entries in appData along with a content string.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class RightsAndInterestsListBean {
    public List<RightsAndInterestsReviceBean> appData;
    public String content;
}
