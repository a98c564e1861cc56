/*
 * Empty Serializable supertype; subclasses become serializable by extending it.
 */
package com.zalbevik.gcsupplier.beans;

import java.io.Serializable;

public class BaseBean implements Serializable{
}
