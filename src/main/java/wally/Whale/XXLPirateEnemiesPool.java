/*
 * Runs a pool of pirate boats in a Box2D world drawn through AndEngine. Each boat has a sail,
 * three cannon-fire sprites, a break animation and a crew of five sailors welded to its hull.
 * LoadTextures must run before addEnemy, and the caller must set playerBody and localPhysicsWorld
 * before moveSailor, which reads both. moveEnemy keeps live boats at the water line, steers and
 * recycles them, and moveSailor floats knocked-off sailors and fires spears, nets and cannonballs
 * at a player in range. Contact handling goes through contactedEnemy, which knocks a sailor off
 * and counts a hit on its boat, and contactedSailor, which eats a floating sailor. Boat-indexed
 * and sailor-indexed lists run in parallel, and each body's DataObject user data carries its
 * timers and counters.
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

public class XXLPirateEnemiesPool {

	/**
	 * boatTR is shared by every odd boat and cloned for each even one. sailTR, cannonFireTR and
	 * bloodTR are cloned per sprite, so each sprite gets its own region to flip or animate.
	 */
	TextureRegion boatTR;
	TextureRegion sailTR;
	TiledTextureRegion cannonFireTR;
	TextureRegion fatherSailorTR;
	/**
	 * One region per pose for each of the five crew colours, and each createXSailor method uses
	 * only its own colour's set.
	 */
	TextureRegion sinkingGreenTR, sailorGreenTR, spearGreenTR, netGreenTR, sinkingStripeTR, sailorStripeTR, spearStripeTR, netStripeTR, sinkingYellowTR, sailorYellowTR, spearYellowTR, netYellowTR, sinkingBlueTR, sailorBlueTR, spearBlueTR, netBlueTR, sinkingRedTR, sailorRedTR, spearRedTR, netRedTR;
	TextureRegion deadGreenTR, deadStripeTR, deadYellowTR, deadBlueTR, deadRedTR;
	TiledTextureRegion bloodTR;

	/**
	 * breakTR loads the frames that each boat's XXLPirateBreakAnimation plays on the fifth hit.
	 * breakAnimation holds one entry per boat, stored at that boat's index.
	 */
	XXLPirateBreakTexture breakTR = new XXLPirateBreakTexture();
	ArrayList<XXLPirateBreakAnimation> breakAnimation = new ArrayList<XXLPirateBreakAnimation>();

	/**
	 * All three are intervals in milliseconds, compared with System.currentTimeMillis. Nets and
	 * cannons each have a timer on the boat's DataObject, and cannons also have one on each
	 * sailor's, so a cannon shot needs both to have run out.
	 */
	public int timeBetweenNetsPerBoat = 9700;
	public int timeBetweenCannonsPerSailor = 9000;
	public int timeBetweenCannonsPerBoat = 2000;

	/**
	 * Entry i of EnemySprites, EnemyBodies, sailSprites, breakAnimation and isDisabled all belong
	 * to boat i, because addEnemy appends exactly one to each list for every boat built. Any code
	 * that adds boats must keep these lists the same length.
	 */
	ArrayList<Sprite> EnemySprites = new ArrayList<Sprite>();
	ArrayList<Body> EnemyBodies = new ArrayList<Body>();

	ArrayList<Sprite> sailSprites = new ArrayList<Sprite>();
	ArrayList<Body> sailBodies = new ArrayList<Body>();
	/**
	 * Sailor index j selects entry j of every sailor list below and of sailorBodies, since each
	 * createXSailor appends exactly one entry to each. That index is stored as the sailor's
	 * DataObject ID, which eatSailor and attacksandAnimate use to find its sprites. The father
	 * sprite carries the physics link, and the pose sprites are its children whose visibility
	 * alone changes.
	 */
	ArrayList<Sprite> fatherSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> deadSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> sinkingSailorSprites  = new ArrayList<Sprite>();
	ArrayList<Sprite> spearSailorSprites  = new ArrayList<Sprite>();
	ArrayList<Sprite> netSailorSprites  = new ArrayList<Sprite>();
	ArrayList<Sprite> sailorSprites = new ArrayList<Sprite>();
	ArrayList<Body> sailorBodies = new ArrayList<Body>();
	ArrayList<AnimatedSprite> sailorBlood = new ArrayList<AnimatedSprite>();
	/**
	 * Three entries per boat, with boat i owning entries 3i to 3i+2 in the order addCannons
	 * appends them. fireCannon depends on this layout.
	 */
	ArrayList<AnimatedSprite> cannonFireSprite = new ArrayList<AnimatedSprite>();

	/**
	 * A disabled boat fails the first test in recycleEnemies, so once it leaves the screen it is
	 * not brought back. moveEnemy still drives it, and enemyCount still counts it.
	 */
	ArrayList<Boolean> isDisabled = new ArrayList<Boolean>();

	/**
	 * These are read by attacksandAnimate, throwNet and fireCannon, so they must be assigned
	 * before moveSailor runs. localscene is set by addEnemy.
	 */
	public PhysicsWorld localPhysicsWorld;
	public Body playerBody;
	Scene localscene;

	/**
	 * These are only used for the boat sprite's initial coordinates, which addEnemy overwrites
	 * straight away.
	 */
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	/**
	 * Physics y of the water line. Larger y lies deeper, as the recycle test at y 68 and the
	 * sunk-sailor test at WATER_LEVEL+33 show.
	 */
	private static final int WATER_LEVEL = 42;


	/**
	 * Loads the boat and sail into one 512 atlas and the cannon sheet as 4 by 4 tiles into a 1024
	 * atlas. Each crew colour gets a 512 atlas holding sinking, sailor, spear and net at fixed
	 * corners, plus a 128 atlas for its remains. In the green atlas the corner at 256,256 holds
	 * the father region, so green's net sits in its own 128 atlas. This must run before addEnemy,
	 * which builds every sprite from these regions.
	 */
	public void LoadTextures(Engine mEngine, Context mContext, TiledTextureRegion bloodTextureRegion, ProjectileTextures prTextures) {
		Texture enemyTexture = new Texture(512, 512);
		boatTR = TextureRegionFactory.createFromAsset(enemyTexture, mContext, "Enemies/XXLPirates/boat.png", 0,0);
		sailTR = TextureRegionFactory.createFromAsset(enemyTexture, mContext, "Enemies/XXLPirates/sail.png", 0,256);
		mEngine.getTextureManager().loadTexture(enemyTexture);

		Texture fireTexture = new Texture(1024, 1024);
		// Four columns by four rows gives sixteen frames, which each cannon sprite plays once per
		// shot.
		cannonFireTR = TextureRegionFactory.createTiledFromAsset(fireTexture, mContext, "Cannon/cannonsheet.png", 0,0, 4,4);
		mEngine.getTextureManager().loadTexture(fireTexture);

		//greens
		Texture greenEnemyP1Texture = new Texture(512,512);
		sinkingGreenTR = TextureRegionFactory.createFromAsset(greenEnemyP1Texture, mContext, "Enemies/large/greendead.png", 0,0);
		sailorGreenTR = TextureRegionFactory.createFromAsset(greenEnemyP1Texture, mContext, "Enemies/large/greensailor.png", 0,128);
		spearGreenTR = TextureRegionFactory.createFromAsset(greenEnemyP1Texture, mContext, "Enemies/large/greenspear.png", 256,0);
		fatherSailorTR = TextureRegionFactory.createFromAsset(greenEnemyP1Texture, mContext, "Enemies/sailorfatherdot.png", 256,256);
		mEngine.getTextureManager().loadTexture(greenEnemyP1Texture);

		Texture greenEnemyP2Texture = new Texture(128, 128);
		netGreenTR = TextureRegionFactory.createFromAsset(greenEnemyP2Texture, mContext, "Enemies/large/greennet.png", 0,0);
		mEngine.getTextureManager().loadTexture(greenEnemyP2Texture);

		Texture greenEnemyP3Texture = new Texture(128, 128);
		deadGreenTR = TextureRegionFactory.createFromAsset(greenEnemyP3Texture, mContext, "Enemies/large/greendeadpart.png", 0,0);
		mEngine.getTextureManager().loadTexture(greenEnemyP3Texture);

		//stripes
		Texture stripeEnemyP1Texture = new Texture(512,512);
		sinkingStripeTR = TextureRegionFactory.createFromAsset(stripeEnemyP1Texture, mContext, "Enemies/large/stripedead.png", 0,0);
		sailorStripeTR = TextureRegionFactory.createFromAsset(stripeEnemyP1Texture, mContext, "Enemies/large/stripesailor.png", 0,128);
		spearStripeTR = TextureRegionFactory.createFromAsset(stripeEnemyP1Texture, mContext, "Enemies/large/stripespear.png", 256,0);
		netStripeTR = TextureRegionFactory.createFromAsset(stripeEnemyP1Texture, mContext, "Enemies/large/stripenet.png", 256,256);
		mEngine.getTextureManager().loadTexture(stripeEnemyP1Texture);

		Texture stripeEnemyP3Texture = new Texture(128, 128);
		deadStripeTR = TextureRegionFactory.createFromAsset(stripeEnemyP3Texture, mContext, "Enemies/large/stripedeadpart.png", 0,0);
		mEngine.getTextureManager().loadTexture(stripeEnemyP3Texture);

		//yellows
		Texture yellowEnemyP1Texture = new Texture(512,512);
		sinkingYellowTR = TextureRegionFactory.createFromAsset(yellowEnemyP1Texture, mContext, "Enemies/large/yellowdead.png", 0,0);
		sailorYellowTR = TextureRegionFactory.createFromAsset(yellowEnemyP1Texture, mContext, "Enemies/large/yellowsailor.png", 0,128);
		spearYellowTR = TextureRegionFactory.createFromAsset(yellowEnemyP1Texture, mContext, "Enemies/large/yellowspear.png", 256,0);
		netYellowTR = TextureRegionFactory.createFromAsset(yellowEnemyP1Texture, mContext, "Enemies/large/yellownet.png", 256,256);
		mEngine.getTextureManager().loadTexture(yellowEnemyP1Texture);

		Texture yellowEnemyP3Texture = new Texture(128, 128);
		deadYellowTR = TextureRegionFactory.createFromAsset(yellowEnemyP3Texture, mContext, "Enemies/large/yellowdeadpart.png", 0,0);
		mEngine.getTextureManager().loadTexture(yellowEnemyP3Texture);

		//blues
		Texture blueEnemyP1Texture = new Texture(512,512);
		sinkingBlueTR = TextureRegionFactory.createFromAsset(blueEnemyP1Texture, mContext, "Enemies/medium/bluedead.png", 0,0);
		sailorBlueTR = TextureRegionFactory.createFromAsset(blueEnemyP1Texture, mContext, "Enemies/medium/bluesailor.png", 0,128);
		spearBlueTR = TextureRegionFactory.createFromAsset(blueEnemyP1Texture, mContext, "Enemies/medium/bluespear.png", 256,0);
		netBlueTR = TextureRegionFactory.createFromAsset(blueEnemyP1Texture, mContext, "Enemies/medium/bluenet.png", 256,256);
		mEngine.getTextureManager().loadTexture(blueEnemyP1Texture);

		Texture blueEnemyP3Texture = new Texture(128, 128);
		deadBlueTR = TextureRegionFactory.createFromAsset(blueEnemyP3Texture, mContext, "Enemies/medium/bluedeadpart.png", 0,0);
		mEngine.getTextureManager().loadTexture(blueEnemyP3Texture);

		//reds
		Texture redEnemyP1Texture = new Texture(512,512);
		sinkingRedTR = TextureRegionFactory.createFromAsset(redEnemyP1Texture, mContext, "Enemies/medium/reddead.png", 0,0);
		sailorRedTR = TextureRegionFactory.createFromAsset(redEnemyP1Texture, mContext, "Enemies/medium/redsailor.png", 0,128);
		spearRedTR = TextureRegionFactory.createFromAsset(redEnemyP1Texture, mContext, "Enemies/medium/redspear.png", 256,0);
		netRedTR = TextureRegionFactory.createFromAsset(redEnemyP1Texture, mContext, "Enemies/medium/rednet.png", 256,256);
		mEngine.getTextureManager().loadTexture(redEnemyP1Texture);

		Texture redEnemyP3Texture = new Texture(128, 128);
		deadRedTR = TextureRegionFactory.createFromAsset(redEnemyP3Texture, mContext, "Enemies/medium/reddeadpart.png", 0,0);
		mEngine.getTextureManager().loadTexture(redEnemyP3Texture);		

		// The blood region is kept as passed in, and each sailor's blood sprite gets its own clone
		// of it.
		bloodTR = bloodTextureRegion;

		// The break frames are loaded by breakTR's own LoadTextures.
		breakTR.LoadTextures(mEngine, mContext);
	}

	/**
	 * Pooled boats are reused first. If any slot is disabled, it is re-enabled and nothing is
	 * built. Otherwise one new boat is built with its hull, sail, cannons, break animation,
	 * DataObject and crew, and one entry is appended to every boat list.
	 */
	public void addEnemy(Scene scene, PhysicsWorld mPhysicsWorld){
		// The scene is stored for getSailor, which may need to build a crew, and for the attack
		// calls, which spawn projectiles into it.
		localscene = scene;
		boolean foundEnemy = false;

		// The loop does not stop at the first match, so one call wakes every disabled boat. For
		// example, slots false, true, true all end up false.
		for(int i=0; i<isDisabled.size(); i++) {
			if(isDisabled.get(i)) {
				isDisabled.set(i, false);
				foundEnemy = true;
			}
		}

		if(!foundEnemy) {
			
			// The hull polygon spans x from -4 to 2 and y from 0 to 2 around the body origin, so
			// the origin lies off-centre toward one end of the hull.
			Vector2[] pVertices = {
					new Vector2(-4.0f, 0.0f),
					new Vector2(2.0f, 0.0f),
					new Vector2(2.0f, 2.0f),
					new Vector2(-4.0f, 2.0f),

			};

			// This branch runs for a boat with an odd index, which sails left. It uses the shared,
			// unflipped boatTR. Even boats clone the region so that flipping it does not affect
			// the other boats.
			if(EnemySprites.size() % 2 == 1) {
				//creates a ship sprite on the left
				EnemySprites.add(new Sprite(CAMERA_WIDTH-boatTR.getWidth(), CAMERA_HEIGHT-boatTR.getHeight(), boatTR));
				// Odd boats share boatTR, so this resets the shared region to unflipped each time
				// one is added.
				EnemySprites.get(EnemySprites.size() - 1).getTextureRegion().setFlippedHorizontal(false);
				// The body is created at the sprite's position. The setTransform further down then
				// moves it to x -3 anyway.
				EnemySprites.get(EnemySprites.size()-1).setPosition(0,1200);
				EnemySprites.get(EnemySprites.size()-1).setScale(0.7f);

				// A dynamic body lets contacts push and tip the hull. moveEnemy still sets its
				// height and velocity on every call.
				EnemyBodies.add(PhysicsFactory.createPolygonBody(mPhysicsWorld, EnemySprites.get(EnemySprites.size()-1), pVertices, BodyType.DynamicBody, WhaleMain.SMALLENEMYFIXTURE));

				//breakage
				breakAnimation.add(new XXLPirateBreakAnimation(scene, breakTR.sinkingTR, false));

				//sail
				addSail(scene, false, EnemySprites.size()-1);
			}else {
				//creates a ship sprite on the right
				EnemySprites.add(new Sprite(CAMERA_WIDTH-boatTR.getWidth(), CAMERA_HEIGHT-boatTR.getHeight(), boatTR.clone()));
				// Even boats flip their own clone, so the shared region used by odd boats stays
				// unflipped.
				EnemySprites.get(EnemySprites.size() - 1).getTextureRegion().setFlippedHorizontal(true);
				EnemySprites.get(EnemySprites.size()-1).setPosition(CAMERA_WIDTH*2,1200);
				EnemySprites.get(EnemySprites.size()-1).setScale(0.7f);

				EnemyBodies.add(PhysicsFactory.createPolygonBody(mPhysicsWorld, EnemySprites.get(EnemySprites.size()-1), pVertices, BodyType.DynamicBody, WhaleMain.SMALLENEMYFIXTURE));

				// The flag mirrors the break animation to match the hull: true for even boats
				// here, false for odd ones.
				breakAnimation.add(new XXLPirateBreakAnimation(scene, breakTR.sinkingTR, true));

				//sail
				addSail(scene, true, EnemySprites.size()-1);
			}

			//cannons
			addCannons(EnemySprites.size()-1);


			// Hulls go on the BoatsWSail layer, sails on Sails, and sailors on Sailors or
			// SailorsWOSail, so each kind is drawn in its layer's order.
			scene.getChild(WhaleMain.Layers.BoatsWSail.ordinal()).attachChild(EnemySprites.get(EnemySprites.size()-1));

			//set datatype
			DataObject boatObject = new DataObject();
			// This DataObject is the boat's state, read back through the body's user data by every
			// later method.
			boatObject.type = type.xxlpEnemy;
			boatObject.ID = EnemySprites.size()-1;
			// timeSinkingandHits holds a hit count from 0 to 4, and on the fifth hit the time the
			// boat sank. moveEnemy tells the two apart by testing for 5 or more.
			boatObject.timeSinkingandHits = 0;
			// Starting the timers now makes nets and cannons wait a full interval after spawning.
			// For example, the first net comes no sooner than 9700 ms later.
			boatObject.netThrow = System.currentTimeMillis();
			// This must be non-zero. contactedEnemy only stamps hits on boats whose timeContacted
			// is non-zero, and moveEnemy's reset only runs for non-zero values.
			boatObject.timeContacted = System.currentTimeMillis();
			boatObject.cannonFire = System.currentTimeMillis();
			// Points the cannon cursor at this boat's first cannon sprite, at index 3i, which
			// addCannons has just filled.
			boatObject.lastCannon = (EnemySprites.size()-1)*3;

			EnemyBodies.get(EnemySprites.size()-1).setUserData(boatObject);

			EnemyBodies.get(EnemySprites.size()-1).setAngularDamping(0.5f);

			// Copies the body's position and rotation to the hull sprite, so the sprite follows
			// the physics from here on.
			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(EnemySprites.get(EnemySprites.size()-1), EnemyBodies.get(EnemySprites.size()-1), true, true));

			// Every boat starts upright at x -3, y 1. An odd boat moves left, passes x -3 on its
			// first update, and recycleEnemies puts it at x 50. An even boat moves right from -3.
			EnemyBodies.get(EnemySprites.size()-1).setTransform(-3,1,0);

			//sailor!
			getSailor(mPhysicsWorld, EnemySprites.size()-1);

			// getSailor runs before this entry exists and never reads isDisabled. recycleEnemies
			// reads isDisabled for every boat index, so the entry must be appended before the next
			// moveEnemy.
			isDisabled.add(false);
		}
	}

	/**
	 * Disables only the first enabled boat and removes nothing from the lists. If no boat is
	 * enabled, the call changes nothing.
	 */
	public void removeEnemy() {
		for(int i=0; i<isDisabled.size(); i++) {
			if(!isDisabled.get(i)) {
				isDisabled.set(i, true);
				break;
			}
		}
	}

	/**
	 * Counts every boat ever built, disabled ones included.
	 */
	public int enemyCount() {
		return EnemyBodies.size();
	}

	/**
	 * The sail is a scene-level sprite on the Sails layer, not a child of the hull, so moveSail
	 * has to copy the hull's position and rotation to it on every update. Its index matches the
	 * boat's because addEnemy appends one sail per boat.
	 */
	private void addSail(Scene scene, boolean reversed, int attachTo) {
//sail
		sailSprites.add(new Sprite(0,0, sailTR.clone()));
		sailSprites.get(sailSprites.size()-1).setScale(1.2f);
		sailSprites.get(sailSprites.size()-1).setPosition(0,0);
		// The sail turns about a point 300 pixels down its local y axis, not about its own centre.
		sailSprites.get(sailSprites.size()-1).setRotationCenterY(300);
		// Each sail has its own cloned region, so flipping one sail leaves the others unchanged.
		sailSprites.get(sailSprites.size()-1).getTextureRegion().setFlippedHorizontal(reversed);
		scene.getChild(WhaleMain.Layers.Sails.ordinal()).attachChild(sailSprites.get(sailSprites.size()-1));
	}

	/**
	 * Cannons are children of the boat sprite, so these positions are in the boat's local pixels.
	 * The two layouts mirror each other for flipped (even) and unflipped (odd) boats. Each boat's
	 * three sprites are appended at 3*attachTo to 3*attachTo+2.
	 */
	private void addCannons(int attachTo) {
		//adds three cannon fire sprites at the side
		if(attachTo%2 == 0) {
			// Each cannon is a child of the hull sprite, so it moves and turns with the hull
			// without any per-update code.
			cannonFireSprite.add(new AnimatedSprite(0,0,cannonFireTR.clone()));
			EnemySprites.get(attachTo).attachChild(cannonFireSprite.get(cannonFireSprite.size()-1));
			cannonFireSprite.get(cannonFireSprite.size()-1).setScale(0.5f);
			cannonFireSprite.get(cannonFireSprite.size()-1).setPosition(25,5);
			// Plays the sheet once at 100 ms per frame when the cannon is created. fireCannon
			// replays it on each shot.
			cannonFireSprite.get(cannonFireSprite.size()-1).animate(100, false);
			
			cannonFireSprite.add(new AnimatedSprite(0,0,cannonFireTR.clone()));
			EnemySprites.get(attachTo).attachChild(cannonFireSprite.get(cannonFireSprite.size()-1));
			cannonFireSprite.get(cannonFireSprite.size()-1).setScale(0.5f);
			cannonFireSprite.get(cannonFireSprite.size()-1).setPosition(100,5);
			cannonFireSprite.get(cannonFireSprite.size()-1).animate(100, false);
			
			cannonFireSprite.add(new AnimatedSprite(0,0,cannonFireTR.clone()));
			EnemySprites.get(attachTo).attachChild(cannonFireSprite.get(cannonFireSprite.size()-1));
			cannonFireSprite.get(cannonFireSprite.size()-1).setScale(0.5f);
			cannonFireSprite.get(cannonFireSprite.size()-1).setPosition(180,-10);
			cannonFireSprite.get(cannonFireSprite.size()-1).animate(100, false);
		}else {
			cannonFireSprite.add(new AnimatedSprite(0,0,cannonFireTR.clone()));
			EnemySprites.get(attachTo).attachChild(cannonFireSprite.get(cannonFireSprite.size()-1));
			cannonFireSprite.get(cannonFireSprite.size()-1).setScale(0.5f);
			cannonFireSprite.get(cannonFireSprite.size()-1).setPosition(65,-10);
			cannonFireSprite.get(cannonFireSprite.size()-1).animate(100, false);
			
			cannonFireSprite.add(new AnimatedSprite(0,0,cannonFireTR.clone()));
			EnemySprites.get(attachTo).attachChild(cannonFireSprite.get(cannonFireSprite.size()-1));
			cannonFireSprite.get(cannonFireSprite.size()-1).setScale(0.5f);
			cannonFireSprite.get(cannonFireSprite.size()-1).setPosition(150,5);
			cannonFireSprite.get(cannonFireSprite.size()-1).animate(100, false);
			
			cannonFireSprite.add(new AnimatedSprite(0,0,cannonFireTR.clone()));
			EnemySprites.get(attachTo).attachChild(cannonFireSprite.get(cannonFireSprite.size()-1));
			cannonFireSprite.get(cannonFireSprite.size()-1).setScale(0.5f);
			cannonFireSprite.get(cannonFireSprite.size()-1).setPosition(230,5);
			cannonFireSprite.get(cannonFireSprite.size()-1).animate(100, false);
		}
	}

	/**
	 * Places the sail 130 to the right of and 150 above the hull sprite's position and gives it
	 * the hull's rotation. The offset itself is not rotated, so a tilted hull keeps its sail at
	 * the same screen offset.
	 */
	private void moveSail(int attachTo) {
		sailSprites.get(attachTo).setPosition(130+EnemySprites.get(attachTo).getX(), EnemySprites.get(attachTo).getY()-150);
		sailSprites.get(attachTo).setRotation(EnemySprites.get(attachTo).getRotation());
	}

	/**
	 * Runs over every boat in the pool, disabled ones included. For each boat it recycles the boat
	 * if it is off screen, limits its tilt, moves its sail and break animation, and then applies
	 * the water-level and velocity rules below.
	 */
	public void moveEnemy(PhysicsWorld mPhysicsWorld){

		// 1.5 above WATER_LEVEL gives 40.5, the height at which every afloat boat is held.
		float adjustedWaterLevel=WATER_LEVEL-1.5f;

		//loops through all enemies
		for (int i=0; i<EnemySprites.size(); i++) {
			//recycles enemies
			recycleEnemies(i, mPhysicsWorld);
			//enemy rotation
			enemyRotation(i);
			//attach sail
			moveSail(i);
			//attach obstacle
			breakAnimation.get(i).moveAnimation(EnemySprites.get(i));


			// The user data is read after recycleEnemies, so a boat just recycled is already seen
			// here as afloat with a hit count of 0.
			DataObject boatObject = (DataObject)EnemyBodies.get(i).getUserData();
			//set timeContacted back
			if(boatObject.timeContacted+100 < System.currentTimeMillis() && boatObject.timeContacted != 0){
				boatObject.timeContacted = System.currentTimeMillis()-2000;
				EnemyBodies.get(i).setUserData(boatObject);
			}

			//no sinking below water level
			if (EnemyBodies.get(i).getPosition().y<adjustedWaterLevel){
				WhaleMain.moveWithCrew(EnemyBodies.get(i), EnemyBodies.get(i).getPosition().x,adjustedWaterLevel, EnemyBodies.get(i).getAngle());
			}

			// Sunk means timeSinkingandHits holds a timestamp at least 2000 ms old. For example, a
			// boat that sank at 50000 is held and driven until 52000. After that only gravity and
			// damping act on it, until recycleEnemies catches it past y 68.
			if(boatObject.timeSinkingandHits >= 5 && boatObject.timeSinkingandHits+2000 <= System.currentTimeMillis()) {
				//sunk boat, left to the physics

			}else {
				//stay at waterlevel
				if (EnemyBodies.get(i).getPosition().y>adjustedWaterLevel){
					// Pushes an afloat boat back up to 40.5, so together with the check above its
					// height stays fixed.
					WhaleMain.moveWithCrew(EnemyBodies.get(i), EnemyBodies.get(i).getPosition().x, adjustedWaterLevel, EnemyBodies.get(i).getAngle());
				}
				//velocity
				if(i%2 == 0) {
					EnemyBodies.get(i).setLinearVelocity(1, 0);
				}else {
					EnemyBodies.get(i).setLinearVelocity(-1, 0);
				}
			}

		}
	}

	/**
	 * Sends a boat back to its starting edge once it leaves the play area, provided it is not
	 * disabled.
	 */
	private void recycleEnemies(int i, PhysicsWorld mPhysicsWorld) {
		//recycles the enemies back to the right or left if they have gone off screen
		if (!isDisabled.get(i)&& (EnemyBodies.get(i).getPosition().x>53||EnemyBodies.get(i).getPosition().x<-3 || EnemyBodies.get(i).getPosition().y>68)){
			EnemySprites.get(i).setVisible(true);
			sailSprites.get(i).setVisible(true);
			// Shows the hull and sail again and hides the break animation that sinkEnemy started.
			breakAnimation.get(i).setVisible(false);
			
			DataObject boatObject = (DataObject)EnemyBodies.get(i).getUserData();
			// The hit count goes back to 0, so the next five knocked-off sailors count again and
			// moveEnemy treats the boat as afloat.
			boatObject.timeSinkingandHits = 0;
			boatObject.timeContacted = System.currentTimeMillis();
			EnemyBodies.get(i).setUserData(boatObject);
			
			// Even boats are handed to moveWithCrew with x -1 and odd boats with x 50, both at
			// WATER_LEVEL with angle 1. getSailor then restores the crew.
			if(i%2 == 0) {
				WhaleMain.moveWithCrew(EnemyBodies.get(i), -1, WATER_LEVEL, 1);
			}else{
				WhaleMain.moveWithCrew(EnemyBodies.get(i), 50, WATER_LEVEL, 1);
			}

			getSailor(mPhysicsWorld, i);
		}
	}

	/**
	 * Keeps a boat's tilt within ±60° and pushes it back toward upright a little on every call.
	 */
	private void enemyRotation(int i) {
		//rotation
		float angle = EnemyBodies.get(i).getAngle();
		// Past 60° either way, the body is set straight back to the limit.
		if(angle>Math.toRadians(60)){
			EnemyBodies.get(i).setTransform(EnemyBodies.get(i).getPosition(), (float) Math.toRadians(60));
		}
		if(angle<-Math.toRadians(60)){
			EnemyBodies.get(i).setTransform(EnemyBodies.get(i).getPosition(), (float) -Math.toRadians(60));
		}

		// Each call shifts the angular velocity by 0.25 toward upright, acting like a soft spring.
		if(angle>0) {
			EnemyBodies.get(i).setAngularVelocity((float) (EnemyBodies.get(i).getAngularVelocity() - 0.25));
		}
		if(angle<0) {
			EnemyBodies.get(i).setAngularVelocity((float) (EnemyBodies.get(i).getAngularVelocity() + 0.25));
		}
		// This test reads the angular velocity after the steps above. For example, angle 0 and
		// velocity 0 become 0.25. Angle 0.1 rad with velocity 0 first drops to -0.25 and then
		// fails the range test.
		if (angle<(Math.toRadians(10)) && angle > -(Math.toRadians(10)) && EnemyBodies.get(i).getAngularVelocity()<0.25 && EnemyBodies.get(i).getAngularVelocity()>-0.25){
			EnemyBodies.get(i).setAngularVelocity(EnemyBodies.get(i).getAngularVelocity()+0.25f);
		}

	}

	/**
	 * Runs once for every sailor knocked off a boat. Hits 1 to 4 only count. The fifth stores the
	 * current time instead, which marks the boat as sunk for moveEnemy, slows it with linear
	 * damping 2, shows the break animation in place of the hidden hull and sail, and plays the
	 * sink sound.
	 */
	private void sinkEnemy(int attachto, EnemySounds sounds) {
		//sink function
		DataObject boatData = (DataObject)EnemyBodies.get(attachto).getUserData();
		// timeContacted is stamped on every call, whatever the hit count.
		boatData.timeContacted = System.currentTimeMillis();
		if(boatData.timeSinkingandHits == 0){
			boatData.timeSinkingandHits = 1;
		}else if(boatData.timeSinkingandHits == 1){
			boatData.timeSinkingandHits = 2;
		}else if(boatData.timeSinkingandHits == 2){
			boatData.timeSinkingandHits = 3;
		}else if(boatData.timeSinkingandHits==3){
			boatData.timeSinkingandHits = 4;
		}else if(boatData.timeSinkingandHits == 4){
			// A timestamp is far above 4, so later calls match no branch until recycleEnemies
			// resets the count to 0.
			boatData.timeSinkingandHits = System.currentTimeMillis();
			EnemyBodies.get(attachto).setLinearDamping(2);
			breakAnimation.get(attachto).RunAnimation();
			EnemySprites.get(attachto).setVisible(false);
			sailSprites.get(attachto).setVisible(false);
			sounds.playSink();
		}
		EnemyBodies.get(attachto).setUserData(boatData);
	}

	/**
	 * Appends five sailors in a fixed order: green, stripe, yellow, blue, red, each welded to boat
	 * attachTo. Only blue is a crow's nest sailor. Their indices continue from the lists' current
	 * length, so a boat's crew need not start at five times its index.
	 */
	public void createSailor(Scene scene, PhysicsWorld mPhysicsWorld, int attachTo){
		//creates one sailor of each type
		createGreenSailor(scene, mPhysicsWorld, attachTo);
		createStripeSailor(scene, mPhysicsWorld, attachTo);
		createYellowSailor(scene, mPhysicsWorld, attachTo);
		createBlueSailor(scene, mPhysicsWorld, attachTo);
		createRedSailor(scene, mPhysicsWorld, attachTo);

	}

	/**
	 * Builds the crow's nest sailor. It is smaller, at scale 0.3, drawn on the SailorsWOSail
	 * layer, placed 8.2 above the hull, and flagged isCrowsNest so that getSailor re-welds it only
	 * through getCrowsNestSailor.
	 */
	private void createBlueSailor(Scene scene, PhysicsWorld mPhysicsWorld, int attachTo) {
		fatherSailorSprites.add(new Sprite(0, 0, fatherSailorTR));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setPosition(0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setScale(0.3f);
		scene.getChild(WhaleMain.Layers.SailorsWOSail.ordinal()).attachChild(fatherSailorSprites.get(fatherSailorSprites.size()-1));

		sailorSprites.add(new Sprite(0,0,sailorBlueTR));
		sailorSprites.get(sailorSprites.size()-1).setPosition(0,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorSprites.get(sailorSprites.size()-1));
		sailorSprites.get(sailorSprites.size()-1).setVisible(true);

		spearSailorSprites.add(new Sprite(0,0,spearBlueTR));
		spearSailorSprites.get(spearSailorSprites.size()-1).setPosition(-23,-15);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(spearSailorSprites.get(spearSailorSprites.size()-1));
		// Of the pose sprites, only the plain sailor starts visible. attacksandAnimate switches
		// among them on each update.
		spearSailorSprites.get(spearSailorSprites.size()-1).setVisible(false);

		netSailorSprites.add(new Sprite(0,0,netBlueTR));
		netSailorSprites.get(netSailorSprites.size()-1).setPosition(-47,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(netSailorSprites.get(netSailorSprites.size()-1));
		netSailorSprites.get(netSailorSprites.size()-1).setVisible(false);

		sinkingSailorSprites.add(new Sprite(0,0,sinkingBlueTR));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setPosition(-23,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sinkingSailorSprites.get(sinkingSailorSprites.size()-1));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setVisible(false);

		// The blood sprite is 128 by 128 with its own clone of the blood region, so its animation
		// runs apart from every other sailor's.
		sailorBlood.add(new AnimatedSprite(0,0, 128f, 128f,bloodTR.clone()));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorBlood.get(sailorBlood.size()-1));
		sailorBlood.get(sailorBlood.size()-1).setVisible(false);

		deadSailorSprites.add(new Sprite(0,0,deadBlueTR));
		deadSailorSprites.get(deadSailorSprites.size()-1).setPosition(50,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(deadSailorSprites.get(deadSailorSprites.size()-1));
		deadSailorSprites.get(deadSailorSprites.size()-1).setVisible(false);

		// The hull is set upright first, so the offsets below and the pose the weld freezes are
		// measured against a level hull.
		EnemyBodies.get(attachTo).setTransform(EnemyBodies.get(attachTo).getPosition(), 0);

		// The box body is sized from the father sprite.
		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, fatherSailorSprites.get(fatherSailorSprites.size()-1), BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));
		// Indexing sailorBodies by the father list's last index only finds the body just added
		// because both lists grow together.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fatherSailorSprites.get(fatherSailorSprites.size()-1), sailorBodies.get(fatherSailorSprites.size()-1), true, true));
		// Even boats face the other way, so the x offset is mirrored: -1 for even boats and +1 for
		// odd ones.
		if(attachTo%2 == 0) {
			sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachTo).getPosition().x-1f, EnemyBodies.get(attachTo).getPosition().y-8.2f, EnemyBodies.get(attachTo).getAngle());
		}else {
			sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachTo).getPosition().x+1f, EnemyBodies.get(attachTo).getPosition().y-8.2f, EnemyBodies.get(attachTo).getAngle());
		}
		//weldjoint
		WeldJointDef nWeld = new WeldJointDef();
		// A weld joint holds the sailor fixed relative to the hull. With collideConnected false,
		// the sailor and hull do not collide with each other.
		Vector2 jointPosition = sailorBodies.get(sailorBodies.size()-1).getWorldCenter();
		// The anchor is moved 15 left of the sailor's centre. Stripe sailors, and sailors
		// re-welded in getSailor, use the centre itself.
		jointPosition.x = jointPosition.x - 15;
		nWeld.initialize(sailorBodies.get(sailorBodies.size()-1), EnemyBodies.get(attachTo), jointPosition);
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);


		// attachTo ties the sailor to its boat for the fire timers and hit counting. ID is its
		// index in the sailor lists, and timeSinkingandHits 0 means it is still aboard. arrowThrow
		// starts now, so the first spear waits just over 1000 ms.
		DataObject sailorData = new DataObject();
		sailorData.type = type.xxlpSailor;
		sailorData.attachTo = attachTo;
		sailorData.timeSinkingandHits = 0;
		sailorData.arrowThrow = System.currentTimeMillis();
		sailorData.ID = sailorBodies.size()-1;
		sailorData.isEaten = false;
		sailorData.netThrow = System.currentTimeMillis();
		sailorData.isCrowsNest=true;
		sailorBodies.get(sailorBodies.size()-1).setUserData(sailorData);
	}

	/**
	 * Builds a deck sailor welded at 1.8 to the right of an even hull, or to the left of an odd
	 * one, and 1.2 above it. It is the only sailor welded at its own centre.
	 */
	private void createStripeSailor(Scene scene, PhysicsWorld mPhysicsWorld, int attachTo) {
		fatherSailorSprites.add(new Sprite(0, 0, fatherSailorTR));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setPosition(0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setScale(0.35f);
		scene.getChild(WhaleMain.Layers.Sailors.ordinal()).attachChild(fatherSailorSprites.get(fatherSailorSprites.size()-1));
		
		sailorSprites.add(new Sprite(0,0,sailorStripeTR));
		sailorSprites.get(sailorSprites.size()-1).setPosition(0,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorSprites.get(sailorSprites.size()-1));
		sailorSprites.get(sailorSprites.size()-1).setVisible(true);

		spearSailorSprites.add(new Sprite(0,0,spearStripeTR));
		spearSailorSprites.get(spearSailorSprites.size()-1).setPosition(10,-15);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(spearSailorSprites.get(spearSailorSprites.size()-1));
		spearSailorSprites.get(spearSailorSprites.size()-1).setVisible(false);

		netSailorSprites.add(new Sprite(0,0,netStripeTR));
		netSailorSprites.get(netSailorSprites.size()-1).setPosition(47,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(netSailorSprites.get(netSailorSprites.size()-1));
		netSailorSprites.get(netSailorSprites.size()-1).setVisible(false);

		sinkingSailorSprites.add(new Sprite(0,0,sinkingStripeTR));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setPosition(-23,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sinkingSailorSprites.get(sinkingSailorSprites.size()-1));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setVisible(false);

		sailorBlood.add(new AnimatedSprite(0,0, 128f, 128f,bloodTR.clone()));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorBlood.get(sailorBlood.size()-1));
		sailorBlood.get(sailorBlood.size()-1).setVisible(false);

		deadSailorSprites.add(new Sprite(0,0,deadStripeTR));
		deadSailorSprites.get(deadSailorSprites.size()-1).setPosition(50,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(deadSailorSprites.get(deadSailorSprites.size()-1));
		deadSailorSprites.get(deadSailorSprites.size()-1).setVisible(false);


		EnemyBodies.get(attachTo).setTransform(EnemyBodies.get(attachTo).getPosition(), 0);

		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, fatherSailorSprites.get(fatherSailorSprites.size()-1), BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fatherSailorSprites.get(fatherSailorSprites.size()-1), sailorBodies.get(fatherSailorSprites.size()-1), true, true));
		if(attachTo%2 == 0) {
			// For odd boats, stripe mirrors the x offset, like the other deck sailors and the
			// same slot in getSailor.
			sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachTo).getPosition().x+1.8f, EnemyBodies.get(attachTo).getPosition().y-1.2f, EnemyBodies.get(attachTo).getAngle());
		}else {
			sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachTo).getPosition().x-1.8f, EnemyBodies.get(attachTo).getPosition().y-1.2f, EnemyBodies.get(attachTo).getAngle());
		}
		//weldjoint
		WeldJointDef nWeld = new WeldJointDef();
		Vector2 jointPosition = sailorBodies.get(sailorBodies.size()-1).getWorldCenter();
		nWeld.initialize(sailorBodies.get(sailorBodies.size()-1), EnemyBodies.get(attachTo), jointPosition);
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);


		DataObject sailorData = new DataObject();
		sailorData.type = type.xxlpSailor;
		sailorData.attachTo = attachTo;
		sailorData.timeSinkingandHits = 0;
		sailorData.arrowThrow = System.currentTimeMillis();
		sailorData.ID = sailorBodies.size()-1;
		sailorData.isEaten = false;
		sailorData.netThrow = System.currentTimeMillis();
		sailorData.isCrowsNest=false;
		sailorBodies.get(sailorBodies.size()-1).setUserData(sailorData);    
	}

	/**
	 * Builds a deck sailor welded at 2.8 to the left of an even hull, or to the right of an odd
	 * one, and 0.25 above it.
	 */
	private void createGreenSailor(Scene scene, PhysicsWorld mPhysicsWorld, int attachTo) {
		//creates a small crewman
		//sprites
		fatherSailorSprites.add(new Sprite(0, 0, fatherSailorTR));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setPosition(0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setScale(0.35f);
		scene.getChild(WhaleMain.Layers.Sailors.ordinal()).attachChild(fatherSailorSprites.get(fatherSailorSprites.size()-1));

		sailorSprites.add(new Sprite(0,0,sailorGreenTR));
		sailorSprites.get(sailorSprites.size()-1).setPosition(0,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorSprites.get(sailorSprites.size()-1));
		sailorSprites.get(sailorSprites.size()-1).setVisible(true);

		spearSailorSprites.add(new Sprite(0,0,spearGreenTR));
		spearSailorSprites.get(spearSailorSprites.size()-1).setPosition(10,-15);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(spearSailorSprites.get(spearSailorSprites.size()-1));
		spearSailorSprites.get(spearSailorSprites.size()-1).setVisible(false);

		netSailorSprites.add(new Sprite(0,0,netGreenTR));
		netSailorSprites.get(netSailorSprites.size()-1).setPosition(47,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(netSailorSprites.get(netSailorSprites.size()-1));
		netSailorSprites.get(netSailorSprites.size()-1).setVisible(false);

		sinkingSailorSprites.add(new Sprite(0,0,sinkingGreenTR));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setPosition(-23,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sinkingSailorSprites.get(sinkingSailorSprites.size()-1));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setVisible(false);

		sailorBlood.add(new AnimatedSprite(0,0, 128f, 128f,bloodTR.clone()));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorBlood.get(sailorBlood.size()-1));
		sailorBlood.get(sailorBlood.size()-1).setVisible(false);

		deadSailorSprites.add(new Sprite(0,0,deadGreenTR));
		deadSailorSprites.get(deadSailorSprites.size()-1).setPosition(50,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(deadSailorSprites.get(deadSailorSprites.size()-1));
		deadSailorSprites.get(deadSailorSprites.size()-1).setVisible(false);

		//bodies
		EnemyBodies.get(attachTo).setTransform(EnemyBodies.get(attachTo).getPosition(), 0);

		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, fatherSailorSprites.get(fatherSailorSprites.size()-1), BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fatherSailorSprites.get(fatherSailorSprites.size()-1), sailorBodies.get(fatherSailorSprites.size()-1), true, true));
		if(attachTo%2 == 0) {
			sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachTo).getPosition().x-2.8f, EnemyBodies.get(attachTo).getPosition().y-0.25f, EnemyBodies.get(attachTo).getAngle());
		}else {
			sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachTo).getPosition().x+2.8f, EnemyBodies.get(attachTo).getPosition().y-0.25f, EnemyBodies.get(attachTo).getAngle());
		}
		//weldjoint
		WeldJointDef nWeld = new WeldJointDef();
		Vector2 jointPosition = sailorBodies.get(sailorBodies.size()-1).getWorldCenter();
		// As with blue, yellow and red, the weld anchor sits 15 left of the sailor's centre.
		jointPosition.x = jointPosition.x - 15;
		nWeld.initialize(sailorBodies.get(sailorBodies.size()-1), EnemyBodies.get(attachTo), jointPosition);
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);


		DataObject sailorData = new DataObject();
		sailorData.type = type.xxlpSailor;
		sailorData.attachTo = attachTo;
		sailorData.timeSinkingandHits = 0;
		sailorData.arrowThrow = System.currentTimeMillis();
		sailorData.ID = sailorBodies.size()-1;
		sailorData.isEaten = false;
		sailorData.netThrow = System.currentTimeMillis();
		sailorData.isCrowsNest=false;
		sailorBodies.get(sailorBodies.size()-1).setUserData(sailorData);   
	}

	/**
	 * Builds a deck sailor welded 0.75 to the side and 0.5 above the hull, mirrored for odd boats.
	 * Its spear sprite sits at -10, unlike green's and stripe's at 10.
	 */
	private void createYellowSailor(Scene scene, PhysicsWorld mPhysicsWorld, int attachTo) {
		fatherSailorSprites.add(new Sprite(0, 0, fatherSailorTR));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setPosition(0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setScale(0.35f);
		scene.getChild(WhaleMain.Layers.Sailors.ordinal()).attachChild(fatherSailorSprites.get(fatherSailorSprites.size()-1));

		sailorSprites.add(new Sprite(0,0,sailorYellowTR));
		sailorSprites.get(sailorSprites.size()-1).setPosition(0,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorSprites.get(sailorSprites.size()-1));
		sailorSprites.get(sailorSprites.size()-1).setVisible(true);

		spearSailorSprites.add(new Sprite(0,0,spearYellowTR));
		spearSailorSprites.get(spearSailorSprites.size()-1).setPosition(-10,-15);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(spearSailorSprites.get(spearSailorSprites.size()-1));
		spearSailorSprites.get(spearSailorSprites.size()-1).setVisible(false);

		netSailorSprites.add(new Sprite(0,0,netYellowTR));
		netSailorSprites.get(netSailorSprites.size()-1).setPosition(47,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(netSailorSprites.get(netSailorSprites.size()-1));
		netSailorSprites.get(netSailorSprites.size()-1).setVisible(false);

		sinkingSailorSprites.add(new Sprite(0,0,sinkingYellowTR));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setPosition(-23,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sinkingSailorSprites.get(sinkingSailorSprites.size()-1));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setVisible(false);

		sailorBlood.add(new AnimatedSprite(0,0, 128f, 128f,bloodTR.clone()));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorBlood.get(sailorBlood.size()-1));
		sailorBlood.get(sailorBlood.size()-1).setVisible(false);

		deadSailorSprites.add(new Sprite(0,0,deadYellowTR));
		deadSailorSprites.get(deadSailorSprites.size()-1).setPosition(50,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(deadSailorSprites.get(deadSailorSprites.size()-1));
		deadSailorSprites.get(deadSailorSprites.size()-1).setVisible(false);

		EnemyBodies.get(attachTo).setTransform(EnemyBodies.get(attachTo).getPosition(), 0);

		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, fatherSailorSprites.get(fatherSailorSprites.size()-1), BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fatherSailorSprites.get(fatherSailorSprites.size()-1), sailorBodies.get(fatherSailorSprites.size()-1), true, true));

		if(attachTo%2 == 0) {
			sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachTo).getPosition().x-0.75f, EnemyBodies.get(attachTo).getPosition().y-0.5f, EnemyBodies.get(attachTo).getAngle());
		}else {
			sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachTo).getPosition().x+0.75f, EnemyBodies.get(attachTo).getPosition().y-0.5f, EnemyBodies.get(attachTo).getAngle());
		}
		//weldjoint
		WeldJointDef nWeld = new WeldJointDef();
		Vector2 jointPosition = sailorBodies.get(sailorBodies.size()-1).getWorldCenter();
		jointPosition.x = jointPosition.x - 15;
		nWeld.initialize(sailorBodies.get(sailorBodies.size()-1), EnemyBodies.get(attachTo), jointPosition);
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);


		DataObject sailorData = new DataObject();
		sailorData.type = type.xxlpSailor;
		sailorData.attachTo = attachTo;
		sailorData.timeSinkingandHits = 0;
		sailorData.arrowThrow = System.currentTimeMillis();
		sailorData.ID = sailorBodies.size()-1;
		sailorData.isEaten = false;
		sailorData.netThrow = System.currentTimeMillis();
		sailorData.isCrowsNest=false;
		sailorBodies.get(sailorBodies.size()-1).setUserData(sailorData);   
	}

	/**
	 * Builds a deck sailor welded farthest out, 4.5 to the side and 0.4 above the hull, mirrored
	 * for odd boats. Its spear and net sprites sit at negative x, as blue's do.
	 */
	private void createRedSailor(Scene scene, PhysicsWorld mPhysicsWorld, int attachTo) {
		fatherSailorSprites.add(new Sprite(0, 0, fatherSailorTR));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setPosition(0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setScale(0.35f);
		scene.getChild(WhaleMain.Layers.Sailors.ordinal()).attachChild(fatherSailorSprites.get(fatherSailorSprites.size()-1));

		sailorSprites.add(new Sprite(0,0,sailorRedTR));
		sailorSprites.get(sailorSprites.size()-1).setPosition(0,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorSprites.get(sailorSprites.size()-1));
		sailorSprites.get(sailorSprites.size()-1).setVisible(true);

		spearSailorSprites.add(new Sprite(0,0,spearRedTR));
		spearSailorSprites.get(spearSailorSprites.size()-1).setPosition(-23,-15);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(spearSailorSprites.get(spearSailorSprites.size()-1));
		spearSailorSprites.get(spearSailorSprites.size()-1).setVisible(false);

		netSailorSprites.add(new Sprite(0,0,netRedTR));
		netSailorSprites.get(netSailorSprites.size()-1).setPosition(-47,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(netSailorSprites.get(netSailorSprites.size()-1));
		netSailorSprites.get(netSailorSprites.size()-1).setVisible(false);

		sinkingSailorSprites.add(new Sprite(0,0,sinkingRedTR));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setPosition(-23,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sinkingSailorSprites.get(sinkingSailorSprites.size()-1));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setVisible(false);

		sailorBlood.add(new AnimatedSprite(0,0, 128f, 128f,bloodTR.clone()));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorBlood.get(sailorBlood.size()-1));
		sailorBlood.get(sailorBlood.size()-1).setVisible(false);

		deadSailorSprites.add(new Sprite(0,0,deadRedTR));
		deadSailorSprites.get(deadSailorSprites.size()-1).setPosition(50,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(deadSailorSprites.get(deadSailorSprites.size()-1));
		deadSailorSprites.get(deadSailorSprites.size()-1).setVisible(false);

		EnemyBodies.get(attachTo).setTransform(EnemyBodies.get(attachTo).getPosition(), 0);

		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, fatherSailorSprites.get(fatherSailorSprites.size()-1), BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fatherSailorSprites.get(fatherSailorSprites.size()-1), sailorBodies.get(fatherSailorSprites.size()-1), true, true));

		if(attachTo%2 == 0) {
			sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachTo).getPosition().x-4.5f, EnemyBodies.get(attachTo).getPosition().y-0.4f, EnemyBodies.get(attachTo).getAngle());
		}else {
			sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachTo).getPosition().x+4.5f, EnemyBodies.get(attachTo).getPosition().y-0.4f, EnemyBodies.get(attachTo).getAngle());
		}
		//weldjoint
		WeldJointDef nWeld = new WeldJointDef();
		Vector2 jointPosition = sailorBodies.get(sailorBodies.size()-1).getWorldCenter();
		jointPosition.x = jointPosition.x - 15;
		nWeld.initialize(sailorBodies.get(sailorBodies.size()-1), EnemyBodies.get(attachTo), jointPosition);
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);


		DataObject sailorData = new DataObject();
		sailorData.type = type.xxlpSailor;
		sailorData.attachTo = attachTo;
		sailorData.timeSinkingandHits = 0;
		sailorData.arrowThrow = System.currentTimeMillis();
		sailorData.ID = sailorBodies.size()-1;
		sailorData.isEaten = false;
		sailorData.netThrow = System.currentTimeMillis();
		sailorData.isCrowsNest=false;
		sailorBodies.get(sailorBodies.size()-1).setUserData(sailorData);   

	}

	/**
	 * Restores a boat's crew of five. If the boat does not have exactly 5 joints, the remaining
	 * joints are cleared and sunk sailors (y>75) are re-welded to it: first four deck sailors,
	 * then one crow's nest sailor. If the boat still does not end up with 5 joints, everything is
	 * cleared and a fresh set of five is created.
	 */
	private void getSailor(PhysicsWorld mPhysicsWorld, int attachTo) {
		//see if a sailor alive
		//check if 5 joints
		if(EnemyBodies.get(attachTo).getJointList().size != 5) {
			// Clearing first means the crew is rebuilt rather than topped up. Any sailor still
			// welded to this boat is unwelded and left where it is.
			clearJoints(mPhysicsWorld, attachTo);

			int foundFreeSailor = 0;

			// Scans every sailor in the pool, whichever boat it last belonged to.
			for(int i=0; i<sailorSprites.size(); i++) {
				DataObject userData = (DataObject)sailorBodies.get(i).getUserData();

				// A sailor counts as free once it has sunk below WATER_LEVEL+33, that is y 75.
				if(sailorBodies.get(i).getPosition().y > WATER_LEVEL+33) {
					if(userData.isCrowsNest==false) {
						//found free sailor
						if(attachTo%2 == 0) {
							EnemyBodies.get(attachTo).setTransform(EnemyBodies.get(attachTo).getPosition(), 0);

							// Slots are handed out in scan order, not by colour. Slot 0 takes the
							// stripe position, then green, yellow and red, mirrored for odd boats.
							// For example, a red sailor found first stands where the stripe sailor
							// stood.
							if(foundFreeSailor == 0) {
								sailorBodies.get(i).setTransform(EnemyBodies.get(attachTo).getPosition().x+1.8f, EnemyBodies.get(attachTo).getPosition().y-1.2f, EnemyBodies.get(attachTo).getAngle());
							}else if(foundFreeSailor ==1) {
								sailorBodies.get(i).setTransform(EnemyBodies.get(attachTo).getPosition().x-2.8f, EnemyBodies.get(attachTo).getPosition().y-0.25f, EnemyBodies.get(attachTo).getAngle());
							}else if(foundFreeSailor == 2) {
								sailorBodies.get(i).setTransform(EnemyBodies.get(attachTo).getPosition().x-0.75f, EnemyBodies.get(attachTo).getPosition().y-0.5f, EnemyBodies.get(attachTo).getAngle());
							}else if(foundFreeSailor ==3) {
								sailorBodies.get(i).setTransform(EnemyBodies.get(attachTo).getPosition().x-4.5f, EnemyBodies.get(attachTo).getPosition().y-0.4f, EnemyBodies.get(attachTo).getAngle());
							}

						}else {
							EnemyBodies.get(attachTo).setTransform(EnemyBodies.get(attachTo).getPosition(), 0);

							if(foundFreeSailor == 0) {
								sailorBodies.get(i).setTransform(EnemyBodies.get(attachTo).getPosition().x-1.8f, EnemyBodies.get(attachTo).getPosition().y-1.2f, EnemyBodies.get(attachTo).getAngle());
							}else if(foundFreeSailor ==1) {
								sailorBodies.get(i).setTransform(EnemyBodies.get(attachTo).getPosition().x+2.8f, EnemyBodies.get(attachTo).getPosition().y-0.25f, EnemyBodies.get(attachTo).getAngle());
							}else if(foundFreeSailor == 2) {
								sailorBodies.get(i).setTransform(EnemyBodies.get(attachTo).getPosition().x+0.75f, EnemyBodies.get(attachTo).getPosition().y-0.5f, EnemyBodies.get(attachTo).getAngle());
							}else if(foundFreeSailor ==3) {
								sailorBodies.get(i).setTransform(EnemyBodies.get(attachTo).getPosition().x+4.5f, EnemyBodies.get(attachTo).getPosition().y-0.4f, EnemyBodies.get(attachTo).getAngle());
							}

						}

						// Zeroing the velocity stops the sailor carrying its sinking speed into
						// the weld.
						sailorBodies.get(i).setLinearVelocity(0, 0);
						//weldjoint
						WeldJointDef nWeld = new WeldJointDef();
						Vector2 jointPosition = sailorBodies.get(i).getWorldCenter();
						nWeld.initialize(sailorBodies.get(i), EnemyBodies.get(attachTo), jointPosition);
						nWeld.collideConnected = false;
						mPhysicsWorld.createJoint(nWeld);


						// A new DataObject resets timeSinkingandHits to 0 and isEaten to false,
						// and keeps ID, netThrow and the crow's nest flag. attachTo now points at
						// this boat.
						DataObject sailorData = new DataObject();
						sailorData.type = type.xxlpSailor;
						sailorData.attachTo = attachTo;
						sailorData.timeSinkingandHits = 0;
						sailorData.arrowThrow = System.currentTimeMillis();
						sailorData.ID = userData.ID;
						sailorData.isEaten = false;
						sailorData.netThrow = userData.netThrow;
						sailorData.isCrowsNest=userData.isCrowsNest;
						sailorBodies.get(i).setUserData(sailorData);   
						// Hides any remains left from a sailor that was eaten before it was
						// reused.
						sailorBlood.get(i).setVisible(false);
						deadSailorSprites.get(i).setVisible(false);

						foundFreeSailor++;
						// After the fourth deck sailor, the crow's nest is tried and the scan
						// stops. With fewer than four found, the loop simply ends, and those
						// already re-welded keep their joints into the check below.
						if(foundFreeSailor==4) {
							Log.i("iterator", "found free sailors");
							getCrowsNestSailor(mPhysicsWorld, attachTo);							
							break;
						}else {
							Log.i("iterator", "0 attached");
						}
					}
				}						
			}
		}

		// This check runs whether or not the reuse path ran. If the count is still not 5, for
		// example four deck sailors but no sunk crow's nest sailor, every joint of this boat is
		// cleared and five fresh sailors are appended, so the pool grows. The sailors just moved
		// stay where they were put, unwelded.
		if(EnemyBodies.get(attachTo).getJointList().size != 5) {
			clearJoints(mPhysicsWorld, attachTo);

			// Uses the scene stored by addEnemy, since getSailor is also reached from
			// recycleEnemies, which has no scene parameter.
			createSailor(localscene, mPhysicsWorld, attachTo);

			Log.i("iterator", "less than 2 attached");
		}
	}

	/**
	 * Welds the first sunk crow's nest sailor found, 1 to the side and 8.2 above the hull,
	 * mirrored by boat parity. If none is sunk, nothing happens and the boat is left with four
	 * joints.
	 */
	private void getCrowsNestSailor(PhysicsWorld mPhysicsWorld, int attachTo) {
		for(int i=0; i<sailorSprites.size(); i++) {
			DataObject userData = (DataObject)sailorBodies.get(i).getUserData();

			if(sailorBodies.get(i).getPosition().y > WATER_LEVEL+33) {
				if(userData.isCrowsNest==true) {
					//found crows nest sailor
					if(attachTo%2 == 0) {
						sailorBodies.get(i).setTransform(EnemyBodies.get(attachTo).getPosition().x-1f, EnemyBodies.get(attachTo).getPosition().y-8.2f, EnemyBodies.get(attachTo).getAngle());

					}else {
						sailorBodies.get(i).setTransform(EnemyBodies.get(attachTo).getPosition().x+1f, EnemyBodies.get(attachTo).getPosition().y-8.2f, EnemyBodies.get(attachTo).getAngle());

					}
					sailorBodies.get(i).setLinearVelocity(0, 0);
					//weldjoint
					WeldJointDef nWeld = new WeldJointDef();
					Vector2 jointPosition = sailorBodies.get(i).getWorldCenter();
					nWeld.initialize(sailorBodies.get(i), EnemyBodies.get(attachTo), jointPosition);
					nWeld.collideConnected = false;
					mPhysicsWorld.createJoint(nWeld);

					DataObject sailorData = new DataObject();
					sailorData.type = type.xxlpSailor;
					sailorData.attachTo = attachTo;
					sailorData.timeSinkingandHits = 0;
					sailorData.arrowThrow = System.currentTimeMillis();
					sailorData.ID = userData.ID;
					sailorData.isEaten = false;
					sailorData.netThrow = userData.netThrow;
					sailorData.isCrowsNest=userData.isCrowsNest;
					sailorBodies.get(i).setUserData(sailorData);   
					sailorBlood.get(i).setVisible(false);
					deadSailorSprites.get(i).setVisible(false);

					Log.i("iterator", "found free crows nest sailor");
					break;
				}
			}						
		}
	}

	/**
	 * Runs over every sailor in the pool, welded or not, then runs its attacks and pose updates.
	 */
	public void moveSailor(ArrowsPool arrows, NetsPool nets, CannonsPool cannons) {
		//move all sailors

		for(int i=0; i<sailorBodies.size(); i++) {
			//sinking control

			DataObject userData = (DataObject)sailorBodies.get(i).getUserData();
			//sailors surface
			if(userData.timeSinkingandHits + 4000 > System.currentTimeMillis()){
				// For 4000 ms after a sailor is knocked off, it is held no deeper than
				// WATER_LEVEL, so it floats and can be eaten. After that it sinks, and past y 75
				// it is free for getSailor. A value of 0 never passes, since 0 plus 4000 is far
				// below the current time.
				if(sailorBodies.get(i).getPosition().y > WATER_LEVEL){
					sailorBodies.get(i).setTransform(sailorBodies.get(i).getPosition().x, WATER_LEVEL, sailorBodies.get(i).getAngle());
				}
			}

			float angle = sailorBodies.get(i).getAngle();
			// Only knocked-off sailors are limited to ±30° and eased upright. Welded sailors turn
			// with their hull.
			if(userData.timeSinkingandHits != 0) {
				if(angle>Math.toRadians(30)){
					sailorBodies.get(i).setTransform(sailorBodies.get(i).getPosition(), (float) Math.toRadians(30));
				}
				if(angle<-Math.toRadians(30)){
					sailorBodies.get(i).setTransform(sailorBodies.get(i).getPosition(), (float) -Math.toRadians(30));
				}

				if(angle>0) {
					sailorBodies.get(i).setAngularVelocity((float) (sailorBodies.get(i).getAngularVelocity() - 0.25));
				}
				if(angle<0) {
					sailorBodies.get(i).setAngularVelocity((float) (sailorBodies.get(i).getAngularVelocity() + 0.25));
				}			
			}
			
			// Knocked-off sailors are included too. Their attack checks fail on
			// timeSinkingandHits, but their poses still update.
			attacksandAnimate(i, arrows, nets, cannons);
		}
	}

	private void attacksandAnimate(int sailor, ArrowsPool arrows, NetsPool nets, CannonsPool cannons) {
		//throw arrow
		DataObject userData = (DataObject)sailorBodies.get(sailor).getUserData();
		// A spear needs more than 1000 ms since the last one, and the sailor must still be aboard.
		if(userData.arrowThrow + 1000 < System.currentTimeMillis() && userData.timeSinkingandHits == 0) {
			
			//player in range
			if(Math.abs(sailorBodies.get(sailor).getPosition().x - playerBody.getPosition().x) < 15 && Math.abs(sailorBodies.get(sailor).getPosition().y - playerBody.getPosition().y) < 10) {

				// The range test is a box, not a circle: |dx| < 15 and |dy| < 10. For example, a
				// sailor at 20,40 reaches a player at 33,48 but not one at 36,40.
				arrows.getArrow(localPhysicsWorld, localscene, playerBody, sailorBodies.get(sailor).getPosition());
				// The time is stamped only when a spear is thrown, so a waiting sailor throws on
				// the first update after the player comes into range.
				userData.arrowThrow = System.currentTimeMillis();
				sailorBodies.get(sailor).setUserData(userData);
			}
		}

		//fireCannon
		fireCannon(sailor, cannons);
		//throwNets
		throwNet(sailor, nets);

		//net sprite
		if(userData.netThrow + 200 < System.currentTimeMillis()) {
			// The pose steps run in order, each later one overriding the earlier: sinking over
			// spear over net over the plain sailor. Each pose shows for 200 ms after its event.
			netSailorSprites.get(sailor).setVisible(false);
			sailorSprites.get(sailor).setVisible(true);
		}else {
			netSailorSprites.get(sailor).setVisible(true);
			sailorSprites.get(sailor).setVisible(false);
		}

		//spear sprite
		if(userData.arrowThrow + 200 < System.currentTimeMillis()) {
			// Once the 200 ms spear pose ends, the spear is hidden.
			spearSailorSprites.get(sailor).setVisible(false);
			// The plain sailor comes back only if the net pose is not showing.
			sailorSprites.get(sailor).setVisible(!netSailorSprites.get(sailor).isVisible());
		}else {
			spearSailorSprites.get(sailor).setVisible(true);
			sailorSprites.get(sailor).setVisible(false);
		}

		//sinking sailor sprites
		if(userData.timeSinkingandHits == 0){
			// A value of 0 means the sailor is aboard, so the sinking pose is hidden. This also
			// hides it right after getSailor re-welds a sailor.
			sinkingSailorSprites.get(sailor).setVisible(false);
		}else{
			// For 200 ms after a knock, the sinking pose replaces the sailor. After that the
			// sailor stays hidden and the sinking pose stays as set, which eatSailor checks before
			// showing remains.
			if(userData.timeSinkingandHits + 200 > System.currentTimeMillis()){
				sinkingSailorSprites.get(sailor).setVisible(true);
				sailorSprites.get(sailor).setVisible(false);
			}else{
				sailorSprites.get(sailor).setVisible(false);
			}
		}
	}

	/**
	 * Allows one net per boat per timeBetweenNetsPerBoat, because the timer lives on the boat. The
	 * first of its crew in range, in loop order, throws, and the rest wait.
	 */
	private void throwNet(int sailor, NetsPool nets) {
		//throw nets
		DataObject sailorUserData = (DataObject)sailorBodies.get(sailor).getUserData();
		DataObject boatUserData = (DataObject)EnemyBodies.get(sailorUserData.attachTo).getUserData();
		// For example, a net at 20000 means no net from this boat before 29701.
		if(boatUserData.netThrow + timeBetweenNetsPerBoat < System.currentTimeMillis() && sailorUserData.timeSinkingandHits == 0) {		
			
			
			if(Math.abs(sailorBodies.get(sailor).getPosition().x - playerBody.getPosition().x) < 15 && Math.abs(sailorBodies.get(sailor).getPosition().y - playerBody.getPosition().y) < 10) {
				nets.getNet(localPhysicsWorld, localscene, playerBody, sailorBodies.get(sailor).getPosition());
				boatUserData.netThrow = System.currentTimeMillis();
				// The sailor's own netThrow is stamped only to drive its 200 ms net pose.
				sailorUserData.netThrow = System.currentTimeMillis();
				EnemyBodies.get(sailorUserData.attachTo).setUserData(boatUserData);
				sailorBodies.get(sailor).setUserData(sailorUserData);
			}
		}
	}

	/**
	 * A cannon shot needs the boat's 2000 ms and this sailor's 9000 ms to have passed, the sailor
	 * aboard and the player in range. The boat's timer spaces shots from its whole crew, while the
	 * sailor's timer limits each one.
	 */
	private void fireCannon(int sailor, CannonsPool cannons) {
		DataObject sailorUserData = (DataObject)sailorBodies.get(sailor).getUserData();
		DataObject boatUserData = (DataObject)EnemyBodies.get(sailorUserData.attachTo).getUserData();

		if(boatUserData.cannonFire + timeBetweenCannonsPerBoat < System.currentTimeMillis() && sailorUserData.cannonFire + timeBetweenCannonsPerSailor < System.currentTimeMillis() && sailorUserData.timeSinkingandHits == 0 ) {			

			//player in range
			if(Math.abs(sailorBodies.get(sailor).getPosition().x - playerBody.getPosition().x) < 15 && Math.abs(sailorBodies.get(sailor).getPosition().y - playerBody.getPosition().y) < 10) {

				// This is the index of the boat's first cannon sprite, since each boat owns three
				// consecutive entries.
				int boatIDx3 = sailorUserData.attachTo*3;

				// lastCannon steps through 3i, 3i+1 and 3i+2. Outside that range it is reset to 3i
				// without firing or stamping any timer, so the next eligible check fires the first
				// cannon. For example, boat 1 fires from sprites 3, 4 and 5, then 6 resets to 3.
				if(boatUserData.lastCannon==boatIDx3||
					boatUserData.lastCannon==boatIDx3+1||
					boatUserData.lastCannon==boatIDx3+2) {
					
					//get cannon location anime
					cannonFireSprite.get(boatUserData.lastCannon).animate(100,false);
					// The scene position is read through the firing cannon's sprite and its own
					// coordinates.
					float[] cannonSpriteLocation = cannonFireSprite.get(boatUserData.lastCannon).convertLocalToSceneCoordinates(cannonFireSprite.get(boatUserData.lastCannon).getX(), cannonFireSprite.get(boatUserData.lastCannon).getY());
					Vector2 cannonScenePosition = new Vector2();
					// The scene coordinates are divided by 31 before being passed to getCannon as
					// the launch position.
					cannonScenePosition.x=cannonSpriteLocation[0]/31;
					cannonScenePosition.y=cannonSpriteLocation[1]/31;
					
					//fire actual cannon
					cannons.getCannon(localPhysicsWorld, localscene, playerBody, cannonScenePosition);
					boatUserData.cannonFire = System.currentTimeMillis();
					boatUserData.lastCannon+=1;
					EnemyBodies.get(sailorUserData.attachTo).setUserData(boatUserData);
					sailorUserData.cannonFire = System.currentTimeMillis();
					sailorBodies.get(sailor).setUserData(sailorUserData);
				}else {
					boatUserData.lastCannon=boatIDx3;
				}
			}
		}
	}

	/**
	 * Eats a sailor in a contact if it was knocked off more than 1000 ms ago and is not yet eaten.
	 * For example, a sailor knocked at 30000 is ignored by a contact at 30800 and eaten at 31001.
	 * Returns true only when eatSailor was called.
	 */
	public boolean contactedSailor(DataObject userDataA, DataObject userDataB) {
		// B is checked only when A fails this combined test. If A passes but is already eaten, the
		// call returns false without looking at B. The non-zero check matters because 0 plus 1000
		// is always in the past.
		if(userDataA.type==type.xxlpSailor && userDataA.timeSinkingandHits + 1000 < System.currentTimeMillis() && userDataA.timeSinkingandHits != 0){
			if(!userDataA.isEaten) {
				eatSailor(userDataA.ID);
				return true;
			}
		}else{
			if(userDataB.type==type.xxlpSailor){
				if(userDataB.timeSinkingandHits + 1000 < System.currentTimeMillis() && userDataB.timeSinkingandHits != 0) {
					if(!userDataB.isEaten) {
						eatSailor(userDataB.ID);
						return true;
					}
				}
			}		
		}
		return false;
	}

	public void contactedEnemy(Fixture fixtureA, Fixture fixtureB, PhysicsWorld mPhysicsWorld, float scaleFactor, EnemySounds sounds) {

		DataObject collisionDataA = (DataObject) fixtureA.getBody().getUserData();
		DataObject collisionDataB = (DataObject) fixtureB.getBody().getUserData();

		// Any body without DataObject user data ends the call with nothing changed.
		if(collisionDataA!= null && collisionDataB!= null) {
			//hit other boats?
			if(collisionDataA.type == type.xxlpEnemy){	
				// Every boat's timeContacted is set when it is built, so hits stamp it and play
				// the hit sound.
				if(collisionDataA.timeContacted != 0){
					collisionDataA.timeContacted = System.currentTimeMillis();
					fixtureA.getBody().setUserData(collisionDataA);
					sounds.playHit();
				}
			}

			if(collisionDataB.type == type.xxlpEnemy){	
				if(collisionDataB.timeContacted != 0){
					collisionDataB.timeContacted = System.currentTimeMillis();
					fixtureB.getBody().setUserData(collisionDataB);
					sounds.playHit();
				}
			}


			//hit sailor
			Iterator<Joint> jointitr = mPhysicsWorld.getJoints();		
			// Walks every joint in the world and knocks off the first matching sailor, then
			// returns. One contact therefore frees at most one sailor, and the return ends the
			// walk right after destroyJoint has changed the joint list.
			while (jointitr.hasNext()) {
				Joint joint = jointitr.next();
				
				DataObject jointDataA = (DataObject)joint.getBodyA().getUserData();
				DataObject jointDataB = (DataObject)joint.getBodyB().getUserData();

				// A joint matches when an attachTo on either side equals the ID of either
				// colliding body. For a weld built here, the sailor side's attachTo is its boat's
				// index.
				if(jointDataA.attachTo == collisionDataA.ID||
					jointDataA.attachTo == collisionDataB.ID||
					jointDataB.attachTo == collisionDataA.ID||
					jointDataB.attachTo == collisionDataB.ID) {
					
					// The contact counts only if either body moves vertically faster than 9.5
					// divided by scaleFactor. For example, a scaleFactor of 2 needs more than
					// 4.75.
					if(Math.abs(fixtureA.getBody().getLinearVelocity().y) > 9.5/scaleFactor||Math.abs(fixtureB.getBody().getLinearVelocity().y) > 9.5/scaleFactor ) {

						// bodyA is tried first, and the welds built in this pool put the sailor as
						// bodyA.
						if(jointDataA.type==type.xxlpSailor){
							// Stamping the time marks the sailor as off the boat and starts its
							// 4000 ms float in moveSailor and its 1000 ms delay in
							// contactedSailor.
							jointDataA.timeSinkingandHits = System.currentTimeMillis();
							joint.getBodyA().setUserData(jointDataA);
							joint.getBodyA().setLinearDamping(2);
							// Counts as one hit on the sailor's boat, and the fifth sinks it.
							sinkEnemy(jointDataA.attachTo, sounds);
							// A vertical velocity of -2.5 sends the sailor toward smaller y, up
							// out of the boat, keeping its horizontal speed.
							joint.getBodyA().setLinearVelocity(joint.getBodyA().getLinearVelocity().x, -2.5f);
							sounds.playScream();
							mPhysicsWorld.destroyJoint(joint);
							return;
						}else {						
							if(jointDataB.type==type.xxlpSailor){
								jointDataB.timeSinkingandHits = System.currentTimeMillis();
								joint.getBodyB().setUserData(jointDataB);
								joint.getBodyB().setLinearDamping(2);
								sinkEnemy(jointDataB.attachTo, sounds);
								joint.getBodyB().setLinearVelocity(joint.getBodyB().getLinearVelocity().x, -2.5f);
								sounds.playScream();
								mPhysicsWorld.destroyJoint(joint);
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * iD is an index into the sailor lists, as stored in the sailor's DataObject.
	 */
	public void eatSailor(int iD) {
		int sailorID = iD;
		//show blood and remains
		if(sinkingSailorSprites.get(sailorID).isVisible()) {
			sinkingSailorSprites.get(sailorID).setVisible(false);

			DataObject userData = (DataObject)sailorBodies.get(sailorID).getUserData();
			userData.isEaten = true;
			sailorBodies.get(sailorID).setUserData(userData);

			// The blood animation plays once at 50 ms per frame, and the remains sprite appears
			// with it.
			sailorBlood.get(sailorID).animate(50,false);
			sailorBlood.get(sailorID).setVisible(true);
			deadSailorSprites.get(sailorID).setVisible(true);
		}
		//hide the other blood animations
		for(int i=0; i<sailorBlood.size(); i++) {
			if(i != sailorID) {
				sailorBlood.get(i).setVisible(false);
			}
		}
	}

	/**
	 * Destroys weld joints whose sailor side is linked to this boat. The iterator is started again
	 * after each destroyed joint, since the world's joint list has changed under it.
	 */
	private void clearJoints(PhysicsWorld mPhysicsWorld, int attachTo) {
		int enemySelected = attachTo;

		//clear previous joints
		Iterator<Joint> jointitr = mPhysicsWorld.getJoints();		
		while (jointitr.hasNext()) {
			Joint joint = jointitr.next();
			
			DataObject jointDataA = (DataObject)joint.getBodyA().getUserData();
			DataObject jointDataB = (DataObject)joint.getBodyB().getUserData();

			if(jointDataA.attachTo == enemySelected||
				jointDataA.attachTo == enemySelected||
				jointDataB.attachTo == enemySelected||
				jointDataB.attachTo == enemySelected
				) {
				
				// Only the sailor side's type decides, so a weld is destroyed when either side
				// links to this boat and that side or the other is a sailor. Every sailor welded
				// to this boat matches, since both createXSailor and getSailor set its attachTo to
				// the boat index.
				if(jointDataA.type==type.xxlpSailor){

					mPhysicsWorld.destroyJoint(joint);
					// Restarting also revisits joints already passed. They are skipped again
					// unless they match.
					jointitr = mPhysicsWorld.getJoints();
				}	
					
				if(jointDataB.type==type.xxlpSailor){	
					mPhysicsWorld.destroyJoint(joint);
					jointitr = mPhysicsWorld.getJoints();
				}

			}
		}
	}
}
