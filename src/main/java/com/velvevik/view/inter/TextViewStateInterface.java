/*
 * Callback that is told a new integer state through changeState.
 */
package com.velvevik.view.inter;

public interface TextViewStateInterface {
	void changeState(int currState);
}
