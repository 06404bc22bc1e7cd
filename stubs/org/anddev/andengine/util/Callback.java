// Stand-in for the engine's org.anddev.andengine.util.Callback: a value handed back to the caller.
package org.anddev.andengine.util;

public interface Callback<T> {
	public void onCallback(T pCallbackValue);
}
