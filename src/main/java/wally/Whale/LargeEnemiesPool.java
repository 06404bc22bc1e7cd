/*
 * Manages a pool of enemy boats, each with a sail and a crew of three sailors, on a Box2D world
 * drawn through AndEngine. All of it is tracked in index-aligned lists. LoadTextures must run
 * first. addEnemy then builds a boat body, a sail sprite and a crew welded to the boat, and gives
 * each body a DataObject as user data that carries its hit count and timers. Each frame, moveEnemy
 * keeps boats on the water line, steers them and recycles them, and moveSailor animates the
 * sailors and throws arrows and nets at playerBody, which the caller must set along with
 * localPhysicsWorld. contactedEnemy breaks a sailor's weld on a hard vertical impact and counts
 * the hit toward sinking that boat, and contactedSailor lets a knocked-off sailor be eaten.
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

public class LargeEnemiesPool
{
	/**
	 * Camera size in pixels; used only as the first position of a new boat sprite, which
	 * setPosition then replaces.
	 */
	private static final int CAMERA_HEIGHT = 480;
	private static final int CAMERA_WIDTH = 800;
	/**
	 * Water line in physics-world units, compared against Box2D body positions: boats are pinned
	 * to this y while afloat and freshly hit sailors are held at it.
	 */
	private static final int WATER_LEVEL = 42;

	// ****************** Main Enemy Vars **********************
	TextureRegion boatTR;
	TextureRegion sailTR;
	/**
	 * Scene saved by addEnemy and reused when getSailor creates new crews and when sailors throw
	 * arrows or nets, so addEnemy must run before those paths.
	 */
	Scene localscene;
	/**
	 * Holds the sinking frames that each boat's LargeLongAnimation is built from; loaded at the
	 * end of LoadTextures.
	 */
	LargeBreakTextures breakTR = new LargeBreakTextures(); 
	/**
	 * One sinking animation per boat, index-aligned with EnemySprites and EnemyBodies.
	 */
	ArrayList<LargeLongAnimation> breakAnimation = new ArrayList<LargeLongAnimation>();
	
	// Nets per boat
	public int timeBetweenNetsPerBoat = 9700;

	// Used for iterations
	ArrayList<Sprite> EnemySprites = new ArrayList<Sprite>();
	/**
	 * EnemySprites, EnemyBodies, sailSprites, breakAnimation and isDisabled are parallel lists:
	 * index i in each belongs to boat i, and that index is also the boat's DataObject ID and the
	 * attachTo value of its sailors.
	 */
	ArrayList<Body> EnemyBodies = new ArrayList<Body>();
	ArrayList<Sprite> sailSprites = new ArrayList<Sprite>();
	ArrayList<Body> sailBodies = new ArrayList<Body>();
	
	// Textures!
	TextureRegion fatherSailorTR;

	// Iterated movements
	ArrayList<Sprite> fatherSailorSprites = new ArrayList<Sprite>();
	/**
	 * The sailor lists from fatherSailorSprites to sailorBlood, plus sailorBodies, are parallel by
	 * sailor index, which is the sailor DataObject ID used by eatSailor and attacksandAnimate;
	 * each father sprite carries the other poses as children.
	 */
	ArrayList<Sprite> deadSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> sinkingSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> spearSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> netSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> sailorSprites = new ArrayList<Sprite>();
	/**
	 * Physics bodies for the father sprites, each welded to a boat while aboard; their positions
	 * drive the whole sailor group through the physics connectors.
	 */
	ArrayList<Body> sailorBodies = new ArrayList<Body>();
	ArrayList<AnimatedSprite> sailorBlood = new ArrayList<AnimatedSprite>();
	TiledTextureRegion bloodTR;
	/**
	 * Per-boat flag: a disabled boat is skipped by recycleEnemies, so it is left to drift and is
	 * not respawned until addEnemy re-enables it.
	 */
	ArrayList<Boolean> isDisabled = new ArrayList<Boolean>();

	/**
	 * Target of arrows and nets and the reference point for throw range; must be set before
	 * moveSailor runs.
	 */
	public Body playerBody;

	/**
	 * World passed to ArrowsPool and NetsPool when sailors throw; this class never assigns it, so
	 * the caller must.
	 */
	public PhysicsWorld localPhysicsWorld;

	/**
	 * Packs the images into atlases at fixed pixel offsets and uploads each atlas once its regions
	 * are set. Must run before addEnemy, which reads boatTR and sailTR, and before any sailor is
	 * created. The supplied blood region is only stored here.
	 */
	public void LoadTextures(Engine mEngine, Context mContext,
			TiledTextureRegion bloodTextureRegion, ProjectileTextures prTextures)
	{
		// Boats
		Texture texture = new Texture(512, 512);
		// Boat at the atlas origin and sail below it at y 120, sharing one 512 by 512 texture.
		boatTR = TextureRegionFactory.createFromAsset(texture, mContext,
				"Enemies/large/boat.png", 0, 0);
		sailTR = TextureRegionFactory.createFromAsset(texture, mContext,
				"Enemies/large/sail.png", 0, 120);
		mEngine.getTextureManager().loadTexture(texture);

		// Sailors
		texture = new Texture(512, 512);
		// Green sinking, standing and spear poses share this atlas with the father region used as
		// every sailor's physics box; the green net and dead part get their own 128 atlases below.
		sinkingGreenTR = TextureRegionFactory.createFromAsset(texture, mContext,
				"Enemies/large/greendead.png", 0, 0);
		sailorGreenTR = TextureRegionFactory.createFromAsset(texture, mContext,
				"Enemies/large/greensailor.png", 0, 128);
		spearGreenTR = TextureRegionFactory.createFromAsset(texture, mContext,
				"Enemies/large/greenspear.png", 256, 0);
		fatherSailorTR= TextureRegionFactory.createFromAsset(texture, mContext,
				"Enemies/sailorfatherdot.png", 256, 256);
		mEngine.getTextureManager().loadTexture(texture);

		// Greens
		texture = new Texture(128, 128);
		netGreenTR = TextureRegionFactory.createFromAsset(texture, mContext,
				"Enemies/large/greennet.png", 0, 0);
		mEngine.getTextureManager().loadTexture(texture);

		texture = new Texture(128, 128);
		deadGreenTR = TextureRegionFactory.createFromAsset(texture, mContext,
				"Enemies/large/greendeadpart.png", 0, 0);
		mEngine.getTextureManager().loadTexture(texture);

		// Stripe and yellow sets each pack their sinking, standing, spear and net poses into one
		// 512 atlas, with the dead part in a separate 128 atlas.
		texture = new Texture(512, 512);
		sinkingStripeTR = TextureRegionFactory.createFromAsset(texture, mContext,
				"Enemies/large/stripedead.png", 0, 0);
		sailorStripeTR = TextureRegionFactory.createFromAsset(texture, mContext,
				"Enemies/large/stripesailor.png", 0, 128);
		spearStripeTR = TextureRegionFactory.createFromAsset(texture, mContext,
				"Enemies/large/stripespear.png", 256, 0);
		netStripeTR = TextureRegionFactory.createFromAsset(texture, mContext,
				"Enemies/large/stripenet.png", 256, 256);
		mEngine.getTextureManager().loadTexture(texture);
		
		texture = new Texture(128, 128);
		deadStripeTR = TextureRegionFactory.createFromAsset(texture, mContext,
				"Enemies/large/stripedeadpart.png", 0, 0);
		mEngine.getTextureManager().loadTexture(texture);
		
		texture = new Texture(512, 512);
		sinkingYellowTR = TextureRegionFactory.createFromAsset(texture, mContext,
				"Enemies/large/yellowdead.png", 0, 0);
		sailorYellowTR = TextureRegionFactory.createFromAsset(texture, mContext,
				"Enemies/large/yellowsailor.png", 0, 128);
		spearYellowTR = TextureRegionFactory.createFromAsset(texture, mContext,
				"Enemies/large/yellowspear.png", 256, 0);
		netYellowTR = TextureRegionFactory.createFromAsset(texture, mContext,
				"Enemies/large/yellownet.png", 256, 256);
		mEngine.getTextureManager().loadTexture(texture);

		texture = new Texture(128, 128);
		deadYellowTR = TextureRegionFactory.createFromAsset(texture, mContext,
				"Enemies/large/yellowdeadpart.png", 0, 0);
		mEngine.getTextureManager().loadTexture(texture);
		
		// Load Blood TR
		bloodTR = bloodTextureRegion;
		// Load BrokenTextures
		breakTR.LoadTextures(mEngine, mContext);

	}

	/**
	 * Brings back disabled boats if there are any. Only when none is disabled does it build a new
	 * boat with a sail, sinking animation, physics body and crew, appending one entry to every
	 * boat list; so a call made while a boat is disabled adds no boat.
	 */
	public void addEnemy(Scene scene, PhysicsWorld mPhysicsWorld)
	{
		// Kept for getSailor and the throw calls, which need a scene but receive none.
		localscene = scene;
		Boolean foundEnemy = false;
		// Every disabled entry found is re-enabled, not just the first.
		for (int i = 0; i < isDisabled.size(); i++)
		{
			if (isDisabled.get(i) == true)
			{
				isDisabled.set(i, false);
				foundEnemy = true;
			}
		}
		if (foundEnemy == false)
		{
			// Boat
			if (EnemySprites.size() % 2 == 1)
			{

				// A boat with an odd index, which sails left, is built unflipped and parked at x 0.
				// Even boats take the flipped branch below.
				EnemySprites.add(new Sprite(CAMERA_WIDTH - boatTR.getWidth(),
						CAMERA_HEIGHT - boatTR.getHeight(), boatTR));
				EnemySprites.get(EnemySprites.size() - 1).getTextureRegion()
						.setFlippedHorizontal(false);
				EnemySprites.get(EnemySprites.size() - 1).setPosition(0, 1200);
				EnemySprites.get(EnemySprites.size() - 1).setScale(0.7f);
				EnemyBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld,
						EnemySprites.get(EnemySprites.size() - 1),
						BodyType.DynamicBody, WhaleMain.SMALLENEMYFIXTURE));
				// The flip flag given to the sinking animation matches the boat's own flip.
				breakAnimation.add(new LargeLongAnimation(scene, breakTR.sinkingTR,
						false));

				// The sail index equals the boat index because each new boat adds exactly one
				// sail.
				addSail(mPhysicsWorld, scene, false, EnemySprites.size() - 1);
			}
			else
			{
				// Even boats clone boatTR before flipping it: the flip is stored on the region, so
				// flipping the shared one would mirror every odd boat as well.
				EnemySprites.add(new Sprite(CAMERA_WIDTH - boatTR.getWidth(),
						CAMERA_HEIGHT - boatTR.getHeight(), boatTR.clone()));
				EnemySprites.get(EnemySprites.size() - 1).getTextureRegion()
						.setFlippedHorizontal(true);
				EnemySprites.get(EnemySprites.size() - 1).setPosition(1600, 1200);
				EnemySprites.get(EnemySprites.size() - 1).setScale(0.7f);
				EnemyBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld,
						EnemySprites.get(EnemySprites.size() - 1),
						BodyType.DynamicBody, WhaleMain.SMALLENEMYFIXTURE));
				breakAnimation.add(new LargeLongAnimation(scene, breakTR.sinkingTR,
						true));

				addSail(mPhysicsWorld, scene, true, EnemySprites.size() - 1);
			}

			// Boats go on the BoatsWSail layer; sails and sailors go on their own layers in
			// addSail and the create methods.
			scene.getChild(WhaleMain.Layers.BoatsWSail.ordinal()).attachChild(
					EnemySprites.get(EnemySprites.size() - 1));

			// Boat state: timeSinkingandHits counts hits 0, 1, 2 and becomes the sinking timestamp
			// on the third; netThrow starts now, so the boat's first net waits
			// timeBetweenNetsPerBoat (9700 ms); a nonzero timeContacted means the boat still
			// reacts to contacts.
			DataObject boatObject = new DataObject();
			boatObject.type = type.lEnemy;
			// ID is the index shared by all boat lists and is matched against sailors' attachTo in
			// contactedEnemy and clearJoints.
			boatObject.ID = (EnemySprites.size() - 1);
			boatObject.timeSinkingandHits = 0;
			boatObject.netThrow = System.currentTimeMillis();
			boatObject.timeContacted = System.currentTimeMillis();

			EnemyBodies.get(EnemySprites.size() - 1).setUserData(boatObject);
			EnemyBodies.get(EnemySprites.size() - 1).setAngularDamping(0.5f);
			// The connector copies body position and rotation to the sprite each step, so physics
			// moves the sprite from here on.
			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
					EnemySprites.get(EnemySprites.size() - 1),
					EnemyBodies.get(EnemySprites.size() - 1), true, true));

			// Placed in world units at x -3, the left edge that recycleEnemies tests with a strict
			// less-than, so the boat is not recycled at once. Traced: even boats then move right
			// from here; odd boats get velocity -1, pass -3 and are respawned at x 50 on a later
			// frame. y 1 is below WATER_LEVEL, so moveEnemy moves it to 42.
			EnemyBodies.get(EnemySprites.size() - 1).setTransform(-3, 1, 0);

			// A new body has no joints, so getSailor reuses fallen sailors or creates three new
			// ones; it does not read isDisabled, so the entry can be added after.
			getSailor(mPhysicsWorld, EnemySprites.size() - 1);

			isDisabled.add(false);
		}

	}

	/**
	 * Disables the first enabled boat, if any. Nothing is removed from the lists or the world; the
	 * boat only stops being recycled.
	 */
	public void removeEnemy()
	{

		for (int i = 0; i < isDisabled.size(); i++)
		{
			if (isDisabled.get(i) == false)
			{
				isDisabled.set(i, true);
				break;
			}
		}
	}

	/**
	 * Counts every boat ever built, disabled ones included.
	 */
	public int enemyCount()
	{
		return EnemyBodies.size();
	}

	/**
	 * Each sail gets its own cloned region so that its horizontal flip leaves the other sails
	 * alone; the position set here is replaced every frame by moveSail.
	 */
	private void addSail(PhysicsWorld mPhysicsWorld, Scene scene, boolean reversed,
			int attachTo)
	{
		sailSprites.add(new Sprite(0, 0, sailTR.clone()));
		sailSprites.get(sailSprites.size() - 1).setScale(0.7f);
		sailSprites.get(sailSprites.size() - 1).setPosition(0, 0);
		// Pivot 130 px down the sail sprite, so the sail turns about that point when moveSail
		// copies the boat's rotation.
		sailSprites.get(sailSprites.size() - 1).setRotationCenterY(130);
		sailSprites.get(sailSprites.size() - 1).getTextureRegion()
				.setFlippedHorizontal(reversed);
		scene.getChild(WhaleMain.Layers.Sails.ordinal()).attachChild(
				sailSprites.get(sailSprites.size() - 1));
	}

	/**
	 * Follows the boat sprite, not a body: the sail sits at the boat's x and 120 px higher and
	 * takes the boat's rotation, which relies on sail and boat lists sharing indices.
	 */
	private void moveSail(int attachTo)
	{
		sailSprites.get(attachTo).setPosition(
				EnemySprites.get(attachTo).getX(),
				EnemySprites.get(attachTo).getY() - (120f));
		sailSprites.get(attachTo).setRotation(EnemySprites.get(attachTo).getRotation());
	}

	/**
	 * Per-frame update for every boat, disabled ones included: recycle check, tilt limiting, sail
	 * and animation tracking, contact-timer upkeep, water-line clamps and a steady drive of 1
	 * unit/s, rightward for even indices and leftward for odd ones, while afloat.
	 */
	public void moveEnemy(PhysicsWorld mPhysicsWorld)
	{

		for (int i = 0; i < EnemySprites.size(); i++)
		{
			// Recycling first means the rest of this pass works on the boat's reset position and
			// state.
			recycleEnemies(i, mPhysicsWorld);

			enemyRotation(i);
			moveSail(i);
			breakAnimation.get(i).moveAnimation(EnemySprites.get(i));

			// Read after recycling so it reflects any reset just made.
			DataObject boatObject = (DataObject) EnemyBodies.get(i).getUserData();

			// More than 100 ms after a contact, timeContacted is set to 2000 ms before now; for
			// example a contact at 5000 becomes 3101 at 5101. It stays nonzero, and the zero set
			// by sinkEnemy is left alone.
			if (boatObject.timeContacted + 100 < System.currentTimeMillis()
					&& boatObject.timeContacted != 0)
			{
				boatObject.timeContacted = (System.currentTimeMillis() - 2000);
				EnemyBodies.get(i).setUserData(boatObject);
			}
			// Dont let the boats go out of the water!!!! Except when they want
			// to when they're dead!
			if (EnemyBodies.get(i).getPosition().y < WATER_LEVEL)
			{
				// A boat with y below WATER_LEVEL is moved to it whether sunk or not, keeping its
				// x and angle, so boats can leave the line only toward larger y.
				WhaleMain.moveWithCrew(EnemyBodies.get(i), EnemyBodies.get(i).getPosition().x,
						WATER_LEVEL, EnemyBodies.get(i).getAngle());
			}

			// Hit counts 0 to 2 are all under 4, so live boats pass; a sunk boat holds a timestamp
			// and passes only for 2000 ms. Example: sunk at 10000, still held and driven at 11500,
			// released from 12000 on, after which it may sink past y 68 and be recycled.
			if (boatObject.timeSinkingandHits < 4
					|| boatObject.timeSinkingandHits + 2000 > System
							.currentTimeMillis())
			{
				// While held, a boat deeper than WATER_LEVEL is lifted back, so its y is pinned to
				// the line.
				if (EnemyBodies.get(i).getPosition().y > WATER_LEVEL)
				{
					WhaleMain.moveWithCrew(EnemyBodies.get(i), EnemyBodies.get(i).getPosition().x,
							WATER_LEVEL, EnemyBodies.get(i).getAngle());
				}
				// Direction depends on index parity alone, matching recycleEnemies, which respawns
				// even boats at x -1 and odd ones at x 50.
				if (i % 2 == 0)
				{
					EnemyBodies.get(i).setLinearVelocity(1, 0);
				}
				else
				{
					EnemyBodies.get(i).setLinearVelocity(-1, 0);
				}

			}

		}
	}
	
	/**
	 * Resets an enabled boat that has left the world-unit box of x from -3 to 53 and y up to 68:
	 * it shows hull and sail again, hides the sinking animation, clears hits, respawns on the
	 * water line and is re-crewed. Disabled boats are left wherever they drift.
	 */
	private void recycleEnemies(int i, PhysicsWorld mPhysicsWorld)
	{
		if (isDisabled.get(i) == false)
		{
			if (EnemyBodies.get(i).getPosition().x > 53f
					|| EnemyBodies.get(i).getPosition().x < -3
					|| EnemyBodies.get(i).getPosition().y > 68f)
			{
				breakAnimation.get(i).setVisible(false);
				EnemySprites.get(i).setVisible(true);
				sailSprites.get(i).setVisible(true);
				DataObject boatObject = (DataObject) EnemyBodies.get(i)
						.getUserData();
				// A zero hit count restores the live state that moveEnemy and sinkEnemy test for,
				// and timeContacted set to now re-enables the contact reactions that sinkEnemy
				// turned off.
				boatObject.timeSinkingandHits = 0;
				boatObject.timeContacted = System.currentTimeMillis();
				EnemyBodies.get(i).setUserData(boatObject);

				// Both respawn points use an angle of 1 radian, inside the 60 degree clamp, which
				// enemyRotation then works back toward level.
				if (i % 2 == 0)
				{
					WhaleMain.moveWithCrew(EnemyBodies.get(i), -1, WATER_LEVEL, 1);
				}
				else
				{
					WhaleMain.moveWithCrew(EnemyBodies.get(i), 50, WATER_LEVEL, 1);
				}

				// If the sailors stayed welded, the boat still has 3 joints and getSailor leaves
				// the crew as is; otherwise it re-crews.
				getSailor(mPhysicsWorld, i);
			}
		}
	}

	/**
	 * Limits a boat's tilt to plus or minus 60 degrees and pushes it toward level by changing
	 * angular velocity by 0.25 rad/s per frame against the angle's sign. The sign tests use the
	 * angle read before any clamp.
	 */
	private void enemyRotation(int i)
	{
		float angle = EnemyBodies.get(i).getAngle();
		if (angle > Math.toRadians(60f))
			EnemyBodies.get(i).setTransform(EnemyBodies.get(i).getPosition(),
					(float) Math.toRadians(60f));
		if (angle < -Math.toRadians(60f))
			EnemyBodies.get(i).setTransform(EnemyBodies.get(i).getPosition(),
					(float) -Math.toRadians(60f));

		if (angle > 0)
			EnemyBodies.get(i).setAngularVelocity(
					(float) (EnemyBodies.get(i).getAngularVelocity() - 0.25f));
		if (angle < 0)
			EnemyBodies.get(i).setAngularVelocity(
					(float) (EnemyBodies.get(i).getAngularVelocity() + 0.25f));
		// Near level (within 10 degrees) with angular speed under 0.25 in size, another +0.25
		// rad/s is added. Example: at angle 0.05 rad and speed 0.1, the step above gives -0.15 and
		// this step brings it back to 0.1.
		if (angle < Math.toRadians(10) && angle > Math.toRadians(-10))
		{
			if (EnemyBodies.get(i).getAngularVelocity() < 0.25
					&& EnemyBodies.get(i).getAngularVelocity() > -0.25f)
				EnemyBodies.get(i).setAngularVelocity(
						(float) (EnemyBodies.get(i).getAngularVelocity() + 0.25f));
		}
	}

	/**
	 * Counts one hit on a boat: the first and second hits move timeSinkingandHits from 0 to 1 to
	 * 2; the third hides hull and sail, runs the sinking animation, stores the sinking time, adds
	 * damping and zeroes timeContacted. Later calls match no branch and only set timeContacted to
	 * now.
	 */
	private void sinkEnemy(int attachto, EnemySounds sounds)
	{
		DataObject boatData = (DataObject) EnemyBodies.get(attachto)
				.getUserData();
		// Refreshed on every hit; on the third hit it is overwritten with 0 below.
		boatData.timeContacted = System.currentTimeMillis();
		if (boatData.timeSinkingandHits == 0)
		{
			boatData.timeSinkingandHits = 1;
		}
		else if (boatData.timeSinkingandHits == 1)
		{
			boatData.timeSinkingandHits = 2;
		}
		else if (boatData.timeSinkingandHits == 2)
		{
			EnemySprites.get(attachto).setVisible(false);
			sailSprites.get(attachto).setVisible(false);
			breakAnimation.get(attachto).RunAnimation();
			boatData.timeSinkingandHits = System.currentTimeMillis();
			// Damping slows the body once moveEnemy stops holding and driving it, 2000 ms after
			// sinking.
			EnemyBodies.get(attachto).setLinearDamping(2);
			// Zero stops contactedEnemy from playing hit sounds for this boat and stops
			// moveEnemy's timer upkeep until timeContacted is set again.
			boatData.timeContacted = 0;
			sounds.playSink();
		}
		EnemyBodies.get(attachto).setUserData(boatData);
	}

	// ********************************Textures for
	// enemy**************************************************
	// Greens
	TextureRegion sinkingGreenTR;
	TextureRegion sailorGreenTR;
	TextureRegion spearGreenTR;
	TextureRegion netGreenTR;

	TextureRegion deadGreenTR;
	// Stripes
	TextureRegion sinkingStripeTR;
	TextureRegion sailorStripeTR;
	TextureRegion spearStripeTR;
	TextureRegion netStripeTR;

	TextureRegion deadStripeTR;
	// Yellows
	TextureRegion sinkingYellowTR;
	TextureRegion sailorYellowTR;
	TextureRegion spearYellowTR;
	TextureRegion netYellowTR;

	TextureRegion deadYellowTR;
	// ********************************Textures for
	// enemy**************************************************
	public void createSailor(Scene scene, PhysicsWorld mPhysicsWorld, int attachTo)
	{
		// Creation order fixes each new crew's indices: green takes the first new sailor index,
		// stripe the next and yellow the last, and all three weld to boat attachTo.
		createGreenSailor(scene, mPhysicsWorld, attachTo);
		createStripeSailor(scene, mPhysicsWorld, attachTo);
		createYellowSailor(scene, mPhysicsWorld, attachTo);
	}
	/**
	 * Builds one sailor: a scaled father sprite on the Sailors layer carrying the standing, spear,
	 * net, sinking, blood and dead poses as children, with only the standing pose visible, and a
	 * physics box welded to the boat 1.75 world units right of its centre and at y - 0.75. Each
	 * pose list gains one entry, keeping all sailor lists aligned.
	 */
	private void createStripeSailor(Scene scene, PhysicsWorld mPhysicsWorld, int attachTo)
	{
		// Create the scene and load everything
		fatherSailorSprites.add(new Sprite(0,0,fatherSailorTR));
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).setPosition(
				0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).setScale(0.35f);
		
		scene.getChild(WhaleMain.Layers.Sailors.ordinal()).attachChild(
				fatherSailorSprites.get(fatherSailorSprites.size() - 1));

		// Sailors
		sailorSprites.add(new Sprite(0, 0, sailorStripeTR));
		sailorSprites.get(sailorSprites.size() - 1).setPosition(
				0, 0);
		// Children use positions local to the father sprite and inherit its 0.35 scale and the
		// rotation the physics connector gives it.
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(sailorSprites.get(sailorSprites.size()-1));
		sailorSprites.get(sailorSprites.size() - 1).setVisible(true);
		// Spears
		spearSailorSprites.add(new Sprite(0, 0, spearStripeTR));
		spearSailorSprites.get(spearSailorSprites.size() - 1).setPosition(
				10, -15);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(spearSailorSprites.get(spearSailorSprites.size()-1));
		spearSailorSprites.get(spearSailorSprites.size() - 1).setVisible(false);
		// Nets
		netSailorSprites.add(new Sprite(0, 0, netStripeTR));
		netSailorSprites.get(netSailorSprites.size() - 1).setPosition(
				47, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(netSailorSprites.get(netSailorSprites.size()-1));
		netSailorSprites.get(netSailorSprites.size() - 1).setVisible(false);
		// SinkingSailors
		sinkingSailorSprites.add(new Sprite(0, 0, sinkingStripeTR));
		sinkingSailorSprites.get(sinkingSailorSprites.size() - 1).setPosition(
				-23, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(sinkingSailorSprites.get(sinkingSailorSprites.size()-1));
		sinkingSailorSprites.get(sinkingSailorSprites.size() - 1).setVisible(
				false);
		// BloodContainersSailors
		sailorBlood.add(new AnimatedSprite(0, 0, 128, 128, bloodTR.clone()));
		// The blood region is cloned per sailor because an animated sprite's current frame is
		// stored on its tiled region, and a shared region would make every blood sprite show the
		// same frame.
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(sailorBlood.get(sailorBlood.size()-1));
		sailorBlood.get(sailorBlood.size() - 1).setVisible(false);
		// DeadSailors
		deadSailorSprites.add(new Sprite(0, 0, deadStripeTR));
		deadSailorSprites.get(deadSailorSprites.size() - 1).setPosition(
				50, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(deadSailorSprites.get(deadSailorSprites.size()-1));
		deadSailorSprites.get(deadSailorSprites.size() - 1).setVisible(false);

		// Change body's angle
		EnemyBodies.get(attachTo).setTransform(
				EnemyBodies.get(attachTo).getPosition(), 0);
		
		// Create sailors body and bind it as a fixture.
		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, fatherSailorSprites.get(fatherSailorSprites.size()-1), BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));
		// The index fatherSailorSprites.size()-1 equals the new sailorBodies index only as long as
		// both lists grow together.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fatherSailorSprites.get(fatherSailorSprites.size()-1), sailorBodies.get(fatherSailorSprites.size()-1), true, true));
		// The boat was levelled just above, so the sailor is placed and welded at angle 0, and the
		// weld then holds that relative pose as the boat tilts.
		sailorBodies.get(sailorBodies.size() - 1).setTransform(
						1.75f + EnemyBodies.get(attachTo).getPosition().x,
						EnemyBodies.get(attachTo).getPosition().y - 0.75f,
						EnemyBodies.get(attachTo).getAngle());
		
		WeldJointDef nWeld = new WeldJointDef();
		Vector2 jointPosition = sailorBodies.get(sailorBodies.size() - 1).getWorldCenter();
		nWeld.initialize(sailorBodies.get(sailorBodies.size() - 1), EnemyBodies.get(attachTo), jointPosition);
		// Bodies joined by this weld do not collide with each other, so the sailor box does not
		// push against its own boat.
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);
		
		// Sailor state: timeSinkingandHits is 0 while aboard and the hit time once knocked off;
		// arrowThrow starts now, so the first arrow waits 1000 ms; ID is the sailor's index into
		// every sailor list.
		DataObject sailorData = new DataObject();
		sailorData.type = type.lSailor;
		sailorData.attachTo = attachTo;
		sailorData.timeSinkingandHits = 0;
		sailorData.arrowThrow = System.currentTimeMillis();
		sailorData.ID = sailorBodies.size()-1;
		sailorData.isEaten = false;
		sailorData.netThrow = System.currentTimeMillis();
		
		sailorBodies.get(sailorBodies.size() - 1).setUserData(sailorData);
	}
	/**
	 * Same build as the stripe sailor, placed 1.5 world units left of the boat's centre.
	 */
	private void createGreenSailor(Scene scene, PhysicsWorld mPhysicsWorld, int attachTo)
	{
		// Create the scene and load everything
		fatherSailorSprites.add(new Sprite(0,0,fatherSailorTR));
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).setPosition(
				0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).setScale(0.35f);
		
		scene.getChild(WhaleMain.Layers.Sailors.ordinal()).attachChild(
				fatherSailorSprites.get(fatherSailorSprites.size() - 1));

		// Sailors
		sailorSprites.add(new Sprite(0, 0, sailorGreenTR));
		sailorSprites.get(sailorSprites.size() - 1).setPosition(
				0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(sailorSprites.get(sailorSprites.size()-1));
		sailorSprites.get(sailorSprites.size() - 1).setVisible(true);
		// Spears
		spearSailorSprites.add(new Sprite(0, 0, spearGreenTR));
		spearSailorSprites.get(spearSailorSprites.size() - 1).setPosition(
				10, -15);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(spearSailorSprites.get(spearSailorSprites.size()-1));
		spearSailorSprites.get(spearSailorSprites.size() - 1).setVisible(false);
		// Nets
		netSailorSprites.add(new Sprite(0, 0, netGreenTR));
		netSailorSprites.get(netSailorSprites.size() - 1).setPosition(
				47, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(netSailorSprites.get(netSailorSprites.size()-1));
		netSailorSprites.get(netSailorSprites.size() - 1).setVisible(false);
		// SinkingSailors
		sinkingSailorSprites.add(new Sprite(0, 0, sinkingGreenTR));
		sinkingSailorSprites.get(sinkingSailorSprites.size() - 1).setPosition(
				-23, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(sinkingSailorSprites.get(sinkingSailorSprites.size()-1));
		sinkingSailorSprites.get(sinkingSailorSprites.size() - 1).setVisible(
				false);
		// BloodContainersSailors
		sailorBlood.add(new AnimatedSprite(0, 0, 128, 128, bloodTR.clone()));
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(sailorBlood.get(sailorBlood.size()-1));
		sailorBlood.get(sailorBlood.size() - 1).setVisible(false);
		// DeadSailors
		deadSailorSprites.add(new Sprite(0, 0, deadGreenTR));
		deadSailorSprites.get(deadSailorSprites.size() - 1).setPosition(
				50, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(deadSailorSprites.get(deadSailorSprites.size()-1));
		deadSailorSprites.get(deadSailorSprites.size() - 1).setVisible(false);

		// Change body's angle
		EnemyBodies.get(attachTo).setTransform(
				EnemyBodies.get(attachTo).getPosition(), 0);
		
		// Create sailors body and bind it as a fixture.
		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, fatherSailorSprites.get(fatherSailorSprites.size()-1), BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fatherSailorSprites.get(fatherSailorSprites.size()-1), sailorBodies.get(fatherSailorSprites.size()-1), true, true));
		sailorBodies.get(sailorBodies.size() - 1).setTransform(
						EnemyBodies.get(attachTo).getPosition().x - 1.5f,
						EnemyBodies.get(attachTo).getPosition().y - 0.75f,
						EnemyBodies.get(attachTo).getAngle());
		
		WeldJointDef nWeld = new WeldJointDef();
		Vector2 jointPosition = sailorBodies.get(sailorBodies.size() - 1).getWorldCenter();
		jointPosition.x -= 15f;
		nWeld.initialize(sailorBodies.get(sailorBodies.size() - 1), EnemyBodies.get(attachTo), jointPosition);
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);
		
		DataObject sailorData = new DataObject();
		sailorData.type = type.lSailor;
		sailorData.attachTo = attachTo;
		sailorData.timeSinkingandHits = 0;
		sailorData.arrowThrow = System.currentTimeMillis();
		sailorData.ID = sailorBodies.size()-1;
		sailorData.isEaten = false;
		sailorData.netThrow = System.currentTimeMillis();
		
		sailorBodies.get(sailorBodies.size() - 1).setUserData(sailorData);
	}
	/**
	 * Same build again, centred on the boat's x; the spear sits at x -10 instead of 10, and the
	 * blood sprite is attached after the dead pose, so it draws above it.
	 */
	private void createYellowSailor(Scene scene, PhysicsWorld mPhysicsWorld, int attachTo)
	{
		// Create the scene and load everything
		fatherSailorSprites.add(new Sprite(0,0,fatherSailorTR));
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).setPosition(
				0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).setScale(0.35f);
		
		scene.getChild(WhaleMain.Layers.Sailors.ordinal()).attachChild(
				fatherSailorSprites.get(fatherSailorSprites.size() - 1));

		// Sailors
		sailorSprites.add(new Sprite(0, 0, sailorYellowTR));
		sailorSprites.get(sailorSprites.size() - 1).setPosition(
				0, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(sailorSprites.get(sailorSprites.size()-1));
		sailorSprites.get(sailorSprites.size() - 1).setVisible(true);
		// Spears
		spearSailorSprites.add(new Sprite(0, 0, spearYellowTR));
		spearSailorSprites.get(spearSailorSprites.size() - 1).setPosition(
				-10, -15);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(spearSailorSprites.get(spearSailorSprites.size()-1));
		spearSailorSprites.get(spearSailorSprites.size() - 1).setVisible(false);
		// Nets
		netSailorSprites.add(new Sprite(0, 0, netYellowTR));
		netSailorSprites.get(netSailorSprites.size() - 1).setPosition(
				47, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(netSailorSprites.get(netSailorSprites.size()-1));
		netSailorSprites.get(netSailorSprites.size() - 1).setVisible(false);
		// SinkingSailors
		sinkingSailorSprites.add(new Sprite(0, 0, sinkingYellowTR));
		sinkingSailorSprites.get(sinkingSailorSprites.size() - 1).setPosition(
				-23, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(sinkingSailorSprites.get(sinkingSailorSprites.size()-1));
		sinkingSailorSprites.get(sinkingSailorSprites.size() - 1).setVisible(
				false);
		// DeadSailors
		deadSailorSprites.add(new Sprite(0, 0, deadYellowTR));
		deadSailorSprites.get(deadSailorSprites.size() - 1).setPosition(
				50, 0);
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(deadSailorSprites.get(deadSailorSprites.size()-1));
		deadSailorSprites.get(deadSailorSprites.size() - 1).setVisible(false);
		
		// BloodContainersSailors
		sailorBlood.add(new AnimatedSprite(0, 0, 128,128,bloodTR.clone()));
		fatherSailorSprites.get(fatherSailorSprites.size() - 1).attachChild(sailorBlood.get(sailorBlood.size()-1));
		sailorBlood.get(sailorBlood.size() - 1).setVisible(false);

		// Change body's angle
		EnemyBodies.get(attachTo).setTransform(
				EnemyBodies.get(attachTo).getPosition(), 0);
		
		// Create sailors body and bind it as a fixture.
		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, fatherSailorSprites.get(fatherSailorSprites.size()-1), BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fatherSailorSprites.get(fatherSailorSprites.size()-1), sailorBodies.get(fatherSailorSprites.size()-1), true, true));
		sailorBodies.get(sailorBodies.size() - 1).setTransform(
						EnemyBodies.get(attachTo).getPosition().x - 0.0f,
						EnemyBodies.get(attachTo).getPosition().y - 0.75f,
						EnemyBodies.get(attachTo).getAngle());
		
		WeldJointDef nWeld = new WeldJointDef();
		Vector2 jointPosition = sailorBodies.get(sailorBodies.size() - 1).getWorldCenter(); 
		jointPosition.x -= 15f;
		nWeld.initialize(sailorBodies.get(sailorBodies.size() - 1), EnemyBodies.get(attachTo), jointPosition);
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);
		
		DataObject sailorData = new DataObject();
		sailorData.type = type.lSailor;
		sailorData.attachTo = attachTo;
		sailorData.timeSinkingandHits = 0;
		sailorData.arrowThrow = System.currentTimeMillis();
		sailorData.ID = sailorBodies.size()-1;
		sailorData.isEaten = false;
		sailorData.netThrow = System.currentTimeMillis();
		
		sailorBodies.get(sailorBodies.size() - 1).setUserData(sailorData);
	}

	/**
	 * Re-crews a boat. A boat with its three welds keeps its crew. Otherwise its sailor joints are
	 * cleared and up to three sailors that have fallen below y 75 are pulled back and welded on.
	 * If the boat still does not have exactly three joints, its sailor joints are cleared and
	 * three new sailors are created.
	 */
	private void getSailor(PhysicsWorld mPhysicsWorld, int attachTo)
	{

		// Exactly three joints means an intact crew; a fresh boat has none, and each sailor
		// knocked off by contactedEnemy removes one.
		if (EnemyBodies.get(attachTo).getJointList().size != 3)
		{
			// Any welds this boat still has are dropped first, so the crew is rebuilt from zero.
			clearJoints(mPhysicsWorld, attachTo);
			
			int foundFreeSailor = 0;
			for (int i = 0; i < sailorSprites.size(); i++)
			{
				// The old ID and netThrow are carried into the new record so the sailor keeps its
				// list index and net timing.
				DataObject oldData = (DataObject) sailorBodies.get(i).getUserData();

				// The sailor can come from any boat; only its y, beyond 75 world units, is tested.
				if (sailorBodies.get(i).getPosition().y > 75)
				{
					// Change body's angle
					EnemyBodies.get(attachTo).setTransform(
							EnemyBodies.get(attachTo).getPosition(), 0);
					// The slot count picks the seat: the first reused sailor goes 1.75 right of
					// the boat's x, the second 1.5 left, the third at the boat's x, each at y -
					// 0.75.
					if(foundFreeSailor == 0)
						sailorBodies.get(i).setTransform(
								1.75f + EnemyBodies.get(attachTo).getPosition().x,
								EnemyBodies.get(attachTo).getPosition().y - 0.75f,
								EnemyBodies.get(attachTo).getAngle());
					else if (foundFreeSailor == 1)
						sailorBodies.get(i).setTransform(
								EnemyBodies.get(attachTo).getPosition().x - 1.5f,
								EnemyBodies.get(attachTo).getPosition().y - 0.75f,
								EnemyBodies.get(attachTo).getAngle());
					else if (foundFreeSailor == 2)
						sailorBodies.get(i).setTransform(
						EnemyBodies.get(attachTo).getPosition().x - 0f,
						EnemyBodies.get(attachTo).getPosition().y - 0.75f,
						EnemyBodies.get(attachTo).getAngle());

					sailorBodies.get(i).setLinearVelocity(0, 0);

					WeldJointDef nWeld = new WeldJointDef();
					Vector2 jointPosition = sailorBodies.get(i).getWorldCenter();
					nWeld.initialize(sailorBodies.get(i), EnemyBodies.get(attachTo), jointPosition);
					nWeld.collideConnected = false;

					mPhysicsWorld.createJoint(nWeld);

					// A new record clears the hit time and the eaten flag, so moveSailor and
					// attacksandAnimate treat the sailor as alive again.
					DataObject sailorData = new DataObject();
					sailorData.type = type.lSailor;
					sailorData.attachTo = attachTo;
					sailorData.timeSinkingandHits = 0;
					sailorData.arrowThrow = System.currentTimeMillis();
					sailorData.ID = oldData.ID;
					sailorData.isEaten = false;
					sailorData.netThrow = oldData.netThrow;
					sailorBodies.get(i).setUserData(sailorData);

					//Set blood container to have none
					sailorBlood.get(i).setVisible(false);
					// Set Dead sailor to not visible
					deadSailorSprites.get(i).setVisible(false);

					foundFreeSailor++;
					// Stops after three; if only one or two are found, the boat is left with fewer
					// than three joints for the check below.
					if (foundFreeSailor == 3)
					{
						Log.i("iterator", "found free sailors");
						break;
					}
					Log.i("iterator", "0 attached");
				}
			}
		}
		// Still short of three joints: the welds just made are dropped and three new sailors are
		// created, which grows every sailor list by three.
		if (EnemyBodies.get(attachTo).getJointList().size != 3)
		{
			clearJoints(mPhysicsWorld, attachTo);
			createSailor(localscene, mPhysicsWorld, attachTo);
			Log.i("iterator", "less than 2 attached");
		}
	}

	/**
	 * Per-frame update over every sailor: holds freshly hit sailors at the water line for 4000 ms,
	 * limits the tilt of hit sailors, then runs attacks and pose selection.
	 */
	public void moveSailor(ArrowsPool arrows, NetsPool nets)
	{
		for (int i = 0; i < sailorBodies.size(); i++)
		{
			DataObject userData = (DataObject) sailorBodies.get(i).getUserData();

			// A sailor aboard has timeSinkingandHits 0, so this fails; after a hit at t it is held
			// at WATER_LEVEL until t + 4000, for example hit at 20000 and held through 23999.
			if (userData.timeSinkingandHits + 4000 > System.currentTimeMillis()
					&& sailorBodies.get(i).getPosition().y > WATER_LEVEL)
			{
				sailorBodies.get(i).setTransform(sailorBodies.get(i).getPosition().x,
						WATER_LEVEL, sailorBodies.get(i).getAngle());
			}

			float angle = sailorBodies.get(i).getAngle();

			// Only knocked-off sailors are clamped to plus or minus 30 degrees and pulled toward
			// level by 0.25 rad/s per frame; welded ones follow their boat.
			if (userData.timeSinkingandHits != 0)
			{

				if (angle > Math.toRadians(30f))
					sailorBodies.get(i).setTransform(sailorBodies.get(i).getPosition(),
							(float) Math.toRadians(30f));
				if (angle < -Math.toRadians(30f))
					sailorBodies.get(i).setTransform(sailorBodies.get(i).getPosition(),
							(float) -Math.toRadians(30f));

				if (angle > 0)
					sailorBodies.get(i).setAngularVelocity(
							(float) (sailorBodies.get(i).getAngularVelocity() - 0.25f));
				if (angle < 0)
					sailorBodies.get(i).setAngularVelocity(
							(float) (sailorBodies.get(i).getAngularVelocity() + 0.25f));

			}
			attacksandAnimate(i, arrows, nets);
		}

	}
	/**
	 * Fires arrows and nets at playerBody when in range and chooses which of the father's child
	 * poses shows. Order matters: the net check sets standing and net, the spear check can
	 * override the standing pose, and the sinking check runs last.
	 */
	private void attacksandAnimate(int sailor, ArrowsPool arrows, NetsPool nets)
	{
		DataObject userData = (DataObject) sailorBodies.get(sailor).getUserData();
		// Throw the Arrows
		if ((userData.arrowThrow + 1000 < System.currentTimeMillis())
				&& userData.timeSinkingandHits == 0
				&& Math.abs(sailorBodies.get(sailor).getPosition().x
						- playerBody.getPosition().x) < 15
				&& Math.abs(sailorBodies.get(sailor).getPosition().y
						- playerBody.getPosition().y) < 10)
		{
			// A live sailor throws at most one arrow per 1000 ms, and only within 15 world units
			// in x and 10 in y of playerBody.
			arrows.getArrow(localPhysicsWorld, localscene, playerBody,
					sailorBodies.get(sailor).getPosition());
			userData.arrowThrow = System.currentTimeMillis();
			sailorBodies.get(sailor).setUserData(userData);
		}
		// Throw the nets
		throwNet(sailor, nets);
		
		//Turn off net if possible
		if(userData.netThrow + 200 < System.currentTimeMillis())
		{
			// The net pose shows for 200 ms after this sailor's own netThrow; throwNet updates the
			// same record first, so a throw made this frame shows at once.
			netSailorSprites.get(sailor).setVisible(false);
			sailorSprites.get(sailor).setVisible(true);
		}
		else
		{
			netSailorSprites.get(sailor).setVisible(true);
			sailorSprites.get(sailor).setVisible(false);
		}
		
		//Animation
		if(userData.arrowThrow + 200 < System.currentTimeMillis())
		{
			spearSailorSprites.get(sailor).setVisible(false);
			// After its 200 ms spear pose, the standing pose shows only if the net pose is hidden.
			sailorSprites.get(sailor).setVisible(!netSailorSprites.get(sailor).isVisible());
		}
		else
		{
			spearSailorSprites.get(sailor).setVisible(true);
			sailorSprites.get(sailor).setVisible(false);
		}
		//If not dead
		if(userData.timeSinkingandHits == 0)
		{
			// A sailor still aboard never shows the sinking pose.
			sinkingSailorSprites.get(sailor).setVisible(false);
		}
		//If sorta dead
		else if (userData.timeSinkingandHits + 200 > System.currentTimeMillis())
		{
			// For 200 ms after a hit the sinking pose replaces the standing one; afterwards only
			// the standing pose is hidden, so the sinking pose stays until eatSailor hides it.
			sinkingSailorSprites.get(sailor).setVisible(true);
			sailorSprites.get(sailor).setVisible(false);
		}
		//If actually dead
		else
		{
			sailorSprites.get(sailor).setVisible(false);
		}
		
	}
	
	
	/**
	 * The net timer lives on the boat, so its sailors share one net per timeBetweenNetsPerBoat ms,
	 * taken by the first sailor in list order that is alive and in range. The sailor's own
	 * netThrow is also stamped so attacksandAnimate can show its net pose.
	 */
	private void throwNet(int sailor, NetsPool nets)
	{
		DataObject sailorUserData = (DataObject) sailorBodies.get(sailor).getUserData();
		// Relies on attachTo being a valid boat index, as set when the sailor is created or
		// reused.
		DataObject boatUserData = (DataObject) EnemyBodies.get(sailorUserData.attachTo).getUserData();
		if ((boatUserData.netThrow + timeBetweenNetsPerBoat < System.currentTimeMillis()) //Boat Nettimer
				&& sailorUserData.timeSinkingandHits == 0									//Not dead
				&& Math.abs(sailorBodies.get(sailor).getPosition().x
						- playerBody.getPosition().x) < 15 									//Not far x
				&& Math.abs(sailorBodies.get(sailor).getPosition().y
						- playerBody.getPosition().y) < 10)									//Not far y
		{
			nets.getNet(localPhysicsWorld, localscene, playerBody,
					sailorBodies.get(sailor).getPosition());
			boatUserData.netThrow = System.currentTimeMillis();
			sailorUserData.netThrow = System.currentTimeMillis();
			EnemyBodies.get(sailorUserData.attachTo).setUserData(boatUserData);
			sailorBodies.get(sailor).setUserData(sailorUserData);
		}
	}

	/**
	 * Returns true and eats the sailor when a contact party is a sailor knocked off more than 1000
	 * ms ago and not yet eaten. B is checked only when A fails the sailor-and-time test; an A that
	 * passes but is already eaten returns false without checking B. For a lone sailor hit at
	 * 30000, contact at 30800 gives false, at 31200 true.
	 */
	public boolean contactedSailor(DataObject userDataA, DataObject userDataB)
	{
		if (userDataA.type == type.lSailor
				&& (userDataA.timeSinkingandHits + 1000 < System.currentTimeMillis() && userDataA.timeSinkingandHits != 0))
		{
			if (userDataA.isEaten != true)
			{
				eatSailor(userDataA.ID);
				return true;
			}
		}
		else if (userDataB.type == type.lSailor)
		{
			if ((userDataB.timeSinkingandHits + 1000 < System.currentTimeMillis() && userDataB.timeSinkingandHits != 0))
			{
				if (userDataB.isEaten != true)
				{
					eatSailor(userDataB.ID);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Handles a contact between two bodies that both carry DataObjects: live boats refresh
	 * timeContacted and play a hit sound, then the first matching sailor weld is broken when
	 * either body moves vertically faster than 6.5 / scaleFactor, and that counts one hit on the
	 * sailor's boat.
	 */
	public void contactedEnemy(Fixture fixtureA, Fixture fixtureB, PhysicsWorld mPhysicsWorld,
			float scaleFactor, EnemySounds sounds)
	{

		DataObject collisionDataA = (DataObject) fixtureA.getBody().getUserData();
		DataObject collisionDataB = (DataObject) fixtureB.getBody().getUserData();

		// Contacts where either body lacks user data are ignored entirely.
		if (collisionDataA != null && collisionDataB != null)
		{
			// timeContacted 0 marks a sunk boat, which gets no hit sound.
			if (collisionDataA.type == type.lEnemy
					&& collisionDataA.timeContacted != 0)
			{
				collisionDataA.timeContacted = System.currentTimeMillis();
				fixtureA.getBody().setUserData(collisionDataA);
				sounds.playHit();
			}
			if (collisionDataB.type == type.lEnemy
					&& collisionDataB.timeContacted != 0)
			{
				collisionDataB.timeContacted = System.currentTimeMillis();
				fixtureB.getBody().setUserData(collisionDataB);
				sounds.playHit();
			}

			// Check the joint list for sailor joint
			Iterator<Joint> jointitr = mPhysicsWorld.getJoints();
			// A joint matches when either of its bodies has attachTo equal to the ID of either
			// contact party and either party exceeds the speed threshold; for scaleFactor 2 that
			// threshold is 3.25.
			while (jointitr.hasNext())
			{
				Joint joint = jointitr.next();
				DataObject jointDataA = (DataObject) joint.getBodyA().getUserData();
				DataObject jointDataB = (DataObject) joint.getBodyB().getUserData();
				if (((jointDataA.attachTo == collisionDataA.ID
						|| jointDataA.attachTo == collisionDataB.ID)
						|| (jointDataB.attachTo == collisionDataA.ID || jointDataB.attachTo == collisionDataB.ID))
						&& ((Math.abs(fixtureA.getBody().getLinearVelocity().y) > 6.5 / scaleFactor) || (Math
								.abs(fixtureB.getBody().getLinearVelocity().y) > 6.5 / scaleFactor)))
				{
					// The sailor side of the weld is stamped with the hit time, damped, given a y
					// velocity of -2.5 and counted against its boat by sinkEnemy. Three such
					// contacts detach all three sailors, and the third sinks the boat.
					if (jointDataA.type == type.lSailor)
					{
						jointDataA.timeSinkingandHits = System.currentTimeMillis();
						joint.getBodyA().setUserData(jointDataA);
						joint.getBodyA().setLinearDamping(2);
						sinkEnemy(jointDataA.attachTo, sounds);
						joint.getBodyA().setLinearVelocity(
								joint.getBodyA().getLinearVelocity().x, -2.5f);
						sounds.playScream();

						// The loop ends right after destroying the joint, so one contact detaches
						// at most one sailor and the iterator is not advanced past a removed
						// joint.
						mPhysicsWorld.destroyJoint(joint);
						break;
					}
					else if (jointDataB.type == type.lSailor)
					{
						jointDataB.timeSinkingandHits = System.currentTimeMillis();
						joint.getBodyB().setUserData(jointDataB);
						joint.getBodyB().setLinearDamping(2);
						sinkEnemy(jointDataB.attachTo, sounds);
						joint.getBodyB().setLinearVelocity(
								joint.getBodyB().getLinearVelocity().x, -2.5f);
						sounds.playScream();
						mPhysicsWorld.destroyJoint(joint);
						break;
					}
				}

			}
		}
	}
	/**
	 * Only a sailor whose sinking pose is visible is eaten: it is marked isEaten, its blood plays
	 * once at 50 ms per frame and its dead pose appears. Either way every other sailor's blood is
	 * hidden, so at most this sailor's blood stays visible.
	 */
	public void eatSailor(int ID)
	{
		int sailorID = ID;
		if (sinkingSailorSprites.get(sailorID).isVisible() == true)
		{
			sinkingSailorSprites.get(sailorID).setVisible(false);

			// Change blood to be visible and animate it once.
			DataObject userData = (DataObject) sailorBodies.get(sailorID).getUserData();
			// isEaten stops contactedSailor from eating the same sailor again until getSailor
			// gives it a fresh record.
			userData.isEaten = true;
			sailorBodies.get(sailorID).setUserData(userData);

			sailorBlood.get(sailorID).animate(50, false);
			sailorBlood.get(sailorID).setVisible(true);

			// If he should be dead visible
			deadSailorSprites.get(sailorID).setVisible(true);

		}
		// Set all other blood to be invisible
		for (int i = 0; i < sailorBlood.size(); i++)
		{
			if (i != sailorID)
				sailorBlood.get(i).setVisible(false);
		}
	}

	/**
	 * Finds this boat's sailor welds by the attachTo stored in each joint body's DataObject, not
	 * by the boat body itself, so every joint in the world needs DataObject user data on both
	 * bodies. Only joints where a side is a sailor are destroyed.
	 */
	private void clearJoints(PhysicsWorld mPhysicsWorld, int attachTo)
	{
		int enemySelected = attachTo;
		Iterator<Joint> jointitr = mPhysicsWorld.getJoints();
		while (jointitr.hasNext())
		{
			Joint joint = jointitr.next();
			DataObject jointDataA = (DataObject) joint.getBodyA().getUserData();
			DataObject jointDataB = (DataObject) joint.getBodyB().getUserData();
			if (jointDataA.attachTo == enemySelected
					|| jointDataA.attachTo == enemySelected
					|| jointDataB.attachTo == enemySelected
					|| jointDataB.attachTo == enemySelected)
			{
				// The iterator is started again after each destroyed joint, since the world's
				// joint list has changed under it.
				if (jointDataA.type == type.lSailor)
				{
					mPhysicsWorld.destroyJoint(joint);
					jointitr = mPhysicsWorld.getJoints();
				}
				if (jointDataB.type == type.lSailor)
				{
					mPhysicsWorld.destroyJoint(joint);
					jointitr = mPhysicsWorld.getJoints();
				}
			}

		}
	}

}
