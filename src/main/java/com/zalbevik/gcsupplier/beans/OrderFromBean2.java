/*
 * Carries a token, a list of ChildBean lines, a provider and a bank.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class OrderFromBean2 {
    public String accessToken;
    public List<ChildBean> appData;
    public String provider;
    public String bank;
}
