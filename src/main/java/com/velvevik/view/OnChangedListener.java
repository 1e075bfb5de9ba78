/*
 * Callback that passes one boolean to its implementer through OnChanged.
 */
package com.velvevik.view;

public interface OnChangedListener {
	public void OnChanged(boolean bound);
}
