/*
 * Runs a pool of medium enemy boats in a Box2D world shown through AndEngine sprites, each crewed
 * by two sailors welded to its body. LoadTextures must run before any boat or sailor is built, and
 * playerBody must be set before moveSailor, which reads its position. Each frame, moveEnemy
 * drives, levels, pins and recycles boats, and moveSailor lets sailors throw arrows and nets at
 * playerBody and picks which pose sprite shows. contactedEnemy knocks a sailor off on a hard
 * vertical impact and advances its boat toward sinking; contactedSailor then lets a sunk sailor be
 * eaten. Boats and sailors share state through the DataObject user data on their bodies: a hit
 * counter that later becomes a timestamp, plus contact, arrow and net times.
 */
package wally.Whale;

import android.content.Context;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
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

/**
 * Pool of medium enemy boats and the sailors welded to them. Boat index i addresses EnemySprites,
 * EnemyBodies, breakAnimation and isDisabled together, so these four lists must always grow in
 * step. Sailor index addresses sailorBodies and every per-sailor sprite list (fatherSailorSprites,
 * sailorSprites, spearSailorSprites, netSailorSprites, sinkingSailorSprites, sailorBlood,
 * deadSailorSprites) the same way, and DataObject.ID on a sailor is that shared index.
 */
public class MediumEnemiesPool {

	TextureRegion boatTR;
	TextureRegion sinkingRedTR;
	TextureRegion sinkingBlueTR;
	TextureRegion fatherSailorTR;
	TextureRegion sailorBlueTR;
	TextureRegion sailorRedTR;
	TextureRegion spearBlueTR;
	TextureRegion spearRedTR;
	TextureRegion netBlueTR;
	TextureRegion netRedTR;
	TextureRegion deadBlueTR;
	TextureRegion deadRedTR;
	/**
	 * Set from the caller's region in LoadTextures; each sailor gets its own clone for its blood
	 * animation.
	 */
	TiledTextureRegion bloodTR;
	/**
	 * Supplies sinkingTR, the region that every boat's break animation is built from.
	 */
	MediumBreakTextures breakTR = new MediumBreakTextures();
	/**
	 * One animation per boat, indexed like EnemySprites; it is shown in place of the boat sprite
	 * from the second stage of sinkEnemy until the boat is recycled.
	 */
	ArrayList<MediumLongAnimation> breakAnimation = new ArrayList<MediumLongAnimation>();

	/**
	 * Minimum gap in milliseconds between nets from one boat. It is compared with the boat's
	 * netThrow, so both sailors on a boat share it.
	 */
	public int timeBetweenNetsPerBoat = 9700;

	ArrayList<Sprite> EnemySprites = new ArrayList<Sprite>();
	ArrayList<Body> EnemyBodies = new ArrayList<Body>();

	/**
	 * Holds each sailor's parent sprite. The body is built from it and the PhysicsConnector moves
	 * it, so every pose sprite attached below it follows the body.
	 */
	ArrayList<Sprite> fatherSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> deadSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> sinkingSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> spearSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> netSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> sailorSprites = new ArrayList<Sprite>();
	ArrayList<Body> sailorBodies = new ArrayList<Body>();
	ArrayList<AnimatedSprite> sailorBlood = new ArrayList<AnimatedSprite>();
	/**
	 * Target for arrows and nets. attacksandAnimate and throwNet read its position with no null
	 * check.
	 */
	public Body playerBody;

	/**
	 * True means recycleEnemies skips the boat, so it is not respawned or re-crewed. moveEnemy
	 * still steers and pins it.
	 */
	ArrayList<Boolean> isDisabled = new ArrayList<Boolean>();

	/**
	 * Updated on every addEnemy call; getSailor uses it to build new sailors, and the arrow and
	 * net pools receive it.
	 */
	Scene localscene;
	/**
	 * Never assigned here; it is only handed on to the arrow and net pools.
	 */
	public PhysicsWorld localPhysicsWorld;
	/**
	 * Screen sizes in pixels. WATER_LEVEL, by contrast, is compared with body positions in physics
	 * units.
	 */
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	private static final int WATER_LEVEL = 42;

