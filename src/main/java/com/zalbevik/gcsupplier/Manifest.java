/*
 * Constant holder for the app's custom permission name, kept in the nested permission class.
 */
package com.zalbevik.gcsupplier;

public final class Manifest {
  public static final class permission {
    /**
     * 自定义权限，JPush使用
     */
    public static final String JPUSH_MESSAGE="com.zalbevik.gcsupplier.permission.JPUSH_MESSAGE";
  }
}
