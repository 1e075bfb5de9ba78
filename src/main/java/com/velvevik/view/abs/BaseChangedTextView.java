/*
 * Abstract base whose subclasses must supply a parameterless reset().
 */
package com.velvevik.view.abs;

public abstract class BaseChangedTextView {
    public abstract  void reset();
}
