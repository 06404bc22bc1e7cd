// Stand-in for the engine's org.anddev.andengine.util.HorizontalAlign: how Text lines align.
package org.anddev.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
