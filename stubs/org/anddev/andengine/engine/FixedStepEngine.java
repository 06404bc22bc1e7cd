// Stand-in for the engine's FixedStepEngine: an Engine stepping a fixed number of times a second.
package org.anddev.andengine.engine;

import org.anddev.andengine.engine.options.EngineOptions;

public class FixedStepEngine extends Engine {
	private final float mStepSeconds;

	public FixedStepEngine(final EngineOptions pEngineOptions, final int pStepsPerSecond) {
		super(pEngineOptions);
		this.mStepSeconds = 1f / pStepsPerSecond;
	}

	@Override
	protected float getStepSeconds() {
		return this.mStepSeconds;
	}
}
