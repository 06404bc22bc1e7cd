// Stand-in for the engine's GLHelper: GL state switches; with no renderer they do nothing.
package org.anddev.andengine.opengl.util;

import javax.microedition.khronos.opengles.GL10;

public class GLHelper {
	/**
	 * Empty here, so nothing is switched on; the engine's version calls glEnable on pGL.
	 */
	public static void enableTextures(final GL10 pGL) {
	}

	public static void enableTexCoordArray(final GL10 pGL) {
	}

	public static void enableDither(final GL10 pGL) {
	}
}
