/*
 * Runs a pool of pirate boats, each carrying sailor bodies welded to it, on top of AndEngine
 * sprites and a Box2D world. Textures are loaded first. Then addEnemy builds a boat with its sail,
 * cannon flash, break animation and a crew of four. moveEnemy and moveSailor run each frame: they
 * hold boats at the water line, rock them, recycle them once they leave the play area, and let
 * sailors near playerBody attack through the arrow, net and cannon pools. Contact handlers knock a
 * sailor off when a hit is fast enough, count those knock-offs on its boat until the boat sinks,
 * and mark drifting sailors as eaten. Boats and sailors are each tracked by index across parallel
 * lists, and that index is also stored as ID in each body's DataObject.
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

public class XLPirateEnemiesPool {

	/**
	 * Used only as the first x and y of new boat sprites, and setPosition replaces them right
	 * after construction.
	 */
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	
	/**
	 * Supplies breakTR.sinkingTR to each boat's XLPirateBreakAnimation; its own textures are
	 * loaded at the end of LoadTextures.
	 */
	private XLPirateBreakTexture breakTR = new XLPirateBreakTexture();
	/**
	 * One break animation per boat, at the boat's index. moveEnemy passes it the hull sprite each
	 * frame, and sinkEnemy starts it on the fourth knock-off.
	 */
	private ArrayList<XLPirateBreakAnimation> breakAnimation = new ArrayList<XLPirateBreakAnimation>();
	
	/**
	 * Set by addEnemy and read by getSailor, attacksandAnimate, throwNet and fireCannon, so
	 * addEnemy must have run before any of them.
	 */
	Scene localscene;
	/**
	 * Not assigned in this class. The attack methods hand it to the arrow, net and cannon pools,
	 * so it must be set before moveSailor runs.
	 */
	public PhysicsWorld localPhysicsWorld;
	/**
	 * Also set from outside. The arrow, net and cannon range checks measure each sailor's distance
	 * to this body every frame, so it must be set before moveSailor.
	 */
	public Body playerBody;
	
	/**
	 * Milliseconds. Nets are timed per boat: once any sailor on a boat throws, every sailor on
	 * that boat waits this long.
	 */
	public int timeBetweenNetsPerBoat = 7700;
	/**
	 * Milliseconds each sailor waits between its own cannon shots; the per-boat gap below must
	 * also have passed.
	 */
	public int timeBetweenCannonsPerSailor = 5000;
	/**
	 * Milliseconds between shots from one boat, whichever sailor fires. With the defaults a boat
	 * fires at most every 1500 ms and each sailor at most every 5000 ms.
	 */
	public int timeBetweenCannonsPerBoat =1500;
	
	/**
	 * EnemySprites, EnemyBodies, sailSprites, breakAnimation, cannonFireSprite and isDisabled all
	 * grow together in addEnemy. Index i in each list is therefore the same boat, and it equals
	 * that boat's DataObject ID.
	 */
	private ArrayList<Sprite> EnemySprites = new ArrayList<Sprite>();
	private ArrayList<Body> EnemyBodies = new ArrayList<Body>();
	private ArrayList<Sprite> sailSprites = new ArrayList<Sprite>();
	
	/**
	 * Each createSailor call appends one entry to every sailor list here, four times over, so
	 * index i is one sailor across all of them and equals its DataObject ID. The father sprite
	 * carries the body and the pose sprites are its children. Recrewing through createSailor keeps
	 * growing these lists, so the pool can hold more than four sailors per boat.
	 */
	private ArrayList<Sprite> fatherSailorSprites = new ArrayList<Sprite>();
	private ArrayList<Sprite> deadSailorSprites = new ArrayList<Sprite>();
	private ArrayList<Sprite> sinkingSailorSprites = new ArrayList<Sprite>();
	private ArrayList<Sprite> spearSailorSprites = new ArrayList<Sprite>();
	private ArrayList<Sprite> netSailorSprites = new ArrayList<Sprite>();
	private ArrayList<Sprite> sailorSprites = new ArrayList<Sprite>();
	private ArrayList<Body> sailorBodies = new ArrayList<Body>();
	/**
	 * Each sailor's blood effect is built on its own clone of bloodTR, so its animation runs apart
	 * from the others.
	 */
	private ArrayList<AnimatedSprite> sailorBlood = new ArrayList<AnimatedSprite>();
	/**
	 * One cannon flash per boat, indexed by boat; fireCannon reaches it through the sailor's
	 * attachTo.
	 */
	private ArrayList<AnimatedSprite> cannonFireSprite = new ArrayList<AnimatedSprite>();
	
	/**
	 * True marks a boat that recycleEnemies leaves alone once it goes out of bounds, so it stays
	 * away until addEnemy clears the flag.
	 */
	private ArrayList<Boolean> isDisabled = new ArrayList<Boolean>();
	private TextureRegion boatTR;
	private TextureRegion sailTR;
	private TextureRegion sinkingGreenTR;
	private TextureRegion sailorGreenTR;
	private TextureRegion deadGreenTR;
	private TextureRegion spearGreenTR;
	private TextureRegion netGreenTR;
	private TextureRegion sinkingStripeTR;
	private TextureRegion sailorStripeTR;
	private TextureRegion deadStripeTR;
	private TextureRegion spearStripeTR;
	private TextureRegion netStripeTR;
	private TextureRegion sinkingYellowTR;
	private TextureRegion sailorYellowTR;
	private TextureRegion deadYellowTR;
	private TextureRegion spearYellowTR;
	private TextureRegion netYellowTR;
	private TextureRegion sinkingBlueTR;
	private TextureRegion sailorBlueTR;
	private TextureRegion deadBlueTR;
	private TextureRegion spearBlueTR;
	private TextureRegion netBlueTR;
	private TextureRegion fatherSailorTR;
	private TiledTextureRegion bloodTR;
	private TiledTextureRegion cannonFireTR;
	

	/**
	 * World-unit y used when a boat is recycled and for holding knocked-off sailors. moveEnemy
	 * holds boats at 40.5 instead, so a boat recycled to 42 is moved to 40.5 on the next frame.
	 */
	private static final int WATER_LEVEL = 42;
	
	/**
	 * Must run before addEnemy, because every sprite built there takes its region from the fields
	 * set here. Each atlas is created, filled with regions at pixel offsets, and then handed to
	 * the texture manager.
	 */
	public void LoadTextures(Engine mEngine, Context mContext, TiledTextureRegion bloodTextureRegion, ProjectileTextures prTextures)
	{
		Texture tTexture;
		
		tTexture = new Texture(512, 512);
		boatTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/XLPirates/boat.png", 0, 0);
		sailTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/XLPirates/sail.png", 0, 256);
		mEngine.getTextureManager().loadTexture(tTexture);
		
		// The cannon sheet is cut into a 4 by 4 grid, which gives 16 frames for the flash
		// animation.
		tTexture = new Texture(1024, 1024);
		cannonFireTR = TextureRegionFactory.createTiledFromAsset(tTexture, mContext, "Cannon/cannonsheet.png", 0, 0, 4, 4);
		mEngine.getTextureManager().loadTexture(tTexture);
		
		//green
		tTexture = new Texture(512, 512);
		// The green set shares this atlas with the father sprite region. Its net and dead-part
		// images go into separate 128 atlases below.
		sinkingGreenTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/large/greendead.png", 0, 0);
		sailorGreenTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/large/greensailor.png", 0, 128);
		spearGreenTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/large/greenspear.png", 256, 0);
		// fatherSailorTR is used as-is by every father sprite, whatever the sailor's color.
		fatherSailorTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/sailorfatherdot.png", 256, 256);
		mEngine.getTextureManager().loadTexture(tTexture);
		
		tTexture = new Texture(128, 128);
		netGreenTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/large/greennet.png", 0, 0);
		mEngine.getTextureManager().loadTexture(tTexture);
		
		tTexture = new Texture(128, 128);
		deadGreenTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/large/greendeadpart.png", 0, 0);
		mEngine.getTextureManager().loadTexture(tTexture);
		
		//stripe
		tTexture = new Texture(512, 512);
		sinkingStripeTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/large/stripedead.png", 0, 0);
		sailorStripeTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/large/stripesailor.png", 0, 128);
		spearStripeTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/large/stripespear.png", 256, 0);
		netStripeTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/large/stripenet.png", 256, 256);
		mEngine.getTextureManager().loadTexture(tTexture);
		
		tTexture = new Texture(128, 128);
		deadStripeTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/large/stripedeadpart.png", 0, 0);
		mEngine.getTextureManager().loadTexture(tTexture);
		
		//yellow
		tTexture = new Texture(512, 512);
		sinkingYellowTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/large/yellowdead.png", 0, 0);
		sailorYellowTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/large/yellowsailor.png", 0, 128);
		spearYellowTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/large/yellowspear.png", 256, 0);
		netYellowTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/large/yellownet.png", 256, 256);
		mEngine.getTextureManager().loadTexture(tTexture);
		
		tTexture = new Texture(128, 128);
		deadYellowTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/large/yellowdeadpart.png", 0, 0);
		mEngine.getTextureManager().loadTexture(tTexture);
		
		//blue
		tTexture = new Texture(512, 512);
		// The blue set is used only by createBlueSailor, which builds the crow's-nest sailor. It
		// is read from the medium folder, while the other colors come from large.
		sinkingBlueTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/medium/bluedead.png", 0, 0);
		sailorBlueTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/medium/bluesailor.png", 0, 128);
		spearBlueTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/medium/bluespear.png", 256, 0);
		netBlueTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/medium/bluenet.png", 256, 256);
		mEngine.getTextureManager().loadTexture(tTexture);
		
		tTexture = new Texture(128, 128);
		deadBlueTR = TextureRegionFactory.createFromAsset(tTexture, mContext, "Enemies/medium/bluedeadpart.png", 0, 0);
		mEngine.getTextureManager().loadTexture(tTexture);
		
		// Each sailor later clones this region, so the region passed in is never the one animated
		// here.
		bloodTR = bloodTextureRegion;
		
		breakTR.LoadTextures(mEngine, mContext);
	}
	
	/**
	 * A call either revives pooled boats or builds one new boat, never both. The loop does not
	 * stop at its first match, so one call re-enables every disabled slot.
	 */
	public void addEnemy(Scene scene, PhysicsWorld mPhysicsWorld)
	{
		// Stored so getSailor, which has no scene parameter, can pass it to createSailor when
		// recrewing.
		localscene = scene;
		boolean found = false;
		
		for (int i=0; i<isDisabled.size(); i++)
		{
			if (isDisabled.get(i))
			{
				isDisabled.set(i, false);
				found = true;
			}
		}
		
		// The new boat's index is EnemySprites.size() before the add. For example, with 3 boats
		// already built the next one gets index 3.
		if (!found)
		{
			// Hull shape in body-local world units, spanning x from -4 to 2 and y from 0 to 2
			// around the body origin.
			Vector2[] Vertices = {
					new Vector2(-4,0),
					new Vector2(2,0),
					new Vector2(2,2),
					new Vector2(-4,2)};
			
			// This branch is taken for a boat with an odd index, which sails left. It shares
			// boatTR unflipped, and every even boat gets its own flipped clone. Changing the flip
			// on the shared region would also change any other sprite that uses boatTR.
			if (EnemySprites.size() % 2 == 1)
			{
				EnemySprites.add(new Sprite((CAMERA_WIDTH - boatTR.getWidth()), (CAMERA_HEIGHT - boatTR.getHeight()), boatTR));
				EnemySprites.get(EnemySprites.size()-1).getTextureRegion().setFlippedHorizontal(false);
				// A holding spot only: the PhysicsConnector registered below drives the sprite
				// from the body, which is moved right after.
				EnemySprites.get(EnemySprites.size()-1).setPosition(0, 1200);
				EnemySprites.get(EnemySprites.size()-1).setScale(.7f);

				EnemyBodies.add(PhysicsFactory.createPolygonBody(mPhysicsWorld, EnemySprites.get(EnemySprites.size()-1), Vertices, BodyDef.BodyType.DynamicBody, WhaleMain.SMALLENEMYFIXTURE));
				// false here and true in the other branch match the flip chosen for the hull and
				// the sail.
				breakAnimation.add(new XLPirateBreakAnimation(scene, breakTR.sinkingTR, false));
				addSail(scene, false, EnemySprites.size()-1);
			}
			else
			{
				EnemySprites.add(new Sprite((CAMERA_WIDTH - boatTR.getWidth()), (CAMERA_HEIGHT - boatTR.getHeight()), boatTR.clone()));
				EnemySprites.get(EnemySprites.size()-1).getTextureRegion().setFlippedHorizontal(true);
				// 1600 pixels is only a holding spot, replaced once the body is moved below.
				EnemySprites.get(EnemySprites.size()-1).setPosition(1600, 1200);
				EnemySprites.get(EnemySprites.size()-1).setScale(.7f);
				
				EnemyBodies.add(PhysicsFactory.createPolygonBody(mPhysicsWorld, EnemySprites.get(EnemySprites.size()-1), Vertices, BodyDef.BodyType.DynamicBody, WhaleMain.SMALLENEMYFIXTURE));
				breakAnimation.add(new XLPirateBreakAnimation(scene, breakTR.sinkingTR, true));
				addSail(scene, true, EnemySprites.size()-1);
			}
			// Called after the sprite is in the list, because addCannon attaches the flash as a
			// child of the sprite at this index.
			addCannon(EnemySprites.size()-1);
			// The hull and the sail go on separate layers, so moveSail copies position and
			// rotation every frame instead of relying on a parent transform.
			scene.getChild(WhaleMain.Layers.BoatsWSail.ordinal()).attachChild(EnemySprites.get(EnemySprites.size()-1));
			// Boat user data; the contact handlers, throwNet and fireCannon read type, ID,
			// timeContacted, netThrow and cannonFire from it.
			DataObject data = new DataObject();
			data.type = type.xlpEnemy;
			data.ID = EnemySprites.size()-1;
			// Values 0 to 3 count sailor knock-offs, and the fourth replaces the count with a
			// millisecond timestamp (see sinkEnemy).
			data.timeSinkingandHits = 0;
			data.netThrow = System.currentTimeMillis(); //set net throw to time timer started so nets wont be thrown right away
			data.timeContacted = System.currentTimeMillis(); //need for new boat and setting previous contacted to current
			// Starts the per-boat cannon gap now, so the boat waits timeBetweenCannonsPerBoat,
			// 1500 ms, before its first shot.
			data.cannonFire = System.currentTimeMillis();
			EnemyBodies.get(EnemySprites.size()-1).setUserData(data);
			EnemyBodies.get(EnemySprites.size()-1).setAngularDamping(.5f);
			// Both flags are true, so the sprite follows the body's position and its rotation.
			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(EnemySprites.get(EnemySprites.size()-1), EnemyBodies.get(EnemySprites.size()-1), true, true));
			// x -3 sits exactly on the left recycle bound, which is a strict less-than, so the
			// boat is not recycled on its first frame. moveEnemy then passes y 1 to moveWithCrew
			// as 40.5.
			EnemyBodies.get(EnemySprites.size()-1).setTransform(-3, 1, 0);
			// Crewing comes after the transform because every sailor position is computed from the
			// boat's current position.
			getSailor(mPhysicsWorld, EnemySprites.size()-1);
			// Appended last so isDisabled stays the same length as the other boat lists.
			isDisabled.add(false);
		}
	}

	/**
	 * Flags only the first enabled boat in index order. That boat still moves and its sailors
	 * still attack; the flag only stops recycleEnemies from bringing it back after it leaves
	 * bounds.
	 */
	public void removeEnemy()
	{
		for (int i=0; i<isDisabled.size(); i++)
		{
			if (!isDisabled.get(i))
			{
				isDisabled.set(i, true);
				break;
			}
		}
	}
	
	/**
	 * Counts every boat ever built, disabled or not, since no list here ever shrinks.
	 */
	public int enemyCount()
	{
		return EnemyBodies.size();
	}
	
	/**
	 * Appends one sail per boat, so the new sail's index matches the boat just built. The region
	 * is cloned so that each sail's flip is independent.
	 */
	private void addSail(Scene scene, boolean flip, int attachedto)
	{
		sailSprites.add(new Sprite(0,0, sailTR.clone()));
		sailSprites.get(sailSprites.size()-1).setScale(.7f);
		sailSprites.get(sailSprites.size()-1).setPosition(0, 0);
		// Sets the rotation pivot 200 pixels down the sprite; moveSail applies the hull's rotation
		// around this point.
		sailSprites.get(sailSprites.size()-1).setRotationCenterY(200);
		sailSprites.get(sailSprites.size()-1).getTextureRegion().setFlippedHorizontal(flip);
		scene.getChild(WhaleMain.Layers.Sails.ordinal()).attachChild(sailSprites.get(sailSprites.size()-1));
	}
	
	/**
	 * The flash is a child of the boat sprite, so its local position 55,35 and its 0.5 scale
	 * follow the hull. animate(100, false) plays the sheet once at 100 ms per frame.
	 */
	private void addCannon(int attachedto)
	{
		cannonFireSprite.add(new AnimatedSprite(0,0, cannonFireTR.clone()));
		EnemySprites.get(attachedto).attachChild(cannonFireSprite.get(cannonFireSprite.size()-1));
		cannonFireSprite.get(cannonFireSprite.size()-1).setScale(.5f);
		cannonFireSprite.get(cannonFireSprite.size()-1).setPosition(55, 35);
		cannonFireSprite.get(cannonFireSprite.size()-1).animate(100, false);
	}
	
	/**
	 * Places the sail 80 pixels above the hull's sprite position with the same rotation. It is
	 * called every frame because the sail lives on its own layer.
	 */
	private void moveSail(int indx)
	{
		sailSprites.get(indx).setPosition(EnemySprites.get(indx).getX() , EnemySprites.get(indx).getY() - 80);
		sailSprites.get(indx).setRotation(EnemySprites.get(indx).getRotation());
	}
	
	/**
	 * Per-frame update for every boat, disabled ones included. The steps run in order: recycle
	 * boats that are out of bounds, limit rocking, carry the sail and break animation with the
	 * hull, age the contact time, then hold the boat at the water line and set its drift.
	 */
	public void moveEnemy(PhysicsWorld mPhysicsWorld)
	{
		// Boats are held at 40.5, while WATER_LEVEL (42) is used for recycling and for sailors.
		float waterLevel = 40.5f;
		
		for (int i=0; i<EnemySprites.size(); i++)
		{
			
			recycleEnemies(i, mPhysicsWorld);
			
			enemyRotation(i);
			
			moveSail(i);
			
			breakAnimation.get(i).moveAnimation(EnemySprites.get(i));
			
			DataObject data = (DataObject)EnemyBodies.get(i).getUserData();

			// Once a contact is more than 100 ms old, timeContacted is rewritten to 2000 ms before
			// now, and this repeats every frame after. Example: contact at t, then at t+150 it
			// becomes t-1850, and at the next frame, t+166, it becomes t-1834.
			if ((data.timeContacted + 100 < System.currentTimeMillis()) && (data.timeContacted != 0))
			{
				data.timeContacted = System.currentTimeMillis() - 2000;
				EnemyBodies.get(i).setUserData(data);
			}
			
			
			
			// Any boat with y under 40.5 is passed to moveWithCrew at 40.5, even while it is
			// sinking.
			if (EnemyBodies.get(i).getPosition().y < waterLevel)
			{
				WhaleMain.moveWithCrew(EnemyBodies.get(i), EnemyBodies.get(i).getPosition().x, waterLevel, EnemyBodies.get(i).getAngle());
			}

			// A value under 5 means 0 to 3 hits, so the boat is afloat. A sinking timestamp keeps
			// the boat held only for the first 2000 ms. After that only the check above applies,
			// so the hull is free to go past the line, and an enabled boat is recycled once y
			// passes 68.
			if ((data.timeSinkingandHits < 5) || (data.timeSinkingandHits + 2000 > System.currentTimeMillis()))
			{
				if (EnemyBodies.get(i).getPosition().y > waterLevel)
					WhaleMain.moveWithCrew(EnemyBodies.get(i), EnemyBodies.get(i).getPosition().x, waterLevel, EnemyBodies.get(i).getAngle());
				
				// Even boats drift at +1 in x and odd boats at -1, which matches the sides they
				// restart from in recycleEnemies.
				if (i%2 == 0)
					EnemyBodies.get(i).setLinearVelocity(1, 0);
				else
					EnemyBodies.get(i).setLinearVelocity(-1, 0);
			}
		}
	}
	
	/**
	 * Resets an enabled boat once x leaves the range -3 to 53 or y passes 68. It restores
	 * visibility, hit count and contact time, moves the boat to its start side, and has getSailor
	 * recrew it.
	 */
	private void recycleEnemies(int i, PhysicsWorld mPhysicsWorld)
	{
		
		if ((!isDisabled.get(i)) && (EnemyBodies.get(i).getPosition().x > 53 || EnemyBodies.get(i).getPosition().x < -3 || EnemyBodies.get(i).getPosition().y > 68))
		{		
			EnemySprites.get(i).setVisible(true);
			sailSprites.get(i).setVisible(true);
			breakAnimation.get(i).setVisible(false);
			
			DataObject data = (DataObject)EnemyBodies.get(i).getUserData();
			data.timeSinkingandHits = 0;
			data.timeContacted = System.currentTimeMillis();
			EnemyBodies.get(i).setUserData(data);
			

			// Even boats restart at x -1 and drift right toward 53; odd ones restart at 50 and
			// drift left toward -3. Both restart at 1 radian, just inside the 60 degree clamp.
			if (i%2 == 0)
				WhaleMain.moveWithCrew(EnemyBodies.get(i), -1, WATER_LEVEL, 1);
			else
				WhaleMain.moveWithCrew(EnemyBodies.get(i), 50, WATER_LEVEL, 1);
			
			getSailor(mPhysicsWorld, i);
		}
	}
	
	/**
	 * Keeps the hull rocking within ±60 degrees. The angle is read once, so the clamps and nudges
	 * below all use the value from before the clamp. Each frame the angular velocity is moved 0.25
	 * toward level.
	 */
	private void enemyRotation(int i)
	{
		float angle = EnemyBodies.get(i).getAngle();
		
		if (angle > (Math.toRadians(60)))
			EnemyBodies.get(i).setTransform(EnemyBodies.get(i).getPosition(), (float)Math.toRadians(60));

		if (angle < (-Math.toRadians(60)))
			EnemyBodies.get(i).setTransform(EnemyBodies.get(i).getPosition(), (float)-Math.toRadians(60));

		if (angle > 0)
			EnemyBodies.get(i).setAngularVelocity(EnemyBodies.get(i).getAngularVelocity() - .25f);

		if (angle < 0)
			EnemyBodies.get(i).setAngularVelocity(EnemyBodies.get(i).getAngularVelocity() + .25f);
		
		// A hull that is nearly level and nearly still gets a 0.25 kick, so it never settles.
		// Example: angle 0 with angular velocity 0 skips both nudges above and gets +0.25 here,
		// which starts the next swing.
		if ((angle < Math.toRadians(10)) && (angle > Math.toRadians(-10)) && EnemyBodies.get(i).getAngularVelocity() < .25 && EnemyBodies.get(i).getAngularVelocity() > -.25)
			EnemyBodies.get(i).setAngularVelocity(EnemyBodies.get(i).getAngularVelocity() + .25f);
	}
	
	/**
	 * Called once per sailor knocked off this boat. Each call stamps timeContacted and steps the
	 * count 0, 1, 2, 3. The fourth call swaps the count for a timestamp and starts sinking. Later
	 * calls match no branch and only refresh timeContacted.
	 */
	private void sinkEnemy(int index, EnemySounds sounds)
	{
		DataObject data = (DataObject)EnemyBodies.get(index).getUserData();
		long currentTime = System.currentTimeMillis();
		data.timeContacted = currentTime;
		
		//if just got hit
		if (data.timeSinkingandHits == 0)
		{
			data.timeSinkingandHits = 1;
		}
		//if 2nd time hit
		else if (data.timeSinkingandHits == 1)
		{
			data.timeSinkingandHits = 2;
		}
		//if 3rd time hit
		else if (data.timeSinkingandHits == 2)
		{
			data.timeSinkingandHits = 3;
		}
		//if 4th time hit, make enemy sink
		else if (data.timeSinkingandHits == 3)
		{
			// A timestamp is always far above 3, and that is how moveEnemy and later calls tell a
			// sinking boat from a hit count.
			data.timeSinkingandHits = System.currentTimeMillis();
			EnemyBodies.get(index).setLinearDamping(2);
			breakAnimation.get(index).RunAnimation();
			// The hull and sail sprites are hidden while the break animation plays in their place;
			// recycleEnemies shows them again.
			EnemySprites.get(index).setVisible(false);
			sailSprites.get(index).setVisible(false);
			sounds.playSink();
		}
		EnemyBodies.get(index).setUserData(data);
	}

	/**
	 * Builds a new crew of four for the boat at attachedto and always appends to the sailor lists.
	 * The first three stand on deck and the blue one in the crow's nest. Each one is welded to the
	 * boat, which gives the four joints getSailor checks for.
	 */
	public void createSailor(Scene scene, PhysicsWorld mPhysicsWorld, int attachedto)
	{

		createGreenSailor(scene, mPhysicsWorld, attachedto);
		createStripeSailor(scene, mPhysicsWorld, attachedto);
		createYellowSailor(scene, mPhysicsWorld, attachedto);
		createBlueSailor(scene, mPhysicsWorld, attachedto);
	}
	
	/**
	 * The crow's-nest sailor: scale 0.3 instead of 0.35, on the SailorsWOSail layer, placed at a y
	 * offset of -5.4 from the boat, and marked isCrowsNest.
	 */
	private void createBlueSailor(Scene scene, PhysicsWorld mPhysicsWorld, int attachedto)
	{
		
		// The father sprite carries the body. The pose sprites below are its children, so they
		// move with it and only their visibility changes.
		fatherSailorSprites.add(new Sprite(0,0, fatherSailorTR));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setPosition(0,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setScale(.3f);
		scene.getChild(WhaleMain.Layers.SailorsWOSail.ordinal()).attachChild(fatherSailorSprites.get(fatherSailorSprites.size()-1));
		
		sailorSprites.add(new Sprite(0,0, sailorBlueTR));
		sailorSprites.get(sailorSprites.size()-1).setPosition(0,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorSprites.get(sailorSprites.size()-1));
		sailorSprites.get(sailorSprites.size()-1).setVisible(true);
		
		spearSailorSprites.add(new Sprite(0,0, spearBlueTR));
		spearSailorSprites.get(spearSailorSprites.size()-1).setPosition(-23, -15);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(spearSailorSprites.get(spearSailorSprites.size()-1));
		// Only the plain sailor starts visible; attacksandAnimate swaps in the spear, net and
		// sinking poses.
		spearSailorSprites.get(spearSailorSprites.size()-1).setVisible(false);
		
		netSailorSprites.add(new Sprite(0,0, netBlueTR));
		netSailorSprites.get(netSailorSprites.size()-1).setPosition(-47, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(netSailorSprites.get(netSailorSprites.size()-1));
		netSailorSprites.get(netSailorSprites.size()-1).setVisible(false);
		
		sinkingSailorSprites.add(new Sprite(0,0, sinkingBlueTR));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setPosition(-23, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sinkingSailorSprites.get(sinkingSailorSprites.size()-1));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setVisible(false);
		
		// 128 by 128 frames on this sailor's own clone of bloodTR.
		sailorBlood.add(new AnimatedSprite(0,0, 128, 128, bloodTR.clone()));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorBlood.get(sailorBlood.size()-1));
		sailorBlood.get(sailorBlood.size()-1).setVisible(false);
		
		deadSailorSprites.add(new Sprite(0,0, deadBlueTR));
		deadSailorSprites.get(deadSailorSprites.size()-1).setPosition(50, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(deadSailorSprites.get(deadSailorSprites.size()-1));
		deadSailorSprites.get(deadSailorSprites.size()-1).setVisible(false);
	
		// The hull is levelled first so the offsets below place the sailor relative to an
		// unrotated boat.
		EnemyBodies.get(attachedto).setTransform(EnemyBodies.get(attachedto).getPosition(), (float)Math.toRadians(0));
		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, fatherSailorSprites.get(fatherSailorSprites.size()-1), BodyDef.BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));
		// Looks up the body by the size of fatherSailorSprites, which works only while the two
		// lists stay the same length.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fatherSailorSprites.get(fatherSailorSprites.size()-1), sailorBodies.get(fatherSailorSprites.size()-1), true, true));
		
		// Offsets are mirrored in x by boat parity: even boats get -1.3 and odd boats +1.3.
		if (attachedto%2 == 0)
		{
			sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachedto).getPosition().x - 1.3f,  EnemyBodies.get(attachedto).getPosition().y - 5.4f, EnemyBodies.get(attachedto).getAngle());
		}
		else
		{
			sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachedto).getPosition().x + 1.3f,  EnemyBodies.get(attachedto).getPosition().y - 5.4f, EnemyBodies.get(attachedto).getAngle());
		}
		
		// The weld anchor is the sailor's center shifted 15 world units in -x. collideConnected
		// false keeps the sailor and its boat from colliding with each other.
		WeldJointDef nWeld = new WeldJointDef();
		Vector2 axis = sailorBodies.get(sailorBodies.size()-1).getWorldCenter();
		axis.x -= 15;
		nWeld.initialize(sailorBodies.get(sailorBodies.size()-1), EnemyBodies.get(attachedto), axis);
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);
		
		// ID is this sailor's index in every sailor list. attachTo is the boat index that
		// throwNet, fireCannon and the contact code use to reach the boat.
		DataObject dobject = new DataObject();
		dobject.type = type.xlpSailor;
		dobject.attachTo = attachedto;
		dobject.timeSinkingandHits = 0;
		// arrowThrow and netThrow start now, so the spear and net poses show for the first 200 ms
		// and the first arrow waits 1000 ms.
		dobject.arrowThrow = System.currentTimeMillis();
		dobject.ID = sailorBodies.size()-1;
		dobject.isEaten = false;
		dobject.netThrow = System.currentTimeMillis();
		dobject.isCrowsNest = true;
		sailorBodies.get(sailorBodies.size()-1).setUserData(dobject);
		
	}
	
	/**
	 * Deck sailor on the Sailors layer at scale 0.35, placed at +1.8, -1.2 from an even boat and
	 * mirrored for odd ones. Unlike the other three, its weld anchor is its own center with no x
	 * shift.
	 */
	private void createStripeSailor(Scene scene, PhysicsWorld mPhysicsWorld, int attachedto)
	{
		
		fatherSailorSprites.add(new Sprite(0,0, fatherSailorTR));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setPosition(0,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setScale(.35f);
		scene.getChild(WhaleMain.Layers.Sailors.ordinal()).attachChild(fatherSailorSprites.get(fatherSailorSprites.size()-1));
		
		sailorSprites.add(new Sprite(0,0, sailorStripeTR));
		sailorSprites.get(sailorSprites.size()-1).setPosition(0,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorSprites.get(sailorSprites.size()-1));
		sailorSprites.get(sailorSprites.size()-1).setVisible(true);
		
		spearSailorSprites.add(new Sprite(0,0, spearStripeTR));
		spearSailorSprites.get(spearSailorSprites.size()-1).setPosition(10, -15);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(spearSailorSprites.get(spearSailorSprites.size()-1));
		spearSailorSprites.get(spearSailorSprites.size()-1).setVisible(false);
		
		netSailorSprites.add(new Sprite(0,0, netStripeTR));
		netSailorSprites.get(netSailorSprites.size()-1).setPosition(47, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(netSailorSprites.get(netSailorSprites.size()-1));
		netSailorSprites.get(netSailorSprites.size()-1).setVisible(false);
		
		sinkingSailorSprites.add(new Sprite(0,0, sinkingStripeTR));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setPosition(-23, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sinkingSailorSprites.get(sinkingSailorSprites.size()-1));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setVisible(false);
		
		sailorBlood.add(new AnimatedSprite(0,0, 128, 128, bloodTR.clone()));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorBlood.get(sailorBlood.size()-1));
		sailorBlood.get(sailorBlood.size()-1).setVisible(false);
		
		deadSailorSprites.add(new Sprite(0,0, deadStripeTR));
		deadSailorSprites.get(deadSailorSprites.size()-1).setPosition(50, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(deadSailorSprites.get(deadSailorSprites.size()-1));
		deadSailorSprites.get(deadSailorSprites.size()-1).setVisible(false);
	
		EnemyBodies.get(attachedto).setTransform(EnemyBodies.get(attachedto).getPosition(), (float)Math.toRadians(0));
		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, fatherSailorSprites.get(fatherSailorSprites.size()-1), BodyDef.BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fatherSailorSprites.get(fatherSailorSprites.size()-1), sailorBodies.get(fatherSailorSprites.size()-1), true, true));
		
		if (attachedto%2 == 0)
		{
			sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachedto).getPosition().x + 1.8f,  EnemyBodies.get(attachedto).getPosition().y - 1.2f, EnemyBodies.get(attachedto).getAngle());
		}
		else
		{
			sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachedto).getPosition().x - 1.8f,  EnemyBodies.get(attachedto).getPosition().y - 1.2f, EnemyBodies.get(attachedto).getAngle());
		}
		
		WeldJointDef nWeld = new WeldJointDef();
		Vector2 axis = sailorBodies.get(sailorBodies.size()-1).getWorldCenter();
		nWeld.initialize(sailorBodies.get(sailorBodies.size()-1), EnemyBodies.get(attachedto), axis);
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);
		
		DataObject dobject = new DataObject();
		dobject.type = type.xlpSailor;
		dobject.attachTo = attachedto;
		dobject.timeSinkingandHits = 0;
		dobject.arrowThrow = System.currentTimeMillis();
		dobject.ID = sailorBodies.size()-1;
		dobject.isEaten = false;
		dobject.netThrow = System.currentTimeMillis();
		dobject.isCrowsNest = false;
		sailorBodies.get(sailorBodies.size()-1).setUserData(dobject);
		
	}
	
	/**
	 * Deck sailor at -2.8, -0.25 from an even boat and +2.8 for odd ones. Apart from that it is
	 * built like the stripe sailor, but with the anchor shifted 15 in -x.
	 */
	private void createGreenSailor(Scene scene, PhysicsWorld mPhysicsWorld, int attachedto)
	{
		
		fatherSailorSprites.add(new Sprite(0,0, fatherSailorTR));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setPosition(0,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setScale(.35f);
		scene.getChild(WhaleMain.Layers.Sailors.ordinal()).attachChild(fatherSailorSprites.get(fatherSailorSprites.size()-1));
		
		sailorSprites.add(new Sprite(0,0, sailorGreenTR));
		sailorSprites.get(sailorSprites.size()-1).setPosition(0,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorSprites.get(sailorSprites.size()-1));
		sailorSprites.get(sailorSprites.size()-1).setVisible(true);
		
		spearSailorSprites.add(new Sprite(0,0, spearGreenTR));
		spearSailorSprites.get(spearSailorSprites.size()-1).setPosition(10, -15);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(spearSailorSprites.get(spearSailorSprites.size()-1));
		spearSailorSprites.get(spearSailorSprites.size()-1).setVisible(false);
		
		netSailorSprites.add(new Sprite(0,0, netGreenTR));
		netSailorSprites.get(netSailorSprites.size()-1).setPosition(47, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(netSailorSprites.get(netSailorSprites.size()-1));
		netSailorSprites.get(netSailorSprites.size()-1).setVisible(false);
		
		sinkingSailorSprites.add(new Sprite(0,0, sinkingGreenTR));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setPosition(-23, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sinkingSailorSprites.get(sinkingSailorSprites.size()-1));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setVisible(false);
		
		sailorBlood.add(new AnimatedSprite(0,0, 128, 128, bloodTR.clone()));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorBlood.get(sailorBlood.size()-1));
		sailorBlood.get(sailorBlood.size()-1).setVisible(false);
		
		deadSailorSprites.add(new Sprite(0,0, deadGreenTR));
		deadSailorSprites.get(deadSailorSprites.size()-1).setPosition(50, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(deadSailorSprites.get(deadSailorSprites.size()-1));
		deadSailorSprites.get(deadSailorSprites.size()-1).setVisible(false);
	
		EnemyBodies.get(attachedto).setTransform(EnemyBodies.get(attachedto).getPosition(), (float)Math.toRadians(0));
		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, fatherSailorSprites.get(fatherSailorSprites.size()-1), BodyDef.BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fatherSailorSprites.get(fatherSailorSprites.size()-1), sailorBodies.get(fatherSailorSprites.size()-1), true, true));
		
		if (attachedto%2 == 0)
		{
			sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachedto).getPosition().x - 2.8f,  EnemyBodies.get(attachedto).getPosition().y - 0.25f, EnemyBodies.get(attachedto).getAngle());
		}
		else
		{
			sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachedto).getPosition().x + 2.8f,  EnemyBodies.get(attachedto).getPosition().y - 0.25f, EnemyBodies.get(attachedto).getAngle());
		}
		
		WeldJointDef nWeld = new WeldJointDef();
		Vector2 axis = sailorBodies.get(sailorBodies.size()-1).getWorldCenter();
		axis.x -= 15;
		nWeld.initialize(sailorBodies.get(sailorBodies.size()-1), EnemyBodies.get(attachedto), axis);
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);
		
		DataObject dobject = new DataObject();
		dobject.type = type.xlpSailor;
		dobject.attachTo = attachedto;
		dobject.timeSinkingandHits = 0;
		dobject.arrowThrow = System.currentTimeMillis();
		dobject.ID = sailorBodies.size()-1;
		dobject.isEaten = false;
		dobject.netThrow = System.currentTimeMillis();
		dobject.isCrowsNest = false;
		sailorBodies.get(sailorBodies.size()-1).setUserData(dobject);
		
	}
	
	/**
	 * Deck sailor at -0.75, -0.5 from an even boat and +0.75 for odd ones. Its spear pose sits at
	 * x -10, where green and stripe use 10.
	 */
	private void createYellowSailor(Scene scene, PhysicsWorld mPhysicsWorld, int attachedto)
	{
		
		fatherSailorSprites.add(new Sprite(0,0, fatherSailorTR));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setPosition(0,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).setScale(.35f);
		scene.getChild(WhaleMain.Layers.Sailors.ordinal()).attachChild(fatherSailorSprites.get(fatherSailorSprites.size()-1));
		
		sailorSprites.add(new Sprite(0,0, sailorYellowTR));
		sailorSprites.get(sailorSprites.size()-1).setPosition(0,0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorSprites.get(sailorSprites.size()-1));
		sailorSprites.get(sailorSprites.size()-1).setVisible(true);
		
		spearSailorSprites.add(new Sprite(0,0, spearYellowTR));
		spearSailorSprites.get(spearSailorSprites.size()-1).setPosition(-10, -15);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(spearSailorSprites.get(spearSailorSprites.size()-1));
		spearSailorSprites.get(spearSailorSprites.size()-1).setVisible(false);
		
		netSailorSprites.add(new Sprite(0,0, netYellowTR));
		netSailorSprites.get(netSailorSprites.size()-1).setPosition(47, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(netSailorSprites.get(netSailorSprites.size()-1));
		netSailorSprites.get(netSailorSprites.size()-1).setVisible(false);
		
		sinkingSailorSprites.add(new Sprite(0,0, sinkingYellowTR));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setPosition(-23, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sinkingSailorSprites.get(sinkingSailorSprites.size()-1));
		sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setVisible(false);
		
		sailorBlood.add(new AnimatedSprite(0,0, 128, 128, bloodTR.clone()));
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorBlood.get(sailorBlood.size()-1));
		sailorBlood.get(sailorBlood.size()-1).setVisible(false);
		
		deadSailorSprites.add(new Sprite(0,0, deadYellowTR));
		deadSailorSprites.get(deadSailorSprites.size()-1).setPosition(50, 0);
		fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(deadSailorSprites.get(deadSailorSprites.size()-1));
		deadSailorSprites.get(deadSailorSprites.size()-1).setVisible(false);
	
		EnemyBodies.get(attachedto).setTransform(EnemyBodies.get(attachedto).getPosition(), (float)Math.toRadians(0));
		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, fatherSailorSprites.get(fatherSailorSprites.size()-1), BodyDef.BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fatherSailorSprites.get(fatherSailorSprites.size()-1), sailorBodies.get(fatherSailorSprites.size()-1), true, true));
		
		if (attachedto%2 == 0)
		{
			sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachedto).getPosition().x - 0.75f,  EnemyBodies.get(attachedto).getPosition().y - 0.5f, EnemyBodies.get(attachedto).getAngle());
		}
		else
		{
			sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachedto).getPosition().x + 0.75f,  EnemyBodies.get(attachedto).getPosition().y - 0.5f, EnemyBodies.get(attachedto).getAngle());
		}
		
		WeldJointDef nWeld = new WeldJointDef();
		Vector2 axis = sailorBodies.get(sailorBodies.size()-1).getWorldCenter();
		axis.x -= 15;
		nWeld.initialize(sailorBodies.get(sailorBodies.size()-1), EnemyBodies.get(attachedto), axis);
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);
		
		DataObject dobject = new DataObject();
		dobject.type = type.xlpSailor;
		dobject.attachTo = attachedto;
		dobject.timeSinkingandHits = 0;
		dobject.arrowThrow = System.currentTimeMillis();
		dobject.ID = sailorBodies.size()-1;
		dobject.isEaten = false;
		dobject.netThrow = System.currentTimeMillis();
		dobject.isCrowsNest = false;
		sailorBodies.get(sailorBodies.size()-1).setUserData(dobject);
		
	}
	
	/**
	 * Recrews a boat, first from sailors already in the pool and otherwise with a new crew. A
	 * sailor counts as free when its body y is greater than 75. Three free deck sailors fill the
	 * deck slots, then getCrowsNestSailor adds the fourth.
	 */
	private void getSailor(PhysicsWorld mPhysicsWorld, int attachedto)
	{
		
		// A full crew of 4 is kept. With any other count the existing joints are cleared and the
		// boat is crewed again.
		if (EnemyBodies.get(attachedto).getJointList().size != 4)
			{
			clearJoints(mPhysicsWorld, attachedto);
			
			// found counts the deck sailors reused so far and picks which of the three deck slots
			// the next one takes.
			int found = 0;
			for (int i=0; i<sailorSprites.size(); i++)
			{
				DataObject data = (DataObject)sailorBodies.get(i).getUserData();
				// Deck and crow's-nest sailors are reused separately, so each keeps its own sprite
				// scale and layer.
				if ((sailorBodies.get(i).getPosition().y > 75) && (data.isCrowsNest == false))
				{
					if (attachedto%2 == 0)
					{
						EnemyBodies.get(attachedto).setTransform(EnemyBodies.get(attachedto).getPosition(), (float)Math.toRadians(0));
						
						if (found == 0)
						{
							// Slot 0 uses the stripe sailor's offset, slot 1 the green one's and
							// slot 2 the yellow one's, whatever the reused sailor's color.
							sailorBodies.get(i).setTransform(EnemyBodies.get(attachedto).getPosition().x + 1.8f,  EnemyBodies.get(attachedto).getPosition().y - 1.2f, EnemyBodies.get(attachedto).getAngle());
						}
						else if (found == 1)
						{
							//transform for lower middle
							sailorBodies.get(i).setTransform(EnemyBodies.get(attachedto).getPosition().x - 2.8f,  EnemyBodies.get(attachedto).getPosition().y - 0.25f, EnemyBodies.get(attachedto).getAngle());
						}
						else if (found == 2)
						{
							//transform for front
							sailorBodies.get(i).setTransform(EnemyBodies.get(attachedto).getPosition().x - 0.75f,  EnemyBodies.get(attachedto).getPosition().y - 0.5f, EnemyBodies.get(attachedto).getAngle());
						}
					}
					else
					{
						EnemyBodies.get(attachedto).setTransform(EnemyBodies.get(attachedto).getPosition(), (float)Math.toRadians(0));
						
						if (found == 0)
						{
							sailorBodies.get(i).setTransform(EnemyBodies.get(attachedto).getPosition().x - 1.8f,  EnemyBodies.get(attachedto).getPosition().y - 1.2f, EnemyBodies.get(attachedto).getAngle());
						}
						//transform for lower middle
						else if (found == 1)
						{
							sailorBodies.get(i).setTransform(EnemyBodies.get(attachedto).getPosition().x + 2.8f,  EnemyBodies.get(attachedto).getPosition().y - 0.25f, EnemyBodies.get(attachedto).getAngle());
						}
						else if (found == 2)
						{
							//transform for front
							sailorBodies.get(i).setTransform(EnemyBodies.get(attachedto).getPosition().x + 0.75f,  EnemyBodies.get(attachedto).getPosition().y - 0.5f, EnemyBodies.get(attachedto).getAngle());
						}
					}
					
					// Velocity is cleared so the reused body does not carry its fall speed into
					// the weld.
					sailorBodies.get(i).setLinearVelocity(0, 0);
					WeldJointDef nWeld = new WeldJointDef();
					Vector2 axis = sailorBodies.get(i).getWorldCenter();
					// Reused sailors are welded at their own center, without the 15-unit shift
					// createSailor uses for three of them.
					nWeld.initialize(sailorBodies.get(i), EnemyBodies.get(attachedto), axis);
					nWeld.collideConnected = false;
					mPhysicsWorld.createJoint(nWeld);
					
					// A fresh object resets timeSinkingandHits to 0 and isEaten to false, and
					// starts arrowThrow now. ID, netThrow and isCrowsNest are carried over from
					// the old data.
					DataObject dobject = new DataObject();
					dobject.type = type.xlpSailor;
					dobject.attachTo = attachedto;
					dobject.timeSinkingandHits = 0;
					dobject.arrowThrow = System.currentTimeMillis();
					dobject.ID = data.ID;
					dobject.isEaten = false;
					dobject.netThrow = data.netThrow;
					dobject.isCrowsNest = data.isCrowsNest;
					sailorBodies.get(i).setUserData(dobject);
					
					// Hides the blood and remains left from the sailor's last life. The sinking
					// pose goes off in attacksandAnimate once timeSinkingandHits is 0.
					sailorBlood.get(i).setVisible(false);
					deadSailorSprites.get(i).setVisible(false);
					
					found++;
					// The crow's nest is tried only after all three deck slots are filled.
					if (found == 3)
						{
							Log.i("iterator", "found free sailors");
							getCrowsNestSailor(mPhysicsWorld,  attachedto);
							break;
						}
					else
						Log.i("iterator",  "0 attached");
				}				
			}
		}
		
		// The count is 4 here only when three deck sailors and one crow's-nest sailor were found,
		// or the boat was already fully crewed. In every other case the partial crew is unwelded
		// and a new crew of four is appended. Example: two free deck sailors leave 2 joints, so
		// both welds are cleared and createSailor runs.
		if (EnemyBodies.get(attachedto).getJointList().size != 4)
		{
			clearJoints(mPhysicsWorld, attachedto);
			createSailor(localscene, mPhysicsWorld, attachedto);
			Log.i("iterator", "less than 2 attached");
		}
	}
	
	/**
	 * Welds the first free crow's-nest sailor (y over 75) at the mast offset of ±1.3, -5.4. If
	 * none is free nothing is added, and getSailor then sees only three joints.
	 */
	private void getCrowsNestSailor(PhysicsWorld mPhysicsWorld, int attachedto)
	{
		
		for (int i=0; i<sailorSprites.size(); i++)
		{
			DataObject data = (DataObject)sailorBodies.get(i).getUserData();
			if ((sailorBodies.get(i).getPosition().y > 75) && (data.isCrowsNest == true))
			{
				if (attachedto%2 == 0)
				{
					//transform for back
					sailorBodies.get(i).setTransform(EnemyBodies.get(attachedto).getPosition().x - 1.3f,  EnemyBodies.get(attachedto).getPosition().y - 5.4f, EnemyBodies.get(attachedto).getAngle());
				}
				else
				{
					//transform for back
					sailorBodies.get(i).setTransform(EnemyBodies.get(attachedto).getPosition().x + 1.3f,  EnemyBodies.get(attachedto).getPosition().y - 5.4f, EnemyBodies.get(attachedto).getAngle());
				}
				
				sailorBodies.get(i).setLinearVelocity(0, 0);
				WeldJointDef nWeld = new WeldJointDef();
				Vector2 axis = sailorBodies.get(i).getWorldCenter();
				nWeld.initialize(sailorBodies.get(i), EnemyBodies.get(attachedto), axis);
				nWeld.collideConnected = false;
				mPhysicsWorld.createJoint(nWeld);
				
				DataObject dobject = new DataObject();
				dobject.type = type.xlpSailor;
				dobject.attachTo = attachedto;
				dobject.timeSinkingandHits = 0;
				dobject.arrowThrow = System.currentTimeMillis();
				dobject.ID = data.ID;
				dobject.isEaten = false;
				dobject.netThrow = data.netThrow;
				dobject.isCrowsNest = data.isCrowsNest;
				sailorBodies.get(i).setUserData(dobject);
				
				sailorBlood.get(i).setVisible(false);
				deadSailorSprites.get(i).setVisible(false);
				
				Log.i("iterator", "found free crows nest sailor");
				break;
			}				
		}
	}
	
	
	/**
	 * Per-frame update of every sailor in the pool, whether attached or not.
	 */
	public void moveSailor(ArrowsPool arrows, NetsPool nets, CannonsPool cannons)
	{
		for (int i=0; i<sailorBodies.size(); i++)
		{
			DataObject data = (DataObject)sailorBodies.get(i).getUserData();
			
			// This is true only within 4000 ms of a knock-off. A sailor still aboard has 0 here,
			// and 0 + 4000 is far below the clock.
			if (data.timeSinkingandHits + 4000 > System.currentTimeMillis())
			{
				// During that window a sailor whose y is past WATER_LEVEL is moved back to it.
				if ((sailorBodies.get(i).getPosition().y > WATER_LEVEL))
				{
					sailorBodies.get(i).setTransform(sailorBodies.get(i).getPosition().x, WATER_LEVEL, sailorBodies.get(i).getAngle());
				}
			}
			
			// Only knocked-off sailors, with a nonzero timeSinkingandHits, are clamped to ±30
			// degrees and eased toward level by 0.25 each frame. Welded ones are left to the
			// joint.
			float angle = sailorBodies.get(i).getAngle();
			
			//rotating
			if (data.timeSinkingandHits != 0)
			{
				if (angle > (Math.toRadians(30)))
					sailorBodies.get(i).setTransform(sailorBodies.get(i).getPosition(), (float)Math.toRadians(30));

				if (angle < (-Math.toRadians(30)))
					sailorBodies.get(i).setTransform(sailorBodies.get(i).getPosition(), (float)-Math.toRadians(30));

				if (angle > 0)
					sailorBodies.get(i).setAngularVelocity(sailorBodies.get(i).getAngularVelocity() - .25f);
		
				if (angle < 0)
					sailorBodies.get(i).setAngularVelocity(sailorBodies.get(i).getAngularVelocity() + .25f);
			}
			
			attacksandAnimate(i, arrows, nets, cannons);
			
		}
	}
	
	/**
	 * Runs one sailor's attacks, then picks which pose sprite is visible. The sinking block runs
	 * last so it overrides any plain sailor the net and spear blocks may have shown.
	 */
	private void attacksandAnimate(int indx, ArrowsPool arrows, NetsPool nets, CannonsPool cannons)
	{
		DataObject data = (DataObject)sailorBodies.get(indx).getUserData();
		
		//arrows
		if (data.arrowThrow + 1000 < System.currentTimeMillis() && (data.timeSinkingandHits == 0) && (Math.abs(sailorBodies.get(indx).getPosition().x - playerBody.getPosition().x) < 15) && (Math.abs(sailorBodies.get(indx).getPosition().y - playerBody.getPosition().y) < 10))
		{
			//add arrow from the sailor's position
			arrows.getArrow(localPhysicsWorld, localscene, playerBody,  sailorBodies.get(indx).getPosition());
			
			data.arrowThrow = System.currentTimeMillis();
			sailorBodies.get(indx).setUserData(data);
		}
		//cannons
		fireCannon(indx, cannons);
		
		//net throw spriting
		throwNet(indx, nets);
		// Each throw pose is shown for 200 ms after its timestamp. The spear check runs after the
		// net check; the plain sailor shows only while neither pose does.
		if (data.netThrow + 200 < System.currentTimeMillis())
		{
			netSailorSprites.get(indx).setVisible(false);
			sailorSprites.get(indx).setVisible(true);
		}
		else
		{
			netSailorSprites.get(indx).setVisible(true);
			sailorSprites.get(indx).setVisible(false);
		}
		
		//spear spriting
		if (data.arrowThrow + 200 < System.currentTimeMillis())
		{
			spearSailorSprites.get(indx).setVisible(false);
			// The plain sailor comes back only when the net pose is not showing.
			sailorSprites.get(indx).setVisible(!netSailorSprites.get(indx).isVisible());
		}
		else
		{
			spearSailorSprites.get(indx).setVisible(true);
			sailorSprites.get(indx).setVisible(false);
		}
		
		//sinking spriting
		if (data.timeSinkingandHits == 0)
		{
			// A sailor still aboard never shows the sinking pose.
			sinkingSailorSprites.get(indx).setVisible(false);
		}
		else//sinking
		{
			// For 200 ms after the knock-off the sinking pose replaces the plain sailor. After
			// that the sinking pose is left as it was, still visible, until eatSailor hides it.
			if (data.timeSinkingandHits + 200 > System.currentTimeMillis())
			{
				sinkingSailorSprites.get(indx).setVisible(true);
				sailorSprites.get(indx).setVisible(false);
			}
			else
			{
				//dead
				sailorSprites.get(indx).setVisible(false);
			}
		}
	}

	/**
	 * Net timing is kept on the boat's data, so one throw by any sailor restarts the 7700 ms wait
	 * for the whole crew. The sailor's own netThrow only drives its 200 ms net pose.
	 */
	private void throwNet(int indx, NetsPool nets)
	{
		DataObject data = (DataObject)sailorBodies.get(indx).getUserData();
		
		// attachTo must be a valid boat index; getSailor rewrites it whenever a sailor is reused.
		DataObject attachData = (DataObject)EnemyBodies.get(data.attachTo).getUserData();
		//net throwing
		if ((attachData.netThrow + timeBetweenNetsPerBoat < System.currentTimeMillis()) && (data.timeSinkingandHits == 0) && (Math.abs(sailorBodies.get(indx).getPosition().x - playerBody.getPosition().x) < 15) && (Math.abs(sailorBodies.get(indx).getPosition().y - playerBody.getPosition().y) < 10))
		{
			//add net from the sailor's position
			nets.getNet(localPhysicsWorld, localscene, playerBody,  sailorBodies.get(indx).getPosition());
			
			attachData.netThrow = System.currentTimeMillis();
			data.netThrow = System.currentTimeMillis();
			EnemyBodies.get(data.attachTo).setUserData(attachData);
			sailorBodies.get(indx).setUserData(data);
		}
	}
	
	/**
	 * Fires from the boat's cannon flash, not from the sailor's position, so every sailor on a
	 * boat shoots from the same point.
	 */
	private void fireCannon(int indx, CannonsPool cannons)
	{
		DataObject data = (DataObject)sailorBodies.get(indx).getUserData();
		
		//fire only when both the boat and the sailor delays have passed and the player is in range
		DataObject attachData = (DataObject)EnemyBodies.get(data.attachTo).getUserData();
		if ((attachData.cannonFire + timeBetweenCannonsPerBoat < System.currentTimeMillis()) && (data.cannonFire + timeBetweenCannonsPerSailor < System.currentTimeMillis()) && (data.timeSinkingandHits == 0) && (Math.abs(sailorBodies.get(indx).getPosition().x - playerBody.getPosition().x) < 15) && (Math.abs(sailorBodies.get(indx).getPosition().y - playerBody.getPosition().y) < 10))
		{
			//launch next cannon
			cannonFireSprite.get(data.attachTo).animate(100, false);
			
			// The flash's scene pixels are divided by 31 to give the world-unit spawn position
			// passed to the cannon pool. Example: a flash at scene x 620 spawns the shot at world
			// x 20.
			float[] convFloat = cannonFireSprite.get(data.attachTo).convertLocalToSceneCoordinates(cannonFireSprite.get(data.attachTo).getX(), cannonFireSprite.get(data.attachTo).getY());
			
			Vector2 tempVector = new Vector2();
			tempVector.x = convFloat[0] / 31;
			tempVector.y = convFloat[1] / 31;
			
			cannons.getCannon(localPhysicsWorld, localscene, playerBody,  tempVector);
			
			// Both timers are restamped, so the next shot from this boat waits 1500 ms and the
			// next from this sailor 5000 ms.
			attachData.cannonFire = System.currentTimeMillis();
			EnemyBodies.get(data.attachTo).setUserData(attachData);
			
			data.cannonFire = System.currentTimeMillis();
			sailorBodies.get(indx).setUserData(data);
		}
	}
	
	/**
	 * Returns true, after calling eatSailor, when either side is a sailor knocked off more than
	 * 1000 ms ago and not yet eaten. A is checked first: if A qualifies on time but is already
	 * eaten, the result is false and B is not examined. A sailor still aboard has 0 here, which
	 * fails both checks.
	 */
	public boolean contactedSailor(DataObject UserDataA, DataObject UserDataB)
	{
		if ((UserDataA.type == type.xlpSailor) && (UserDataA.timeSinkingandHits + 1000 < System.currentTimeMillis()) && (UserDataA.timeSinkingandHits != 0))
		{
			if (!UserDataA.isEaten)
			{
				eatSailor(UserDataA.ID);
				return true;
			}
			
			else
				return false;
		}
			
		else if ((UserDataB.type == type.xlpSailor) && (UserDataB.timeSinkingandHits + 1000 < System.currentTimeMillis()))
		{
			if ((UserDataB.timeSinkingandHits != 0) && !UserDataB.isEaten)
			{
				eatSailor(UserDataB.ID);
				return true;
			}

			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Handles a contact between two bodies that both carry DataObjects. Each boat involved gets
	 * timeContacted refreshed and a hit sound. Then at most one sailor is knocked off: the one on
	 * the first joint whose side has attachTo equal to either body's ID, provided either body's
	 * vertical speed exceeds 10/dScaleFactor.
	 */
	public void contactedEnemy(final Fixture x1, final Fixture x2, PhysicsWorld mPhysicsWorld, float dScaleFactor, EnemySounds sounds)
	{
		
		DataObject data1 = (DataObject)x1.getBody().getUserData();
		DataObject data2 = (DataObject)x2.getBody().getUserData();
		
		if (data1 != null && data2 != null)
		{
			
			// Each side is checked on its own, so a contact between two boats refreshes both of
			// them and plays the hit sound twice.
			if ((data1.type == type.xlpEnemy) && (data1.timeContacted != 0))
			{
				data1.timeContacted = System.currentTimeMillis();
				x1.getBody().setUserData(data1);
				sounds.playHit();
			}
			
			if ((data2.type == type.xlpEnemy) && (data2.timeContacted != 0))
			{
				data2.timeContacted = System.currentTimeMillis();
				x2.getBody().setUserData(data2);
				sounds.playHit();
			}
			
			
			Iterator<Joint> jointitr = mPhysicsWorld.getJoints();
			while (jointitr.hasNext())
			{
				Joint current = jointitr.next();
				
				DataObject userDataA = (DataObject)current.getBodyA().getUserData();
				DataObject userDataB = (DataObject)current.getBodyB().getUserData();
				
				// Example: with dScaleFactor 2 the threshold is 5, so a body moving vertically at
				// 6 passes.
				if (((userDataA.attachTo == data1.ID) || (userDataA.attachTo == data2.ID) || (userDataB.attachTo == data1.ID) || (userDataB.attachTo == data2.ID))
						&& ((Math.abs(x1.getBody().getLinearVelocity().y) > (10/dScaleFactor)) || (Math.abs(x2.getBody().getLinearVelocity().y) > (10/dScaleFactor))))
				{
					if (userDataA.type == type.xlpSailor)
					{
						//remove sailor
						// The knock-off time starts the sailor's 1000 ms wait before it can be
						// eaten and its 4000 ms water-level hold. It also counts as one hit on its
						// boat through sinkEnemy.
						userDataA.timeSinkingandHits = System.currentTimeMillis();
						//add data
						current.getBodyA().setUserData(userDataA);
						//add sinking to boat
						current.getBodyA().setLinearDamping(2);
						sinkEnemy(userDataA.attachTo, sounds);
						//add to initial
						current.getBodyA().setLinearVelocity(current.getBodyA().getLinearVelocity().x, -2.5f);
						sounds.playScream();
						// Returning right after the joint is destroyed means the iterator is not
						// used again on the changed joint list, and it limits each contact to one
						// sailor.
						mPhysicsWorld.destroyJoint(current);
						return;
					}
					else if (userDataB.type == type.xlpSailor)
					{
						//remove sailor
						userDataB.timeSinkingandHits = System.currentTimeMillis();
						//add data
						current.getBodyB().setUserData(userDataB);
						//add sinking to boat
						current.getBodyB().setLinearDamping(2);
						sinkEnemy(userDataB.attachTo, sounds);
						//add to initial
						current.getBodyB().setLinearVelocity(current.getBodyB().getLinearVelocity().x, -2.5f);
						sounds.playScream();
						mPhysicsWorld.destroyJoint(current);
						return;
					}
				}
			}		
		}
	}
	
	/**
	 * Only a sailor whose sinking pose is visible is eaten: it is marked isEaten, its blood plays
	 * once at 50 ms per frame, and its remains sprite appears.
	 */
	public void eatSailor(int sailorID)
	{
		if (sinkingSailorSprites.get(sailorID).isVisible())
			{
				sinkingSailorSprites.get(sailorID).setVisible(false);
				DataObject data = (DataObject)sailorBodies.get(sailorID).getUserData();
				data.isEaten = true;
				sailorBodies.get(sailorID).setUserData(data);
				sailorBlood.get(sailorID).animate(50, false);
				sailorBlood.get(sailorID).setVisible(true);
				deadSailorSprites.get(sailorID).setVisible(true);
				
			}
		// Blood on every other sailor is hidden whether or not this sailor was eaten, so at most
		// one blood effect shows at a time.
		for (int i=0; i<sailorBlood.size(); i++)
		{
			if (i != sailorID)
			{
				sailorBlood.get(i).setVisible(false);
			}
		}
	}
	
	/**
	 * Destroys the sailor weld joints tied to the boat at enemySelected. getSailor calls it before
	 * reusing or rebuilding a crew, so old welds do not count toward the four it checks for.
	 */
	private void clearJoints(PhysicsWorld mPhysicsWorld, int enemySelected)
	{
		//check for old sailors on that boat, remove them
		Iterator<Joint> jointitr = mPhysicsWorld.getJoints();
		while (jointitr.hasNext())
		{
			Joint current = jointitr.next();
			
			DataObject userDataA = (DataObject)current.getBodyA().getUserData();
			DataObject userDataB = (DataObject)current.getBodyB().getUserData();
			
			// A joint matches when either body's attachTo equals the boat index; it is destroyed
			// only if a sailor is on one of its sides.
			if ((userDataA.attachTo == enemySelected) || (userDataA.attachTo == enemySelected) || (userDataB.attachTo == enemySelected) || (userDataB.attachTo == enemySelected))
			{
				// The iterator is started again after each destroyed joint, since the world's
				// joint list has changed under it.
				if (userDataA.type == type.xlpSailor)
				{
					mPhysicsWorld.destroyJoint(current);
					jointitr = mPhysicsWorld.getJoints();
				}
				if (userDataB.type == type.xlpSailor)
				{
					mPhysicsWorld.destroyJoint(current);
					jointitr = mPhysicsWorld.getJoints();
				}
			}
		}
	}
	
}
