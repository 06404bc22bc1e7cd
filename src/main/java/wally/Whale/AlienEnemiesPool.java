/*
 * Manages a set of flying alien ships, each driven by a Box2D body with a welded pilot body. Ship
 * sprites, ship bodies and break animations sit in parallel lists that share one index. Pilots sit
 * in their own parallel lists and are tied to a ship through their DataObject attachTo.
 * LoadTextures must run before addEnemy, and addEnemy before the per-frame moveEnemy and
 * moveSailor calls. A contact passed to contactedEnemy releases a pilot and sinks its ship; ships
 * leaving the field are reset and re-crewed, and contactedSailor and eatSailor turn a fallen pilot
 * into blood and a dead sprite.
 */
package wally.Whale;

import android.content.Context;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import wally.Whale.DataObject.type;

public class AlienEnemiesPool {
	/**
	 * Only give the starting sprite position in addEnemy, which setPosition then replaces.
	 */
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	/**
	 * Physics-unit y at which recycled ships are placed and at which pilots are held for a few
	 * seconds after a hit.
	 */
	private static final int WATER_LEVEL = 42;	

	
	// Define details for Textures and body parts for Enemies /////////////////////////////////
	TextureRegion sinkingTR;
	TextureRegion boatTR;
	TextureRegion sailorTR;
	TextureRegion fatherTR;
	TextureRegion deadTR;
	TiledTextureRegion bloodTR;
	/**
	 * Supplies the frame list that every ship's AlienLongAnimation is built from.
	 */
	AlienBreakTextures breakTR = new AlienBreakTextures();
	
	/**
	 * One break animation per ship; addEnemy appends to this, EnemySprites and EnemyBodies
	 * together, so the three indexes stay aligned.
	 */
	ArrayList<AlienLongAnimation> breakAnimation = new ArrayList <AlienLongAnimation>();

	
	ArrayList<Sprite> EnemySprites = new ArrayList <Sprite>();
	public PhysicsWorld localPhysicsWorld;
	ArrayList<Body> EnemyBodies = new ArrayList <Body>();
	public Body playerBody;
	
	/**
	 * Pilot lists, all indexed by the pilot's DataObject ID. The father sprite follows the physics
	 * body, and the sailor, sinking, blood and dead sprites are its children, whose visibility
	 * shows the pilot's state.
	 */
	ArrayList<Sprite> fatherSprites = new ArrayList <Sprite>();
	ArrayList<Sprite> deadSprites = new ArrayList <Sprite>();
	ArrayList<Sprite> sinkingSprites = new ArrayList <Sprite>();
	ArrayList<Sprite> sailorSprites = new ArrayList <Sprite>();
	ArrayList<Body> sailorBodies = new ArrayList <Body>();
	ArrayList<AnimatedSprite> sailorBlood = new ArrayList <AnimatedSprite>();

