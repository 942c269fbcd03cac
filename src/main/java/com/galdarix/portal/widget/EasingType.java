/*
 * Holds the easing direction that ElasticInterpolator switches on.
 */
package com.galdarix.portal.widget;

public class EasingType {
    public enum Type {
        IN, OUT, INOUT
    }
}
