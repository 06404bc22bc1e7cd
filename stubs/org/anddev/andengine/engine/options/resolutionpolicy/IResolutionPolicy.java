// Stand-in for the engine's IResolutionPolicy.
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