	/**
	 * Used when creating new pilot
	 */
	Scene localscene;
	
	
	/**
	 * Packs the ship, pilot, father, sinking-pilot and dead regions into one 1024x256 texture at
	 * fixed offsets and loads it. The blood region is taken from the caller.
	 */
	public void LoadTextures(Engine mEngine, Context mContext, TiledTextureRegion bloodTextureRegion) {
		Texture mSmallBoatTexture = new Texture(1024, 256);
	
		this.boatTR = TextureRegionFactory.createFromAsset(mSmallBoatTexture, mContext, "Enemies/aliens/spaceshipwray.png", 0, 0);
		this.sinkingTR = TextureRegionFactory.createFromAsset(mSmallBoatTexture, mContext, "Enemies/aliens/aliensinking.png", 0, 128);
		this.sailorTR = TextureRegionFactory.createFromAsset(mSmallBoatTexture, mContext, "Enemies/aliens/alien.png", 256, 0);
		this.fatherTR = TextureRegionFactory.createFromAsset(mSmallBoatTexture, mContext, "Enemies/small/sailorfatherdot.png", 768, 0);
		this.deadTR = TextureRegionFactory.createFromAsset(mSmallBoatTexture, mContext, "Enemies/aliens/aliendead.png", 256, 128);
		mEngine.getTextureManager().loadTexture(mSmallBoatTexture);
		
		this.bloodTR = bloodTextureRegion;
		
		breakTR.loadTextures(mEngine, mContext);
	}


	
	/**
	 * Appends one ship with its body, pilot and break animation, and stores the scene that
	 * getSailor later needs for createSailor.
	 */
	public void addEnemy(Scene scene, PhysicsWorld mPhysicsWorld) {
		localscene = scene;
		// A rectangle 4 units wide and 2 high, offset 0.3 to 2.3 units along negative y from the
		// body origin, used as the ship's collision shape.
		Vector2[] boatButtomVertices = {new Vector2(-2.0f,-2.3f), new Vector2(2.0f,-2.3f), 
				new Vector2(2.0f,-0.3f), new Vector2(-2.0f,-0.3f)};
		
		EnemySprites.add(new Sprite(CAMERA_WIDTH - boatTR.getWidth(), CAMERA_HEIGHT - boatTR.getHeight(), boatTR));
		EnemySprites.get(EnemySprites.size() - 1).setScale(1.1f);
		// The first ship starts at x 0 and later ones at x 1600. Both positions are replaced once
		// setTransform below moves the body and the connector updates the sprite.
		if(EnemySprites.size() - 1 == 0){
			EnemySprites.get(EnemySprites.size() - 1).setPosition(0, 1200);
		} else {
		EnemySprites.get(EnemySprites.size() - 1).setPosition(1600, 1200);
		}
		scene.getChild(WhaleMain.Layers.BoatsWOSail.ordinal()).attachChild(EnemySprites.get(EnemySprites.size() - 1));
		
		DataObject userData = new DataObject();
		userData.type = type.aliens;
		// The ship's ID is its list index, which contactedEnemy compares with pilots' attachTo.
		userData.ID = EnemySprites.size() - 1;
		userData.timeContacted = 0;
		
		EnemyBodies.add(PhysicsFactory.createPolygonBody(mPhysicsWorld, EnemySprites.get(EnemySprites.size() - 1), 
				boatButtomVertices, BodyDef.BodyType.DynamicBody, WhaleMain.SMALLENEMYFIXTURE));
		EnemyBodies.get(EnemySprites.size() - 1).setUserData(userData);
		EnemyBodies.get(EnemySprites.size() - 1).setAngularDamping(0.5f);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(EnemySprites.get(EnemySprites.size() - 1) ,EnemyBodies.get(EnemySprites.size() - 1), true, true));
		// x -3 is not strictly below -3, so recycleEnemies leaves it alone at first. An odd ship
		// then moves at -1, drops below -3 and is recycled to x 50; an even ship moves right from
		// here.
		EnemyBodies.get(EnemySprites.size() - 1).setTransform(-3, 0, 0);
		
		
		// Must follow the body's creation, since createSailor reads that body's position and angle
		// and welds the pilot to it.
		createSailor(scene, mPhysicsWorld, EnemySprites.size() - 1);
		
