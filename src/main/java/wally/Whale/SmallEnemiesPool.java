/*
 * Keeps a reusable pool of small enemy boats, each welded to a sailor, and updates their movement,
 * rocking, arrow throwing, sinking and eating. Boats live in parallel lists indexed by boat
 * number, and sailors in a second set of parallel lists indexed by sailor number. Each body's
 * DataObject user data holds its own index as ID, and a sailor's holds its boat index in attachTo,
 * which links the two sets. LoadTextures must run before addEnemy, and playerBody and
 * localPhysicsWorld must be set before moveSailor can throw arrows. moveEnemy and moveSailor do
 * the per-frame updates, contactedEnemy detaches and sinks a sailor on a hard hit, and
 * contactedSailor eats one that has been sinking for over a second.
 */
package wally.Whale;

import android.content.Context;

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

public class SmallEnemiesPool {

	// =============================================
	// CONSTANTS
	// =============================================
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	/**
	 * Y coordinate of the water surface in physics-body units. Larger y is deeper, so boats and
	 * newly sunk sailors are clamped back to this value.
	 */
	private static final int WATER_LEVEL = 42;

	// =============================================
	// VARIABLES
	// =============================================

	Scene localscene;
	/**
	 * Both fields are assigned from outside. fireArrowandAnimate uses the player body as the range
	 * reference and target, and passes both to the arrow pool.
	 */
	public PhysicsWorld localPhysicsWorld;
	public Body playerBody;
	SmallBreakTextures breakTR = new SmallBreakTextures();
	/**
	 * One break animation per boat, at the same index as EnemySprites, so that moveEnemy can make
	 * it follow its boat.
	 */
	ArrayList<SmallLongAnimation> breakAnimation = new ArrayList<SmallLongAnimation>();

	/**
	 * EnemySprites, EnemyBodies and isDisabled grow together in addEnemy, so one index addresses
	 * the same boat in each; a boat's DataObject ID equals that index.
	 */
	ArrayList<Sprite> EnemySprites = new ArrayList<Sprite>();
	ArrayList<Body> EnemyBodies = new ArrayList<Body>();
	/**
	 * True marks a boat that recycleEnemies will not bring back when it leaves the area.
	 * removeEnemy sets it and addEnemy clears it.
	 */
	ArrayList<Boolean> isDisabled = new ArrayList<Boolean>();

	TextureRegion boatTR;
	TextureRegion fatherTR;
	TextureRegion sailorTR;
	TextureRegion sinkingTR;
	TextureRegion spearTR;
	TextureRegion deadTR;

	/**
	 * createSailor appends to all of these together, so a sailor's DataObject ID indexes each of
	 * them. The father sprite is the parent of the other sprites, and the sailor body follows it.
	 */
	ArrayList<Sprite> fatherSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> deadSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> sinkingSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> spearSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> sailorSprites = new ArrayList<Sprite>();
	ArrayList<Body> sailorBodies = new ArrayList<Body>();
	ArrayList<Boolean> isSailorDead = new ArrayList<Boolean>();

	TiledTextureRegion bloodTR;
	/**
	 * One blood animation per sailor, hidden until eatSailor plays it.
	 */
	ArrayList<AnimatedSprite> sailorBlood = new ArrayList<AnimatedSprite>();

	public void LoadTextures(Engine mEngine, Context mContext,
			TiledTextureRegion bloodTextureRegion,
			ProjectileTextures prTextures) {
		// A single 1024x256 atlas holds all six boat and sailor images at fixed offsets, so the
		// regions must not overlap within it.
		Texture spriteTA = new Texture(1024, 256);

		// get all boat and sailor texture regions
		boatTR = TextureRegionFactory
				.createFromAsset(spriteTA, mContext,
						"Enemies/small/smallboat.png", 0, 0);

		sinkingTR = TextureRegionFactory
				.createFromAsset(spriteTA, mContext,
						"Enemies/small/sailordead.png", 0, 128);

		sailorTR = TextureRegionFactory
				.createFromAsset(spriteTA, mContext,
						"Enemies/small/smallsailor.png", 256, 0);

		spearTR = TextureRegionFactory
				.createFromAsset(spriteTA, mContext,
						"Enemies/small/sailorspear.png", 512, 0);

		fatherTR = TextureRegionFactory
				.createFromAsset(spriteTA, mContext,
						"Enemies/small/sailorfatherdot.png", 768, 0);

		deadTR = TextureRegionFactory.createFromAsset(
				spriteTA, mContext, "Enemies/small/sailordeadpart.png", 256,
				128);

		// put these textures into the engine to be loaded!
		mEngine.getTextureManager().loadTexture(spriteTA);

		// The blood region comes from the caller and createSailor uses it, so it must be set
		// before any sailor is made.
		bloodTR = bloodTextureRegion;
		breakTR.loadTextures(mEngine, mContext);
	}