	/**
	 * Packs the boat and blue sailor images into one 2048x512 atlas at fixed offsets and the red
	 * images into a second one. The blue net gets its own 128x128 texture. Each texture is loaded
	 * into the engine after its regions are placed. Must run before addEnemy or createSailor,
	 * which build sprites from these regions.
	 */
	public void LoadTextures(Engine mEngine, Context mContext, TiledTextureRegion bloodTextureRegion, ProjectileTextures prTextures) {

		Texture PoolTextures = new Texture(2048, 512);
		boatTR = TextureRegionFactory.createFromAsset(PoolTextures, mContext, "Enemies/medium/mediumboat.png", 0, 0);
		sinkingBlueTR = TextureRegionFactory.createFromAsset(PoolTextures, mContext, "Enemies/medium/bluedead.png", 0, 256);
		deadBlueTR = TextureRegionFactory.createFromAsset(PoolTextures, mContext, "Enemies/medium/bluedeadpart.png", 512, 256);
		sailorBlueTR = TextureRegionFactory.createFromAsset(PoolTextures, mContext, "Enemies/medium/bluesailor.png", 512, 0);
		spearBlueTR = TextureRegionFactory.createFromAsset(PoolTextures, mContext, "Enemies/medium/bluespear.png", 768, 0);
		fatherSailorTR = TextureRegionFactory.createFromAsset(PoolTextures, mContext, "Enemies/medium/sailorfatherdot.png", 1024, 0);
		mEngine.getTextureManager().loadTexture(PoolTextures);
		Texture NetTexture = new Texture(128, 128);
		netBlueTR = TextureRegionFactory.createFromAsset(NetTexture, mContext, "Enemies/medium/bluenet.png", 0, 0);
		mEngine.getTextureManager().loadTexture(NetTexture);
		Texture RedPoolTextures = new Texture(2048, 512);
		sinkingRedTR = TextureRegionFactory.createFromAsset(RedPoolTextures, mContext, "Enemies/medium/reddead.png", 0, 256);
		deadRedTR = TextureRegionFactory.createFromAsset(RedPoolTextures, mContext, "Enemies/medium/reddeadpart.png", 512, 256);
		sailorRedTR = TextureRegionFactory.createFromAsset(RedPoolTextures, mContext, "Enemies/medium/redsailor.png", 512, 0);
		spearRedTR = TextureRegionFactory.createFromAsset(RedPoolTextures, mContext, "Enemies/medium/redspear.png", 768, 0);
		netRedTR = TextureRegionFactory.createFromAsset(RedPoolTextures, mContext, "Enemies/medium/rednet.png", 1024, 0);
		mEngine.getTextureManager().loadTexture(RedPoolTextures);
		// The blood region is not loaded here; it comes already built from the caller.
		bloodTR = bloodTextureRegion;
		breakTR.LoadTextures(mEngine, mContext);
	}

