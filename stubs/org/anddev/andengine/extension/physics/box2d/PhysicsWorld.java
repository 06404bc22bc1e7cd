// Stand-in for the engine's PhysicsWorld: steps a gdx Box2D World on each update and moves the connected shapes.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler {
	private final World mWorld;
	private final PhysicsConnectorManager mPhysicsConnectors = new PhysicsConnectorManager();

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
		this.mWorld = new World(pGravity, pAllowSleep);
	}

	public World getWorld() { return this.mWorld; }
	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) { this.mPhysicsConnectors.add(pPhysicsConnector); }
	public void unregisterPhysicsConnector(final PhysicsConnector pPhysicsConnector) { this.mPhysicsConnectors.remove(pPhysicsConnector); }
	public PhysicsConnectorManager getPhysicsConnectorManager() { return this.mPhysicsConnectors; }
	public void setContactListener(final ContactListener pContactListener) { this.mWorld.setContactListener(pContactListener); }
	public Joint createJoint(final JointDef pJointDef) { return this.mWorld.createJoint(pJointDef); }
	public void destroyJoint(final Joint pJoint) { this.mWorld.destroyJoint(pJoint); }

	public void destroyBody(final Body pBody) { this.mWorld.destroyBody(pBody); }

	public Iterator<Joint> getJoints() {
		final Array<Joint> joints = new Array<Joint>();
		this.mWorld.getJoints(joints);
		final ArrayList<Joint> list = new ArrayList<Joint>();
		for(int i = 0; i < joints.size; i++) {
			list.add(joints.get(i));
		}
		return list.iterator();
	}

	public void onUpdate(final float pSecondsElapsed) {
		this.mWorld.step(pSecondsElapsed, 8, 8);
		for(int i = 0; i < this.mPhysicsConnectors.size(); i++) {
			this.mPhysicsConnectors.get(i).update();
		}
	}

	public void reset() {
	}
}
