/*
 * Declares an empty class with no fields or methods.
 */
package com.zalbevik.gcsupplier.component;

public class SingleBeanFactory {
}
