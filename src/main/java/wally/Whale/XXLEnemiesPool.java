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

public class XXLEnemiesPool {

	/* Size of Game Camera */
	private static final int CAMERA_WIDTH = 800;
	/**
	 * The camera sizes only feed the Sprite constructor positions in addEnemy, and setPosition
	 * replaces those positions right after.
	 */
	private static final int CAMERA_HEIGHT = 480;

	/* Water level in physics units */
	private static final int WATER_LEVEL = 42;

	// Physics world used when launching arrows, nets and cannons
	public PhysicsWorld localPhysicsWorld;
	// Scene saved when a boat is added
	Scene localscene;
	// Player body targeted by the sailors' attacks
	public Body playerBody;


	/**
	 * Holds the texture regions for the break-apart sinking animation. breakAnimation gets one
	 * entry per boat, in the same index order as EnemySprites, and each entry is built from
	 * breakTR.sinkingTR.
	 */
	XXLBreakTexture breakTR = new XXLBreakTexture();
	ArrayList<XXLBreakAnimation> breakAnimation = new ArrayList<XXLBreakAnimation>();

	/**
	 * Per-color regions shared by every sailor of that color: each sailor sprite is created
	 * straight from these regions without cloning, while blood and cannon regions are cloned per
	 * sprite.
	 */
	TextureRegion deadGreenTR, deadBlueTR, deadRedTR, deadYellowTR,
			deadStripeTR, sinkingGreenTR, sinkingBlueTR, sinkingRedTR,
			sinkingYellowTR, sinkingStripeTR, sailorGreenTR, sailorBlueTR,
			sailorRedTR, sailorYellowTR, sailorStripeTR, fatherSailorTR;
	TextureRegion netGreenTR, netBlueTR, netRedTR, netYellowTR, netStripeTR;
	TextureRegion spearGreenTR, spearBlueTR, spearRedTR, spearYellowTR,
			spearStripeTR;
	TextureRegion boatTR, sailTR;

	/**
	 * Tiled regions are cloned for each AnimatedSprite so that each blood splash and each cannon
	 * flash can show its own frame.
	 */
	TiledTextureRegion bloodTR, cannonFireTR;

	/**
	 * Attack intervals in milliseconds, compared against System.currentTimeMillis. A boat throws
	 * one net per 9700 ms across all its sailors. Cannon fire needs 2000 ms since the boat's last
	 * shot and 9000 ms since the firing sailor's last shot.
	 */
	public int timeBetweenNetsPerBoat = 9700;
	public int timeBetweenCannonsPerSailor = 9000;
	public int timeBetweenCannonsPerBoat = 2000;

	/**
	 * Boat sprites and bodies share one index, the boat number. It is also the boat DataObject ID
	 * and the attachTo value of its sailors, and sailSprites, breakAnimation and isDisabled use
	 * the same index.
	 */
	ArrayList<Sprite> EnemySprites = new ArrayList<Sprite>();
	ArrayList<Body> EnemyBodies = new ArrayList<Body>();

	/**
	 * One sail sprite per boat, appended by addSail in boat order.
	 */
	ArrayList<Sprite> sailSprites = new ArrayList<Sprite>();
	ArrayList<Body> sailBodies = new ArrayList<Body>();

	// Parent sprites that hold the sailor body; the dead, spear, net,
	// sinking and sailor sprites are attached to them
	ArrayList<Sprite> fatherSailorSprites = new ArrayList<Sprite>();
	/**
	 * Per-sailor lists grow together, one entry per sailor in creation order, so a sailor's
	 * DataObject ID indexes every one of them as well as sailorBodies.
	 */
	ArrayList<Sprite> deadSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> sinkingSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> spearSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> netSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> sailorSprites = new ArrayList<Sprite>();
	ArrayList<Body> sailorBodies = new ArrayList<Body>();
	ArrayList<AnimatedSprite> sailorBlood = new ArrayList<AnimatedSprite>();
	/**
	 * Three flash sprites per boat, stored in boat order, so boat n owns indices 3n, 3n+1 and
	 * 3n+2; fireCannon relies on this layout. For example, boat 2 owns 6, 7 and 8.
	 */
	ArrayList<AnimatedSprite> cannonFireSprite = new ArrayList<AnimatedSprite>();

	/**
	 * One flag per boat. Only recycleEnemies reads it, so a disabled boat still moves and its
	 * sailors still attack, but it is not sent back to its start once it leaves the area.
	 */
	ArrayList<Boolean> isDisabled = new ArrayList<Boolean>();

	/*
	 * Disables the first enabled enemy
	 */
	public void removeEnemy() {
		// Scans boats in index order and flags the first enabled one; with no boats, or with every
		// boat already disabled, nothing changes.
		for (int i = 0; i < isDisabled.size(); i++) {
			if (isDisabled.get(i) == false) {
				isDisabled.set(i, true);
				break;
			}
		}
	}

	public int enemyCount() {
		// Counts every boat ever created, disabled ones included, since nothing here removes
		// bodies from the list.
		return EnemyBodies.size();
	}