	/**
	 * Re-enables every boat that removeEnemy disabled. Only when none was disabled does it build a
	 * new boat with its own sailor and break animation. For example, with three boats where boat 1
	 * is disabled, the call just clears that flag and creates nothing.
	 */
	public void addEnemy(Scene scene, PhysicsWorld mPhysicsWorld) {
		boolean foundEnemy = false;
		for (int i = 0; i < isDisabled.size(); i++) {
			if (isDisabled.get(i)) {
				isDisabled.set(i, false);
				foundEnemy = true;
			}
		}

		// if an enemy hasn't been recycled, add a new one
		if (foundEnemy == false) {
			// The scene is stored only here, and getSailor later needs it to create extra sailors.
			localscene = scene;
			EnemySprites.add(new Sprite(CAMERA_WIDTH - boatTR.getWidth(),
					CAMERA_HEIGHT - boatTR.getHeight(), boatTR));

			// scale and position the sprites
			EnemySprites.get(EnemySprites.size() - 1).setScale(0.5f);

			// The first boat starts at pixel x 0 and every later one at pixel x 1600. The parity
			// rule in moveEnemy then sends odd indexes left.
			if (EnemySprites.size() - 1 == 0) {
				EnemySprites.get(EnemySprites.size() - 1).setPosition(0,
						1200f);
			} else
				EnemySprites.get(EnemySprites.size() - 1).setPosition(1600f,
						1200f);

			// Boats are drawn on the layer given by the BoatsWOSail ordinal of WhaleMain.Layers.
			scene.getChild(WhaleMain.Layers.BoatsWOSail.ordinal()).attachChild(
					EnemySprites.get(EnemySprites.size() - 1));

			// *******************************************************************************
			// SET UP THE PHYSICS BODY FOR THE ENEMY
			// *******************************************************************************
			DataObject userData = new DataObject();
			userData.type = type.sEnemy;
			userData.ID = EnemySprites.size() - 1;
			userData.timeSinkingandHits = 0;
			// A nonzero timeContacted marks the boat as one that can still be hit; sinkEnemy sets
			// it to 0.
			userData.timeContacted = System.currentTimeMillis();

			// create the body, fixture and post some user data
			EnemyBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld,
					EnemySprites.get(EnemySprites.size() - 1),
					BodyDef.BodyType.DynamicBody, WhaleMain.SMALLENEMYFIXTURE));

			// The new body is the last entry in EnemyBodies, at the same index as its sprite,
			// because both lists grew by one here.
			EnemyBodies.get(EnemySprites.size() - 1).setUserData(userData);
			EnemyBodies.get(EnemySprites.size() - 1).setAngularDamping(0.5f);

