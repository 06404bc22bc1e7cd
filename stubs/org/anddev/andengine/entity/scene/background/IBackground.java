// Stand-in for the engine's IBackground.
package org.anddev.andengine.entity.scene.background;

public interface IBackground {
}