		breakAnimation.add(new AlienLongAnimation(scene, breakTR.sinkingTR, false));
		// Hidden until sinkEnemy starts it.
		breakAnimation.get(EnemySprites.size() - 1).setVisible(false);
		
	}
	
	
	
	public void moveEnemy(PhysicsWorld mPhysicsWorld) {
		// Ships with y below this are always handed to moveWithCrew at this y. Ships above it are
		// handed over only while timeContacted is 0. A sunk ship therefore keeps going until
		// recycleEnemies resets it past y 68.
		int flyingLevel = 24;
		for (int i = 0; i < EnemySprites.size(); i++) {
			recycleEnemies(i, mPhysicsWorld);
			enemyRotation(i);
			breakAnimation.get(i).moveAnimation(EnemySprites.get(i));
			
			DataObject userData = (DataObject)EnemyBodies.get(i).getUserData();

			
			// Adjust flying levels //////////////
			if (EnemyBodies.get(i).getPosition().y < flyingLevel) {
					WhaleMain.moveWithCrew(EnemyBodies.get(i), EnemyBodies.get(i).getPosition().x, flyingLevel, EnemyBodies.get(i).getAngle());
			}
					
			if (userData.timeContacted == 0) {
				if (EnemyBodies.get(i).getPosition().y > flyingLevel) {
					WhaleMain.moveWithCrew(EnemyBodies.get(i), EnemyBodies.get(i).getPosition().x, flyingLevel, EnemyBodies.get(i).getAngle());
				}
				
				// Even ships travel at +1 and odd ones at -1 along x. This matches the edges
				// recycleEnemies returns them to: x -1 for even and x 50 for odd.
				if ((i % 2) == 0) {
					EnemyBodies.get(i).setLinearVelocity(1f, 0);
				} else {
					EnemyBodies.get(i).setLinearVelocity(-1f, 0);
				}
				
			}
		}
	}
	////////////////////////////////////////////////////////////////////////
	
	private void recycleEnemies(int i, PhysicsWorld mPhysicsWorld){
		// Resets ship i once it passes x 53 or x -3, or goes past y 68. Clearing its sink time
		// lets moveEnemy steer it again. Example: an even ship drifting right reaches x 53.1 and
		// is moved back to x -1 at WATER_LEVEL.
		if(EnemyBodies.get(i).getPosition().x > 53 || EnemyBodies.get(i).getPosition().x < -3 || EnemyBodies.get(i).getPosition().y > 68){
			breakAnimation.get(i).setVisible(false);
			EnemySprites.get(i).setVisible(true);
			DataObject userData = (DataObject)EnemyBodies.get(i).getUserData();
			userData.timeContacted = 0;
			EnemyBodies.get(i).setUserData(userData);
			if (i % 2 == 0) {
				WhaleMain.moveWithCrew(EnemyBodies.get(i), -1, WATER_LEVEL, 1);
			} else {
				WhaleMain.moveWithCrew(EnemyBodies.get(i), 50, WATER_LEVEL, 1);
			}
			// A ship with no joint has lost its pilot in contactedEnemy, so it gets one again. A
			// ship whose pilot is still welded keeps it.
			if(EnemyBodies.get(i).getJointList().isEmpty()){
				getSailor(mPhysicsWorld, i);
			}
		
		}			
	}


	
	////////////////////////////////////////////////////////////////////////
	private void enemyRotation(int i) {
		// Clamps tilt to ±60 degrees. While the ship is not sunk, each call adds 0.25 rad/s of
		// spin toward level. Once sunk, spin and angle are held at zero.
		DataObject userData = (DataObject)EnemyBodies.get(i).getUserData();
		long timeSpentSinking = userData.timeContacted;
		float angle = EnemyBodies.get(i).getAngle();
		
		// Rotate enemy so that it is directly in the water //////////////
		if (angle > Math.toRadians(60)) { 
			EnemyBodies.get(i).setTransform(EnemyBodies.get(i).getPosition(), (float) 
					Math.toRadians(60));
				} 
			if (angle < Math.toRadians(-60)) { 
				EnemyBodies.get(i).setTransform(EnemyBodies.get(i).getPosition(), (float) 
						-Math.toRadians(60));
			} 	
		
			if (timeSpentSinking == 0) {
				if (angle > 0) { 
					EnemyBodies.get(i).setAngularVelocity((float) (EnemyBodies.get(i).getAngularVelocity() - .25));
				} 
				if (angle < 0) { 
					EnemyBodies.get(i).setAngularVelocity((float) (EnemyBodies.get(i).getAngularVelocity() + .25));
			}
				// Within ±5 degrees of level and with spin smaller than 0.25 in size, an extra
				// +0.25 rad/s is added on top of the correction above.
				if (angle < Math.toRadians(5) && 
						angle > Math.toRadians(-5) && 
						EnemyBodies.get(i).getAngularVelocity() < .25 && 
						EnemyBodies.get(i).getAngularVelocity() > -.25) {
						EnemyBodies.get(i).setAngularVelocity(EnemyBodies.get(i).getAngularVelocity() + .25f);
					}
			} else {
				EnemyBodies.get(i).setAngularVelocity(0);
				EnemyBodies.get(i).setTransform(EnemyBodies.get(i).getPosition(), 0);
			}
	}

		/**
		 * Storing the current time in timeContacted marks ship attachTo as sunk; moveEnemy and
		 * enemyRotation read it and stop steering. The ship is stopped, levelled and hidden while
		 * its break animation plays in its place.
		 */
		private void sinkEnemy(int attachto) {
			Log.i("sink", "sink alien");
			DataObject userData = (DataObject)EnemyBodies.get(attachto).getUserData();
			userData.timeContacted = System.currentTimeMillis();
			EnemyBodies.get(attachto).setUserData(userData);
			EnemyBodies.get(attachto).setLinearDamping(0);
			EnemyBodies.get(attachto).setLinearVelocity(0, 0);
			EnemyBodies.get(attachto).setAngularVelocity(0);
			EnemyBodies.get(attachto).setTransform(EnemyBodies.get(attachto).getPosition(), 0);
			EnemySprites.get(attachto).setVisible(false);
			breakAnimation.get(attachto).RunAnimation();
			
			}
		
		
		
	
		
		
		/**
		 * Builds one pilot and welds it to ship attachTo. Only the sailor child starts visible.
		 * The new pilot's ID is its index in the pilot lists, which eatSailor and
		 * fireArrowandAnimate use to reach its sprites.
		 */
		public void createSailor(Scene scene, PhysicsWorld mPhysicsWorld, int attachTo){
			fatherSprites.add(new Sprite(0, 0, fatherTR));
					fatherSprites.get(fatherSprites.size() - 1).setPosition(0, 0);
					fatherSprites.get(fatherSprites.size() - 1).setScale(0.35f);
					scene.getChild(WhaleMain.Layers.SailorsWOSail.ordinal()).attachChild(fatherSprites.get(fatherSprites.size() - 1));
					
					sailorSprites.add(new Sprite(0, 0, sailorTR));
					sailorSprites.get(sailorSprites.size() - 1).setPosition(0, 0);
					fatherSprites.get(fatherSprites.size() - 1).attachChild(sailorSprites.get(sailorSprites.size() - 1));
					sailorSprites.get(sailorSprites.size() - 1).setVisible(true);
					
					sinkingSprites.add(new Sprite(0, 0, sinkingTR));
					sinkingSprites.get(sinkingSprites.size() - 1).setPosition(-23, 0);
					fatherSprites.get(fatherSprites.size() - 1).attachChild(sinkingSprites.get(sinkingSprites.size() - 1));
					sinkingSprites.get(sinkingSprites.size() - 1).setVisible(false);
					
					sailorBlood.add(new AnimatedSprite(0, 0, 128, 128, bloodTR));
					fatherSprites.get(fatherSprites.size() - 1).attachChild(sailorBlood.get(sailorBlood.size() - 1));
					sailorBlood.get(sailorBlood.size() - 1).setVisible(false);
					
					deadSprites.add(new Sprite(0, 0, deadTR));
					deadSprites.get(deadSprites.size() - 1).setPosition(0, 50);
					fatherSprites.get(fatherSprites.size() - 1).attachChild(deadSprites.get(deadSprites.size() - 1));
					deadSprites.get(deadSprites.size() - 1).setVisible(false);
					
					// Levels the ship first, so the pilot is placed and welded with the ship
					// upright.
					EnemyBodies.get(attachTo).setTransform(EnemyBodies.get(attachTo).getPosition(), 0);
					
					sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, 
							fatherSprites.get(fatherSprites.size() - 1), 
							BodyDef.BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));
					// sailorBodies and fatherSprites grow together, so fatherSprites.size() - 1 is
					// also the new body's index.
					mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fatherSprites.get(fatherSprites.size() - 1) ,sailorBodies.get(fatherSprites.size() - 1), true, true));
					
					// Puts the pilot 1.2 units lower in y than the ship's origin, at the ship's
					// angle.
					sailorBodies.get(sailorBodies.size() - 1).setTransform(EnemyBodies.get(attachTo).getPosition().x, EnemyBodies.get(attachTo).getPosition().y - 1.2f, EnemyBodies.get(attachTo).getAngle());
					
					WeldJointDef nWeld = new WeldJointDef();

					Vector2 jointPosition = sailorBodies.get(sailorBodies.size() - 1).getWorldCenter();
					nWeld.initialize(sailorBodies.get(sailorBodies.size() - 1), EnemyBodies.get(attachTo), jointPosition);
					// Keeps the two welded bodies from colliding with each other.
					nWeld.collideConnected = false;
					mPhysicsWorld.createJoint(nWeld);
					
					DataObject userData = new DataObject();
					userData.type = type.aPilot;
					userData.attachTo = attachTo;
					// A zero hit time marks the pilot as riding; contactedEnemy replaces it with
					// the time of the hit.
					userData.timeSinkingandHits = 0;
					userData.ID = sailorBodies.size() - 1;
					userData.isEaten = false;
					
					sailorBodies.get(sailorBodies.size() - 1).setUserData(userData);
					
					
					
		
		
		}
		
		/**
		 * Reuses a fallen pilot for ship attachTo, else calls createSailor with the scene saved by
		 * addEnemy. A pilot qualifies only if it has been hit and is past y 75, and the first one
		 * found is taken. It keeps its old ID so the index still reaches its own sprites. Its hit
		 * time is reset to 0, so fireArrowandAnimate hides its sinking sprite again.
		 */
		private void getSailor(PhysicsWorld mPhysicsWorld, int attachTo){
			boolean foundFreeSailor = false;
			
			for (int i = 0; i < sailorSprites.size(); i++) {
				DataObject userDataOld = (DataObject)sailorBodies.get(i).getUserData();
				if(userDataOld.timeSinkingandHits != 0 && sailorBodies.get(i).getPosition().y > 75){
					EnemyBodies.get(attachTo).setTransform(EnemyBodies.get(attachTo).getPosition(), 0);
					sailorBodies.get(i).setTransform(EnemyBodies.get(attachTo).getPosition().x, EnemyBodies.get(attachTo).getPosition().y - 1.2f, EnemyBodies.get(attachTo).getAngle());
					
					sailorBodies.get(i).setLinearVelocity(0, 0);
					
					WeldJointDef nWeld = new WeldJointDef();

					Vector2 jointPosition = sailorBodies.get(i).getWorldCenter();
					nWeld.initialize(sailorBodies.get(i), EnemyBodies.get(attachTo), jointPosition);
					nWeld.collideConnected = false;
					mPhysicsWorld.createJoint(nWeld);
					
					DataObject userData = new DataObject();
					userData.type = type.aPilot;
					userData.attachTo = attachTo;
					userData.timeSinkingandHits = 0;
					userData.ID = userDataOld.ID;
					userData.isEaten = false;
					
					sailorBodies.get(i).setUserData(userData);
					
					sailorSprites.get(i).setVisible(true);
					sailorBlood.get(i).setVisible(false);
					deadSprites.get(i).setVisible(false);
					
					foundFreeSailor = true;
					break;
				}
			
			}
			
			if (foundFreeSailor == false) {
					createSailor(localscene, mPhysicsWorld, attachTo);	
				}
		}
		
		/**
		 * For 4000 ms after a hit, a pilot with y above WATER_LEVEL is moved back to WATER_LEVEL,
		 * stopped and damped. Example: hit at 10000 ms, it is held this way until 14000 ms. Riding
		 * pilots fail the test because their hit time is 0.
		 */
		public void moveSailor() {
			for(int i = 0; i < sailorBodies.size(); i++){
				DataObject userData = (DataObject)sailorBodies.get(i).getUserData();
				if(userData.timeSinkingandHits + 4000 > System.currentTimeMillis() && sailorBodies.get(i).getPosition().y > WATER_LEVEL) {
					sailorBodies.get(i).setTransform(sailorBodies.get(i).getPosition().x, WATER_LEVEL, sailorBodies.get(i).getAngle());
					sailorBodies.get(i).setLinearVelocity(0, 0);
					sailorBodies.get(i).setLinearDamping(2f);
				}
				float angle = sailorBodies.get(i).getAngle();
				
				// Limit the tilt of a falling pilot and ease it back upright ///
				if(userData.timeSinkingandHits != 0){
					if (angle > Math.toRadians(30)) { 
						sailorBodies.get(i).setTransform(sailorBodies.get(i).getPosition(), (float) 
								Math.toRadians(30));
					} 
					if (angle < Math.toRadians(-30)) { 
						sailorBodies.get(i).setTransform(sailorBodies.get(i).getPosition(), (float) 
								-Math.toRadians(30));
					} 
					if (angle > 0) { 
						sailorBodies.get(i).setAngularVelocity((float) (sailorBodies.get(i).getAngularVelocity() - .25));
					} 
					if (angle < 0) { 
						sailorBodies.get(i).setAngularVelocity((float) (sailorBodies.get(i).getAngularVelocity() + .25));
					}
				}
				fireArrowandAnimate(i);
			}
		
		}
		
		
		////////////////////////////////////////////////////////////////////////
		private void fireArrowandAnimate(int sailor) {
			// Picks the visible sprite from the hit time. With no hit, the sinking sprite is
			// hidden. Within 200 ms of a hit, the sinking sprite replaces the sailor. After that
			// only the sailor is kept hidden, so the sinking sprite stays up until eatSailor
			// removes it.
			DataObject userData = (DataObject)sailorBodies.get(sailor).getUserData();
			if(userData.timeSinkingandHits == 0 ) {
				 sinkingSprites.get(sailor).setVisible(false);
			} else if (userData.timeSinkingandHits + 200 > System.currentTimeMillis()) {
				sinkingSprites.get(sailor).setVisible(true);
				sailorSprites.get(sailor).setVisible(false);
			} else {
				sailorSprites.get(sailor).setVisible(false);
			}
					
		}
		
		/**
		 * A pilot is eligible once more than 1000 ms have passed since its hit. B is checked only
		 * when A is not an eligible pilot, so an eligible but eaten A returns false without
		 * checking B. Example: hit at 10000 ms, a contact at 10800 ms returns false and one at
		 * 11200 ms eats it.
		 */
		public boolean contactedSailor(final DataObject userDataA, final DataObject userDataB) {
			if (userDataA.type == type.aPilot && 
					userDataA.timeSinkingandHits + 1000 < System.currentTimeMillis() && 
					userDataA.timeSinkingandHits != 0) {
				if (userDataA.isEaten == false){
					eatSailor(userDataA.ID);
					return true;
				}
			} else if (userDataB.type == type.aPilot && 
					userDataB.timeSinkingandHits + 1000 < System.currentTimeMillis() && 
					userDataB.timeSinkingandHits != 0) {
				if (userDataB.isEaten == false){
					eatSailor(userDataB.ID);
					return true;
				}
			}
			return false;
		}
			
		
		
		public void contactedEnemy(Fixture fixtureA, Fixture fixtureB, PhysicsWorld mPhysicsWorld) {
			Log.i("sink", "contacted alien");
			// get both bodies of this collision so we can figure out which hit the other
	
	        
	        DataObject collisionDataA = (DataObject)fixtureA.getBody().getUserData();
	        DataObject collisionDataB = (DataObject)fixtureB.getBody().getUserData();
	        
	        // Contacts where either body lacks a DataObject are ignored.
	        if(collisionDataA == null || collisionDataB == null) {
	        	return;
	        }
	        
	        // Detach the pilot from a colliding enemy that is moving vertically and sink the enemy
	        Iterator<Joint> jointitr = mPhysicsWorld.getJoints();
			while (jointitr.hasNext()){
				Joint joint = jointitr.next();
				DataObject jointDataA = (DataObject)joint.getBodyA().getUserData();
				DataObject jointDataB = (DataObject)joint.getBodyB().getUserData();

				if((jointDataA.attachTo == collisionDataA.ID || jointDataA.attachTo == collisionDataB.ID) || 
						(jointDataB.attachTo == collisionDataA.ID || jointDataB.attachTo == collisionDataB.ID) ) {
					if((Math.abs(fixtureA.getBody().getLinearVelocity().y) > 0) || 
							(Math.abs(fixtureB.getBody().getLinearVelocity().y) > 0)) {
								if (jointDataA.type == type.aPilot){
									jointDataA.timeSinkingandHits = System.currentTimeMillis();
									joint.getBodyA().setUserData(jointDataA);
									sinkEnemy(jointDataA.attachTo);
									joint.getBodyA().setLinearVelocity(joint.getBodyA().getLinearVelocity().x, -2.5f);
									mPhysicsWorld.destroyJoint(joint);
									return;
								} else if (jointDataB.type == type.aPilot){
									jointDataB.timeSinkingandHits = System.currentTimeMillis();
									joint.getBodyB().setUserData(jointDataB);
									sinkEnemy(jointDataB.attachTo);
									joint.getBodyB().setLinearVelocity(joint.getBodyB().getLinearVelocity().x, -2.5f);
									mPhysicsWorld.destroyJoint(joint);
									return;
							
							}
					}
				}
			}	
		}



		public void eatSailor(int iD) {
			final int sailorID = iD;
			// Only a pilot whose sinking sprite is showing is eaten. isEaten then stops
			// contactedSailor from eating it again, and its blood plays once at 50 ms per frame
			// next to the dead sprite.
			if(sinkingSprites.get(sailorID).isVisible()){
				sinkingSprites.get(sailorID).setVisible(false);
				DataObject userData = (DataObject)sailorBodies.get(sailorID).getUserData();
				userData.isEaten = true;
				sailorBodies.get(sailorID).setUserData(userData);
				sailorBlood.get(sailorID).animate(50, false);
				sailorBlood.get(sailorID).setVisible(true);
				deadSprites.get(sailorID).setVisible(true);
			}
			// Hides every other pilot's blood on each call, so afterwards only this pilot's blood
			// can be visible.
			for(int i = 0; i < sailorBlood.size(); i++){
				if(i != sailorID){
					 sailorBlood.get(i).setVisible(false);
				}
			}
		}
	

	

}
