/*
 * Version-check payload: version strings and links per platform, an update note, a force-update
 * flag and a list of DictVersion entries. Each DictVersion carries a list of DictInfo nodes, and
 * each node can nest further DictInfo children through subs. Every field is private with a getter
 * and setter. Only getDictVersionVo substitutes a value when its field is null; updateContent
 * starts null while the version and link strings start empty.
 */
package com.zalbevik.gcsupplier.bean;

import java.util.ArrayList;
import java.util.List;

public class Version {

    private List<DictVersion> dictVersionVo;
    private String updateContent;
    private String androidVersion = "";
    private String htmlVersion = "";
    private String iosVersion = "";
    private String androidLink = "";
    private String htmlLink = "";

    public List<DictVersion> getDictVersionVo() {
        // Returns a new empty list when unset; that list is not stored, so adding to it leaves
        // this Version unchanged and the next call returns another new list.
        return dictVersionVo == null ? new ArrayList<DictVersion>() : dictVersionVo;
    }

    public void setDictVersionVo(List<DictVersion> dictVersionVo) {
        this.dictVersionVo = dictVersionVo;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    /**
     * An ordinary field despite sitting between methods; false until setForceUpdate is called.
     */
    private  boolean forceUpdate;

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setHtmlVersion(String htmlVersion) {
        this.htmlVersion = htmlVersion;
    }

    public void setIosVersion(String iosVersion) {
        this.iosVersion = iosVersion;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getHtmlVersion() {
        return htmlVersion;
    }

    public String getIosVersion() {
        return iosVersion;
    }

    public String getAndroidLink() {
        return androidLink;
    }

    public String getHtmlLink() {
        return htmlLink;
    }

    public void setAndroidLink(String androidLink) {
        this.androidLink = androidLink;
    }

    public void setHtmlLink(String htmlLink) {
        this.htmlLink = htmlLink;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing Version instance, as in
     * version.new DictVersion().
     */
    public class DictVersion {
        private String title;
        private String node;
        /**
         * Plain int stored as given; nothing here ties it to the length of cells.
         */
        private int size;
        private String type;
        private String version;
        /**
         * Unlike getDictVersionVo, getCells has no null fallback, so it returns null until
         * setCells is called.
         */
        private List<DictInfo> cells;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }

        public int getSize() {
            return size;
        }

        public String getType() {
            return type;
        }

        public String getVersion() {
            return version;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setCells(List<DictInfo> cells) {
            this.cells = cells;
        }
        public List<DictInfo> getCells() {
            return cells;
        }
    }

    /**
     * Recursive node: subs holds child DictInfo entries, so the tree can be any depth; as a
     * non-static inner class it also needs an enclosing Version to be constructed.
     */
    public class DictInfo{
        private String key;
        /**
         * Stored alongside key, but never checked against any parent's key by this class.
         */
        private String supKey;
        private String val;
        /**
         * Null when unset, so code walking the tree must check each subs list before iterating.
         */
        private List<DictInfo> subs;

        public String getKey() {
            return key;
        }

        public String getSupKey() {
            return supKey;
        }

        public String getVal() {
            return val;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setSupKey(String supKey) {
            this.supKey = supKey;
        }

        public void setVal(String val) {
            this.val = val;
        }
        public List<DictInfo> getSubs() {
            return subs;
        }

        public void setSubs(List<DictInfo> subs) {
            this.subs = subs;
        }
    }
}