	/**
	 * Reuses disabled boats when any exist; otherwise builds one new boat with sprite, box body,
	 * DataObject and connector. It also records the scene for later sailor creation. A new boat
	 * gets no crew here; recycleEnemies adds the crew on the first moveEnemy pass.
	 */
	public void addEnemy(Scene scene, PhysicsWorld mPhysicsWorld) {

		localscene=scene;
		boolean foundEnemy = false;
		// The loop does not stop at the first match, so every disabled boat is re-enabled by one
		// call.
		for (int i=0;i < isDisabled.size();i++) {
			if (isDisabled.get(i) == true) {
				isDisabled.set(i, false);
				foundEnemy = true;
			}
		}

		if (foundEnemy == false) {
			// This branch runs for a boat with an odd index, which sails left: it uses the shared
			// region, flipped, and starts at x 0. Every even boat uses a cloned region and starts
			// at twice the camera width.
			if ((EnemySprites.size()%2)==1) {
				EnemySprites.add(new Sprite(CAMERA_WIDTH-boatTR.getWidth(),CAMERA_HEIGHT-boatTR.getHeight(),boatTR));
				EnemySprites.get(EnemySprites.size()-1).getTextureRegion().setFlippedHorizontal(true);
				// This sprite position is superseded once the connector copies the body transform
				// set below.
				EnemySprites.get(EnemySprites.size()-1).setPosition(0, 1200);
				breakAnimation.add(new MediumLongAnimation(scene,breakTR.sinkingTR, true));
			} else {
				EnemySprites.add(new Sprite(CAMERA_WIDTH-boatTR.getWidth(),CAMERA_HEIGHT-boatTR.getHeight(),boatTR.clone()));
				EnemySprites.get(EnemySprites.size()-1).setPosition(CAMERA_WIDTH*2, 1200);
				breakAnimation.add(new MediumLongAnimation(scene,breakTR.sinkingTR, false));
			}
			// Scaled before createBoxBody, which sizes the box from the sprite.
			EnemySprites.get(EnemySprites.size()-1).setScale(.6f);
			scene.getChild(WhaleMain.Layers.BoatsWOSail.ordinal()).attachChild(EnemySprites.get(EnemySprites.size()-1));
			// ID is the boat's shared list index. Hit count 0 means afloat and unhit, and both
			// timestamps start at now.
			DataObject boatObject = new DataObject();
			boatObject.type = type.mEnemy;
			boatObject.ID = EnemySprites.size()-1;
			boatObject.timeSinkingandHits = 0;
			boatObject.netThrow = System.currentTimeMillis();
			boatObject.timeContacted = System.currentTimeMillis();
			// EnemyBodies.size()-1 and EnemySprites.size()-1 name the same entry from here on,
			// because both lists have just grown by one.
			EnemyBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, EnemySprites.get(EnemySprites.size()-1), BodyType.DynamicBody, WhaleMain.SMALLENEMYFIXTURE));
			EnemyBodies.get(EnemySprites.size()-1).setUserData(boatObject);
			EnemyBodies.get(EnemySprites.size()-1).setAngularDamping(0.5f);
			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(EnemySprites.get(EnemySprites.size()-1), EnemyBodies.get(EnemySprites.size()-1), true, true));
			
			// x -4 lies left of the -3 bound in recycleEnemies. The first moveEnemy pass therefore
			// recycles the boat at once, moving it to its start side and crewing it.
			EnemyBodies.get(EnemySprites.size()-1).setTransform(-4, 1, 0);
			// Appended last so isDisabled keeps the same length as the boat lists.
			isDisabled.add(false);
		}
		
	}   

	/**
	 * Disables only the first enabled boat. Setting i to the list size ends the loop early. With
	 * none enabled, nothing changes.
	 */
	public void removeEnemy() {       
		for (int i=0;i < isDisabled.size();i++) {
			if (isDisabled.get(i) == false) {
				isDisabled.set(i, true);
				i=isDisabled.size();
			}
		}
	}

	/**
	 * Counts every boat built, disabled ones included, since bodies are never removed.
	 */
	public int enemyCount() {
		return EnemyBodies.size();
	}

	/**
	 * Runs once per frame for every boat. Order per boat: recycle if out of bounds, level the
	 * tilt, move the break animation with the sprite, age the contact time, then pin to the water
	 * and drive sideways.
	 */
	public void moveEnemy(PhysicsWorld mPhysicsWorld) {

		for (int i=0;i < EnemySprites.size();i++) {
			recycleEnemies(i,mPhysicsWorld);
			enemyRotation(i);
			breakAnimation.get(i).moveAnimation(EnemySprites.get(i));
			DataObject boatObject = (DataObject) EnemyBodies.get(i).getUserData();
			// A timeContacted of 0 marks a boat that has started sinking and is left alone. Any
			// other value older than 100 ms is rewritten to now minus 2000, so it stays nonzero.
			if (boatObject.timeContacted+100< System.currentTimeMillis() && boatObject.timeContacted != 0) {
				boatObject.timeContacted = System.currentTimeMillis()-2000;
				EnemyBodies.get(i).setUserData(boatObject);
			}

			// Applied even while sinking: a boat is never allowed above the water line.
			if (EnemyBodies.get(i).getPosition().y < WATER_LEVEL) {
				WhaleMain.moveWithCrew(EnemyBodies.get(i), EnemyBodies.get(i).getPosition().x, WATER_LEVEL, EnemyBodies.get(i).getAngle());
			}
			// timeSinkingandHits below 4 covers the counts 0 and 1. After the second hit it holds
			// a timestamp, so the boat is still pinned and driven for 2000 ms. Example: sinking
			// starts at T, so it is held until T+2000; after that physics, with the damping from
			// sinkEnemy, lets it drop until y passes 68 and it is recycled.
			if ((boatObject.timeSinkingandHits< 4 || (boatObject.timeSinkingandHits+2000)>System.currentTimeMillis())) {

				if (EnemyBodies.get(i).getPosition().y > WATER_LEVEL) {
					WhaleMain.moveWithCrew(EnemyBodies.get(i), EnemyBodies.get(i).getPosition().x, WATER_LEVEL, EnemyBodies.get(i).getAngle());
				}

				// Even boats sail right at 1 unit/s and odd boats sail left, matching their start
				// sides in recycleEnemies.
				if (i%2 == 0) {
					EnemyBodies.get(i).setLinearVelocity(1.0f, 0);
				} else {
					EnemyBodies.get(i).setLinearVelocity(-1.0f, 0);
				}
			}
		}  
	}

	/**
	 * Respawns an enabled boat once it passes x 53, goes below x -3, or sinks past y 68. Its hit
	 * state is reset, the boat sprite shows again, and the break animation is hidden.
	 */
	private void recycleEnemies(int i, PhysicsWorld mPhysicsWorld) {
		if (!isDisabled.get(i) && ((EnemyBodies.get(i).getPosition().x > 53.0f) || (EnemyBodies.get(i).getPosition().x < -3.0f) || (EnemyBodies.get(i).getPosition().y > 68.0f))) {
			breakAnimation.get(i).setVisible(false);
			EnemySprites.get(i).setVisible(true);
			DataObject boatObject = (DataObject) EnemyBodies.get(i).getUserData();
			boatObject.timeSinkingandHits = 0;
			boatObject.timeContacted = System.currentTimeMillis();
			EnemyBodies.get(i).setUserData(boatObject);
			// Even boats restart at x -1 and travel right to the 53 bound; odd boats restart at x
			// 50 and travel left to the -3 bound.
			if (i%2 == 0) {
				WhaleMain.moveWithCrew(EnemyBodies.get(i), -1, WATER_LEVEL, 1);
			} else {
				WhaleMain.moveWithCrew(EnemyBodies.get(i), 50, WATER_LEVEL, 1);
			}
			// Runs after the move so that sailors are placed relative to the boat's new position.
			getSailor(mPhysicsWorld, i);
		}
	}

	/**
	 * Keeps a boat from tipping over. The tilt is clamped to ±60°, and angular velocity is pushed
	 * 0.25 rad/s toward level each frame. Example: at 0.5 rad with no spin, the spin becomes
	 * -0.25.
	 */
	private void enemyRotation(int i) {
		float angle = EnemyBodies.get(i).getAngle();
		// The checks below use the angle read before clamping; the sign, and so the direction of
		// the nudge, is the same either way.
		if (angle >  Math.toRadians(60)) {
			EnemyBodies.get(i).setTransform(EnemyBodies.get(i).getPosition(), (float)Math.toRadians(60));
		}
		if (angle <  -Math.toRadians(60)) {
			EnemyBodies.get(i).setTransform(EnemyBodies.get(i).getPosition(), (float)-Math.toRadians(60));
		} 
		if (angle > 0) {
			EnemyBodies.get(i).setAngularVelocity((float) (EnemyBodies.get(i).getAngularVelocity()-.25));
		}
		if (angle < 0) {
			EnemyBodies.get(i).setAngularVelocity((float) (EnemyBodies.get(i).getAngularVelocity()+.25));
		}
		// Within ±10° and spinning slower than 0.25 rad/s, a fixed +0.25 is added, so a boat near
		// level keeps rocking instead of coming to rest.
		if (angle < Math.toRadians(10) && angle > Math.toRadians(-10)){
			if (EnemyBodies.get(i).getAngularVelocity()<.25 && EnemyBodies.get(i).getAngularVelocity()>-.25) {
				EnemyBodies.get(i).setAngularVelocity((float)(EnemyBodies.get(i).getAngularVelocity()+.25));
			}
		}
	}

	/**
	 * Two-stage sink, called each time one of the boat's sailors is knocked off. The first call
	 * only sets the count to 1. The second hides the boat sprite, runs the break animation, and
	 * stores the start time in timeSinkingandHits. It also zeroes timeContacted, which stops hit
	 * sounds and the reset in moveEnemy. Later calls only refresh timeContacted.
	 */
	private void sinkEnemy(int attachto, EnemySounds sounds) {
		DataObject boatData = (DataObject) EnemyBodies.get(attachto).getUserData(); 
		boatData.timeContacted=System.currentTimeMillis();
		if (boatData.timeSinkingandHits == 0) {
			boatData.timeSinkingandHits = 1;
		} else if (boatData.timeSinkingandHits == 1) {
			EnemySprites.get(attachto).setVisible(false);
			breakAnimation.get(attachto).RunAnimation();
			boatData.timeSinkingandHits = System.currentTimeMillis();
			// Damping slows the sinking boat once moveEnemy stops driving it 2000 ms later.
			EnemyBodies.get(attachto).setLinearDamping(2.0f);
			boatData.timeContacted=0;
			sounds.playSink();
		}
		EnemyBodies.get(attachto).setUserData(boatData);
	}

	/**
	 * Blue is created first, so on a fresh boat the blue sailor gets the lower sailor index and
	 * the red one the next index.
	 */
	public void createSailor(Scene scene, PhysicsWorld mPhysicsWorld, int attachTo) {
		createBlueSailor(scene, mPhysicsWorld, attachTo);  
		createRedSailor(scene, mPhysicsWorld, attachTo);
	}

	/**
	 * Builds a full sailor on the boat's right side. Every per-sailor list gets one entry, so all
	 * of them stay index-aligned. The body is welded to the boat, and a DataObject records the
	 * boat index and the sailor's own index.
	 */
	private void createRedSailor(Scene scene, PhysicsWorld mPhysicsWorld, int attachTo) {
		fatherSailorSprites.add(new Sprite(0,0,fatherSailorTR));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setPosition(0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setScale(.35f);
		scene.getChild(WhaleMain.Layers.SailorsWOSail.ordinal()).attachChild(fatherSailorSprites.get(fatherSailorSprites.size()-1));

		// Each pose sprite is a child of the parent sprite, so its position is an offset from the
		// parent. Only the plain sailor starts visible.
		sailorSprites.add(new Sprite(0,0,sailorRedTR));
		sailorSprites.get(sailorSprites.size()-1).setPosition(0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorSprites.get(sailorSprites.size()-1));
		sailorSprites.get(sailorSprites.size()-1).setVisible(true);

		spearSailorSprites.add(new Sprite(0,0,spearRedTR));
		spearSailorSprites.get(spearSailorSprites.size()-1).setPosition(-23, -15);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(spearSailorSprites.get(spearSailorSprites.size()-1));
		spearSailorSprites.get(spearSailorSprites.size()-1).setVisible(false);

		netSailorSprites.add(new Sprite(0,0,netRedTR));
		netSailorSprites.get(netSailorSprites.size()-1).setPosition(-47, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(netSailorSprites.get(netSailorSprites.size()-1));
		netSailorSprites.get(netSailorSprites.size()-1).setVisible(false);


		sinkingSailorSprites.add(new Sprite(0,0,sinkingRedTR));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setPosition(-23, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sinkingSailorSprites.get(sinkingSailorSprites.size()-1));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setVisible(false);


		//Blood
		sailorBlood.add(new AnimatedSprite(0,0,128,128,bloodTR.clone()));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorBlood.get(sailorBlood.size()-1));
		sailorBlood.get(sailorBlood.size()-1).setVisible(false);

		deadSailorSprites.add(new Sprite(0,0,deadRedTR));
		// The index comes from sinkingSailorSprites. It matches the new dead sprite only because
		// sinkingSailorSprites was appended just above.
		deadSailorSprites.get(sinkingSailorSprites.size()-1).setPosition(0, 50);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(deadSailorSprites.get(deadSailorSprites.size()-1));
		deadSailorSprites.get(sinkingSailorSprites.size()-1).setVisible(false);

		// The boat is set level first, so the boat angle copied to the sailor below is 0 and the
		// sailor is upright.
		EnemyBodies.get(attachTo).setTransform(EnemyBodies.get(attachTo).getPosition(), 0);

		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, fatherSailorSprites.get(fatherSailorSprites.size()-1), BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));
		// The index comes from fatherSailorSprites, which grows in step with sailorBodies, so it
		// points at the body added on the previous line.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fatherSailorSprites.get(fatherSailorSprites.size()-1), sailorBodies.get(fatherSailorSprites.size()-1), true, true));

		// The sailor sits 1 unit right of the boat's centre and 0.75 above it (y minus 0.75).
		sailorBodies.get(sailorBodies.size()-1).setTransform(1+EnemyBodies.get(attachTo).getPosition().x, EnemyBodies.get(attachTo).getPosition().y-.75f, EnemyBodies.get(attachTo).getAngle());
		// The weld anchor is the sailor's own centre. The joint also raises the boat's joint-list
		// size, which getSailor counts.
		WeldJointDef nWeld = new WeldJointDef();
		Vector2 jointPosition = sailorBodies.get(sailorBodies.size()-1).getWorldCenter();
		nWeld.initialize(sailorBodies.get(sailorBodies.size()-1), EnemyBodies.get(attachTo), jointPosition);
		// Without this, the welded sailor and boat boxes would collide with each other.
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);
		DataObject sailorData = new DataObject();
		sailorData.type = type.mSailor;
		sailorData.attachTo = attachTo;
		sailorData.timeSinkingandHits = 0;
		// Arrow and net times start at now, so a new sailor waits 1000 ms before its first arrow,
		// and its net pose stays hidden.
		sailorData.arrowThrow = System.currentTimeMillis();
		// This index is what contactedSailor hands to eatSailor, so it must match the sailor's
		// position in every per-sailor list.
		sailorData.ID= sailorBodies.size()-1;
		sailorData.isEaten = false;
		sailorData.netThrow = System.currentTimeMillis();
		sailorBodies.get(sailorBodies.size()-1).setUserData(sailorData);
	}

	/**
	 * Same build as createRedSailor, with blue regions and the sailor placed on the boat's left
	 * side.
	 */
	private void createBlueSailor(Scene scene, PhysicsWorld mPhysicsWorld, int attachTo) {
		fatherSailorSprites.add(new Sprite(0,0,fatherSailorTR));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setPosition(0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setScale(.35f);
		scene.getChild(WhaleMain.Layers.SailorsWOSail.ordinal()).attachChild(fatherSailorSprites.get(fatherSailorSprites.size()-1));

		sailorSprites.add(new Sprite(0,0,sailorBlueTR));
		sailorSprites.get(sailorSprites.size()-1).setPosition(0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorSprites.get(sailorSprites.size()-1));
		sailorSprites.get(sailorSprites.size()-1).setVisible(true);

		spearSailorSprites.add(new Sprite(0,0,spearBlueTR));
		spearSailorSprites.get(spearSailorSprites.size()-1).setPosition(-23, -15);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(spearSailorSprites.get(spearSailorSprites.size()-1));
		spearSailorSprites.get(spearSailorSprites.size()-1).setVisible(false);

		netSailorSprites.add(new Sprite(0,0,netBlueTR));
		netSailorSprites.get(netSailorSprites.size()-1).setPosition(-47, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(netSailorSprites.get(netSailorSprites.size()-1));
		netSailorSprites.get(netSailorSprites.size()-1).setVisible(false);


		sinkingSailorSprites.add(new Sprite(0,0,sinkingBlueTR));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setPosition(-23, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sinkingSailorSprites.get(sinkingSailorSprites.size()-1));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setVisible(false);


		//Blood
		sailorBlood.add(new AnimatedSprite(0,0,128,128,bloodTR.clone()));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorBlood.get(sailorBlood.size()-1));
		sailorBlood.get(sailorBlood.size()-1).setVisible(false);

		deadSailorSprites.add(new Sprite(0,0,deadBlueTR));
		deadSailorSprites.get(sinkingSailorSprites.size()-1).setPosition(0, 50);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(deadSailorSprites.get(deadSailorSprites.size()-1));
		deadSailorSprites.get(sinkingSailorSprites.size()-1).setVisible(false);

		EnemyBodies.get(attachTo).setTransform(EnemyBodies.get(attachTo).getPosition(), 0);

		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, fatherSailorSprites.get(fatherSailorSprites.size()-1), BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fatherSailorSprites.get(fatherSailorSprites.size()-1), sailorBodies.get(fatherSailorSprites.size()-1), true, true));

		// The sailor sits 1 unit left of the boat's centre, mirroring the red sailor's slot.
		sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachTo).getPosition().x-1, EnemyBodies.get(attachTo).getPosition().y-.75f, EnemyBodies.get(attachTo).getAngle());
		WeldJointDef nWeld = new WeldJointDef();
		Vector2 jointPosition = sailorBodies.get(sailorBodies.size()-1).getWorldCenter();
		// The weld anchor is moved 15 units in x from the sailor's centre.
		jointPosition.x-=15;
		nWeld.initialize(sailorBodies.get(sailorBodies.size()-1), EnemyBodies.get(attachTo), jointPosition);
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);
		DataObject sailorData = new DataObject();
		sailorData.type = type.mSailor;
		sailorData.attachTo = attachTo;
		sailorData.timeSinkingandHits = 0;
		sailorData.arrowThrow = System.currentTimeMillis();
		sailorData.ID= sailorBodies.size()-1;
		sailorData.isEaten = false;
		sailorData.netThrow = System.currentTimeMillis();
		sailorBodies.get(sailorBodies.size()-1).setUserData(sailorData);
	}

	/**
	 * Crews a boat that does not have exactly two welds. Its welds are cleared, and up to two
	 * sailors that have sunk below y 75 are reused. If two welds still do not result, the welds
	 * are cleared again and two new sailors are created. Example: if only one sunk sailor exists,
	 * it is welded, then that weld is removed and two new sailors are built.
	 */
	private void getSailor(PhysicsWorld mPhysicsWorld, int attachTo) {
		if ((EnemyBodies.get(attachTo).getJointList().size) != 2) {
			clearJoints(mPhysicsWorld, attachTo);
			int foundFreeSailor = 0;
			for (int i=0;i<sailorSprites.size();i++) {
				DataObject oldData = (DataObject)sailorBodies.get(i).getUserData();
				// Only sailors below y 75 count as free. Sailors still welded, or still sinking
				// above that depth, are left alone.
				if (sailorBodies.get(i).getPosition().y > 75.0f) {
					EnemyBodies.get(attachTo).setTransform(EnemyBodies.get(attachTo).getPosition(), 0);

					// The first sailor reused takes the right slot and the second takes the left
					// slot, the same offsets used by createRedSailor and createBlueSailor.
					if (foundFreeSailor==0) {
						sailorBodies.get(i).setTransform(1+EnemyBodies.get(attachTo).getPosition().x, EnemyBodies.get(attachTo).getPosition().y-.75f, EnemyBodies.get(attachTo).getAngle());
					} else if (foundFreeSailor == 1) {
						sailorBodies.get(i).setTransform(EnemyBodies.get(attachTo).getPosition().x-1, EnemyBodies.get(attachTo).getPosition().y-.75f, EnemyBodies.get(attachTo).getAngle());
					}
					sailorBodies.get(i).setLinearVelocity(0, 0);
					WeldJointDef nWeld = new WeldJointDef();
					Vector2 jointPosition = sailorBodies.get(i).getWorldCenter();
					nWeld.initialize(sailorBodies.get(i), EnemyBodies.get(attachTo), jointPosition);
					nWeld.collideConnected = false;
					mPhysicsWorld.createJoint(nWeld);
					DataObject sailorData = new DataObject();
					sailorData.type = type.mSailor;
					sailorData.attachTo = attachTo;
					sailorData.timeSinkingandHits = 0;
					sailorData.arrowThrow = System.currentTimeMillis();
					// A new DataObject clears the sinking and eaten state, but the old ID is kept
					// so the sailor still matches its list entries. netThrow is kept from before.
					sailorData.ID= oldData.ID;
					sailorData.isEaten = false;
					sailorData.netThrow = oldData.netThrow;
					sailorBodies.get(i).setUserData(sailorData);
					// Clears the blood and dead pose left over from when this sailor was eaten.
					sailorBlood.get(i).setVisible(false);
					deadSailorSprites.get(i).setVisible(false);
					foundFreeSailor++;
					// Pushing i to the list size ends the search after two sailors are reused.
					if (foundFreeSailor == 2) {
						i=sailorSprites.size();
						
						Log.i("iterator", "found free sailors");
					} else {
						Log.i("iterator", "0 attached");
					}
				}
			}

		}

		if ((EnemyBodies.get(attachTo).getJointList().size) != 2){
			clearJoints(mPhysicsWorld, attachTo);
			createSailor(localscene, mPhysicsWorld, attachTo);
			Log.i("iterator", "less than 2 attached");
		}
	}

	/**
	 * Runs once per frame for every sailor, welded or not. For 4000 ms after a sailor is knocked
	 * off, it is held no deeper than the water line. While it is off the boat, its tilt is clamped
	 * to ±30° and nudged toward level. Then its attacks and pose are handled.
	 */
	public void moveSailor(ArrowsPool arrows, NetsPool nets) {
		for (int i=0; i<sailorBodies.size(); i++) {
			DataObject userData = (DataObject)sailorBodies.get(i).getUserData();

			// A count of 0 never passes this test, so welded sailors are not moved here. Example:
			// knocked off at T, the sailor is held at the water line until T+4000.
			if (userData.timeSinkingandHits+4000 > System.currentTimeMillis()) {
				if (sailorBodies.get(i).getPosition().y>WATER_LEVEL) {
					sailorBodies.get(i).setTransform(sailorBodies.get(i).getPosition().x , WATER_LEVEL, sailorBodies.get(i).getAngle());
				}
			}
			float angle = sailorBodies.get(i).getAngle();

			if (userData.timeSinkingandHits!=0) {
				if (angle >  Math.toRadians(30)) {
					sailorBodies.get(i).setTransform(sailorBodies.get(i).getPosition(), (float)Math.toRadians(30));
				}
				if (angle <  -Math.toRadians(30)) {
					sailorBodies.get(i).setTransform(sailorBodies.get(i).getPosition(), (float)-Math.toRadians(30));
				}

				if (angle > 0) {
					sailorBodies.get(i).setAngularVelocity((float) (sailorBodies.get(i).getAngularVelocity()-.25));
				}

				if (angle < 0) {
					sailorBodies.get(i).setAngularVelocity((float) (sailorBodies.get(i).getAngularVelocity()+.25));
				}
			}
			attacksandAnimate(i,arrows,nets);

		}
	}

	/**
	 * Throws arrows and nets, then picks one pose per sailor. The arrow rule: at least 1000 ms
	 * since the last arrow, the sailor still welded (count 0), and the player within 15 units in x
	 * and 10 in y.
	 */
	private void attacksandAnimate(int sailor, ArrowsPool arrows, NetsPool nets) {
		DataObject userData = (DataObject)sailorBodies.get(sailor).getUserData();
		if ((userData.arrowThrow+1000) < System.currentTimeMillis() && userData.timeSinkingandHits==0) {
			if (Math.abs(sailorBodies.get(sailor).getPosition().x - playerBody.getPosition().x) < 15f) {
				if (Math.abs(sailorBodies.get(sailor).getPosition().y - playerBody.getPosition().y) < 10f) {
					arrows.getArrow(localPhysicsWorld, localscene,playerBody,sailorBodies.get(sailor).getPosition());
					userData.arrowThrow = System.currentTimeMillis();
					sailorBodies.get(sailor).setUserData(userData); 
				}
			}
		}
		// Runs before the pose logic, so a net thrown this frame shows the net pose at once.
		throwNet(sailor,nets);

		// The net and spear poses each show for 200 ms after a throw. The spear check runs last;
		// the plain sailor shows only while neither pose does.
		if (userData.netThrow + 200 < System.currentTimeMillis()) {
			netSailorSprites.get(sailor).setVisible(false);
			sailorSprites.get(sailor).setVisible(true);
		} else {
			netSailorSprites.get(sailor).setVisible(true);
			sailorSprites.get(sailor).setVisible(false);
		}
		
		if (userData.arrowThrow + 200 < System.currentTimeMillis()) {
			spearSailorSprites.get(sailor).setVisible(false);
			sailorSprites.get(sailor).setVisible(!netSailorSprites.get(sailor).isVisible());
		} else {
			spearSailorSprites.get(sailor).setVisible(true);
			sailorSprites.get(sailor).setVisible(false);
		}

		// A knocked-off sailor shows the sinking sprite for its first 200 ms. After that only the
		// plain sprite is forced off, and the sinking sprite stays visible until eatSailor hides
		// it.
		if (userData.timeSinkingandHits==0) {
			sinkingSailorSprites.get(sailor).setVisible(false);
		} else if (userData.timeSinkingandHits + 200 > System.currentTimeMillis()) {	
			sinkingSailorSprites.get(sailor).setVisible(true);
			sailorSprites.get(sailor).setVisible(false);
		} else {
			sailorSprites.get(sailor).setVisible(false); 
		}
	}

	/**
	 * Same range test as arrows, but the cooldown is the boat's netThrow plus
	 * timeBetweenNetsPerBoat. A throw stamps both the boat, which blocks its other sailor, and the
	 * sailor, which starts the 200 ms net pose.
	 */
	private void throwNet(int sailor, NetsPool nets) {

		DataObject sailorUserData = (DataObject)sailorBodies.get(sailor).getUserData();	
		DataObject boatUserData = (DataObject)EnemyBodies.get(sailorUserData.attachTo).getUserData();

		if ((boatUserData.netThrow+timeBetweenNetsPerBoat) < System.currentTimeMillis() && sailorUserData.timeSinkingandHits==0) {
			if (Math.abs(sailorBodies.get(sailor).getPosition().x - playerBody.getPosition().x) < 15f) {
				if (Math.abs(sailorBodies.get(sailor).getPosition().y - playerBody.getPosition().y) < 10f) {
					nets.getNet(localPhysicsWorld, localscene,playerBody,sailorBodies.get(sailor).getPosition());
					boatUserData.netThrow = System.currentTimeMillis();
					sailorUserData.netThrow = System.currentTimeMillis();
					EnemyBodies.get(sailorUserData.attachTo).setUserData(boatUserData); 
					sailorBodies.get(sailor).setUserData(sailorUserData);
				}
			}
		}



	}

	/**
	 * Returns true only when eatSailor was called. A sailor is eatable once it has been knocked
	 * off for over 1000 ms and is not yet eaten. Side A is tested first. If A is such a sailor but
	 * already eaten, B is not examined.
	 */
	public boolean contactedSailor(DataObject userDataA, DataObject userDataB) {
		if ((userDataA.type== type.mSailor 
				&& ((userDataA.timeSinkingandHits+1000)) < System.currentTimeMillis() 
				&& (userDataA.timeSinkingandHits)!= 0)){
			if (userDataA.isEaten==false) {
				eatSailor(userDataA.ID);
				return true;
			}
		} else if (userDataB.type== type.mSailor 
				&& (userDataB.timeSinkingandHits+1000) < System.currentTimeMillis() 
				&& userDataB.timeSinkingandHits != 0
				&& userDataB.isEaten==false) {
			eatSailor(userDataB.ID);
			return true;
		}
		return false;
	}

	/**
	 * Handles a contact between two bodies that both carry a DataObject. A boat that has not
	 * started sinking stamps its contact time and plays a hit sound. Then the first weld tied to
	 * either body's ID is found, when either body moves vertically faster than 6/scaleFactor, and
	 * its sailor is knocked off. Example: with scaleFactor 1.5, the speed must exceed 4.
	 */
	public void contactedEnemy(final Fixture fixtureA, final Fixture fixtureB,PhysicsWorld mPhysicsWorld, float scaleFactor, EnemySounds sounds) {


		final DataObject collisionDataA = (DataObject)fixtureA.getBody().getUserData();
		final DataObject collisionDataB = (DataObject)fixtureB.getBody().getUserData();
		if (collisionDataA !=null && collisionDataB !=null) {
			if (collisionDataA.type==type.mEnemy) {
				// A timeContacted of 0 marks a sinking boat, so it gets no further hit sounds.
				if (collisionDataA.timeContacted!=0) {

					collisionDataA.timeContacted=System.currentTimeMillis();
					fixtureA.getBody().setUserData(collisionDataA);
					sounds.playHit();
				}
			}

			if (collisionDataB.type==type.mEnemy) {
				if (collisionDataB.timeContacted!=0) {
					
					collisionDataB.timeContacted=System.currentTimeMillis();
					fixtureB.getBody().setUserData(collisionDataB);
					sounds.playHit();
				}
			}


			Iterator<Joint> jointitr = mPhysicsWorld.getJoints();
			while( jointitr.hasNext()){
				final Joint joint = jointitr.next();
				DataObject jointDataA = (DataObject)joint.getBodyA().getUserData();
				DataObject jointDataB = (DataObject)joint.getBodyB().getUserData();
				// IDs are list indexes for both boats and sailors, while attachTo holds a boat
				// index. The match is therefore made on the number alone, whichever kind of body
				// each ID came from.
				if ((jointDataA.attachTo == collisionDataA.ID || jointDataA.attachTo == collisionDataB.ID|| jointDataB.attachTo == collisionDataA.ID|| jointDataB.attachTo == collisionDataB.ID)
						&& ((Math.abs(fixtureA.getBody().getLinearVelocity().y) > 6/scaleFactor) || (Math.abs(fixtureB.getBody().getLinearVelocity().y) > 6/scaleFactor))) {
					// A knocked-off sailor gets its sinking timestamp, and its boat advances one
					// stage in sinkEnemy. The sailor is damped and given a vertical speed of -2.5,
					// keeping its horizontal speed, before the weld is destroyed.
					if (jointDataA.type== type.mSailor) {
						jointDataA.timeSinkingandHits=System.currentTimeMillis();
						joint.getBodyA().setUserData(jointDataA);
						joint.getBodyA().setLinearDamping(2.0f);
						sinkEnemy(jointDataA.attachTo,sounds);
						(joint.getBodyA()).setLinearVelocity(joint.getBodyA().getLinearVelocity().x, -2.5f);
						sounds.playScream();
						// Returning right after destroyJoint means at most one sailor is knocked
						// off per contact, and the joint iterator is not advanced after the list
						// changes.
						mPhysicsWorld.destroyJoint(joint);
						return;
					} else if (jointDataB.type== type.mSailor) {
						jointDataB.timeSinkingandHits=System.currentTimeMillis();
						joint.getBodyB().setUserData(jointDataB);
						joint.getBodyB().setLinearDamping(2.0f);
						sinkEnemy(jointDataB.attachTo,sounds); 
						joint.getBodyB().setLinearVelocity(joint.getBodyB().getLinearVelocity().x, -2.5f);
						sounds.playScream();
						mPhysicsWorld.destroyJoint(joint);
						return;
					}

				} 
			}
		}
	}

	/**
	 * Acts only if the sailor's sinking sprite is showing. It then marks the sailor eaten, swaps
	 * the sinking sprite for the dead one, and plays blood once at 50 ms per frame.
	 */
	public void eatSailor(int iD) {
		int sailorID = iD;
		if (sinkingSailorSprites.get(sailorID).isVisible()) {
			sinkingSailorSprites.get(sailorID).setVisible(false);
			final DataObject userData = (DataObject)sailorBodies.get(sailorID).getUserData();			
			userData.isEaten = true;
			sailorBodies.get(sailorID).setUserData(userData);

			sailorBlood.get(sailorID).animate(50,false);
			sailorBlood.get(sailorID).setVisible(true);	

			deadSailorSprites.get(sailorID).setVisible(true);
		}
		// Blood is hidden on every other sailor, so at most this sailor's blood stays visible.
		for (int i=0;i<sailorBlood.size();i++) {
			if (i!=sailorID) {
				sailorBlood.get(i).setVisible(false);
			}
		}
	} 

	/**
	 * Destroys every weld whose sailor is recorded as attached to the given boat. getSailor calls
	 * it so that the boat's joint count starts again from zero before re-crewing.
	 */
	private void clearJoints(PhysicsWorld mPhysicsWorld, int attachTo) {
		int enemySelected = attachTo;
		Iterator<Joint> jointitr = mPhysicsWorld.getJoints();
		while( jointitr.hasNext()){
			final Joint joint = jointitr.next();
			DataObject jointDataA = (DataObject)joint.getBodyA().getUserData();
			DataObject jointDataB = (DataObject)joint.getBodyB().getUserData();
			// A joint is removed if its sailor is attached to the selected boat. Boat data keeps
			// the default attachTo of -1, so only the sailor side can match. The iterator is
			// started again after each destroyed joint, since the world's joint list has changed.
			if (jointDataA.attachTo == enemySelected || jointDataA.attachTo == enemySelected|| jointDataB.attachTo == enemySelected|| jointDataB.attachTo == enemySelected) {
				// Each side is checked separately, so the joint is destroyed if either body is a
				// sailor.
				if (jointDataA.type== type.mSailor) {
					mPhysicsWorld.destroyJoint(joint);
					jointitr = mPhysicsWorld.getJoints();
				}
				if (jointDataB.type== type.mSailor) {
					mPhysicsWorld.destroyJoint(joint);
					jointitr = mPhysicsWorld.getJoints();
				}
			}
		}


	}



}
