// Stand-in for the engine's MultiTouchController: the engine's touch controller for several pointers.
package org.anddev.andengine.extension.input.touch.controller;

public class MultiTouchController {
	/**
	 * This never throws, unlike the engine's controller, which throws when the platform lacks
	 * multitouch.
	 */
	public MultiTouchController() throws MultiTouchException {
	}
}
