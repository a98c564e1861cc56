// Stand-in for the ImmersionBar library (com.gyf.barlibrary), which no package registry serves; written from the app's calls. See the class comment.
package com.gyf.barlibrary;

/**
 * Stand-in for ImmersionBar's choice of system bars to hide.
 */
public enum BarHide {
    FLAG_HIDE_STATUS_BAR
}