			// connect the body and sprite so the two move in unison
			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
					EnemySprites.get(EnemySprites.size() - 1), EnemyBodies
							.get(EnemySprites.size() - 1), true, true));

			isDisabled.add(false);

			// create a sailor for each boat
			createSailor(scene, mPhysicsWorld, EnemySprites.size() - 1);

			// Added last so that breakAnimation gets index size-1, the same as the other boat
			// lists.
			breakAnimation
					.add(new SmallLongAnimation(scene, breakTR.sinkingTR));
		}

	}

	/**
	 * Disables only the first enabled boat, scanning from index 0. If every boat is already
	 * disabled, it does nothing.
	 */
	public void removeEnemy() {
		for (int i = 0; i < isDisabled.size(); i++) {
			if (!isDisabled.get(i)) {
				isDisabled.set(i, true);
				break;
			}
		}
	}

	/**
	 * Counts every boat ever created, disabled ones included.
	 */
	public int enemyCount() {
		return EnemyBodies.size();
	}

	/**
	 * For each boat in index order, this recycles it if it has left the area and damps its
	 * rocking. It then moves its break animation and ages its contact time. Next it holds the boat
	 * at the surface unless it has been sinking for at least two seconds, and finally pushes it
	 * sideways by index parity.
	 */
	public void moveEnemy(PhysicsWorld mPhysicsWorld) {

		// move the enemies
		for (int i = 0; i < EnemySprites.size(); i++) {
			recycleEnemies(i, mPhysicsWorld);
			enemyRotation(i);

			breakAnimation.get(i).moveAnimation(EnemySprites.get(i));

			DataObject userData = (DataObject) EnemyBodies.get(i).getUserData();
			// Once a contact is more than 100 ms old, timeContacted is rewritten each frame to
			// 2000 ms before now. This keeps it nonzero, so the boat stays hittable; a sinking
			// boat has 0 and is skipped.
			if (userData.timeContacted + 100 < System.currentTimeMillis()
					&& userData.timeContacted != 0) {
				userData.timeContacted = System.currentTimeMillis() - 2000;
				EnemyBodies.get(i).setUserData(userData);
			}

			// check to make sure the boat isn't underwater.
			if (EnemyBodies.get(i).getPosition().y < SmallEnemiesPool.WATER_LEVEL) {
				// A boat above the surface (smaller y) is brought down to WATER_LEVEL, keeping its
				// x and angle.
				WhaleMain.moveWithCrew(EnemyBodies.get(i), EnemyBodies.get(i).getPosition().x,
								SmallEnemiesPool.WATER_LEVEL,
								EnemyBodies.get(i).getAngle());
			}

			// check to see if the boat is sinking
			if ((userData.timeSinkingandHits != 0)
					&& ((userData.timeSinkingandHits + 2000) <= System
							.currentTimeMillis()))
				continue;

			// Only boats that are not sinking, or have been sinking for under two seconds, reach
			// this point, and they are pulled back up to the surface. So only a boat sinking for
			// two seconds or more can go deeper, and it also loses its sideways push.
			if (EnemyBodies.get(i).getPosition().y > SmallEnemiesPool.WATER_LEVEL) {
				WhaleMain.moveWithCrew(EnemyBodies.get(i), EnemyBodies.get(i).getPosition().x,
								SmallEnemiesPool.WATER_LEVEL,
								EnemyBodies.get(i).getAngle());
			}

			// alternate boat directions
			if (i % 2 == 0) {
				// Even indexes move at +1 in x and odd ones at -1, matching the side each starts
				// from in addEnemy and recycleEnemies.
				EnemyBodies.get(i).setLinearVelocity(1.0f, 0.0f);
			} else
				EnemyBodies.get(i).setLinearVelocity(-1.0f, 0.0f);
		}

	}

	/**
	 * Once an enabled boat leaves the range x -1 to 53 or drops below y 68, this sends it back to
	 * its start side. It restores the sprite, clears the sinking time, and gives the boat a sailor
	 * again if its weld was destroyed. For example, an odd boat drifting left to x -1.2 is moved
	 * to x 50 at the surface.
	 */
	private void recycleEnemies(int i, PhysicsWorld mPhysicsWorld) {

		// check to see if the enemy needs to be recycled
		if (!isDisabled.get(i)) {
			if ((EnemyBodies.get(i).getPosition().x > 53f)
					|| (EnemyBodies.get(i).getPosition().x < -1f)
					|| (EnemyBodies.get(i).getPosition().y > 68f)) {

				// Undoes the visual change made by sinkEnemy: the break animation is hidden and
				// the boat sprite is shown again.
				breakAnimation.get(i).setVisible(false);
				EnemySprites.get(i).setVisible(true);

				DataObject userData = (DataObject) EnemyBodies.get(i)
						.getUserData();
				userData.timeSinkingandHits = 0;
				// A nonzero contact time makes the boat hittable again in contactedEnemy.
				userData.timeContacted = System.currentTimeMillis();
				EnemyBodies.get(i).setUserData(userData);

				// The angle of 1 radian lies inside the ±60 degree clamp of enemyRotation.
				if (i % 2 == 0) {
					WhaleMain.moveWithCrew(EnemyBodies.get(i), -1f, SmallEnemiesPool.WATER_LEVEL, 1f);
				} else
					WhaleMain.moveWithCrew(EnemyBodies.get(i), 50f, SmallEnemiesPool.WATER_LEVEL, 1f);

				// if the enemy doesn't have a sailor, add one!
				if (EnemyBodies.get(i).getJointList().isEmpty()) {
					// An empty joint list means contactedEnemy destroyed this boat's weld, so a
					// sailor is reused or created and welded on.
					getSailor(mPhysicsWorld, i);
				}
			}

		}
	}

	/**
	 * Clamps the boat angle to ±60 degrees and nudges the angular velocity 0.25 toward upright on
	 * each call. Within ±10 degrees, if the nudged velocity lies strictly between -0.25 and 0.25,
	 * another 0.25 is added. For example, angle 0.1 rad with velocity 0.1 goes to -0.15 and then
	 * back to 0.1. Every test uses the angle read before the clamp.
	 */
	private void enemyRotation(int i) {
		float angle = EnemyBodies.get(i).getAngle();

		// set maximum rotation
		if (angle > Math.toRadians(60.0))
			EnemyBodies.get(i)
					.setTransform(EnemyBodies.get(i).getPosition(),
							(float) Math.toRadians(60.0));

		if (angle < -Math.toRadians(60.0))
			EnemyBodies.get(i).setTransform(EnemyBodies.get(i).getPosition(),
					(float) -Math.toRadians(60.0));

		// change the rotation
		if (angle > 0)
			EnemyBodies.get(i).setAngularVelocity(
					(float) (EnemyBodies.get(i).getAngularVelocity() - 0.25));

		if (angle < 0)
			EnemyBodies.get(i).setAngularVelocity(
					(float) (EnemyBodies.get(i).getAngularVelocity() + 0.25));

		// set an acceptable equilibrium to inhibit rocking
		if (angle < Math.toRadians(10) && angle > Math.toRadians(-10)
				&& EnemyBodies.get(i).getAngularVelocity() < 0.25
				&& EnemyBodies.get(i).getAngularVelocity() > -0.25f)
			EnemyBodies.get(i).setAngularVelocity(
					EnemyBodies.get(i).getAngularVelocity() + 0.25f);

	}

	/**
	 * Marks a boat as sinking by storing the start time and zeroing timeContacted, so that hits
	 * and the refresh in moveEnemy skip it. It then slows the boat with damping, swaps its sprite
	 * for the break animation and plays the sink sound.
	 */
	private void sinkEnemy(int attachto, EnemySounds sounds) {

		DataObject userData = (DataObject) EnemyBodies.get(attachto)
				.getUserData();
		userData.timeSinkingandHits = System.currentTimeMillis();
		userData.timeContacted = 0;
		EnemyBodies.get(attachto).setUserData(userData);

		EnemyBodies.get(attachto).setLinearDamping(2.0f);
		EnemySprites.get(attachto).setVisible(false);
		breakAnimation.get(attachto).RunAnimation();
		sounds.playSink();
	}

	// =========================================================================================================
	// =========================================================================================================
	// ========================= SAILOR CODE ==========================================
	// =========================================================================================================
	// =========================================================================================================

	public void createSailor(Scene scene, PhysicsWorld mPhysicsWorld,
			int attachTo) {

		// Builds one sailor for boat attachTo: a father sprite on the SailorsWOSail layer with
		// five child sprites, a box body that follows the father sprite, and a weld to the boat.
		// Only the standing sailor child starts visible; fireArrowandAnimate and eatSailor show
		// the spear, sinking, blood and dead children later.
		fatherSprites.add(new Sprite(0, 0, fatherTR));
		fatherSprites.get(fatherSprites.size() - 1).setPosition(0, 0);
		fatherSprites.get(fatherSprites.size() - 1).setScale(0.35f);
		scene.getChild(WhaleMain.Layers.SailorsWOSail.ordinal()).attachChild(
				fatherSprites.get(fatherSprites.size() - 1));

		sailorSprites.add(new Sprite(0, 0, sailorTR));
		sailorSprites.get(sailorSprites.size() - 1).setPosition(0, 0);

		fatherSprites.get(fatherSprites.size() - 1).attachChild(
				sailorSprites.get(sailorSprites.size() - 1));
		sailorSprites.get(sailorSprites.size() - 1).setVisible(true);

		spearSprites.add(new Sprite(0, 0, spearTR));
		spearSprites.get(spearSprites.size() - 1).setPosition(-23f, -15f);
		fatherSprites.get(fatherSprites.size() - 1).attachChild(
				spearSprites.get(spearSprites.size() - 1));
		spearSprites.get(spearSprites.size() - 1).setVisible(false);

		sinkingSprites.add(new Sprite(0, 0, sinkingTR));
		sinkingSprites.get(sinkingSprites.size() - 1).setPosition(-23f, 0f);
		fatherSprites.get(fatherSprites.size() - 1).attachChild(
				sinkingSprites.get(sinkingSprites.size() - 1));
		sinkingSprites.get(sinkingSprites.size() - 1).setVisible(false);

		sailorBlood.add(new AnimatedSprite(0, 0, 128f, 128f, bloodTR));
		fatherSprites.get(fatherSprites.size() - 1).attachChild(
				sailorBlood.get(sailorBlood.size() - 1));
		sailorBlood.get(sailorBlood.size() - 1).setVisible(false);

		deadSprites.add(new Sprite(0, 0, deadTR));
		deadSprites.get(deadSprites.size() - 1).setPosition(0, 50f);
		fatherSprites.get(fatherSprites.size() - 1).attachChild(
				deadSprites.get(deadSprites.size() - 1));
		deadSprites.get(deadSprites.size() - 1).setVisible(false);

		// *******************************************************************************
		// SET UP THE PHYSICS BODY FOR THE SAILOR
		// *******************************************************************************

		EnemyBodies.get(attachTo).setTransform(
				EnemyBodies.get(attachTo).getPosition(), 0.0f);

		sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld,
				fatherSprites.get(fatherSprites.size() - 1),
				BodyDef.BodyType.DynamicBody, WhaleMain.SAILORFIXTURE));

		// The sailor body at the father sprite's index is the one just added, because both lists
		// grow in step.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				fatherSprites.get(fatherSprites.size() - 1), sailorBodies
						.get(fatherSprites.size() - 1), true, true));

		// The boat was set to angle 0 just before, so placing the sailor 0.75 units above its
		// centre (smaller y) and welding it there gives an upright sailor.
		sailorBodies.get(sailorBodies.size() - 1).setTransform(
				EnemyBodies.get(attachTo).getPosition().x,
				EnemyBodies.get(attachTo).getPosition().y -0.75f,
				EnemyBodies.get(attachTo).getAngle());

		// create the welding joint
		WeldJointDef nWeld = new WeldJointDef();
		Vector2 jointPosition = sailorBodies.get(sailorBodies.size() - 1)
				.getWorldCenter();

		// connect the sailor to the boat by making a joint
		nWeld.initialize(sailorBodies.get(sailorBodies.size() - 1),
				EnemyBodies.get(attachTo), jointPosition);
		// The two bodies joined by this weld do not collide with each other.
		nWeld.collideConnected = false;
		mPhysicsWorld.createJoint(nWeld);

		// post some user data

		DataObject userData = new DataObject();
		userData.type = type.sSailor;
		userData.attachTo = attachTo;
		userData.timeSinkingandHits = 0;
		// Starting the throw clock now delays the first arrow by just over a second and shows the
		// spear pose for the first 200 ms.
		userData.arrowThrow = System.currentTimeMillis();
		userData.ID = sailorBodies.size() - 1;
		userData.isEaten = false;
		sailorBodies.get(sailorBodies.size() - 1).setUserData(userData);
		isSailorDead.add(false);

	}

	/**
	 * Reuses the first sailor that has been sinking and has fallen below y 75, welding it upright
	 * onto the given boat and resetting its data and sprites. If no sailor qualifies, it creates a
	 * new one using the scene stored by addEnemy.
	 */
	private void getSailor(PhysicsWorld mPhysicsWorld, int attachTo) {
		// check each sailor to see if it is free
		boolean foundFreeSailor = false;
		for (int i = 0; i < sailorSprites.size(); i++) {
			DataObject userData = (DataObject) sailorBodies.get(i)
					.getUserData();

			// A sailor counts as free only if it is still marked as sinking and its body is below
			// y 75, well under WATER_LEVEL.
			if (userData.timeSinkingandHits != 0)
				if (sailorBodies.get(i).getPosition().y > 75f) {
					EnemyBodies.get(attachTo).setTransform(
							EnemyBodies.get(attachTo).getPosition(), 0.0f);

					sailorBodies.get(i).setTransform(
							EnemyBodies.get(attachTo).getPosition().x,
							EnemyBodies.get(attachTo).getPosition().y -0.75f,
							EnemyBodies.get(attachTo).getAngle());

					sailorBodies.get(i).setLinearVelocity(0.0f, 0.0f);

					// create the welding joint
					WeldJointDef nWeld = new WeldJointDef();
					Vector2 jointPosition = sailorBodies.get(i)
							.getWorldCenter();

					// connect the sailor to the boat by making a joint
					nWeld.initialize(sailorBodies.get(i),
							EnemyBodies.get(attachTo), jointPosition);
					nWeld.collideConnected = false;
					mPhysicsWorld.createJoint(nWeld);

					// post some user data

					userData.attachTo = attachTo;
					// Clearing the sinking time lets the sailor throw again and makes
					// fireArrowandAnimate hide its sinking sprite.
					userData.timeSinkingandHits = 0;
					userData.isEaten = false;
					sailorBodies.get(i).setUserData(userData);
					sailorBlood.get(i).setVisible(false);

					deadSprites.get(i).setVisible(false);
					foundFreeSailor = true;
					break;
				}
		}
		// if there is no free sailor, create a new one!
		if (!foundFreeSailor) {
			createSailor(localscene, mPhysicsWorld, attachTo);
		}
	}

	/**
	 * During the first 4000 ms of sinking, each sailor is held up at the water surface. While
	 * sinking, its angle is clamped to ±30 degrees with the angular velocity nudged 0.25 toward
	 * zero, and then its arrows and sprites are updated. A sailor whose sinking time is 0 fails
	 * the 4000 ms test, because the current epoch time is far above 4000.
	 */
	public void moveSailor(ArrowsPool arrows) {
		// move sailors
		for (int i = 0; i < sailorBodies.size(); i++) {

			DataObject userData = (DataObject) sailorBodies.get(i)
					.getUserData();

			if (userData.timeSinkingandHits + 4000 > System
					.currentTimeMillis())
				if (sailorBodies.get(i).getPosition().y > SmallEnemiesPool.WATER_LEVEL) {
					sailorBodies.get(i).setTransform(
							sailorBodies.get(i).getPosition().x,
							SmallEnemiesPool.WATER_LEVEL,
							sailorBodies.get(i).getAngle());
				}

			// ===================
			// sailor rotation

			float angle = sailorBodies.get(i).getAngle();

			if (userData.timeSinkingandHits != 0) {
				// set maximum rotation
				if (angle > Math.toRadians(30.0))
					sailorBodies.get(i).setTransform(
							sailorBodies.get(i).getPosition(),
							(float) Math.toRadians(30.0));

				if (angle < -Math.toRadians(30.0))
					sailorBodies.get(i).setTransform(
							sailorBodies.get(i).getPosition(),
							(float) -Math.toRadians(30.0));

				// change the rotation
				if (angle > 0)
					sailorBodies.get(i).setAngularVelocity(
							(float) (sailorBodies.get(i).getAngularVelocity() - 0.25));

				if (angle < 0)
					sailorBodies.get(i).setAngularVelocity(
							(float) (sailorBodies.get(i).getAngularVelocity() + 0.25));

			}

			fireArrowandAnimate(i, arrows);
		}
	}

	/**
	 * Throws an arrow toward the player when more than 1000 ms have passed since the last throw,
	 * the sailor is not sinking, and the player is within 15 units in x and 10 in y. For example,
	 * a sailor at (20, 42) and a player at (30, 45) differ by 10 and 3, so the sailor throws.
	 */
	private void fireArrowandAnimate(int sailor, ArrowsPool arrows) {

		DataObject userData = (DataObject) sailorBodies.get(sailor)
				.getUserData();
		// ==========================
		// Arrow shooting code

		// check that the last throw was long enough ago and the sailor is
		// not sinking
		if (((userData.arrowThrow + 1000) < System.currentTimeMillis())
				&& (userData.timeSinkingandHits == 0)) {
			if ((Math.abs((sailorBodies.get(sailor).getPosition().x - playerBody
					.getPosition().x)) < 15f)
					&& (Math.abs(sailorBodies.get(sailor).getPosition().y
							- playerBody.getPosition().y) < 10f)) {
				// get an arrow and fire it
				arrows.getArrow(localPhysicsWorld, localscene, playerBody,
						sailorBodies.get(sailor).getPosition());
				// Resetting the clock here also starts the 200 ms spear pose below.
				userData.arrowThrow = System.currentTimeMillis();
				sailorBodies.get(sailor).setUserData(userData);
			}
		}

		// animate the throwing arm
		if ((userData.arrowThrow + 200) < System.currentTimeMillis()) {

			// After 200 ms the standing sprite replaces the spear pose.
			spearSprites.get(sailor).setVisible(false);
			sailorSprites.get(sailor).setVisible(true);
		} else {
			spearSprites.get(sailor).setVisible(true);
			sailorSprites.get(sailor).setVisible(false);
		}

		// Checked after the arm pose so that a sinking sailor's standing sprite ends up hidden.
		// The sinking sprite is turned on only in the first 200 ms of sinking, then left as it is
		// until eatSailor hides it.
		if (userData.timeSinkingandHits == 0) {
			sinkingSprites.get(sailor).setVisible(false);
		} else if (userData.timeSinkingandHits + 200 > System
				.currentTimeMillis()) {
			sinkingSprites.get(sailor).setVisible(true);
			sailorSprites.get(sailor).setVisible(false);
		} else {
			sailorSprites.get(sailor).setVisible(false);
		}
	}

	/**
	 * Eats a sailor in the contact if it has been sinking for more than 1000 ms and is not yet
	 * eaten, and returns true only in that case. A is tested first; if A passes the type and time
	 * checks but is already eaten, B is not tested.
	 */
	public boolean contactedSailor(DataObject userDataA, DataObject userDataB) {
		// check which object is a sailor
		if ((userDataA.type == type.sSailor)
				&& ((userDataA.timeSinkingandHits + 1000) < System
						.currentTimeMillis())
				&& (userDataA.timeSinkingandHits != 0)) {
			// if the sailor hasn't been eaten.... EAT THE DUDE!
			if (!userDataA.isEaten) {
				eatSailor(userDataA);
				return true;
			}
		} else if ((userDataB.type == type.sSailor)
				&& ((userDataB.timeSinkingandHits + 1000) < System
						.currentTimeMillis())
				&& (userDataB.timeSinkingandHits != 0)) {
			if (!userDataB.isEaten) {
				eatSailor(userDataB);
				return true;
			}
		}
		return false;
	}

	/**
	 * Each boat side of the contact with a nonzero timeContacted gets a fresh contact time and a
	 * hit sound. Then every joint in the world is scanned for one whose body's attachTo equals
	 * either contact ID. If either contact body's vertical speed exceeds 4/scaleFactor (for
	 * example, above 2 with scaleFactor 2), the sailor on that joint is sent sinking, its boat is
	 * sunk and the joint is destroyed. Every jointed body must carry DataObject user data.
	 */
	public void contactedEnemy(Fixture fixtureA, Fixture fixtureB, PhysicsWorld mPhysicsWorld,
			float scaleFactor, EnemySounds sounds) {
		// get the two fixtures that collided and the data we stored
		// UserData has all of our stored information inc. object type
		DataObject contactDataA = (DataObject) fixtureA.getBody().getUserData();
		DataObject contactDataB = (DataObject) fixtureB.getBody().getUserData();

		// if any user data is missing....then get out!
		if ((contactDataA == null) || (contactDataB == null))
			return;

		// check to see if an enemy was hit.
		if ((contactDataA.type == type.sEnemy)
				&& (contactDataA.timeContacted != 0)) {
			contactDataA.timeContacted = System.currentTimeMillis();
			fixtureA.getBody().setUserData(contactDataA);
			sounds.playHit();
		}

		if ((contactDataB.type == type.sEnemy)
				&& (contactDataB.timeContacted != 0)) {
			contactDataB.timeContacted = System.currentTimeMillis();
			fixtureB.getBody().setUserData(contactDataB);
			sounds.playHit();
		}

		// Iterate over all of the joints currently in the world.
		// if any of them are between the two hit enemies...see if the enemy
		// should sink
		Iterator<Joint> jointitr = mPhysicsWorld.getJoints();

		while (jointitr.hasNext()) {
			Joint joint = jointitr.next();

			// get each object connected to that joint
			DataObject jointDataA = (DataObject) joint.getBodyA()
					.getUserData();
			DataObject jointDataB = (DataObject) joint.getBodyB()
					.getUserData();

			// if the joint belongs to one of the hit objects....
			if ((jointDataA.attachTo == contactDataA.ID)
					|| (jointDataA.attachTo == contactDataB.ID)
					|| (jointDataB.attachTo == contactDataA.ID)
					|| (jointDataB.attachTo == contactDataB.ID)) {

				// check to see if they are coliding fast enough to sink the
				// hapless sailor
				if ((Math.abs(fixtureA.getBody().getLinearVelocity().y) > 4f / scaleFactor)
						|| (Math.abs(fixtureB.getBody().getLinearVelocity().y) > 4f / scaleFactor)) {

					// sink the sailor
					if (jointDataA.type == type.sSailor) {
						// The joint is destroyed after its last use, just before returning, so the
						// loop never continues on an iterator whose joint has been removed. Only one
						// sailor sinks per contact.
						jointDataA.timeSinkingandHits = System
								.currentTimeMillis();
						joint.getBodyA().setUserData(jointDataA);
						joint.getBodyA().setLinearDamping(2.0f);
						sinkEnemy(jointDataA.attachTo, sounds);

						// Once free of its weld, the sailor gets a y velocity of -2.5, toward
						// smaller y, and keeps its x velocity.
						joint.getBodyA()
								.setLinearVelocity(
										joint.getBodyA().getLinearVelocity().x,
										-2.5f);
						sounds.playScream();
						mPhysicsWorld.destroyJoint(joint);
						return;
					}

					if (jointDataB.type == type.sSailor) {
						jointDataB.timeSinkingandHits = System
								.currentTimeMillis();
						joint.getBodyB().setUserData(jointDataB);
						joint.getBodyB().setLinearDamping(2.0f);
						sinkEnemy(jointDataB.attachTo, sounds);
						joint.getBodyB()
								.setLinearVelocity(
										joint.getBodyB().getLinearVelocity().x,
										-2.5f);
						sounds.playScream();
						mPhysicsWorld.destroyJoint(joint);
						return;
					}
				}

			}

		}

	}

	/**
	 * Acts only while the sailor's sinking sprite is visible, which fireArrowandAnimate turns on
	 * in the first 200 ms of sinking. It then hides that sprite, marks the sailor eaten, plays the
	 * blood animation once at 50 ms per frame and shows the dead sprite. Blood on every other
	 * sailor is hidden in either case, and the ID must be a sailor index.
	 */
	public void eatSailor(DataObject userDataA) {
		int sailorID = userDataA.ID;

		if (sinkingSprites.get(sailorID).isVisible()) {
			sinkingSprites.get(sailorID).setVisible(false);
			DataObject userData = (DataObject) sailorBodies.get(sailorID)
					.getUserData();
			userData.isEaten = true;
			sailorBodies.get(sailorID).setUserData(userData);
			sailorBlood.get(sailorID).animate(50, false);
			sailorBlood.get(sailorID).setVisible(true);
			deadSprites.get(sailorID).setVisible(true);

		}

		for (int i = 0; i < sailorBlood.size(); i++) {
			if (i != sailorID)
				sailorBlood.get(i).setVisible(false);

		}
	}

	/**
	 * Leaves the player hit test to the arrow pool's sprite contact check.
	 */
	public boolean arrowSpriteCollisions(Sprite player, ArrowsPool arrows) {
		return arrows.spriteContact(player);
	}

}
