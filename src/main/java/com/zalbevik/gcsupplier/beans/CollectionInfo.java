/*
 * One page of favorite folders: paging counts, a page-level visibility flag, and a list of Enjoy
 * entries that each carry their own checked flag.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

/**
 * 新版关注页面使用的bean
 */
public class CollectionInfo {
    // 当前查询页
    public int pageIndex;
    // 页长度
    public int pageSize;
    // 查询总页数
    public int totalPages;
    // 查询总记录数
    public int totalCount;
    /**
     * Private with accessors, unlike the public paging fields, and false by default.
     */
    private boolean isVisible;

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    // 应用数据
    public List<Enjoy> list;

    /**
     * Non-static inner class. Its latitude and longitude are boxed and may be null, while
     * isChecked defaults to false.
     */
    public class Enjoy {
        // 关注夹ID
        public int enjoyID;
        // 关注夹名字
        public String enjoyName;
        // 创建时间
        public String createdAt;
        // 更新时间
        public String updatedTime;
        // 笔记数量
        public int noteCount;
        public int projectID;
        public Double latitude;
        public Double longitude;
        public String projectName;
        public String stageName;
        // 判断是否是勾选状态
        private boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

    }

}