	public void LoadTextures(Engine mEngine, Context mContext,
			TiledTextureRegion bloodTextureRegion, ProjectileTextures prTextures) {
		// Each atlas gets its regions placed first and is then handed to the engine's texture
		// manager.
		Texture mTexture = new Texture(512, 512);
		boatTR = TextureRegionFactory.createFromAsset(mTexture, mContext,
				"Enemies/XXL/boat.png", 0, 0);
		sailTR = TextureRegionFactory.createFromAsset(mTexture, mContext,
				"Enemies/XXL/sail.png", 0, 256);
		mEngine.getTextureManager().loadTexture(mTexture);

		// The cannon sheet is cut into a 4 by 4 grid, giving 16 tiles for the flash animation.
		Texture cTexture = new Texture(1024, 1024);
		cannonFireTR = TextureRegionFactory.createTiledFromAsset(cTexture,
				mContext, "Cannon/cannonsheet.png", 0, 0, 4, 4);
		mEngine.getTextureManager().loadTexture(cTexture);

		// Each color's 512 atlas places the sinking, idle and spear images at (0,0), (0,128) and
		// (256,0). The net normally sits at (256,256), but in green's atlas that slot holds the
		// shared father-sailor image, so green's net gets its own 128 atlas.
		Texture mTexture2 = new Texture(512, 512);
		sinkingGreenTR = TextureRegionFactory.createFromAsset(mTexture2,
				mContext, "Enemies/large/greendead.png", 0, 0);
		sailorGreenTR = TextureRegionFactory.createFromAsset(mTexture2,
				mContext, "Enemies/large/greensailor.png", 0, 128);
		spearGreenTR = TextureRegionFactory.createFromAsset(mTexture2,
				mContext, "Enemies/large/greenspear.png", 256, 0);
		fatherSailorTR = TextureRegionFactory.createFromAsset(mTexture2,
				mContext, "Enemies/sailorfatherdot.png", 256, 256);
		mEngine.getTextureManager().loadTexture(mTexture2);

		Texture mTexture3 = new Texture(128, 128);
		netGreenTR = TextureRegionFactory.createFromAsset(mTexture3, mContext,
				"Enemies/large/greennet.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mTexture3);

		// The small dead-part image of each color gets its own 128 by 128 atlas.
		Texture mTexture4 = new Texture(128, 128);
		deadGreenTR = TextureRegionFactory.createFromAsset(mTexture4, mContext,
				"Enemies/large/greendeadpart.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mTexture4);

		Texture mTexture5 = new Texture(512, 512);
		sinkingStripeTR = TextureRegionFactory.createFromAsset(mTexture5,
				mContext, "Enemies/large/stripedead.png", 0, 0);
		sailorStripeTR = TextureRegionFactory.createFromAsset(mTexture5,
				mContext, "Enemies/large/stripesailor.png", 0, 128);
		spearStripeTR = TextureRegionFactory.createFromAsset(mTexture5,
				mContext, "Enemies/large/stripespear.png", 256, 0);
		netStripeTR = TextureRegionFactory.createFromAsset(mTexture5, mContext,
				"Enemies/large/stripenet.png", 256, 256);
		mEngine.getTextureManager().loadTexture(mTexture5);

		Texture mTexture6 = new Texture(128, 128);
		deadStripeTR = TextureRegionFactory.createFromAsset(mTexture6, mContext,
				"Enemies/large/stripedeadpart.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mTexture6);

		Texture mTexture7 = new Texture(512, 512);
		sinkingYellowTR = TextureRegionFactory.createFromAsset(mTexture7,
				mContext, "Enemies/large/yellowdead.png", 0, 0);
		sailorYellowTR = TextureRegionFactory.createFromAsset(mTexture7,
				mContext, "Enemies/large/yellowsailor.png", 0, 128);
		spearYellowTR = TextureRegionFactory.createFromAsset(mTexture7,
				mContext, "Enemies/large/yellowspear.png", 256, 0);
		netYellowTR = TextureRegionFactory.createFromAsset(mTexture7, mContext,
				"Enemies/large/yellownet.png", 256, 256);
		mEngine.getTextureManager().loadTexture(mTexture7);

		Texture mTexture8 = new Texture(128, 128);
		deadYellowTR = TextureRegionFactory.createFromAsset(mTexture8, mContext,
				"Enemies/large/yellowdeadpart.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mTexture8);

		// Blue and red images come from the medium folder and green, stripe and yellow from large,
		// yet all five colors make up the same XXL crew.
		Texture mTexture9 = new Texture(512, 512);
		sinkingBlueTR = TextureRegionFactory.createFromAsset(mTexture9,
				mContext, "Enemies/medium/bluedead.png", 0, 0);
		sailorBlueTR = TextureRegionFactory.createFromAsset(mTexture9, mContext,
				"Enemies/medium/bluesailor.png", 0, 128);
		spearBlueTR = TextureRegionFactory.createFromAsset(mTexture9, mContext,
				"Enemies/medium/bluespear.png", 256, 0);
		netBlueTR = TextureRegionFactory.createFromAsset(mTexture9, mContext,
				"Enemies/medium/bluenet.png", 256, 256);
		mEngine.getTextureManager().loadTexture(mTexture9);

		Texture mTexture10 = new Texture(128, 128);
		deadBlueTR = TextureRegionFactory.createFromAsset(mTexture10, mContext,
				"Enemies/medium/bluedeadpart.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mTexture10);

		Texture mTexture11 = new Texture(512, 512);
		sinkingRedTR = TextureRegionFactory.createFromAsset(mTexture11,
				mContext, "Enemies/medium/reddead.png", 0, 0);
		sailorRedTR = TextureRegionFactory.createFromAsset(mTexture11, mContext,
				"Enemies/medium/redsailor.png", 0, 128);
		spearRedTR = TextureRegionFactory.createFromAsset(mTexture11, mContext,
				"Enemies/medium/redspear.png", 256, 0);
		netRedTR = TextureRegionFactory.createFromAsset(mTexture11, mContext,
				"Enemies/medium/rednet.png", 256, 256);
		mEngine.getTextureManager().loadTexture(mTexture11);

		Texture mTexture12 = new Texture(128, 128);
		deadRedTR = TextureRegionFactory.createFromAsset(mTexture12, mContext,
				"Enemies/medium/reddeadpart.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mTexture12);

		// Blood frames come from the caller and are cloned later, once per sailor.
		bloodTR = bloodTextureRegion;

		breakTR.LoadTextures(mEngine, mContext);

	}

	/*
	 * Re-enables disabled enemies, or creates and adds one XXL enemy with its
	 * sail, cannons and sailors to the scene if none was disabled
	 */
	public void addEnemy(Scene scene, PhysicsWorld mPhysicsWorld) {

		// Save the scene for creating sailors later
		localscene = scene;

		// Every disabled boat is re-enabled in the same call, because the loop never breaks. A
		// call that re-enables any boat creates none; a new boat is built only when no boat was
		// disabled.
		boolean isAdded = false;

		for (int i = 0; i < isDisabled.size(); i++) {
			if (isDisabled.get(i) == true) {
				isDisabled.set(i, false);
				isAdded = true;
			}
		}

		if (isAdded == false) {

			// The hull polygon is a 6 by 2 rectangle with x from -4 to 2, so the body origin sits
			// nearer its right end.
			Vector2[] pVertices = new Vector2[] { new Vector2(-4, 0),
					new Vector2(2, 0), new Vector2(2, 2), new Vector2(-4, 2) };
			// This branch is taken for a boat with an odd index, which sails left. It gets the
			// unflipped texture and starts at x 0. Every even boat gets a flipped clone and
			// starts at x 1600.
			if (EnemySprites.size() % 2 == 1) {

				// The camera-based constructor position is replaced at once by setPosition; odd
				// boats start the sprite at (0, 1200).
				EnemySprites.add(new Sprite((CAMERA_WIDTH - boatTR.getWidth()),
						(CAMERA_HEIGHT - boatTR.getHeight()), boatTR));
				// The odd boat uses the shared boatTR itself, so unflipping here resets that
				// shared region. Even boats work on a clone, so their flip stays on their own
				// copy.
				EnemySprites.get(EnemySprites.size() - 1).getTextureRegion()
						.setFlippedHorizontal(false);
				EnemySprites.get(EnemySprites.size() - 1).setPosition(0, 1200);
				EnemySprites.get(EnemySprites.size() - 1).setScale(.7f);
				// The body is built from the sprite after scaling and positioning, so its start
				// follows the sprite, and SMALLENEMYFIXTURE supplies its fixture settings.
				EnemyBodies.add(PhysicsFactory.createPolygonBody(mPhysicsWorld,
						EnemySprites.get(EnemySprites.size() - 1), pVertices,
						BodyDef.BodyType.DynamicBody, WhaleMain.SMALLENEMYFIXTURE));

				// The break animation gets the same flip flag as its boat and is appended at the
				// boat's index.
				breakAnimation.add(new XXLBreakAnimation(scene,
						breakTR.sinkingTR, false));
				
				addSail(scene, false, EnemySprites.size() - 1);

			}

			else {

				EnemySprites.add(new Sprite((CAMERA_WIDTH - boatTR.getWidth()),
						(CAMERA_HEIGHT - boatTR.getHeight()), boatTR.clone()));
				EnemySprites.get(EnemySprites.size() - 1).getTextureRegion()
						.setFlippedHorizontal(true);
				EnemySprites.get(EnemySprites.size() - 1).setPosition(1600,
						1200);
				EnemySprites.get(EnemySprites.size() - 1).setScale(.7f);
				EnemyBodies.add(PhysicsFactory.createPolygonBody(mPhysicsWorld,
						EnemySprites.get(EnemySprites.size() - 1), pVertices,
						BodyDef.BodyType.DynamicBody, WhaleMain.SMALLENEMYFIXTURE));
				breakAnimation.add(new XXLBreakAnimation(scene,
						breakTR.sinkingTR, true));
				addSail(scene, true, EnemySprites.size() - 1);
			}

			// Cannons are attached as children of the boat sprite, so they move and turn with it;
			// the boat is then placed on the BoatsWSail layer.
			addCannons(EnemySprites.size() - 1);
			
			scene.getChild(WhaleMain.Layers.BoatsWSail.ordinal()).attachChild(
					EnemySprites.get(EnemySprites.size() - 1));

			// Create user data for the enemy boat
			DataObject boatObject = new DataObject();
			boatObject.type = type.xxlEnemy;
			// ID is the boat number that sailors store in attachTo and that contactedEnemy
			// compares joint data against.
			boatObject.ID = EnemySprites.size() - 1;
			// timeSinkingandHits starts at 0. Values 1 to 4 count knocked-off sailors, and the
			// fifth knock replaces the count with a timestamp.
			boatObject.timeSinkingandHits = 0;
			// Starting the net and cannon timers at now makes the first net wait 9700 ms and the
			// first cannon 2000 ms.
			boatObject.netThrow = System.currentTimeMillis();
			boatObject.timeContacted = System.currentTimeMillis();
			boatObject.cannonFire = System.currentTimeMillis();
			// lastCannon starts at this boat's first flash sprite; boat 3 starts at 9 and cycles
			// through 9, 10 and 11.
			boatObject.lastCannon = (EnemySprites.size() - 1) * 3; // IDx3
			EnemyBodies.get(EnemySprites.size() - 1).setUserData(boatObject);
			// Angular damping works against the spin that enemyRotation keeps adding each frame.
			EnemyBodies.get(EnemySprites.size() - 1).setAngularDamping(.5f);
			// The connector copies the body's position and rotation onto the boat sprite every
			// physics step, which in turn carries the cannon flashes.
			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
					EnemySprites.get(EnemySprites.size() - 1), EnemyBodies
							.get(EnemySprites.size() - 1), true, true));

			// Every new boat body is moved to (-3, 1) with angle 0 whatever its parity, and the
			// crew is then placed relative to this spot.
			EnemyBodies.get(EnemySprites.size() - 1).setTransform(-3, 1, 0);
			// A new boat has no joints, so getSailor either welds free sunk sailors to it or
			// builds a fresh crew of five.
			getSailor(mPhysicsWorld, EnemySprites.size() - 1);

			// The disabled flag is appended last, at the same index as the boat.
			isDisabled.add(false);

		}
	}

	private void addSail(Scene scene, boolean flipped, int attachTo) {

		// The sail goes on its own layer, not under the boat sprite, so moveSail has to copy the
		// boat's position and rotation every frame. The clone lets each sail carry its own flip.
		sailSprites.add(new Sprite(0, 0, sailTR.clone()));
		sailSprites.get(sailSprites.size() - 1).setScale(1.20f);
		sailSprites.get(sailSprites.size() - 1).setPosition(0, 0);
		// Rotation is taken about local y 300 instead of the sprite's default center.
		sailSprites.get(sailSprites.size() - 1).setRotationCenterY(300);
		sailSprites.get(sailSprites.size() - 1).getTextureRegion().setFlippedHorizontal(flipped);
		scene.getChild(WhaleMain.Layers.Sails.ordinal()).attachChild(
				sailSprites.get(sailSprites.size() - 1));

	}

	private void addCannons(int attachTo) {
		// Even boats use the flipped hull, so their three flashes sit at x 25, 100 and 180, while
		// odd boats use 65, 150 and 230. Each flash is drawn at half size and plays its frames
		// once, at 100 ms each, when created.
		if (attachTo % 2 == 0) {
			cannonFireSprite.add(new AnimatedSprite(0, 0, cannonFireTR.clone()));
			EnemySprites.get(attachTo).attachChild(
					cannonFireSprite.get(cannonFireSprite.size()-1));
			cannonFireSprite.get(cannonFireSprite.size()-1).setScale(.5f);
			cannonFireSprite.get(cannonFireSprite.size()-1).setPosition(25, 5);
			cannonFireSprite.get(cannonFireSprite.size()-1).animate(100,
					false);

			cannonFireSprite.add(new AnimatedSprite(0, 0, cannonFireTR.clone()));
			EnemySprites.get(attachTo).attachChild(
					cannonFireSprite.get(cannonFireSprite.size()-1));
			cannonFireSprite.get(cannonFireSprite.size()-1).setScale(.5f);
			cannonFireSprite.get(cannonFireSprite.size()-1).setPosition(100, 5);
			cannonFireSprite.get(cannonFireSprite.size()-1).animate(100,
					false);
			

			cannonFireSprite.add(new AnimatedSprite(0, 0, cannonFireTR.clone()));
			EnemySprites.get(attachTo).attachChild(
					cannonFireSprite.get(cannonFireSprite.size()-1));
			cannonFireSprite.get(cannonFireSprite.size()-1).setScale(.5f);
			cannonFireSprite.get(cannonFireSprite.size()-1).setPosition(180,
					-10);
			cannonFireSprite.get(cannonFireSprite.size()-1).animate(100,
					false);
		} else {
			cannonFireSprite.add(new AnimatedSprite(0, 0, cannonFireTR.clone()));
			EnemySprites.get(attachTo).attachChild(
					cannonFireSprite.get(cannonFireSprite.size()-1));
			cannonFireSprite.get(cannonFireSprite.size()-1).setScale(.5f);
			cannonFireSprite.get(cannonFireSprite.size()-1).setPosition(65,
					-10);
			cannonFireSprite.get(cannonFireSprite.size()-1).animate(100,
					false);

			cannonFireSprite.add(new AnimatedSprite(0, 0, cannonFireTR.clone()));
			EnemySprites.get(attachTo).attachChild(
					cannonFireSprite.get(cannonFireSprite.size()-1));
			cannonFireSprite.get(cannonFireSprite.size()-1).setScale(.5f);
			cannonFireSprite.get(cannonFireSprite.size()-1).setPosition(150, 5);
			cannonFireSprite.get(cannonFireSprite.size()-1).animate(100,
					false);
			

			cannonFireSprite.add(new AnimatedSprite(0, 0, cannonFireTR.clone()));
			EnemySprites.get(attachTo).attachChild(
					cannonFireSprite.get(cannonFireSprite.size()-1));
			cannonFireSprite.get(cannonFireSprite.size()-1).setScale(.5f);
			cannonFireSprite.get(cannonFireSprite.size()-1).setPosition(230, 5);
			cannonFireSprite.get(cannonFireSprite.size()-1).animate(100,
					false);
		}
	}

	private void moveSail(int attachTo) {

		// The sail is placed 130 right of and 150 above the boat sprite's position and takes the
		// boat's rotation; for a boat at (400, 1200) the sail goes to (530, 1050).
		sailSprites.get(attachTo).setPosition(
				130 + EnemySprites.get(attachTo).getX(),
				EnemySprites.get(attachTo).getY() - 150);
		sailSprites.get(attachTo).setRotation(
				EnemySprites.get(attachTo).getRotation());
		

	}

	/* Moves enemies on scene and recycles enemies */
	public void moveEnemy(PhysicsWorld mPhysicsWorld) {
		// Boats are held at y 40.5 here rather than at WATER_LEVEL 42. Sunk boats are recycled
		// once y passes 68, so larger y is deeper.
		float adjustedWaterLevel = 40.5f;
		// Move enemies position
		for (int i = 0; i <EnemySprites.size(); i++) {

			// For each boat the order is: recycle first, then clamp the tilt, then move the sail
			// and break animation to the boat's new pose.
			recycleEnemies(i, mPhysicsWorld);
			enemyRotation(i);
			moveSail(i);
			
			breakAnimation.get(i).moveAnimation(EnemySprites.get(i));

			DataObject boatObject = (DataObject) EnemyBodies.get(i)
					.getUserData();
			// A contact older than 100 ms is pushed back to 2000 ms before now. The value stays
			// nonzero, so contactedEnemy still treats the boat as hittable. A contact at 5000
			// becomes 3101 at 5101 and keeps trailing now by about 2000 after that.
			if (boatObject.timeContacted + 100 < System.currentTimeMillis()
					&& boatObject.timeContacted != 0) {
				boatObject.timeContacted = System.currentTimeMillis() - 2000;
				EnemyBodies.get(i).setUserData(boatObject);
			}
			// A boat that has risen above 40.5 is pulled back down to it, whether afloat or
			// sinking.
			if (EnemyBodies.get(i).getPosition().y < adjustedWaterLevel) {
				WhaleMain.moveWithCrew(EnemyBodies.get(i),
						EnemyBodies.get(i).getPosition().x, adjustedWaterLevel,
						EnemyBodies.get(i).getAngle());

			}

			// Afloat means fewer than five knocks. A sinking boat still floats and sails for 2000
			// ms after its sink time; after that it is left to fall until recycleEnemies catches
			// it past y 68. For a sink at t=10000, the boat is held until 12000 and then released.
			if (boatObject.timeSinkingandHits < 5
					|| boatObject.timeSinkingandHits + 2000 > System
							.currentTimeMillis()) {

				if (EnemyBodies.get(i).getPosition().y > adjustedWaterLevel) {
					WhaleMain.moveWithCrew(EnemyBodies.get(i),
							EnemyBodies.get(i).getPosition().x,
							adjustedWaterLevel, EnemyBodies.get(i).getAngle());
				}

				// Even boats sail right at 1 and odd boats left at -1, matching the side where
				// recycleEnemies restarts them.
				if (i % 2 == 0) {
					EnemyBodies.get(i).setLinearVelocity(1, 0);
				} else {
					EnemyBodies.get(i).setLinearVelocity(-1, 0);
				}

			}
		}

	}

	private void recycleEnemies(int i, PhysicsWorld mPhysicsWorld) {
		if (isDisabled.get(i) == false) {
			// Out of play means x above 53, x below -3, or y deeper than 68. An even boat leaving
			// at x 53 is sent through WhaleMain.moveWithCrew to x -1, and an odd boat to x 50,
			// both at WATER_LEVEL.
			if (EnemyBodies.get(i).getPosition().x > 53
					|| EnemyBodies.get(i).getPosition().x < -3
					|| EnemyBodies.get(i).getPosition().y > 68) {

				// Restoring visibility undoes what sinkEnemy hid, and the break animation is
				// hidden again.
				EnemySprites.get(i).setVisible(true);
				sailSprites.get(i).setVisible(true);
				breakAnimation.get(i).setVisible(false);

				DataObject boatObject = (DataObject) EnemyBodies.get(i)
						.getUserData();
				// Hits reset to 0, so the boat floats again and counts knocks from scratch.
				boatObject.timeSinkingandHits = 0;
				boatObject.timeContacted = System.currentTimeMillis();
				EnemyBodies.get(i).setUserData(boatObject);

				if (i % 2 == 0) {
					WhaleMain.moveWithCrew(EnemyBodies.get(i), -1, WATER_LEVEL, 1);
				} else {
					WhaleMain.moveWithCrew(EnemyBodies.get(i), 50, WATER_LEVEL, 1);
				}

				// A boat that lost sailors gets its crew re-welded or recreated; a full crew came
				// along with it.
				getSailor(mPhysicsWorld, i);

			}
		}
	}

	private void enemyRotation(int i) {

		// The angle is read once, so every step below uses the tilt from before any clamping. Tilt
		// is capped at 60 degrees either way, then angular velocity is nudged 0.25 toward level.
		float angle = EnemyBodies.get(i).getAngle();
		if (angle > Math.toRadians(60)) {
			EnemyBodies.get(i).setTransform(EnemyBodies.get(i).getPosition(),
					(float) Math.toRadians(60));
		}
		if (angle < -Math.toRadians(60)) {
			EnemyBodies.get(i).setTransform(EnemyBodies.get(i).getPosition(),
					(float) -Math.toRadians(60));
		}
		if (angle > 0) {
			EnemyBodies.get(i).setAngularVelocity(
					(float) (EnemyBodies.get(i).getAngularVelocity() - .25));
		}
		if (angle < 0) {
			EnemyBodies.get(i).setAngularVelocity(
					(float) (EnemyBodies.get(i).getAngularVelocity() + .25));
		}

		// Near level, within 10 degrees and with spin under 0.25 either way, the boat gets +0.25
		// spin so it keeps rocking. At angle 0 with no spin it is set to 0.25. At 5 degrees with
		// no spin it first drops to -0.25, which falls outside the window, so no push follows.
		if (angle < Math.toRadians(10) && angle > Math.toRadians(-10)) {
			if (EnemyBodies.get(i).getAngularVelocity() < .25
					&& EnemyBodies.get(i).getAngularVelocity() > -.25f) {
				EnemyBodies.get(i).setAngularVelocity(
						EnemyBodies.get(i).getAngularVelocity() + .25f);
			}
		}

	}

	private void sinkEnemy(int attachto, EnemySounds sounds) {

		DataObject boatData = (DataObject) EnemyBodies.get(attachto)
				.getUserData();
		boatData.timeContacted = System.currentTimeMillis();
		// Each call counts one more knocked-off sailor, from 0 up to 4; the fifth call, made at 4,
		// stores the sink time instead. Once the value is a timestamp no branch matches, so later
		// knocks only refresh timeContacted.
		if (boatData.timeSinkingandHits == 0)
			boatData.timeSinkingandHits = 1;
		else if (boatData.timeSinkingandHits == 1)
			boatData.timeSinkingandHits = 2;
		else if (boatData.timeSinkingandHits == 2)
			boatData.timeSinkingandHits = 3;
		else if (boatData.timeSinkingandHits == 3)
			boatData.timeSinkingandHits = 4;
		else if (boatData.timeSinkingandHits == 4) {
			boatData.timeSinkingandHits = System.currentTimeMillis();
			// On sinking, linear damping slows the fall and the break animation plays where the
			// boat was. The boat and sail sprites stay hidden until recycleEnemies shows them
			// again.
			EnemyBodies.get(attachto).setLinearDamping(2);
			breakAnimation.get(attachto).RunAnimation();
			EnemySprites.get(attachto).setVisible(false);
			sailSprites.get(attachto).setVisible(false);
			sounds.playSink();
		}

		EnemyBodies.get(attachto).setUserData(boatData);

	}

	/* MOVING SAILORS CODE */
	// ------------------------------------------------------------------------

	/*
	 * Called from getSailor when the boat needs a new set of sailors
	 */
	public void createSailor(Scene scene, PhysicsWorld mPhysicsWorld,
			int attachTo) {

		// Five sailors are appended in this fixed order, so one crew holds five consecutive IDs.
		// For a crew starting at 10: green is 10, stripe 11, yellow 12, blue 13 and red 14. Only
		// the blue one is a crow's nest sailor.
		createGreenSailor(scene, mPhysicsWorld, attachTo);
		createStripeSailor(scene, mPhysicsWorld, attachTo);
		createYellowSailor(scene, mPhysicsWorld, attachTo);
		createBlueSailor(scene, mPhysicsWorld, attachTo);
		createRedSailor(scene, mPhysicsWorld, attachTo);

	}

	private void createBlueSailor(Scene scene, PhysicsWorld mPhysicsWorld,
			int attachTo) {

		// Fathersailor texture used to weld sailor sprite with correct sized
		// boat
		fatherSailorSprites.add(new Sprite(0, 0, fatherSailorTR));
		// The blue sailor is the crow's nest sailor: its father sprite is scaled to 0.3, not 0.35,
		// and goes on the SailorsWOSail layer instead of Sailors. All child sprites ride on the
		// father sprite, so attacking, sinking and being eaten only change which children are
		// visible.
		fatherSailorSprites.get(fatherSailorSprites.size() - 1)
				.setPosition(0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).setScale(.3f);
		scene.getChild(WhaleMain.Layers.SailorsWOSail.ordinal())
				.attachChild(
						fatherSailorSprites.get(fatherSailorSprites.size() - 1));

		// Sailor sprite used to hold the idle sailor image
		sailorSprites.add(new Sprite(0, 0, sailorBlueTR));
		sailorSprites.get(sailorSprites.size() - 1).setPosition(0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				sailorSprites.get(sailorSprites.size() - 1));
		sailorSprites.get(sailorSprites.size() - 1).setVisible(true);

		// The sailors spear shown on attack
		spearSailorSprites.add(new Sprite(0, 0, spearBlueTR));
		// Blue's spear and net open to the left, at x -23 and -47.
		spearSailorSprites.get(spearSailorSprites.size() - 1).setPosition(-23,
				-15);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				spearSailorSprites.get(spearSailorSprites.size() - 1));
		spearSailorSprites.get(spearSailorSprites.size() - 1).setVisible(false);

		// Net Sprite rendered on net throw
		netSailorSprites.add(new Sprite(0, 0, netBlueTR));
		netSailorSprites.get(netSailorSprites.size() - 1).setPosition(-47, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				netSailorSprites.get(netSailorSprites.size() - 1));
		netSailorSprites.get(netSailorSprites.size() - 1).setVisible(false);

		sinkingSailorSprites.add(new Sprite(0, 0, sinkingBlueTR));
		sinkingSailorSprites.get(sinkingSailorSprites.size() - 1).setPosition(
				-23, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				sinkingSailorSprites.get(sinkingSailorSprites.size() - 1));
		sinkingSailorSprites.get(sinkingSailorSprites.size() - 1).setVisible(
				false);

		// Blood animation shown when the sailor is eaten
		sailorBlood.add(new AnimatedSprite(0, 0, 128, 128, bloodTR.clone()));
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				sailorBlood.get(sailorBlood.size() - 1));
		sailorBlood.get(sailorBlood.size() - 1).setVisible(false);

		deadSailorSprites.add(new Sprite(0, 0, deadBlueTR));
		deadSailorSprites.get(deadSailorSprites.size() - 1).setPosition(50, 0);
		fatherSailorSprites
				.get(fatherSailorSprites.size() - 1)
				.attachChild(deadSailorSprites.get(deadSailorSprites.size() - 1));
		deadSailorSprites.get(deadSailorSprites.size() - 1).setVisible(false);

		// The boat is set level first, so the offsets below and the weld are made against an
		// unrotated hull.
		EnemyBodies.get(attachTo).setTransform(
				EnemyBodies.get(attachTo).getPosition(), 0);
		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld,
				fatherSailorSprites.get(fatherSailorSprites.size() - 1),
				BodyDef.BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));

		// fatherSailorSprites and sailorBodies have the same length at this point, so both size-1
		// indices name the body just made.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				fatherSailorSprites.get(fatherSailorSprites.size() - 1),
				sailorBodies.get(fatherSailorSprites.size() - 1), true, true));

		// The crow's nest sits 8.2 above the hull origin, 1 to the left on even boats and 1 to the
		// right on odd ones.
		if (attachTo % 2 == 0) {
			sailorBodies.get(sailorBodies.size() - 1).setTransform(
					EnemyBodies.get(attachTo).getPosition().x - 1,
					EnemyBodies.get(attachTo).getPosition().y - 8.2f,
					EnemyBodies.get(attachTo).getAngle());
		} else {
			sailorBodies.get(sailorBodies.size() - 1).setTransform(
					1 + EnemyBodies.get(attachTo).getPosition().x,
					EnemyBodies.get(attachTo).getPosition().y - 8.2f,
					EnemyBodies.get(attachTo).getAngle());

		}

		WeldJointDef nWeld = new WeldJointDef();
		Vector2 jointPosition = sailorBodies
				.get(sailorBodies.size() - 1).getWorldCenter();
		// The weld anchor is moved 15 to the left of the sailor's center.
		jointPosition.x = jointPosition.x - 15;
		nWeld.initialize(sailorBodies.get(sailorBodies.size() - 1),
				EnemyBodies.get(attachTo), jointPosition);
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);

		// ID indexes every per-sailor list and attachTo names the boat. Starting arrowThrow and
		// netThrow at now keeps the first spear 1000 ms away and shows the net sprite for the
		// first 200 ms.
		DataObject sailorData = new DataObject();
		sailorData.type = type.xxlSailor;
		sailorData.attachTo = attachTo;
		sailorData.timeSinkingandHits = 0;
		sailorData.arrowThrow = System.currentTimeMillis();
		sailorData.ID = sailorBodies.size() - 1;
		sailorData.isEaten = false;
		sailorData.netThrow = System.currentTimeMillis();
		// Only this sailor of the crew is marked as crow's nest, so getCrowsNestSailor picks it
		// and the reuse loop in getSailor skips it.
		sailorData.isCrowsNest = true;

		sailorBodies.get(sailorBodies.size() - 1).setUserData(sailorData);

	}

	private void createStripeSailor(Scene scene, PhysicsWorld mPhysicsWorld,
			int attachTo) {

		// Fathersailor texture used to weld sailor sprite with correct sized
		// boat
		fatherSailorSprites.add(new Sprite(0, 0, fatherSailorTR));
		fatherSailorSprites.get(fatherSailorSprites.size() - 1)
				.setPosition(0, 0);
		// Deck sailors use scale 0.35 and the Sailors layer.
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).setScale(
				.35f);
		scene.getChild(WhaleMain.Layers.Sailors.ordinal()).attachChild(
				fatherSailorSprites.get(fatherSailorSprites.size() - 1));

		// Sailor sprite used to hold the idle sailor image
		sailorSprites.add(new Sprite(0, 0, sailorStripeTR));
		sailorSprites.get(sailorSprites.size() - 1).setPosition(0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				sailorSprites.get(sailorSprites.size() - 1));
		sailorSprites.get(sailorSprites.size() - 1).setVisible(true);

		// The sailors spear shown on attack
		spearSailorSprites.add(new Sprite(0, 0, spearStripeTR));
		// Stripe's spear and net face right, at x 10 and 47.
		spearSailorSprites.get(spearSailorSprites.size() - 1)
				.setPosition(10, -15);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				spearSailorSprites.get(spearSailorSprites.size() - 1));
		spearSailorSprites.get(spearSailorSprites.size() - 1).setVisible(false);

		// Net Sprite rendered on net throw
		netSailorSprites.add(new Sprite(0, 0, netStripeTR));
		netSailorSprites.get(netSailorSprites.size() - 1).setPosition(47, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				netSailorSprites.get(netSailorSprites.size() - 1));
		netSailorSprites.get(netSailorSprites.size() - 1).setVisible(false);

		// Sinking sailorsprites
		sinkingSailorSprites.add(new Sprite(0, 0, sinkingStripeTR));
		sinkingSailorSprites.get(sinkingSailorSprites.size() - 1)
				.setPosition(-23, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				sinkingSailorSprites.get(sinkingSailorSprites.size() - 1));
		sinkingSailorSprites.get(sinkingSailorSprites.size() - 1).setVisible(
				false);

		// Blood animation shown when the sailor is eaten
		sailorBlood.add(new AnimatedSprite(0, 0, 128, 128, bloodTR.clone()));
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				sailorBlood.get(sailorBlood.size() - 1));
		sailorBlood.get(sailorBlood.size() - 1).setVisible(false);

		deadSailorSprites.add(new Sprite(0, 0, deadStripeTR));
		deadSailorSprites.get(deadSailorSprites.size() - 1).setPosition(50, 0);
		fatherSailorSprites
				.get(fatherSailorSprites.size() - 1)
				.attachChild(deadSailorSprites.get(deadSailorSprites.size() - 1));
		deadSailorSprites.get(deadSailorSprites.size() - 1).setVisible(false);

		EnemyBodies.get(attachTo).setTransform(
				EnemyBodies.get(attachTo).getPosition(), 0);
		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld,
				fatherSailorSprites.get(fatherSailorSprites.size() - 1),
				BodyDef.BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				fatherSailorSprites.get(fatherSailorSprites.size() - 1),
				sailorBodies.get(fatherSailorSprites.size() - 1), true, true));

		// Stripe stands 1.8 right of the hull origin on even boats and 1.8 left on odd ones, 1.2
		// above; getSailor's slot 0 reuses this spot.
		if (attachTo % 2 == 0) {
			sailorBodies.get(sailorBodies.size() - 1).setTransform(
					1.8f + EnemyBodies.get(attachTo).getPosition().x,
					EnemyBodies.get(attachTo).getPosition().y - 1.2f,
					EnemyBodies.get(attachTo).getAngle());
		} else {
			sailorBodies.get(sailorBodies.size() - 1).setTransform(
					EnemyBodies.get(attachTo).getPosition().x - 1.8f,
					EnemyBodies.get(attachTo).getPosition().y - 1.2f,
					EnemyBodies.get(attachTo).getAngle());

		}

		WeldJointDef nWeld = new WeldJointDef();
		Vector2 jointPosition = sailorBodies
				.get(sailorBodies.size() - 1).getWorldCenter();
		// Unlike the other four, the stripe sailor's weld anchor is its own center, with no 15
		// shift.
		nWeld.initialize(sailorBodies.get(sailorBodies.size() - 1),
				EnemyBodies.get(attachTo), jointPosition);
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);

		DataObject sailorData = new DataObject();
		sailorData.type = type.xxlSailor;
		sailorData.attachTo = attachTo;
		sailorData.timeSinkingandHits = 0;
		sailorData.arrowThrow = System.currentTimeMillis();
		sailorData.ID = sailorBodies.size() - 1;
		sailorData.isEaten = false;
		sailorData.netThrow = System.currentTimeMillis();
		sailorData.isCrowsNest = false;

		sailorBodies.get(sailorBodies.size() - 1).setUserData(sailorData);

	}

	private void createGreenSailor(Scene scene, PhysicsWorld mPhysicsWorld,
			int attachTo) {

		// Fathersailor texture used to weld sailor sprite with correct sized
		// boat
		fatherSailorSprites.add(new Sprite(0, 0, fatherSailorTR));
		fatherSailorSprites.get(fatherSailorSprites.size() - 1)
				.setPosition(0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1)
				.setScale(.35f);
		scene.getChild(WhaleMain.Layers.Sailors.ordinal()).attachChild(
				fatherSailorSprites.get(fatherSailorSprites.size() - 1));

		// Sailor sprite used to hold the idle sailor image
		sailorSprites.add(new Sprite(0, 0, sailorGreenTR));
		sailorSprites.get(sailorSprites.size() - 1).setPosition(0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				sailorSprites.get(sailorSprites.size() - 1));
		sailorSprites.get(sailorSprites.size() - 1).setVisible(true);

		// The sailors spear shown on attack
		spearSailorSprites.add(new Sprite(0, 0, spearGreenTR));
		spearSailorSprites.get(spearSailorSprites.size() - 1).setPosition(10,
				-15);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				spearSailorSprites.get(spearSailorSprites.size() - 1));
		spearSailorSprites.get(spearSailorSprites.size() - 1).setVisible(false);

		// Net Sprite rendered on net throw
		netSailorSprites.add(new Sprite(0, 0, netGreenTR));
		netSailorSprites.get(netSailorSprites.size() - 1).setPosition(47, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				netSailorSprites.get(netSailorSprites.size() - 1));
		netSailorSprites.get(netSailorSprites.size() - 1).setVisible(false);

		// Sinking sailorsprites
		sinkingSailorSprites.add(new Sprite(0, 0, sinkingGreenTR));
		sinkingSailorSprites.get(sinkingSailorSprites.size() - 1)
				.setPosition(-23, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				sinkingSailorSprites.get(sinkingSailorSprites.size() - 1));
		sinkingSailorSprites.get(sinkingSailorSprites.size() - 1).setVisible(
				false);

		// Blood animation shown when the sailor is eaten
		sailorBlood.add(new AnimatedSprite(0, 0, 128, 128, bloodTR.clone()));
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				sailorBlood.get(sailorBlood.size() - 1));
		sailorBlood.get(sailorBlood.size() - 1).setVisible(false);

		deadSailorSprites.add(new Sprite(0, 0, deadGreenTR));
		deadSailorSprites.get(deadSailorSprites.size() - 1).setPosition(50, 0);
		fatherSailorSprites
				.get(fatherSailorSprites.size() - 1)
				.attachChild(deadSailorSprites.get(deadSailorSprites.size() - 1));
		deadSailorSprites.get(deadSailorSprites.size() - 1).setVisible(false);

		EnemyBodies.get(attachTo).setTransform(
				EnemyBodies.get(attachTo).getPosition(), 0);
		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld,
				fatherSailorSprites.get(fatherSailorSprites.size() - 1),
				BodyDef.BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				fatherSailorSprites.get(fatherSailorSprites.size() - 1),
				sailorBodies.get(fatherSailorSprites.size() - 1), true, true));

		// Green stands 2.8 left on even boats and 2.8 right on odd ones, 0.25 above; this is slot
		// 1 in getSailor.
		if (attachTo % 2 == 0) {
			sailorBodies.get(sailorBodies.size() - 1).setTransform(
					EnemyBodies.get(attachTo).getPosition().x - 2.8f,
					EnemyBodies.get(attachTo).getPosition().y - .25f,
					EnemyBodies.get(attachTo).getAngle());
		} else {
			sailorBodies.get(sailorBodies.size() - 1).setTransform(
					2.8f + EnemyBodies.get(attachTo).getPosition().x,
					EnemyBodies.get(attachTo).getPosition().y - .25f,
					EnemyBodies.get(attachTo).getAngle());

		}

		WeldJointDef nWeld = new WeldJointDef();
		Vector2 jointPosition = sailorBodies.get(sailorBodies.size()-1).getWorldCenter();
		jointPosition.x = jointPosition.x-15;
		nWeld.initialize(sailorBodies.get(sailorBodies.size() - 1),
				EnemyBodies.get(attachTo), jointPosition);
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);
		

		DataObject sailorData = new DataObject();
		sailorData.type = type.xxlSailor;
		sailorData.attachTo = attachTo;
		sailorData.timeSinkingandHits = 0;
		sailorData.arrowThrow = System.currentTimeMillis();
		sailorData.ID = sailorBodies.size() - 1;
		sailorData.isEaten = false;
		sailorData.netThrow = System.currentTimeMillis();
		sailorData.isCrowsNest = false;

		sailorBodies.get(sailorBodies.size() - 1).setUserData(sailorData);

	}

	private void createYellowSailor(Scene scene, PhysicsWorld mPhysicsWorld,
			int attachTo) {

		// Fathersailor texture used to weld sailor sprite with correct sized
		// boat
		fatherSailorSprites.add(new Sprite(0, 0, fatherSailorTR));
		fatherSailorSprites.get(fatherSailorSprites.size() - 1)
				.setPosition(0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1)
				.setScale(.35f);
		scene.getChild(WhaleMain.Layers.Sailors.ordinal()).attachChild(
				fatherSailorSprites.get(fatherSailorSprites.size() - 1));

		// Sailor sprite used to hold the idle sailor image
		sailorSprites.add(new Sprite(0, 0, sailorYellowTR));
		sailorSprites.get(sailorSprites.size() - 1).setPosition(0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				sailorSprites.get(sailorSprites.size() - 1));
		sailorSprites.get(sailorSprites.size() - 1).setVisible(true);

		// The sailors spear shown on attack
		spearSailorSprites.add(new Sprite(0, 0, spearYellowTR));
		// Yellow's spear sits at x -10 and its net at 47.
		spearSailorSprites.get(spearSailorSprites.size() - 1).setPosition(-10,
				-15);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				spearSailorSprites.get(spearSailorSprites.size() - 1));
		spearSailorSprites.get(spearSailorSprites.size() - 1).setVisible(false);

		// Net Sprite rendered on net throw
		netSailorSprites.add(new Sprite(0, 0, netYellowTR));
		netSailorSprites.get(netSailorSprites.size() - 1).setPosition(47, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				netSailorSprites.get(netSailorSprites.size() - 1));
		netSailorSprites.get(netSailorSprites.size() - 1).setVisible(false);

		// Sinking sailorsprites
		sinkingSailorSprites.add(new Sprite(0, 0, sinkingYellowTR));
		sinkingSailorSprites.get(sinkingSailorSprites.size() - 1)
				.setPosition(-23, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				sinkingSailorSprites.get(sinkingSailorSprites.size() - 1));
		sinkingSailorSprites.get(sinkingSailorSprites.size() - 1).setVisible(
				false);

		// Blood animation shown when the sailor is eaten
		sailorBlood.add(new AnimatedSprite(0, 0, 128, 128, bloodTR.clone()));
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				sailorBlood.get(sailorBlood.size() - 1));
		sailorBlood.get(sailorBlood.size() - 1).setVisible(false);

		deadSailorSprites.add(new Sprite(0, 0, deadYellowTR));
		deadSailorSprites.get(deadSailorSprites.size() - 1).setPosition(50, 0);
		fatherSailorSprites
				.get(fatherSailorSprites.size() - 1)
				.attachChild(deadSailorSprites.get(deadSailorSprites.size() - 1));
		deadSailorSprites.get(deadSailorSprites.size() - 1).setVisible(false);

		EnemyBodies.get(attachTo).setTransform(
				EnemyBodies.get(attachTo).getPosition(), 0);
		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld,
				fatherSailorSprites.get(fatherSailorSprites.size() - 1),
				BodyDef.BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				fatherSailorSprites.get(fatherSailorSprites.size() - 1),
				sailorBodies.get(fatherSailorSprites.size() - 1), true, true));

		// Yellow stands 0.75 left on even boats and 0.75 right on odd ones, 0.5 above; this is
		// slot 2 in getSailor.
		if (attachTo % 2 == 0) {
			sailorBodies.get(sailorBodies.size() - 1).setTransform(
					EnemyBodies.get(attachTo).getPosition().x - .75f,
					EnemyBodies.get(attachTo).getPosition().y - .5f,
					EnemyBodies.get(attachTo).getAngle());
		} else {
			sailorBodies.get(sailorBodies.size() - 1).setTransform(
					.75f + EnemyBodies.get(attachTo).getPosition().x,
					EnemyBodies.get(attachTo).getPosition().y - .5f,
					EnemyBodies.get(attachTo).getAngle());

		}

		WeldJointDef nWeld = new WeldJointDef();
		Vector2 jointPosition = sailorBodies
				.get(sailorBodies.size() - 1).getWorldCenter();
		jointPosition.x = jointPosition.x - 15;
		nWeld.initialize(sailorBodies.get(sailorBodies.size() - 1),
				EnemyBodies.get(attachTo), jointPosition);
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);

		DataObject sailorData = new DataObject();
		sailorData.type = type.xxlSailor;
		sailorData.attachTo = attachTo;
		sailorData.timeSinkingandHits = 0;
		sailorData.arrowThrow = System.currentTimeMillis();
		sailorData.ID = sailorBodies.size() - 1;
		sailorData.isEaten = false;
		sailorData.netThrow = System.currentTimeMillis();
		sailorData.isCrowsNest = false;

		sailorBodies.get(sailorBodies.size() - 1).setUserData(sailorData);

	}

	private void createRedSailor(Scene scene, PhysicsWorld mPhysicsWorld,
			int attachTo) {

		// Fathersailor texture used to weld sailor sprite with correct sized
		// boat
		fatherSailorSprites.add(new Sprite(0, 0, fatherSailorTR));
		fatherSailorSprites.get(fatherSailorSprites.size() - 1)
				.setPosition(0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1)
				.setScale(.35f);
		scene.getChild(WhaleMain.Layers.Sailors.ordinal()).attachChild(
				fatherSailorSprites.get(fatherSailorSprites.size() - 1));

		// Sailor sprite used to hold the idle sailor image
		sailorSprites.add(new Sprite(0, 0, sailorRedTR));
		sailorSprites.get(sailorSprites.size() - 1).setPosition(0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				sailorSprites.get(sailorSprites.size() - 1));
		sailorSprites.get(sailorSprites.size() - 1).setVisible(true);

		// The sailors spear shown on attack
		spearSailorSprites.add(new Sprite(0, 0, spearRedTR));
		// Red's spear and net open to the left, like blue's, at x -23 and -47.
		spearSailorSprites.get(spearSailorSprites.size() - 1).setPosition(-23,
				-15);

		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				spearSailorSprites.get(spearSailorSprites.size() - 1));
		spearSailorSprites.get(spearSailorSprites.size() - 1).setVisible(false);

		// Net Sprite rendered on net throw
		netSailorSprites.add(new Sprite(0, 0, netRedTR));
		netSailorSprites.get(netSailorSprites.size() - 1).setPosition(-47, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				netSailorSprites.get(netSailorSprites.size() - 1));
		netSailorSprites.get(netSailorSprites.size() - 1).setVisible(false);

		// Sinking sailorsprites
		sinkingSailorSprites.add(new Sprite(0, 0, sinkingRedTR));
		sinkingSailorSprites.get(sinkingSailorSprites.size() - 1).setPosition(
				-23, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				sinkingSailorSprites.get(sinkingSailorSprites.size() - 1));
		sinkingSailorSprites.get(sinkingSailorSprites.size() - 1).setVisible(
				false);

		// Blood animation shown when the sailor is eaten
		sailorBlood.add(new AnimatedSprite(0, 0, 128, 128, bloodTR.clone()));
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(
				sailorBlood.get(sailorBlood.size() - 1));
		sailorBlood.get(sailorBlood.size() - 1).setVisible(false);

		deadSailorSprites.add(new Sprite(0, 0, deadRedTR));
		deadSailorSprites.get(deadSailorSprites.size() - 1).setPosition(50, 0);
		fatherSailorSprites
				.get(fatherSailorSprites.size() - 1)
				.attachChild(deadSailorSprites.get(deadSailorSprites.size() - 1));
		deadSailorSprites.get(deadSailorSprites.size() - 1).setVisible(false);

		EnemyBodies.get(attachTo).setTransform(
				EnemyBodies.get(attachTo).getPosition(), 0);
		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld,
				fatherSailorSprites.get(fatherSailorSprites.size() - 1),
				BodyDef.BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				fatherSailorSprites.get(fatherSailorSprites.size() - 1),
				sailorBodies.get(fatherSailorSprites.size() - 1), true, true));

		// Red stands 4.5 left on even boats and 4.5 right on odd ones, 0.4 above; this is slot 3
		// in getSailor.
		if (attachTo % 2 == 0) {
			sailorBodies.get(sailorBodies.size() - 1).setTransform(
					EnemyBodies.get(attachTo).getPosition().x - 4.5f,
					EnemyBodies.get(attachTo).getPosition().y - .4f,
					EnemyBodies.get(attachTo).getAngle());
		} else {
			sailorBodies.get(sailorBodies.size() - 1).setTransform(
					4.5f + EnemyBodies.get(attachTo).getPosition().x,
					EnemyBodies.get(attachTo).getPosition().y - .4f,
					EnemyBodies.get(attachTo).getAngle());

		}

		WeldJointDef nWeld = new WeldJointDef();
		Vector2 jointPosition = sailorBodies
				.get(sailorBodies.size() - 1).getWorldCenter();
		jointPosition.x = jointPosition.x - 15;
		nWeld.initialize(sailorBodies.get(sailorBodies.size() - 1),
				EnemyBodies.get(attachTo), jointPosition);
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);

		DataObject sailorData = new DataObject();
		sailorData.type = type.xxlSailor;
		sailorData.attachTo = attachTo;
		sailorData.timeSinkingandHits = 0;
		sailorData.arrowThrow = System.currentTimeMillis();
		sailorData.ID = sailorBodies.size() - 1;
		sailorData.isEaten = false;
		sailorData.netThrow = System.currentTimeMillis();
		sailorData.isCrowsNest = false;

		sailorBodies.get(sailorBodies.size() - 1).setUserData(sailorData);

	}

	/*
	 * Welds free sailors back onto a boat, creating new sailors if the boat
	 * does not end up with all five attached
	 */
	private void getSailor(PhysicsWorld mPhysicsWorld, int attachTo) {

		// findSailor counts the free deck sailors placed on this boat so far and picks their slot:
		// 0 to 3 take the stripe, green, yellow and red positions used when a crew is built.
		int findSailor = 0;
		// Five joints means the whole crew is still welded. Any other count drops every sailor
		// joint on this boat and rebuilds the crew from free sailors.
		if (EnemyBodies.get(attachTo).getJointList().size != 5) {
			clearJoints(mPhysicsWorld, attachTo);
			// Loops over the sailors of every crew. A sailor counts as free once it has sunk past
			// y 75 and is not a crow's nest sailor.
			for (int i = 0; i < sailorSprites.size(); i++) {
				DataObject userData = (DataObject) sailorBodies.get(i)
						.getUserData();
				if (sailorBodies.get(i).getPosition().y > 75 && !userData.isCrowsNest) {

					if (attachTo % 2 == 0) {

						// The boat is leveled before each placement, so the angle handed to the
						// sailor is 0 and the offsets run along a flat hull.
						EnemyBodies.get(attachTo).setTransform(
								EnemyBodies.get(attachTo).getPosition(), 0);
						if (findSailor == 0)
							sailorBodies.get(i).setTransform(
									1.8f + EnemyBodies.get(attachTo)
											.getPosition().x,
									EnemyBodies.get(attachTo).getPosition().y
											- 1.2f,
									EnemyBodies.get(attachTo).getAngle());
						else if (findSailor == 1)
							sailorBodies.get(i).setTransform(
									EnemyBodies.get(attachTo).getPosition().x
											- 2.8f,
									EnemyBodies.get(attachTo).getPosition().y
											- .25f,
									EnemyBodies.get(attachTo).getAngle());
						else if (findSailor == 2) {
							sailorBodies.get(i).setTransform(
									EnemyBodies.get(attachTo).getPosition().x
											- .75f,
									EnemyBodies.get(attachTo).getPosition().y
											- .5f,
									EnemyBodies.get(attachTo).getAngle());
						} else if (findSailor == 3) {
							sailorBodies.get(i).setTransform(
									EnemyBodies.get(attachTo).getPosition().x
											- 4.5f,
									EnemyBodies.get(attachTo).getPosition().y
											- .4f,
									EnemyBodies.get(attachTo).getAngle());
						}
					}

					else {
						// Odd boats mirror the slots: stripe 1.8 left, green 2.8 right, yellow
						// 0.75 right, red 4.5 right.
						EnemyBodies.get(attachTo).setTransform(
								EnemyBodies.get(attachTo).getPosition(), 0);
						if (findSailor == 0)
							sailorBodies.get(i).setTransform(
									EnemyBodies.get(attachTo).getPosition().x
											- 1.8f,
									EnemyBodies.get(attachTo).getPosition().y
											- 1.2f,
									EnemyBodies.get(attachTo).getAngle());
						else if (findSailor == 1)
							sailorBodies
									.get(i)
									.setTransform(
											2.8f
													+ EnemyBodies.get(attachTo)
															.getPosition().x,
											EnemyBodies.get(attachTo)
													.getPosition().y - .25f,
											EnemyBodies.get(attachTo).getAngle());
						else if (findSailor == 2) {
							sailorBodies.get(i).setTransform(
									.75f
											+ EnemyBodies.get(attachTo)
													.getPosition().x,
									EnemyBodies.get(attachTo).getPosition().y
											- .5f,
									EnemyBodies.get(attachTo).getAngle());
						} else if (findSailor == 3) {
							sailorBodies
									.get(i)
									.setTransform(
											4.5f
													+ EnemyBodies.get(attachTo)
															.getPosition().x,
											EnemyBodies.get(attachTo)
													.getPosition().y - .4f,
											EnemyBodies.get(attachTo).getAngle());
						}

					}
					// Zeroing velocity stops the sunk sailor from carrying its fall speed into the
					// weld.
					sailorBodies.get(i).setLinearVelocity(0, 0);

					WeldJointDef nWeld = new WeldJointDef();
					// The anchor is the sailor's center, with no 15 shift.
					Vector2 jointPosition = sailorBodies.get(i).getWorldCenter();
					nWeld.initialize(sailorBodies.get(i),
							EnemyBodies.get(attachTo), jointPosition);
					nWeld.collideConnected = false;
					mPhysicsWorld.createJoint(nWeld);

					// Fresh data keeps the sailor's ID, crow's-nest flag and net time but clears
					// its sink time and eaten flag, so it can attack, be knocked off and be eaten
					// again. cannonFire is not carried over.
					DataObject sailorData = new DataObject();
					sailorData.type = type.xxlSailor;
					sailorData.attachTo = attachTo;
					sailorData.timeSinkingandHits = 0;
					sailorData.arrowThrow = System.currentTimeMillis();
					sailorData.ID = userData.ID;
					sailorData.isEaten = false;
					sailorData.netThrow = userData.netThrow;
					sailorData.isCrowsNest = userData.isCrowsNest;

					sailorBodies.get(i).setUserData(sailorData);
					// Hides what is left from being eaten; the sinking sprite goes away by itself
					// in attacksandAnimate once timeSinkingandHits is 0.
					sailorBlood.get(i).setVisible(false);
					deadSailorSprites.get(i).setVisible(false);

					findSailor++;
					// After four deck sailors, the crow's nest is filled as well and the search
					// stops. If getCrowsNestSailor finds no sunk crow's nest sailor, the boat is
					// left with four joints.
					if (findSailor == 4) {
						Log.i("iterator", "found free sailors");
						getCrowsNestSailor(mPhysicsWorld, attachTo);
						break;
					} else {
						Log.i("iterator", "0 attached");
					}
				}

			}
		}

		// Any count other than five after the reuse pass means the crew is incomplete. The partial
		// joints are removed and a whole new crew of five is created on the scene saved by
		// addEnemy.
		if (EnemyBodies.get(attachTo).getJointList().size != 5) {
			clearJoints(mPhysicsWorld, attachTo);
			createSailor(localscene, mPhysicsWorld, attachTo);
			Log.i("iterator", "less than 2 attached");
		}
	}

	/* Find first free crows nest sailor and weld it to the boat */
	private void getCrowsNestSailor(PhysicsWorld mPhysicsWorld, int attachTo) {
		// Takes the first sunk crow's nest sailor in index order, places it 8.2 above and 1 to the
		// side as createBlueSailor does, and welds it at its own center. If no such sailor has
		// sunk, nothing is welded.
		for (int i = 0; i < sailorSprites.size(); i++) {
			DataObject userData = (DataObject) sailorBodies.get(i)
					.getUserData();
			if (sailorBodies.get(i).getPosition().y > 75
					&& userData.isCrowsNest) {

				if (attachTo % 2 == 0) {
					sailorBodies
							.get(i)
							.setTransform(
									EnemyBodies.get(attachTo).getPosition().x - 1,
									EnemyBodies.get(attachTo).getPosition().y
											- 8.2f,
									EnemyBodies.get(attachTo).getAngle());
				} else {
					sailorBodies
							.get(i)
							.setTransform(
									1 + EnemyBodies.get(attachTo).getPosition().x,
									EnemyBodies.get(attachTo).getPosition().y
											- 8.2f,
									EnemyBodies.get(attachTo).getAngle());
				}
				sailorBodies.get(i).setLinearVelocity(0, 0);

				WeldJointDef nWeld = new WeldJointDef();
				Vector2 jointPosition = sailorBodies.get(i)
						.getWorldCenter();
				nWeld.initialize(sailorBodies.get(i),
						EnemyBodies.get(attachTo), jointPosition);
				nWeld.collideConnected = false;
				mPhysicsWorld.createJoint(nWeld);

				DataObject sailorData = new DataObject();
				sailorData.type = type.xxlSailor;
				sailorData.attachTo = attachTo;
				sailorData.timeSinkingandHits = 0;
				sailorData.arrowThrow = System.currentTimeMillis();
				sailorData.ID = userData.ID;
				sailorData.isEaten = false;
				sailorData.netThrow = userData.netThrow;
				sailorData.isCrowsNest = userData.isCrowsNest;

				sailorBodies.get(i).setUserData(sailorData);
				sailorBlood.get(i).setVisible(false);
				deadSailorSprites.get(i).setVisible(false);
				Log.i("iterator", "found free crows nest sailor");
				break;

			}

		}

	}

	/* This core code sets and levels angle */
	public void moveSailor(ArrowsPool arrows, NetsPool nets, CannonsPool cannons) {

		// Runs every frame for every sailor ever created, whether welded or not.
		for (int i = 0; i < sailorBodies.size(); i++) {
			DataObject userData = (DataObject) sailorBodies.get(i)
					.getUserData();

			// For 4000 ms after a knock the sailor is held at WATER_LEVEL instead of sinking. A
			// sailor never knocked has 0 here, so 0 + 4000 is long past and the check skips it.
			// Knocked at 20000, a sailor floats until 24000 and then sinks.
			if (userData.timeSinkingandHits + 4000 > System.currentTimeMillis()) {
				if (sailorBodies.get(i).getPosition().y > WATER_LEVEL) {
					sailorBodies.get(i).setTransform(
							sailorBodies.get(i).getPosition().x, WATER_LEVEL,
							sailorBodies.get(i).getAngle());
				}
			}

			float angle = sailorBodies.get(i).getAngle();

			// Only knocked sailors are leveled: they are capped at 30 degrees and nudged 0.25
			// toward upright per frame, while welded ones follow the boat's angle.
			if (userData.timeSinkingandHits != 0) {
				if (angle > Math.toRadians(30)) {
					sailorBodies.get(i).setTransform(
							sailorBodies.get(i).getPosition(),
							(float) Math.toRadians(30));
				}
				if (angle < -Math.toRadians(30)) {
					sailorBodies.get(i).setTransform(
							sailorBodies.get(i).getPosition(),
							(float) -Math.toRadians(30));
				}
				if (angle > 0) {
					sailorBodies.get(i).setAngularVelocity(
							(float) (sailorBodies.get(i).getAngularVelocity() - .25));
				}
				if (angle < 0) {
					sailorBodies.get(i).setAngularVelocity(
							(float) (sailorBodies.get(i).getAngularVelocity() + .25));
				}
			}

			attacksandAnimate(i, arrows, nets, cannons);

		}

	}

	private void attacksandAnimate(int sailor, ArrowsPool arrows,
			NetsPool nets, CannonsPool cannons) {

		// Arrow throw code
		DataObject userData = (DataObject) sailorBodies.get(sailor)
				.getUserData();

		// A spear is thrown at most once per 1000 ms per sailor, only while welded, and only when
		// the player is less than 15 away in x and 10 in y. A sailor at (20, 40) and a player at
		// (30, 45) give distances of 10 and 5, so it throws.
		if (userData.arrowThrow + 1000 < System.currentTimeMillis()
				&& userData.timeSinkingandHits == 0
				&& Math.abs(sailorBodies.get(sailor).getPosition().x
						- playerBody.getPosition().x) < 15
				&& Math.abs(sailorBodies.get(sailor).getPosition().y
						- playerBody.getPosition().y) < 10) {

			arrows.getArrow(localPhysicsWorld, localscene, playerBody,
					sailorBodies.get(sailor).getPosition());
			userData.arrowThrow = System.currentTimeMillis();
			sailorBodies.get(sailor).setUserData(userData);

		}

		// Cannon and net attacks check their own timers and the same distance box.
		fireCannon(sailor, cannons);

		throwNet(sailor, nets);

		// Visibility is decided in order and later blocks win: the net shows for 200 ms after this
		// sailor's net, then the spear for 200 ms after its arrow, then the sinking state. Idle
		// shows only when neither the net nor the spear is up.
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

		// Once knocked, the sinking sprite shows for the first 200 ms and idle stays hidden after
		// that. The sinking sprite is hidden again only by eatSailor or by a reset that clears the
		// sink time.
		if (userData.timeSinkingandHits == 0) {
			sinkingSailorSprites.get(sailor).setVisible(false);
		} else if (userData.timeSinkingandHits + 200 > System
				.currentTimeMillis()) {
			sinkingSailorSprites.get(sailor).setVisible(true);
			sailorSprites.get(sailor).setVisible(false);
		} else {
			sailorSprites.get(sailor).setVisible(false);
		}

	}

	private void throwNet(int sailor, NetsPool nets) {

		// Net throw code
		DataObject sailorUserData = (DataObject) sailorBodies.get(sailor)
				.getUserData();
		DataObject boatUserData = (DataObject) EnemyBodies.get(
				sailorUserData.attachTo).getUserData();

		// The net timer is shared by the whole boat: when 9700 ms have passed, the first sailor in
		// index order that is in range throws, and both the boat's and its own netThrow are
		// updated. The sailor's time drives its net sprite.
		if ((boatUserData.netThrow + timeBetweenNetsPerBoat) < System
				.currentTimeMillis()
				&& sailorUserData.timeSinkingandHits == 0
				&& Math.abs(sailorBodies.get(sailor).getPosition().x
						- playerBody.getPosition().x) < 15
				&& Math.abs(sailorBodies.get(sailor).getPosition().y
						- playerBody.getPosition().y) < 10) {
			nets.getNet(localPhysicsWorld, localscene, playerBody, sailorBodies
					.get(sailor).getPosition());

			boatUserData.netThrow = System.currentTimeMillis();
			sailorUserData.netThrow = System.currentTimeMillis();
			EnemyBodies.get(sailorUserData.attachTo).setUserData(boatUserData);
			sailorBodies.get(sailor).setUserData(sailorUserData);

		}
	}

	private void fireCannon(int sailor, CannonsPool cannons) {

		// Cannon fire code
		DataObject sailorUserData = (DataObject) sailorBodies.get(sailor)
				.getUserData();
		DataObject boatUserData = (DataObject) EnemyBodies.get(
				sailorUserData.attachTo).getUserData();


		
		// Fires only when the boat has waited 2000 ms and this sailor 9000 ms, the sailor is
		// welded, and the player is inside the same 15 by 10 box.
		if ((boatUserData.cannonFire + timeBetweenCannonsPerBoat) < System
				.currentTimeMillis()
				&& (sailorUserData.cannonFire + timeBetweenCannonsPerSailor) < System.currentTimeMillis()
				&& sailorUserData.timeSinkingandHits == 0
				&& Math.abs(sailorBodies.get(sailor).getPosition().x
						- playerBody.getPosition().x) < 15
				&& Math.abs(sailorBodies.get(sailor).getPosition().y
						- playerBody.getPosition().y) < 10) 
		{
			
			// lastCannon must point into this boat's three flashes; boat 1 owns 3, 4 and 5. A shot
			// from 5 leaves lastCannon at 6, so the next eligible call only resets it to 3,
			// without firing or touching the timers, and the call after that fires cannon 3.
			int boatIDx3 = sailorUserData.attachTo*3;
			if(boatUserData.lastCannon == boatIDx3 || boatUserData.lastCannon == (boatIDx3+1) || boatUserData.lastCannon == boatIDx3+2)
				{
				// Replays the flash animation once on the cannon that fires.
				cannonFireSprite.get(boatUserData.lastCannon).animate(100, false);
				//cannons, get sprite scene cords
				float[] cordsFrom = cannonFireSprite.get(boatUserData.lastCannon).convertLocalToSceneCoordinates(cannonFireSprite.get(boatUserData.lastCannon).getX(), cannonFireSprite.get(boatUserData.lastCannon).getY());
				Vector2 cordsBeTaken = new Vector2();
				cordsBeTaken.x = cordsFrom[0]/31;
				cordsBeTaken.y = cordsFrom[1]/31;
				cannons.getCannon(localPhysicsWorld, localscene, playerBody, cordsBeTaken);
				boatUserData.cannonFire = System.currentTimeMillis();
				boatUserData.lastCannon++;
				EnemyBodies.get(sailorUserData.attachTo).setUserData(boatUserData);
				sailorUserData.cannonFire = System.currentTimeMillis();
				sailorBodies.get(sailor).setUserData(sailorUserData);
			}
			
			else
				
				boatUserData.lastCannon = boatIDx3;
			
			



		}
	}

	/* ALL CONTACT ENEMY AND SAILOR HANDLING CODE */
	// -------------------------------------------------------------------------------------------------------
	
	public boolean contactedSailor(DataObject userDataA, DataObject userDataB) {
		// 1 sec sinking delay before a sailor can be eaten
		if (userDataA.type == type.xxlSailor
				&& userDataA.timeSinkingandHits + 1000 < System
						.currentTimeMillis()
				&& userDataA.timeSinkingandHits != 0) {
			// Side A is tried first. If A is a sailor knocked more than 1000 ms ago but already
			// eaten, the method returns false without looking at B. For a sailor knocked at 10000,
			// a contact at 10500 returns false and one at 11200 eats it and returns true.
			if (userDataA.isEaten == false) {
				eatSailor(userDataA.ID);
				return true;
			}
		} else if (userDataB.type == type.xxlSailor
				&& userDataB.timeSinkingandHits + 1000 < System
						.currentTimeMillis()
				&& userDataB.timeSinkingandHits != 0
				&& userDataB.isEaten == false) {
			eatSailor(userDataB.ID);
			return true;
		}

		// Returned when neither side is an uneaten sailor knocked more than 1000 ms ago.
		return false;

	}

	public void contactedEnemy(Fixture fixtureA, Fixture fixtureB, PhysicsWorld mPhysicsWorld,
			float scaleFactor, EnemySounds sounds) {


		// Both bodies need DataObject user data; a contact where either body lacks it is ignored.
		DataObject collisionDataA = (DataObject) fixtureA.getBody()
				.getUserData();
		DataObject collisionDataB = (DataObject) fixtureB.getBody()
				.getUserData();

		if (collisionDataA != null && collisionDataB != null) {

			// Record contact time on the boat and play the hit sound
			if (collisionDataA.type == type.xxlEnemy
					&& collisionDataA.timeContacted != 0) {
				// Each boat side with a nonzero contact time gets it refreshed to now and plays a
				// hit sound, so a boat-to-boat contact plays two.
				collisionDataA.timeContacted = System.currentTimeMillis();
				fixtureA.getBody().setUserData(collisionDataA);
				sounds.playHit();
			}

			if (collisionDataB.type == type.xxlEnemy
					&& collisionDataB.timeContacted != 0) {
				collisionDataB.timeContacted = System.currentTimeMillis();
				fixtureB.getBody().setUserData(collisionDataB);
				sounds.playHit();

			}

			// Walks every joint in the world, looking for one whose bodies carry an attachTo equal
			// to the ID of either colliding body.
			Iterator<Joint> jointitr = mPhysicsWorld.getJoints();

			while (jointitr.hasNext()) {
				
				Joint j = jointitr.next();

				DataObject jointDataA = (DataObject) j.getBodyA()
						.getUserData();
				DataObject jointDataB = (DataObject) j.getBodyB()
						.getUserData();

				// Knock the welded sailor off if the boat is hit over a given
				// speed

				if ((jointDataA.attachTo == collisionDataA.ID
						|| jointDataA.attachTo == collisionDataB.ID
						|| jointDataB.attachTo == collisionDataA.ID || jointDataB.attachTo == collisionDataB.ID)
						&& (Math.abs(fixtureA.getBody().getLinearVelocity().y) > 9.5 / scaleFactor || Math
								.abs(fixtureB.getBody().getLinearVelocity().y) > 9.5 / scaleFactor)) {

					// The knock needs either colliding body to move vertically faster than 9.5 /
					// scaleFactor; with scaleFactor 2 that is 4.75. Only the sailor side of the
					// first matching joint is handled, and the method returns right after
					// destroying the joint. So one contact frees at most one sailor, and the
					// iterator is never used after the joint list changes.
					if (jointDataA.type == type.xxlSailor) {
						// The knock time starts the float-then-sink sequence in moveSailor and the
						// 1000 ms wait before the sailor can be eaten, and sinkEnemy adds one
						// knock to its boat.
						jointDataA.timeSinkingandHits = System
								.currentTimeMillis();
						j.getBodyA().setUserData(jointDataA);
						j.getBodyA().setLinearDamping(2);
						sinkEnemy(jointDataA.attachTo, sounds);
						// Keeps the horizontal speed and sets the vertical speed to -2.5, which
						// points upward since larger y is deeper.
						j.getBodyA().setLinearVelocity(
								j.getBodyA().getLinearVelocity().x, -2.5f);
						sounds.playScream();
						mPhysicsWorld.destroyJoint(j);
						return;
					} else if (jointDataB.type == type.xxlSailor) {
						jointDataB.timeSinkingandHits = System
								.currentTimeMillis();
						j.getBodyB().setUserData(jointDataB);
						j.getBodyB().setLinearDamping(2);
						sinkEnemy(jointDataB.attachTo, sounds);
						j.getBodyB().setLinearVelocity(
								j.getBodyB().getLinearVelocity().x, -2.5f);
						sounds.playScream();
						mPhysicsWorld.destroyJoint(j);
						return;
					}

				}
			}
		}
	}

	
	/* This does everything that happens when a sailor is eaten EXCEPT create a joint */
	public void eatSailor(int iD) {

		int sailorID = iD;

		// Acts only while the sinking sprite is visible, which holds from a knock until eating.
		// Hiding it here means a second call for the same sailor does nothing but the blood
		// cleanup below.
		if (sinkingSailorSprites.get(sailorID).isVisible()) {
			sinkingSailorSprites.get(sailorID).setVisible(false);
			DataObject userData = (DataObject) sailorBodies.get(sailorID)
					.getUserData();
			userData.isEaten = true;
			sailorBodies.get(sailorID).setUserData(userData);
			// Blood plays once at 50 ms per frame, and the dead part appears beside the sailor at
			// x 50.
			sailorBlood.get(sailorID).animate(50, false);
			sailorBlood.get(sailorID).setVisible(true);
			deadSailorSprites.get(sailorID).setVisible(true);
		}

		// Every other sailor's blood is hidden, so at most one splash shows at a time; this runs
		// even when nothing was eaten.
		for (int i = 0; i < sailorBlood.size(); i++) {
			if (i != sailorID)
				sailorBlood.get(i).setVisible(false);
		}

	}
	

	private void clearJoints(PhysicsWorld mPhysicsWorld, int contactedEnemy) {
		// contactedEnemy here is the index of the boat whose crew welds are dropped; the sailor
		// bodies stay in the world and only their joints go.
		Iterator<Joint> jointitr2 = mPhysicsWorld.getJoints();
		while (jointitr2.hasNext()) {
			Joint joint = jointitr2.next();
			DataObject jointDataA = (DataObject) joint.getBodyA()
					.getUserData();
			DataObject jointDataB = (DataObject) joint.getBodyB()
					.getUserData();
			// A joint belongs to this boat when either body's attachTo equals the boat index. Only
			// joints with a sailor on one side are destroyed, and the iterator is started again
			// after each, since the world's joint list has changed under it.
			if (jointDataA.attachTo == contactedEnemy
					|| jointDataA.attachTo == contactedEnemy
					|| jointDataB.attachTo == contactedEnemy
					|| jointDataB.attachTo == contactedEnemy) {
				if (jointDataA.type == type.xxlSailor) {
					mPhysicsWorld.destroyJoint(joint);
					jointitr2 = mPhysicsWorld.getJoints();
				}
				if (jointDataB.type == type.xxlSailor) {
					mPhysicsWorld.destroyJoint(joint);
					jointitr2 = mPhysicsWorld.getJoints();

				}

			}
		}

	}

}
