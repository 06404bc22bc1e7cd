/*
 * Runs a pool of large enemy boats in an AndEngine scene backed by a Box2D world: each boat is a
 * sprite and dynamic body with a sail, a cannon-fire sprite, a break animation and a crew of four
 * sailors welded to the hull. LoadTextures must run first; addEnemy then grows the pool or
 * re-enables boats, and the per-frame calls moveEnemy and moveSailor keep boats floating, rocking
 * and respawning while sailors throw spears, nets and cannon shots at playerBody. Boats and
 * sailors live in parallel lists that share an index, and each body carries a DataObject whose hit
 * counts and timestamps drive the timers. The collision handlers contactedEnemy and
 * contactedSailor knock sailors off their boats, count boat hits toward sinking and let
 * knocked-off sailors be eaten.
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
import wally.Whale.WhaleMain.Layers;

/**
 * Two families of parallel lists share indices. Per boat, EnemySprites, EnemyBodies, sailSprites,
 * breakAnimation, cannonFireSprite and isDisabled each grow by one in addEnemy. Per sailor,
 * fatherSailorSprites, the pose sprite lists, sailorBlood and sailorBodies each grow by one in
 * every create*Sailor. A boat's DataObject.ID and a sailor's DataObject.ID are those indices, so
 * no single list may be reordered or shrunk on its own.
 */
public class XLEnemiesPool {
	// ===========================================================
	// Constants
	// ===========================================================	
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	/**
	 * Physics y that recycleEnemies respawns boats at, and the y that moveSailor stops knocked-off
	 * sailors from passing during their first 4 s.
	 */
	private static final int WATER_LEVEL = 42;

	// ===========================================================
	// Fields
	// ===========================================================	
	public PhysicsWorld localPhysicsWorld;
	/**
	 * Target of every spear, net and cannon shot. attacksandAnimate, throwNet and fireCannon read
	 * its position, so it and localPhysicsWorld must be set before moveSailor first runs.
	 */
	public Body playerBody;
	/**
	 * Stored by addEnemy and used by getSailor when it has to build a new crew, and by the
	 * projectile pools. addEnemy therefore has to run before moveSailor.
	 */
	Scene localscene;

	// ---------------------------------------------
	// TEXTURE REGIONS
	// ---------------------------------------------
	TextureRegion boatTR;
	TextureRegion sailTR;
	/**
	 * Not loaded here: LoadTextures takes it from the caller, and each sailor's blood sprite gets
	 * its own clone of it.
	 */
	TiledTextureRegion bloodTR;
	TextureRegion fatherSailorTR;
	//nets textures
	TextureRegion netGreenTR;
	TextureRegion netBlueTR;	
	TextureRegion netStripeTR;
	TextureRegion netYellowTR;
	//sinking textures
	TextureRegion sinkingGreenTR;
	TextureRegion sinkingBlueTR;
	TextureRegion sinkingStripeTR;
	TextureRegion sinkingYellowTR;
	//dead men
	TextureRegion deadGreenTR;
	TextureRegion deadBlueTR;
	TextureRegion deadStripeTR;
	TextureRegion deadYellowTR;
	//spear sailors
	TextureRegion spearGreenTR;
	TextureRegion spearBlueTR;
	TextureRegion spearStripeTR;
	TextureRegion spearYellowTR;
	//sailors
	TextureRegion sailorGreenTR;
	TextureRegion sailorBlueTR;
	TextureRegion sailorStripeTR;
	TextureRegion sailorYellowTR;
	//cannon fire texture
	TiledTextureRegion cannonFireTR;	
	//break textures
	XLBreakTexture breakTR = new XLBreakTexture();
	/**
	 * One break animation per boat, at the same index as EnemySprites. It is created facing the
	 * boat's direction, moved every frame in moveEnemy, run on the fourth hit and hidden again on
	 * respawn.
	 */
	ArrayList<XLBreakAnimation> breakAnimation = new ArrayList<XLBreakAnimation>();
	
	//delays
	public int timeBetweenNetsPerBoat = 9700;
	/**
	 * Attack gaps are in milliseconds. A net needs timeBetweenNetsPerBoat to have passed since the
	 * boat's last net. A cannon shot needs both the sailor's 9000 ms gap and the boat's 2000 ms
	 * gap to have passed, so one boat fires at most once every 2 s while each sailor waits 9 s
	 * between its own shots.
	 */
	public int timeBetweenCannonsPerSailor = 9000;
	public int timeBetweenCannonsPerBoat = 2000;
	
	/**
	 * Boats at an even index are pushed at +1 x velocity and respawn on the left; boats at an odd
	 * index are pushed at -1 and respawn on the right.
	 */
	ArrayList<Sprite>EnemySprites = new ArrayList<Sprite>();
	ArrayList<Body>EnemyBodies = new ArrayList<Body>();
	ArrayList<Sprite>sailSprites = new ArrayList<Sprite>();
	ArrayList<Body>sailBodies = new ArrayList<Body>();
	/**
	 * Each sailor is a small father sprite driven by its physics connector. The sailor, spear,
	 * net, sinking, blood and dead sprites are its children, and switching their visibility
	 * changes the pose.
	 */
	ArrayList<Sprite>fatherSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite>deadSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite>sinkingSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite>spearSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite>netSailorSprites = new ArrayList<Sprite>();
	ArrayList<Sprite>sailorSprites = new ArrayList<Sprite>();
	ArrayList<Body>sailorBodies = new ArrayList<Body>();
	ArrayList<AnimatedSprite>sailorBlood = new ArrayList<AnimatedSprite>();
	/**
	 * One cannon-fire animation per boat, attached as a child of the boat sprite. fireCannon looks
	 * it up through the sailor's attachTo.
	 */
	ArrayList<AnimatedSprite>cannonFireSprite = new ArrayList<AnimatedSprite>();
	
	//flag cleared enemies
	ArrayList<Boolean>isDisabled = new ArrayList<Boolean>();
	
 /**
  * Must run before addEnemy, which builds sprites from boatTR, sailTR, cannonFireTR and the sailor
  * regions. Each colour atlas is 512 pixels square and holds the sinking, standing and spear
  * images at (0,0), (0,128) and (256,0). The loose dead part sits on a 128 texture of its own.
  */
 public void LoadTextures(final Engine mEngine, final Context mContext, final TiledTextureRegion bloodTextureRegion, final ProjectileTextures prTextures) 
 {
	 //load boat enemy textures
	 final Texture EnemyTexture = new Texture(512, 512);
	 // Boat and sail share one 512 atlas, with the sail starting 256 pixels down.
	 boatTR = TextureRegionFactory.createFromAsset(EnemyTexture, mContext, "Enemies/XL/boat.png", 0, 0);
	 sailTR = TextureRegionFactory.createFromAsset(EnemyTexture, mContext, "Enemies/XL/sail.png", 0, 256);
	 mEngine.getTextureManager().loadTexture(EnemyTexture);
	 //load cannon fire
	 final Texture cannonFireTexture = new Texture(1024, 1024);
	 // A 4 by 4 tiled sheet, so the cannon-fire animation has 16 frames.
	 cannonFireTR = TextureRegionFactory.createTiledFromAsset(cannonFireTexture, mContext, "Cannon/cannonsheet.png", 0, 0, 4, 4);
	 mEngine.getTextureManager().loadTexture(cannonFireTexture);
	 //green sailor
	 final Texture greenSailorTexture = new Texture(512, 512);
	 sinkingGreenTR = TextureRegionFactory.createFromAsset(greenSailorTexture, mContext,"Enemies/large/greendead.png", 0, 0);
	 sailorGreenTR = TextureRegionFactory.createFromAsset(greenSailorTexture, mContext,"Enemies/large/greensailor.png", 0, 128);
	 spearGreenTR = TextureRegionFactory.createFromAsset(greenSailorTexture, mContext,"Enemies/large/greenspear.png", 256, 0);
	 fatherSailorTR = TextureRegionFactory.createFromAsset(greenSailorTexture,mContext, "Enemies/sailorfatherdot.png", 256, 256);
	 mEngine.getTextureManager().loadTexture(greenSailorTexture);
	 // In the green atlas, (256,256) holds fatherSailorTR, so the green net gets its own 128
	 // texture. The other colours put their net at (256,256).
	 final Texture netGreenTexture = new Texture(128, 128);
	 netGreenTR =TextureRegionFactory.createFromAsset(netGreenTexture, mContext, "Enemies/large/greennet.png", 0, 0);
	 mEngine.getTextureManager().loadTexture(netGreenTexture);
	 //green dead
	 final Texture bodygreenTexture = new Texture(128, 128);
	 deadGreenTR = TextureRegionFactory.createFromAsset(bodygreenTexture, mContext,"Enemies/large/greendeadpart.png", 0, 0);
	 mEngine.getTextureManager().loadTexture(bodygreenTexture);
	 //stripe sailor
	 final Texture stripeSailorTexture = new Texture(512, 512);
	 sinkingStripeTR = TextureRegionFactory.createFromAsset(stripeSailorTexture, mContext,"Enemies/large/stripedead.png", 0, 0);
	 sailorStripeTR = TextureRegionFactory.createFromAsset(stripeSailorTexture, mContext,"Enemies/large/stripesailor.png", 0, 128);
	 spearStripeTR = TextureRegionFactory.createFromAsset(stripeSailorTexture, mContext,"Enemies/large/stripespear.png", 256, 0);
	 netStripeTR =TextureRegionFactory.createFromAsset(stripeSailorTexture, mContext, "Enemies/large/stripenet.png", 256, 256);
	 mEngine.getTextureManager().loadTexture(stripeSailorTexture);
	 //stripedead
	 final Texture stripedeadTexture = new Texture(128, 128);
	 deadStripeTR = TextureRegionFactory.createFromAsset(stripedeadTexture, mContext,"Enemies/large/stripedeadpart.png", 0, 0);
	 mEngine.getTextureManager().loadTexture(stripedeadTexture);
	 //yellow sailor
	 final Texture YellowSailorTexture = new Texture(512, 512);
	 sinkingYellowTR = TextureRegionFactory.createFromAsset(YellowSailorTexture, mContext,"Enemies/large/yellowdead.png", 0, 0);
	 sailorYellowTR = TextureRegionFactory.createFromAsset(YellowSailorTexture, mContext,"Enemies/large/yellowsailor.png", 0, 128);
	 spearYellowTR = TextureRegionFactory.createFromAsset(YellowSailorTexture, mContext,"Enemies/large/yellowspear.png", 256, 0);
	 netYellowTR =TextureRegionFactory.createFromAsset(YellowSailorTexture, mContext, "Enemies/large/yellownet.png", 256, 256);
	 mEngine.getTextureManager().loadTexture(YellowSailorTexture);
	 //yellowdead
	 final Texture yellowdeadTexture = new Texture(128, 128);
	 deadYellowTR = TextureRegionFactory.createFromAsset(yellowdeadTexture, mContext,"Enemies/large/yellowdeadpart.png", 0, 0);
	 mEngine.getTextureManager().loadTexture(yellowdeadTexture);
	 //blue sailor
	 final Texture BlueSailorTexture = new Texture(512, 512);
	 // Blue images come from a different asset folder from the other three colours but are packed
	 // the same way.
	 sinkingBlueTR = TextureRegionFactory.createFromAsset(BlueSailorTexture, mContext,"Enemies/medium/bluedead.png", 0, 0);
	 sailorBlueTR = TextureRegionFactory.createFromAsset(BlueSailorTexture, mContext,"Enemies/medium/bluesailor.png", 0,128);
	 spearBlueTR = TextureRegionFactory.createFromAsset(BlueSailorTexture, mContext,"Enemies/medium/bluespear.png", 256, 0);
	 netBlueTR =TextureRegionFactory.createFromAsset(BlueSailorTexture, mContext, "Enemies/medium/bluenet.png", 256, 256);
	 mEngine.getTextureManager().loadTexture(BlueSailorTexture);
	 final Texture bluexplodeTexture = new Texture(128, 128);
	 deadBlueTR = TextureRegionFactory.createFromAsset(bluexplodeTexture, mContext,"Enemies/medium/bluedeadpart.png", 0, 0);
	 mEngine.getTextureManager().loadTexture(bluexplodeTexture);
	 //set up blood
	 bloodTR = bloodTextureRegion;
	 // breakTR loads its own textures, and its sinkingTR region feeds every XLBreakAnimation that
	 // addEnemy makes.
	 breakTR.LoadTextures(mEngine, mContext);
 }
 
 /**
  * Either re-enables disabled boats or builds one new boat. The new boat's index decides its
  * facing and later its respawn side. Building a boat also adds its sail, cannon fire, break
  * animation and DataObject, and a full crew through getSailor.
  */
 public void addEnemy(final Scene scene,PhysicsWorld mPhysicsWorld){
	 localscene = scene;
	 //look for disabled enemies and enable them first
	  boolean foundEnemy = false;
	  // Every disabled flag is cleared, not just one. If any flag is cleared, no new boat is built
	  // on this call.
	  for(int i=0;i<isDisabled.size();i++){
		  if(isDisabled.get(i)){
			  isDisabled.set(i, false);
			  foundEnemy = true;
		  }
	  }
	  if(!foundEnemy){
		  // Hull outline in body coordinates: a 6 by 2 box spanning x -4 to 2 and y 0 to 2, shared
		  // by both facings.
		  final Vector2[] pVertices = { new Vector2(-4f, 0), new Vector2(2, 0), new Vector2(2f, 2f), new Vector2(-4f, 2f)}; 
		  //adjust according to size of boat
		  if(EnemySprites.size() % 2 == 1){
			  // An odd old size means the new boat gets an odd index. This branch sets the shared
			  // boatTR unflipped. Even boats flip a clone instead, because a flip on the shared
			  // region would show on every boat that uses it.
			  EnemySprites.add(new Sprite(800-boatTR.getWidth(), 480 - boatTR.getHeight(), boatTR));
			  EnemySprites.get(EnemySprites.size()-1).getTextureRegion().setFlippedHorizontal(false);
			  EnemySprites.get(EnemySprites.size()-1).setPosition(0,300*4);
			  EnemySprites.get(EnemySprites.size()-1).setScale(.7f);
			  // PhysicsFactory places the body from the sprite's current position, but
			  // setTransform further down moves it to (-3, 1).
			  EnemyBodies.add(PhysicsFactory.createPolygonBody(mPhysicsWorld, EnemySprites.get(EnemySprites.size()-1), pVertices, BodyType.DynamicBody,WhaleMain.SMALLENEMYFIXTURE));
			  //add break animation
			  breakAnimation.add(new XLBreakAnimation(scene,breakTR.sinkingTR,false));
			  addSail(scene, false, EnemySprites.size()-1);
		  }
		  else{
			  // Even index: a cloned region is flipped, so this boat faces the other way from the
			  // odd boats.
			  EnemySprites.add(new Sprite(800-boatTR.getWidth(), 480 - boatTR.getHeight(), boatTR.clone()));
			  EnemySprites.get(EnemySprites.size()-1).getTextureRegion().setFlippedHorizontal(true);
			  EnemySprites.get(EnemySprites.size()-1).setPosition(400*4,300*4);
			  EnemySprites.get(EnemySprites.size()-1).setScale(.7f);
			  EnemyBodies.add(PhysicsFactory.createPolygonBody(mPhysicsWorld, EnemySprites.get(EnemySprites.size()-1), pVertices, BodyType.DynamicBody,WhaleMain.SMALLENEMYFIXTURE));
			  //add break animation
			  breakAnimation.add(new XLBreakAnimation(scene,breakTR.sinkingTR,true));
			  addSail(scene, true, EnemySprites.size()-1);
		  }
		  // Uses the new boat's index, so the cannon-fire sprite lands at the same index in
		  // cannonFireSprite.
		  addCannon(EnemySprites.size()-1);
		  scene.getChild(Layers.BoatsWSail.ordinal()).attachChild(EnemySprites.get(EnemySprites.size()-1));
		  // Boat state read by moveEnemy, sinkEnemy and the attack timers. The hit count starts at
		  // 0, and the net, contact and cannon stamps start at now, so the first net waits the
		  // full boat gap and the first cannon shot waits 2 s.
		  final DataObject boatObject = new DataObject();
		  boatObject.type = type.xlEnemy;
		  // The boat's list index. contactedEnemy and clearJoints compare sailors' attachTo values
		  // against it.
		  boatObject.ID =EnemySprites.size()-1;
		  boatObject.timeSinkingandHits = 0;
		  boatObject.netThrow = System.currentTimeMillis();
		  boatObject.timeContacted =System.currentTimeMillis();
		  boatObject.cannonFire = System.currentTimeMillis();
		  EnemyBodies.get(EnemySprites.size()-1).setUserData(boatObject);
		  EnemyBodies.get(EnemySprites.size()-1).setAngularDamping(.5f);
		  // The connector makes the boat sprite follow the body's position and rotation.
		  mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(EnemySprites.get(EnemySprites.size()-1), EnemyBodies.get(EnemySprites.size()-1), true, true));
		  // Puts the body at x -3, y 1, level. Because 1 is below 40.5, moveEnemy then calls
		  // moveWithCrew with y 40.5.
		  EnemyBodies.get(EnemySprites.size()-1).setTransform(-3, 1, 0);
		  // The boat has no joints yet, so getSailor either reuses parked sailors or builds four
		  // new ones.
		  getSailor(mPhysicsWorld,EnemySprites.size()-1);//add a new sailor
		  // The flag is added last so its index matches the boat just appended.
		  isDisabled.add(false);
	  }
 }
 /**
  * Disables the first enabled boat, if there is one. A disabled boat still moves and floats, but
  * recycleEnemies no longer respawns it after it leaves the area.
  */
 public void removeEnemy(){
	 for(int i=0;i<isDisabled.size();i++){
		  if(isDisabled.get(i) == false){
			  isDisabled.set(i, true);
			  break;
		  }
	  }
 }
 /**
  * Counts every boat built so far, enabled or disabled.
  */
 public int enemyCount(){
	 return(EnemyBodies.size());
 }
 /**
  * Appends the sail at the same index as its boat, because addEnemy calls this once, right after
  * adding the boat sprite. The cloned region lets each sail carry its own flip.
  */
 private void addSail(final Scene scene,final boolean reversed,final int attachTo){
	 sailSprites.add(new Sprite(0,0,sailTR.clone()));
	 sailSprites.get(sailSprites.size()-1).setScale(.7f);
	 sailSprites.get(sailSprites.size()-1).setPosition(0,0);
	 // Sets the rotation pivot 200 pixels down the sail, so the rotation that moveSail copies
	 // swings the sail about that point.
	 sailSprites.get(sailSprites.size()-1).setRotationCenterY(200);
	 sailSprites.get(sailSprites.size()-1).getTextureRegion().setFlippedHorizontal(reversed);
	 scene.getChild(Layers.Sails.ordinal()).attachChild(sailSprites.get(sailSprites.size()-1));
 }
 
 /**
  * Adds a cannon-fire animation as a child of boat attachTo, so it moves and turns with the hull.
  */
 private void addCannon(final int attachTo){
	 cannonFireSprite.add(new AnimatedSprite(0,0,cannonFireTR.clone()));
     EnemySprites.get(attachTo).attachChild(cannonFireSprite.get(cannonFireSprite.size()-1));
     cannonFireSprite.get(cannonFireSprite.size()-1).setScale(.5f);
     // The offset is in the boat sprite's local space. fireCannon converts it to scene coordinates
     // to get the launch point.
     cannonFireSprite.get(cannonFireSprite.size()-1).setPosition(55, 35);
     // Plays the sheet once, at 100 ms per frame, without looping. fireCannon replays it on every
     // shot.
     cannonFireSprite.get(cannonFireSprite.size()-1).animate(100, false);
 }
 
 /**
  * Places sail attachTo 80 pixels above its boat sprite and copies the boat's rotation. moveEnemy
  * calls it for every boat each frame.
  */
 private void moveSail(int attachTo){
	 sailSprites.get(attachTo).setPosition(EnemySprites.get(attachTo).getX(),EnemySprites.get(attachTo).getY()-80);
	 sailSprites.get(attachTo).setRotation(EnemySprites.get(attachTo).getRotation());
 }
 public void moveEnemy(PhysicsWorld mPhysicsWorld){
	 final float adjustedWaterLevel = 40.5f;
	 for (int i=0;i<EnemySprites.size();i++){
		 // Runs first, so a respawned boat gets the rest of this update at its new place.
		 recycleEnemies(i,mPhysicsWorld);
		 //rotate the enemies
		 enemyRotation(i);
		 moveSail(i);
		 // Keeps break animation i on boat i, so it starts in the right place when the boat sinks.
		 breakAnimation.get(i).moveAnimation(EnemySprites.get(i));//moves break animation
		 final DataObject boatObject = (DataObject)EnemyBodies.get(i).getUserData();
		 // More than 100 ms after a contact, the stamp is set to 2 s before now. That value stays
		 // older than 100 ms, so it is rewritten the same way every later frame. A zero stamp is
		 // left alone.
		 if(boatObject.timeContacted+100 < System.currentTimeMillis() && boatObject.timeContacted != 0){
			 boatObject.timeContacted = System.currentTimeMillis()-2000;
			 EnemyBodies.get(i).setUserData(boatObject);
		 }
		 //move boat into water if it goes below water
		 if(EnemyBodies.get(i).getPosition().y < adjustedWaterLevel){
			 // Any y below 40.5 is lifted back to 40.5 through moveWithCrew, whether or not the
			 // boat still floats.
			 WhaleMain.moveWithCrew(EnemyBodies.get(i), EnemyBodies.get(i).getPosition().x, adjustedWaterLevel, EnemyBodies.get(i).getAngle());
		 }
		 //if the boat should continue to float
		 if(boatObject.timeSinkingandHits < 5 || (boatObject.timeSinkingandHits+2000) > System.currentTimeMillis()){
			 //keep the boat in the water
			 if(EnemyBodies.get(i).getPosition().y > adjustedWaterLevel){
				 // The boat floats while fewer than four hits are counted (values 0 to 3), or for
				 // 2 s after the fourth-hit timestamp: a fourth hit at time T keeps it up until
				 // T+2000. During that time y is pinned to 40.5 from both sides. Afterwards only
				 // the y < 40.5 clamp remains, so y may grow until recycleEnemies sees it past 68.
				 WhaleMain.moveWithCrew(EnemyBodies.get(i), EnemyBodies.get(i).getPosition().x, adjustedWaterLevel, EnemyBodies.get(i).getAngle());	 
			 }
			 //move the boats around
			 if(i % 2 == 0){
				 // Velocity is reset every frame while the boat floats, so even boats drift right
				 // and odd boats left at 1 unit per second. An odd boat starting from x 50 passes
				 // -3 after roughly 53 s.
				 EnemyBodies.get(i).setLinearVelocity(1f, 0f);
			 }
			 else{
				EnemyBodies.get(i).setLinearVelocity(-1f, 0f);
			 }
		 }
	 }
 }
 /**
  * Respawns an enabled boat that leaves the play area: past x 53 (CAMERA_WIDTH/16+3 in integer maths),
  * before x -3, or below y 68 (CAMERA_HEIGHT/7 truncated). It resets the hit state and reattaches a crew.
  */
 private void recycleEnemies(final int i,PhysicsWorld mPhysicsWorld){
	 // Disabled boats are skipped, so they are not respawned and keep drifting or sinking.
	 if(!isDisabled.get(i)){
		 if(EnemyBodies.get(i).getPosition().x > CAMERA_WIDTH/16+3 || EnemyBodies.get(i).getPosition().x < -3 || EnemyBodies.get(i).getPosition().y > CAMERA_HEIGHT/7){
			 //show the boat again
			 EnemySprites.get(i).setVisible(true);
			 // Shows the boat and sail again in case sinkEnemy hid them on a fourth hit, and hides
			 // the break animation that replaced them.
			 sailSprites.get(i).setVisible(true);
			 breakAnimation.get(i).setVisible(false);
			 //resetting the boats datas
			 final DataObject boatObject = (DataObject)EnemyBodies.get(i).getUserData();
			 // Setting the hit count back to 0 makes the boat float again. The fresh contact stamp
			 // then goes through the ageing step in moveEnemy.
			 boatObject.timeSinkingandHits = 0;
			 boatObject.timeContacted =System.currentTimeMillis();
			 EnemyBodies.get(i).setUserData(boatObject);
			 if(i % 2 == 0){
				 //set the enemies position to correct place
				 WhaleMain.moveWithCrew(EnemyBodies.get(i), -1, WATER_LEVEL, 1);
			 }
			 else{
				 // Even boats respawn at x -1 and odd boats at x 50, both at WATER_LEVEL 42 and
				 // with angle 1 passed to moveWithCrew. Each then drifts toward the opposite edge.
				 WhaleMain.moveWithCrew(EnemyBodies.get(i), 50, WATER_LEVEL, 1);
			 }
			 // The crew may have been knocked off since the last respawn. getSailor rebuilds it
			 // unless four joints remain.
			 getSailor(mPhysicsWorld,i);//add a new sailor
		 }	 
	 }
 }
 /**
  * Limits boat i to ±60° and changes its angular velocity by 0.25 per call toward level. Every
  * test uses the angle read before clamping.
  */
 private void enemyRotation(final int i){
	 final float angle = EnemyBodies.get(i).getAngle(); 
	 if (angle > Math.toRadians(60)) {
		 EnemyBodies.get(i).setTransform(EnemyBodies.get(i).getPosition(), (float) Math.toRadians(60));
	 }
	 if (angle < -Math.toRadians(60)) {
		 EnemyBodies.get(i).setTransform(EnemyBodies.get(i).getPosition(), (float) -Math.toRadians(60));
	 }
	 //return to zero angle
	 if (angle > 0) {
		 // Each call subtracts 0.25 from the angular velocity when the angle is positive and adds
		 // 0.25 when it is negative. A tilted boat therefore swings back rather than stopping at
		 // once.
		 EnemyBodies.get(i).setAngularVelocity((float) (EnemyBodies.get(i).getAngularVelocity() - .25));
	 }
	 if (angle < 0) {
		 EnemyBodies.get(i).setAngularVelocity((float) (EnemyBodies.get(i).getAngularVelocity() + .25));
	 }
	 // Worked case: at angle 0.1 rad with velocity 0.1, the pull gives -0.15, which is inside
	 // ±0.25, so the nudge brings it back to 0.1. At angle 0 with velocity 0, only the nudge
	 // applies, giving 0.25.
	 if(angle < Math.toRadians(10)
	 && angle > Math.toRadians(-10)
	 && EnemyBodies.get(i).getAngularVelocity() < .25
	 && EnemyBodies.get(i).getAngularVelocity() > -.25f){
		 //nudge a nearly still boat so it keeps rocking
		 EnemyBodies.get(i).setAngularVelocity(EnemyBodies.get(i).getAngularVelocity() + .25f);
	 }
 }
 /**
  * Records one hit on boat attachto and refreshes its contact stamp. contactedEnemy calls it once
  * for each sailor it knocks off.
  */
 private void sinkEnemy(final int attachto,final EnemySounds sounds){
	 final DataObject boatData =  (DataObject)EnemyBodies.get(attachto).getUserData();
	 boatData.timeContacted =System.currentTimeMillis();
	 // timeSinkingandHits counts hits from 0 to 3 and then switches to a timestamp. moveEnemy
	 // tells the two apart by whether the value is below 5.
	 if(boatData.timeSinkingandHits == 0){
		 boatData.timeSinkingandHits = 1;
	 }
	 else if(boatData.timeSinkingandHits == 1){
		 boatData.timeSinkingandHits = 2;
	 }
	 else if(boatData.timeSinkingandHits == 2){
		 boatData.timeSinkingandHits = 3;
	 }
	 else if(boatData.timeSinkingandHits == 3){
		 // On the fourth hit, the timestamp starts moveEnemy's 2 s float grace. Later calls match
		 // no branch and only refresh timeContacted.
		 boatData.timeSinkingandHits = System.currentTimeMillis();
		 // Damping 2 slows the hull once it is no longer held at the water line.
		 EnemyBodies.get(attachto).setLinearDamping(2);
		 //sink the boat after the fourth hit
		 breakAnimation.get(attachto).RunAnimation();
		 EnemySprites.get(attachto).setVisible(false);
		 sailSprites.get(attachto).setVisible(false);
		 sounds.playSink();
	 }
	 EnemyBodies.get(attachto).setUserData(boatData);
 }
 //create one sailor of each type
 public void createSailor(final Scene scene,final PhysicsWorld mPhysicsWorld,final int attachTo){
	 // Each call appends four sailors at consecutive indices, in the order green, stripe, yellow,
	 // blue. The blue one is the crow's-nest sailor.
	 createGreenSailor(scene,mPhysicsWorld,attachTo);
	 createStripeSailor(scene,mPhysicsWorld,attachTo);
	 createYellowSailor(scene,mPhysicsWorld,attachTo);
	 createBlueSailor(scene,mPhysicsWorld,attachTo);
 }
 //create a blue sailor
 private void createBlueSailor(final Scene scene,final PhysicsWorld mPhysicsWorld,final int attachTo){
	 // The crow's-nest sailor is drawn at scale 0.3 on the SailorsWOSail layer. The other three
	 // colours use 0.35 on the Sailors layer.
	 fatherSailorSprites.add(new Sprite(0,0,fatherSailorTR));
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).setPosition(0, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).setScale(.3f);
	 //attach everything to father
	 scene.getChild(Layers.SailorsWOSail.ordinal()).attachChild(fatherSailorSprites.get(fatherSailorSprites.size()-1));
	 // The standing pose starts shown. The spear, net, sinking, blood and dead children start
	 // hidden, and attacksandAnimate and eatSailor toggle them later.
	 sailorSprites.add(new Sprite(0,0,sailorBlueTR));
	 sailorSprites.get(sailorSprites.size()-1).setPosition(0, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorSprites.get(sailorSprites.size()-1));
	 sailorSprites.get(sailorSprites.size()-1).setVisible(true);
	 spearSailorSprites.add(new Sprite(0,0,spearBlueTR));
	 spearSailorSprites.get(spearSailorSprites.size()-1).setPosition(-23, -15);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(spearSailorSprites.get(spearSailorSprites.size()-1));
	 spearSailorSprites.get(spearSailorSprites.size()-1).setVisible(false);
	 netSailorSprites.add(new Sprite(0,0,netBlueTR));
	 // Blue's net is offset to x -47, mirroring the 47 used by the other colours.
	 netSailorSprites.get(netSailorSprites.size()-1).setPosition(-47, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(netSailorSprites.get(netSailorSprites.size()-1));
	 netSailorSprites.get(netSailorSprites.size()-1).setVisible(false);
	 sinkingSailorSprites.add(new Sprite(0,0,sinkingBlueTR));
	 sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setPosition(-23, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sinkingSailorSprites.get(sinkingSailorSprites.size()-1));
	 sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setVisible(false);
	 //add blood
	 sailorBlood.add(new AnimatedSprite(0,0,128,128,bloodTR.clone()));
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorBlood.get(sailorBlood.size()-1));
	 sailorBlood.get(sailorBlood.size()-1).setVisible(false);
	 deadSailorSprites.add(new Sprite(0,0,deadBlueTR));
	 deadSailorSprites.get(deadSailorSprites.size()-1).setPosition(50, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(deadSailorSprites.get(deadSailorSprites.size()-1));
	 deadSailorSprites.get(deadSailorSprites.size()-1).setVisible(false);
	 //set weld nodes on respective fixtures
	 EnemyBodies.get(attachTo).setTransform(EnemyBodies.get(attachTo).getPosition(), 0);
	//add to physics world and attach to the enemy boat
	 sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, fatherSailorSprites.get(fatherSailorSprites.size()-1), BodyType.DynamicBody,WhaleMain.SAILORFIXTURE));
	 // Indexed by fatherSailorSprites.size()-1, which equals sailorBodies.size()-1 because both
	 // lists grow by one per sailor.
	 mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fatherSailorSprites.get(fatherSailorSprites.size()-1), sailorBodies.get(fatherSailorSprites.size()-1), true, true));
	 //position sailor
	 if(attachTo % 2 == 0){
		 // Mast slot: 1.3 left of the boat on even boats and 1.3 right on odd boats, with y 5.4
		 // less than the boat's.
		 sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachTo).getPosition().x-1.3f, EnemyBodies.get(attachTo).getPosition().y-5.4f, EnemyBodies.get(attachTo).getAngle());
	 }
	 else{
		 sailorBodies.get(sailorBodies.size()-1).setTransform(1.3f+EnemyBodies.get(attachTo).getPosition().x, EnemyBodies.get(attachTo).getPosition().y-5.4f, EnemyBodies.get(attachTo).getAngle());
	 }
	 // The weld ties the sailor to the boat. getSailor counts these joints on the boat to tell
	 // whether its crew is complete.
	 final WeldJointDef nWeld= new WeldJointDef();
	 final Vector2 jointPosition = sailorBodies.get(sailorBodies.size()-1).getWorldCenter();
	 // The anchor is moved 15 units toward -x from the sailor's centre before initialize computes
	 // the local anchors from it. Stripe sailors, and sailors reused by getSailor, anchor at the
	 // centre itself.
	 jointPosition.x-=15f;
	 nWeld.initialize(sailorBodies.get(sailorBodies.size()-1), EnemyBodies.get(attachTo), jointPosition);
	 // With collideConnected false, the sailor and boat bodies do not collide with each other.
	 nWeld.collideConnected = false;
	 mPhysicsWorld.createJoint(nWeld);
	//this is for the missiles
   final DataObject sailorData = new DataObject();
   // Sailor state used for missiles and poses. attachTo names its boat index, and ID is its index
   // in sailorBodies and in every sailor sprite list.
   sailorData.type = type.xlSailor;
   sailorData.attachTo = attachTo;
   sailorData.timeSinkingandHits = 0;
   // Throw stamps start at now, so the first spear waits 1 s.
   sailorData.arrowThrow = System.currentTimeMillis();
   sailorData.ID = sailorBodies.size()-1;
   sailorData.isEaten = false;
   sailorData.netThrow = System.currentTimeMillis();
   // True only for the blue sailor. getSailor and getCrowsNestSailor use it to choose between deck
   // slots and the mast slot.
   sailorData.isCrowsNest = true;
   sailorBodies.get(sailorBodies.size()-1).setUserData(sailorData);
 }
 //create a stripe sailor
 private void createStripeSailor(final Scene scene,final PhysicsWorld mPhysicsWorld,final int attachTo){
	 // Same build as the blue sailor, except for scale, layer, child offsets, position and an
	 // unshifted weld anchor.
	 fatherSailorSprites.add(new Sprite(0,0,fatherSailorTR));
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).setPosition(0, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).setScale(.35f);
	 //attach everything to father
	 scene.getChild(Layers.Sailors.ordinal()).attachChild(fatherSailorSprites.get(fatherSailorSprites.size()-1));
	 sailorSprites.add(new Sprite(0,0,sailorStripeTR));
	 sailorSprites.get(sailorSprites.size()-1).setPosition(0, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorSprites.get(sailorSprites.size()-1));
	 sailorSprites.get(sailorSprites.size()-1).setVisible(true);
	 spearSailorSprites.add(new Sprite(0,0,spearStripeTR));
	 spearSailorSprites.get(spearSailorSprites.size()-1).setPosition(10, -15);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(spearSailorSprites.get(spearSailorSprites.size()-1));
	 spearSailorSprites.get(spearSailorSprites.size()-1).setVisible(false);
	 netSailorSprites.add(new Sprite(0,0,netStripeTR));
	 netSailorSprites.get(netSailorSprites.size()-1).setPosition(47, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(netSailorSprites.get(netSailorSprites.size()-1));
	 netSailorSprites.get(netSailorSprites.size()-1).setVisible(false);
	 sinkingSailorSprites.add(new Sprite(0,0,sinkingStripeTR));
	 sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setPosition(-23, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sinkingSailorSprites.get(sinkingSailorSprites.size()-1));
	 sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setVisible(false);
	 //add blood
	 sailorBlood.add(new AnimatedSprite(0,0,128,128,bloodTR.clone()));
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorBlood.get(sailorBlood.size()-1));
	 sailorBlood.get(sailorBlood.size()-1).setVisible(false);
	 deadSailorSprites.add(new Sprite(0,0,deadStripeTR));
	 deadSailorSprites.get(deadSailorSprites.size()-1).setPosition(50, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(deadSailorSprites.get(deadSailorSprites.size()-1));
	 deadSailorSprites.get(deadSailorSprites.size()-1).setVisible(false);
	//set weld nodes on respective fixtures
	 EnemyBodies.get(attachTo).setTransform(EnemyBodies.get(attachTo).getPosition(), 0);
	//add to physics world and attach to the enemy boat
	 sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, fatherSailorSprites.get(fatherSailorSprites.size()-1), BodyType.DynamicBody,WhaleMain.SAILORFIXTURE));
	 mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fatherSailorSprites.get(fatherSailorSprites.size()-1), sailorBodies.get(fatherSailorSprites.size()-1), true, true));
	 //position sailor
	 if(attachTo % 2 == 0){
		 // Stripe slot: 1.8 right of the boat and 1.2 less in y on even boats. This matches the
		 // first free slot in getSailor.
		 sailorBodies.get(sailorBodies.size()-1).setTransform(1.8f+EnemyBodies.get(attachTo).getPosition().x, EnemyBodies.get(attachTo).getPosition().y-1.2f, EnemyBodies.get(attachTo).getAngle());
	 }
	 else{
		 // Odd boats mirror the x offset, as getSailor does for this slot.
		 sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachTo).getPosition().x-1.8f, EnemyBodies.get(attachTo).getPosition().y-1.2f, EnemyBodies.get(attachTo).getAngle());
	 }
	 // The anchor is the sailor's world centre, with no x shift.
	 WeldJointDef nWeld = new WeldJointDef();
	final Vector2 jointPosition = sailorBodies.get(sailorBodies.size()-1).getWorldCenter();
    nWeld.initialize(sailorBodies.get(sailorBodies.size()-1), EnemyBodies.get(attachTo), jointPosition);
    nWeld.collideConnected = false;
	mPhysicsWorld.createJoint(nWeld);
  //this is for the missiles
  final DataObject sailorData = new DataObject();
  sailorData.type = type.xlSailor;
  sailorData.attachTo = attachTo;
  sailorData.timeSinkingandHits = 0;
  sailorData.arrowThrow = System.currentTimeMillis();
  sailorData.ID = sailorBodies.size()-1;
  sailorData.isEaten = false;
  sailorData.netThrow = System.currentTimeMillis();
  sailorData.isCrowsNest = false;
  sailorBodies.get(sailorBodies.size()-1).setUserData(sailorData);
 }
 //create a green sailor
 private void createGreenSailor(final Scene scene,final PhysicsWorld mPhysicsWorld,final int attachTo){
	 // Same build as the stripe sailor with green regions, but its weld anchor is shifted by 15
	 // like the blue one.
	 fatherSailorSprites.add(new Sprite(0,0,fatherSailorTR));
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).setPosition(0, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).setScale(.35f);
	 //attach everything to father
	 scene.getChild(Layers.Sailors.ordinal()).attachChild(fatherSailorSprites.get(fatherSailorSprites.size()-1));
	 sailorSprites.add(new Sprite(0,0,sailorGreenTR));
	 sailorSprites.get(sailorSprites.size()-1).setPosition(0, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorSprites.get(sailorSprites.size()-1));
	 sailorSprites.get(sailorSprites.size()-1).setVisible(true);
	 spearSailorSprites.add(new Sprite(0,0,spearGreenTR));
	 spearSailorSprites.get(spearSailorSprites.size()-1).setPosition(10, -15);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(spearSailorSprites.get(spearSailorSprites.size()-1));
	 spearSailorSprites.get(spearSailorSprites.size()-1).setVisible(false);
	 netSailorSprites.add(new Sprite(0,0,netGreenTR));
	 netSailorSprites.get(netSailorSprites.size()-1).setPosition(47, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(netSailorSprites.get(netSailorSprites.size()-1));
	 netSailorSprites.get(netSailorSprites.size()-1).setVisible(false);
	 sinkingSailorSprites.add(new Sprite(0,0,sinkingGreenTR));
	 sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setPosition(-23, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sinkingSailorSprites.get(sinkingSailorSprites.size()-1));
	 sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setVisible(false);
	 //add blood
	 sailorBlood.add(new AnimatedSprite(0,0,128,128,bloodTR.clone()));
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorBlood.get(sailorBlood.size()-1));
	 sailorBlood.get(sailorBlood.size()-1).setVisible(false);
	 deadSailorSprites.add(new Sprite(0,0,deadGreenTR));
	 deadSailorSprites.get(deadSailorSprites.size()-1).setPosition(50, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(deadSailorSprites.get(deadSailorSprites.size()-1));
	 deadSailorSprites.get(deadSailorSprites.size()-1).setVisible(false);
	//set weld nodes on respective fixtures
	 EnemyBodies.get(attachTo).setTransform(EnemyBodies.get(attachTo).getPosition(), 0);
	//add to physics world and attach to the enemy boat
	 sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, fatherSailorSprites.get(fatherSailorSprites.size()-1), BodyType.DynamicBody,WhaleMain.SAILORFIXTURE));
	 mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fatherSailorSprites.get(fatherSailorSprites.size()-1), sailorBodies.get(fatherSailorSprites.size()-1), true, true));
	 //position sailor
	 if(attachTo % 2 == 0){
		 // Green slot: 2.8 left and 0.25 less in y on even boats, mirrored on odd boats.
		 // getSailor's second free slot uses the same offsets.
		 sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachTo).getPosition().x-2.8f, EnemyBodies.get(attachTo).getPosition().y-.25f, EnemyBodies.get(attachTo).getAngle());
	 }
	 else{
		 sailorBodies.get(sailorBodies.size()-1).setTransform(2.8f+EnemyBodies.get(attachTo).getPosition().x, EnemyBodies.get(attachTo).getPosition().y-.25f, EnemyBodies.get(attachTo).getAngle());
	 }
	 final WeldJointDef nWeld= new WeldJointDef();
	 final Vector2 jointPosition = sailorBodies.get(sailorBodies.size()-1).getWorldCenter();
	 jointPosition.x-=15f;
	 nWeld.initialize(sailorBodies.get(sailorBodies.size()-1), EnemyBodies.get(attachTo), jointPosition);
	 nWeld.collideConnected = false;
	 mPhysicsWorld.createJoint(nWeld);
	//this is for the missiles
   final DataObject sailorData = new DataObject();
   sailorData.type = type.xlSailor;
   sailorData.attachTo = attachTo;
   sailorData.timeSinkingandHits = 0;
   sailorData.arrowThrow = System.currentTimeMillis();
   sailorData.ID = sailorBodies.size()-1;
   sailorData.isEaten = false;
   sailorData.netThrow = System.currentTimeMillis();
   sailorData.isCrowsNest = false;
   sailorBodies.get(sailorBodies.size()-1).setUserData(sailorData);
 }
 //create a yellow sailor
 private void createYellowSailor(final Scene scene,final PhysicsWorld mPhysicsWorld,final int attachTo){
	 // Same build as the green sailor with yellow regions, including the shifted weld anchor.
	 fatherSailorSprites.add(new Sprite(0,0,fatherSailorTR));
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).setPosition(0, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).setScale(.35f);
	 //attach everything to father
	 scene.getChild(Layers.Sailors.ordinal()).attachChild(fatherSailorSprites.get(fatherSailorSprites.size()-1));
	 sailorSprites.add(new Sprite(0,0,sailorYellowTR));
	 sailorSprites.get(sailorSprites.size()-1).setPosition(0, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorSprites.get(sailorSprites.size()-1));
	 sailorSprites.get(sailorSprites.size()-1).setVisible(true);
	 spearSailorSprites.add(new Sprite(0,0,spearYellowTR));
	 spearSailorSprites.get(spearSailorSprites.size()-1).setPosition(-10, -15);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(spearSailorSprites.get(spearSailorSprites.size()-1));
	 spearSailorSprites.get(spearSailorSprites.size()-1).setVisible(false);
	 netSailorSprites.add(new Sprite(0,0,netYellowTR));
	 netSailorSprites.get(netSailorSprites.size()-1).setPosition(47, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(netSailorSprites.get(netSailorSprites.size()-1));
	 netSailorSprites.get(netSailorSprites.size()-1).setVisible(false);
	 sinkingSailorSprites.add(new Sprite(0,0,sinkingYellowTR));
	 sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setPosition(-23, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sinkingSailorSprites.get(sinkingSailorSprites.size()-1));
	 sinkingSailorSprites.get(sinkingSailorSprites.size()-1).setVisible(false);
	 //add blood
	 sailorBlood.add(new AnimatedSprite(0,0,128,128,bloodTR.clone()));
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(sailorBlood.get(sailorBlood.size()-1));
	 sailorBlood.get(sailorBlood.size()-1).setVisible(false);
	 deadSailorSprites.add(new Sprite(0,0,deadYellowTR));
	 deadSailorSprites.get(deadSailorSprites.size()-1).setPosition(50, 0);
	 fatherSailorSprites.get(fatherSailorSprites.size()-1).attachChild(deadSailorSprites.get(deadSailorSprites.size()-1));
	 deadSailorSprites.get(deadSailorSprites.size()-1).setVisible(false);
	//set weld nodes on respective fixtures
	 EnemyBodies.get(attachTo).setTransform(EnemyBodies.get(attachTo).getPosition(), 0);
	//add to physics world and attach to the enemy boat
	 sailorBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, fatherSailorSprites.get(fatherSailorSprites.size()-1), BodyType.DynamicBody,WhaleMain.SAILORFIXTURE));
	 mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fatherSailorSprites.get(fatherSailorSprites.size()-1), sailorBodies.get(fatherSailorSprites.size()-1), true, true));
	 //position sailor
	 if(attachTo % 2 == 0){
		 // Yellow slot: 0.75 left and 0.5 less in y on even boats, mirrored on odd boats.
		 // getSailor's third free slot uses the same offsets.
		 sailorBodies.get(sailorBodies.size()-1).setTransform(EnemyBodies.get(attachTo).getPosition().x-.75f, EnemyBodies.get(attachTo).getPosition().y-.5f, EnemyBodies.get(attachTo).getAngle());
	 }
	 else{
		 sailorBodies.get(sailorBodies.size()-1).setTransform(.75f+EnemyBodies.get(attachTo).getPosition().x, EnemyBodies.get(attachTo).getPosition().y-.5f, EnemyBodies.get(attachTo).getAngle());
	 }
	 final WeldJointDef nWeld= new WeldJointDef();
	 final Vector2 jointPosition = sailorBodies.get(sailorBodies.size()-1).getWorldCenter();
	 jointPosition.x-=15f;
	 nWeld.initialize(sailorBodies.get(sailorBodies.size()-1), EnemyBodies.get(attachTo), jointPosition);
	 nWeld.collideConnected = false;
	 mPhysicsWorld.createJoint(nWeld);
	//this is for the missiles
   final DataObject sailorData = new DataObject();
   sailorData.type = type.xlSailor;
   sailorData.attachTo = attachTo;
   sailorData.timeSinkingandHits = 0;
   sailorData.arrowThrow = System.currentTimeMillis();
   sailorData.ID = sailorBodies.size()-1;
   sailorData.isEaten = false;
   sailorData.netThrow = System.currentTimeMillis();
   sailorData.isCrowsNest = false;
   sailorBodies.get(sailorBodies.size()-1).setUserData(sailorData);
 }
 //adds a sailor to the enemy
 private void getSailor(final PhysicsWorld mPhysicsWorld,final int attachTo){
	 // A full crew of four joints is kept as it is.
	 if(EnemyBodies.get(attachTo).getJointList().size != 4){
		 // First removes the welds of every sailor whose attachTo names this boat, then rebuilds
		 // the crew.
		 clearJoints(mPhysicsWorld, attachTo);
		 // Counts the parked sailors welded so far. The values 0, 1 and 2 pick the stripe, green
		 // and yellow deck slots.
		 int foundFreeSailor = 0;
		 for (int i=0;i<sailorSprites.size();i++){
			 final DataObject userData = (DataObject)sailorBodies.get(i).getUserData();
			 //move paused sailors from off screen back to boat
			 if(sailorBodies.get(i).getPosition().y > 75 && !userData.isCrowsNest){
				 if(attachTo % 2 == 0){
					 //position man according to rotation of boat
					 EnemyBodies.get(attachTo).setTransform(EnemyBodies.get(attachTo).getPosition(), 0);
					 // Slot 0 uses the stripe offsets from createStripeSailor: 1.8 right and 1.2
					 // less in y.
					 if(foundFreeSailor == 0){
						 sailorBodies.get(i).setTransform(1.8f+EnemyBodies.get(attachTo).getPosition().x, EnemyBodies.get(attachTo).getPosition().y-1.2f, EnemyBodies.get(attachTo).getAngle());
					 }
					 else if(foundFreeSailor == 1){
						 sailorBodies.get(i).setTransform(EnemyBodies.get(attachTo).getPosition().x-2.8f, EnemyBodies.get(attachTo).getPosition().y-.25f, EnemyBodies.get(attachTo).getAngle());
					 }
					 else if(foundFreeSailor == 2){
						 sailorBodies.get(i).setTransform(EnemyBodies.get(attachTo).getPosition().x-.75f, EnemyBodies.get(attachTo).getPosition().y-.5f, EnemyBodies.get(attachTo).getAngle());
					 }
				 }
				 else{
					//position man according to rotation of boat
					 EnemyBodies.get(attachTo).setTransform(EnemyBodies.get(attachTo).getPosition(), 0);
					 // Odd boats mirror each slot's x offset.
					 if(foundFreeSailor == 0){
						 sailorBodies.get(i).setTransform(EnemyBodies.get(attachTo).getPosition().x-1.8f, EnemyBodies.get(attachTo).getPosition().y-1.2f, EnemyBodies.get(attachTo).getAngle());
					 }
					 else if(foundFreeSailor == 1){
						 sailorBodies.get(i).setTransform(2.8f+EnemyBodies.get(attachTo).getPosition().x, EnemyBodies.get(attachTo).getPosition().y-.25f, EnemyBodies.get(attachTo).getAngle());
					 }
					 else if(foundFreeSailor == 2){
						 sailorBodies.get(i).setTransform(.75f+EnemyBodies.get(attachTo).getPosition().x, EnemyBodies.get(attachTo).getPosition().y-.5f, EnemyBodies.get(attachTo).getAngle());
					 }
				 }
				//make sure sailor is allways set right
				 sailorBodies.get(i).setLinearVelocity(0, 0);
				// Unlike the create path, the anchor here is the sailor's world centre, with no
				// shift.
				final WeldJointDef nWeld = new WeldJointDef();
				final Vector2 jointPosition = sailorBodies.get(i).getWorldCenter();
			    nWeld.initialize(sailorBodies.get(i), EnemyBodies.get(attachTo), jointPosition);
			    nWeld.collideConnected = false;
				mPhysicsWorld.createJoint(nWeld);
			    //this is for the missiles
			   final DataObject sailorData = new DataObject();
			   // A fresh DataObject clears the hit stamp and the eaten flag and points attachTo at
			   // this boat. ID, netThrow and isCrowsNest are copied, so the sailor keeps its list
			   // slot and its role.
			   sailorData.type = type.xlSailor;
			   sailorData.attachTo = attachTo;
			   sailorData.timeSinkingandHits = 0;
			   sailorData.arrowThrow = System.currentTimeMillis();
			   sailorData.ID = userData.ID;
			   sailorData.isEaten = false;
			   sailorData.netThrow = userData.netThrow;
			   sailorData.isCrowsNest =  userData.isCrowsNest;
			   sailorBodies.get(i).setUserData(sailorData);
			   //fix sprites
			   sailorBlood.get(i).setVisible(false);
			   // Hides blood and dead-part sprites left over from an earlier eating.
			   // attacksandAnimate hides the sinking sprite once the hit stamp is 0.
			   deadSailorSprites.get(i).setVisible(false);
			   foundFreeSailor +=1;
			   // After three deck sailors, the mast slot is filled and the scan stops. Finding
			   // fewer than three leaves the joint count short.
			   if(foundFreeSailor == 3){
				   Log.i("iterator", "found free sailors");
				   getCrowsNestSailor(mPhysicsWorld, attachTo);
				   break;
			   }
			   else{
				   Log.i("iterator", "0 attached");
			   }
			}
		}
	}
	// If reuse did not reach four welds, whatever it welded is removed and a new crew of four is
	// built, so every sailor list grows by four.
	if(EnemyBodies.get(attachTo).getJointList().size != 4){
		 clearJoints(mPhysicsWorld, attachTo);
		 createSailor(localscene,mPhysicsWorld,attachTo);
		 Log.i("iterator", "less than 2 attached");
	}
 }
 /**
  * Welds the first parked crow's-nest sailor (y past 75) at the mast slot of boat attachTo,
  * mirrored for odd boats. If none is parked, the boat stays at three joints and getSailor builds
  * a new crew.
  */
 private void getCrowsNestSailor(final PhysicsWorld mPhysicsWorld,final int attachTo){
	for (int i=0;i<sailorSprites.size();i++){
		 final DataObject userData = (DataObject)sailorBodies.get(i).getUserData(); 
		 if(sailorBodies.get(i).getPosition().y > 75 && userData.isCrowsNest){
			 if(attachTo % 2 == 0){
				 //position man according to rotation of boat
				 sailorBodies.get(i).setTransform(EnemyBodies.get(attachTo).getPosition().x-1.3f, EnemyBodies.get(attachTo).getPosition().y-5.4f,EnemyBodies.get(attachTo).getAngle());
			 }
			 else{
				//position man according to rotation of boat
				 sailorBodies.get(i).setTransform( 1.3f+EnemyBodies.get(attachTo).getPosition().x, EnemyBodies.get(attachTo).getPosition().y-5.4f, EnemyBodies.get(attachTo).getAngle());
				
			 }
			//make sure sailor is allways set right
			 sailorBodies.get(i).setLinearVelocity(0, 0);
			// Anchored at the sailor's centre, as in getSailor.
			final WeldJointDef nWeld = new WeldJointDef();
			final Vector2 jointPosition = sailorBodies.get(i).getWorldCenter();
		    nWeld.initialize(sailorBodies.get(i), EnemyBodies.get(attachTo), jointPosition);
		    nWeld.collideConnected = false;
			mPhysicsWorld.createJoint(nWeld);
		    //this is for the missiles
		   final DataObject sailorData = new DataObject();
		   sailorData.type = type.xlSailor;
		   sailorData.attachTo = attachTo;
		   sailorData.timeSinkingandHits = 0;
		   sailorData.arrowThrow = System.currentTimeMillis();
		   sailorData.ID = userData.ID;
		   sailorData.isEaten = false;
		   sailorData.netThrow = userData.netThrow;
		   sailorData.isCrowsNest =  userData.isCrowsNest;
		   sailorBodies.get(i).setUserData(sailorData);
		   //fix sprites
		   sailorBlood.get(i).setVisible(false);
		   deadSailorSprites.get(i).setVisible(false);
		   Log.i("iterator", "found free crows nest sailor");
		   // Stops after one sailor, since a boat has a single mast slot.
		   break;
		} 
	}

 }
 //move sailor with ship
 public void moveSailor(final ArrowsPool arrows,final NetsPool nets,final CannonsPool cannons){
	 // Per-frame sailor update: holds knocked-off sailors at the water for 4 s, steadies their
	 // tilt, then runs attacks and pose changes for every sailor, welded or not.
	 for(int i=0;i<sailorBodies.size();i++){
		 final DataObject userData = (DataObject)sailorBodies.get(i).getUserData();
		 // timeSinkingandHits is 0 for a welded sailor, and 0+4000 is far behind the clock. So
		 // only a sailor hit within the last 4 s is pinned to y 42 when it goes past it.
		 if (userData.timeSinkingandHits+4000 > System.currentTimeMillis() && sailorBodies.get(i).getPosition().y > WATER_LEVEL){
			 sailorBodies.get(i).setTransform(sailorBodies.get(i).getPosition().x, WATER_LEVEL, sailorBodies.get(i).getAngle());
		 }
		 float angle = sailorBodies.get(i).getAngle(); 
	     // The ±30° tilt limit and the 0.25 pull toward level apply only to knocked-off sailors;
	     // welded sailors follow their boat.
	     if (angle > Math.toRadians(30) && userData.timeSinkingandHits != 0) {
	    	 sailorBodies.get(i).setTransform(sailorBodies.get(i).getPosition(), (float) Math.toRadians(30));
	     }
	     if (angle < -Math.toRadians(30) && userData.timeSinkingandHits != 0) {
	    	 sailorBodies.get(i).setTransform(sailorBodies.get(i).getPosition(), (float) -Math.toRadians(30));
	     }
	     //return to zero angle
	     if (angle > 0 && userData.timeSinkingandHits != 0) {
	    	 sailorBodies.get(i).setAngularVelocity((float) (sailorBodies.get(i).getAngularVelocity() - .25));
	     }
	     if (angle < 0 && userData.timeSinkingandHits != 0) {
	    	 sailorBodies.get(i).setAngularVelocity((float) (sailorBodies.get(i).getAngularVelocity() + .25));
	     }
	     attacksandAnimate(i,arrows,nets, cannons);
	 }
 }
 //records, fires, animates attacks
 private void attacksandAnimate(final int sailor,final ArrowsPool arrows,final NetsPool nets,final CannonsPool cannons){
	 // Runs the spear, then the cannon, then the net, then the poses. The poses read the same
	 // DataObject instance that the throws update, so a throw made in this call shows its pose at
	 // once.
	 final DataObject userData = (DataObject)sailorBodies.get(sailor).getUserData();
	 // A spear needs 1 s since the last one, a sailor that has not been knocked off, and the
	 // player within 15 in x and 10 in y.
	 if(userData.arrowThrow+1000 < System.currentTimeMillis() && userData.timeSinkingandHits == 0
	 && Math.abs(sailorBodies.get(sailor).getPosition().x - playerBody.getPosition().x) < 15
	 && Math.abs(sailorBodies.get(sailor).getPosition().y - playerBody.getPosition().y) < 10){
		 arrows.getArrow(localPhysicsWorld,localscene,playerBody,sailorBodies.get(sailor).getPosition());
		 userData.arrowThrow = System.currentTimeMillis();
		 sailorBodies.get(sailor).setUserData(userData);
	 }
	 fireCannon(sailor, cannons);
	 //record and animate net throw
	 throwNet(sailor,nets);
	 // The net pose lasts 200 ms after the sailor's own netThrow stamp.
	 if(userData.netThrow+200 < System.currentTimeMillis()){
		 netSailorSprites.get(sailor).setVisible(false);
		 sailorSprites.get(sailor).setVisible(true); 
	 }
	 else{
		 netSailorSprites.get(sailor).setVisible(true);
		 sailorSprites.get(sailor).setVisible(false);
	 }
	 // The spear pose lasts 200 ms and wins over the net pose. Otherwise the standing pose shows
	 // only when the net pose is hidden, which is why the net check runs first.
	 if(userData.arrowThrow+200 < System.currentTimeMillis()){
		 spearSailorSprites.get(sailor).setVisible(false);
		 sailorSprites.get(sailor).setVisible(!netSailorSprites.get(sailor).isVisible()); 
	 }
	 else{
		 spearSailorSprites.get(sailor).setVisible(true);
		 sailorSprites.get(sailor).setVisible(false);
	 }
	 // A knocked-off sailor shows the sinking pose during its first 200 ms. After that the
	 // standing sprite stays hidden, and the sinking sprite is not hidden here, so once shown it
	 // stays up until eatSailor hides it.
	 if(userData.timeSinkingandHits == 0){
		 sinkingSailorSprites.get(sailor).setVisible(false);
	 }
	 else{
		 if(userData.timeSinkingandHits+200 > System.currentTimeMillis()){
			 sinkingSailorSprites.get(sailor).setVisible(true);
			 sailorSprites.get(sailor).setVisible(false); 
		 }
		 else{
			 sailorSprites.get(sailor).setVisible(false); 
		 }
	 }
 }
 //throw a net based on int time
 private void throwNet(final int sailor,final NetsPool nets){
	 // Nets are paced per boat. The first sailor in range after the boat's gap resets the boat's
	 // netThrow, so its crewmates wait the full gap too. The sailor's own stamp drives its net
	 // pose.
	 final DataObject sailorUserData = (DataObject)sailorBodies.get(sailor).getUserData();
	 final DataObject boatUserData = (DataObject)EnemyBodies.get(sailorUserData.attachTo).getUserData();
	 //throw a net every few seconds
	 if(boatUserData.netThrow+timeBetweenNetsPerBoat < System.currentTimeMillis()
	 && sailorUserData.timeSinkingandHits == 0
	 && Math.abs(sailorBodies.get(sailor).getPosition().x - playerBody.getPosition().x) < 15
	 && Math.abs(sailorBodies.get(sailor).getPosition().y - playerBody.getPosition().y) < 10
	 ){
		 nets.getNet(localPhysicsWorld,localscene,playerBody,sailorBodies.get(sailor).getPosition());
		 //reset throw times
		 boatUserData.netThrow = System.currentTimeMillis();
		 sailorUserData.netThrow = System.currentTimeMillis();
		 EnemyBodies.get(sailorUserData.attachTo).setUserData(boatUserData);
		 sailorBodies.get(sailor).setUserData(sailorUserData);
	 }
 }
 //fire a cannon based on time delay
 private void fireCannon(final int sailor,final CannonsPool cannons){
	 // Needs both the boat's and the sailor's cannon gaps to have passed, a sailor that has not
	 // been knocked off, and the player within 15 by 10. The shot leaves from the boat's
	 // cannon-fire sprite, not from the sailor.
	 final DataObject sailorUserData = (DataObject)sailorBodies.get(sailor).getUserData();
	 final DataObject boatUserData = (DataObject)EnemyBodies.get(sailorUserData.attachTo).getUserData();
	 if(boatUserData.cannonFire+timeBetweenCannonsPerBoat < System.currentTimeMillis()
	 && sailorUserData.cannonFire+timeBetweenCannonsPerSailor < System.currentTimeMillis()
	 && sailorUserData.timeSinkingandHits == 0
	 && Math.abs(sailorBodies.get(sailor).getPosition().x - playerBody.getPosition().x) < 15
	 && Math.abs(sailorBodies.get(sailor).getPosition().y - playerBody.getPosition().y) < 10
	 ){
		 // Restarts the boat's muzzle animation at 100 ms per frame.
		 cannonFireSprite.get(sailorUserData.attachTo).animate(100, false);
		 // The sprite's own x and y are passed as local coordinates and converted to scene pixels.
		 final float[] launchFrom = cannonFireSprite.get(sailorUserData.attachTo).convertLocalToSceneCoordinates(cannonFireSprite.get(sailorUserData.attachTo).getX(), cannonFireSprite.get(sailorUserData.attachTo).getY());
		 final Vector2 launchVector = new Vector2();
		 // Scene pixels are divided by 31 to get the launch vector: (620, 1240) becomes (20, 40).
		 launchVector.x = launchFrom[0]/31f;
		 launchVector.y = launchFrom[1]/31f;
		 cannons.getCannon(localPhysicsWorld,localscene,playerBody,launchVector);
		 // Both stamps are reset, so this boat waits 2 s and this sailor 9 s before firing again.
		 boatUserData.cannonFire = System.currentTimeMillis();
		 EnemyBodies.get(sailorUserData.attachTo).setUserData(boatUserData);
		 sailorUserData.cannonFire = System.currentTimeMillis();
		 sailorBodies.get(sailor).setUserData(sailorUserData);
	 }
 }
 //if sailor is contacted
 public boolean contactedSailor(final DataObject userDataA,final DataObject userDataB){
	 // Returns true and eats the sailor when either user data is an xlSailor that was knocked off
	 // more than 1 s ago and has not been eaten. A is checked first. If A is such a sailor but
	 // already eaten, B is not examined and false is returned.
	 if (userDataA.type == type.xlSailor
	 && (userDataA.timeSinkingandHits+1000 < System.currentTimeMillis() && userDataA.timeSinkingandHits != 0)){
		 if(userDataA.isEaten == false){
			 eatSailor(userDataA.ID);
			 return true;
		 }
	 }
	 else if (userDataB.type == type.xlSailor
	 && (userDataB.timeSinkingandHits+1000 < System.currentTimeMillis() && userDataB.timeSinkingandHits != 0)){
		 if(userDataB.isEaten == false){
			 eatSailor(userDataB.ID);
			 return true;
		 }	
	 }
	 return false;
 }
 //the ship was contacted
 public void contactedEnemy(final Fixture fixtureA, final Fixture fixtureB,final PhysicsWorld mPhysicsWorld,final float scaleFactor,final EnemySounds sounds){
	 // Collision handler. An xlEnemy body with a non-zero contact stamp gets the stamp refreshed
	 // and plays a hit sound. Then, if either colliding body moves faster than 9.5/scaleFactor in
	 // y, the first weld whose sailor belongs to a colliding body's ID is broken.
	 final DataObject collisionDataA =  (DataObject)fixtureA.getBody().getUserData();
	 final DataObject collisionDataB =  (DataObject)fixtureB.getBody().getUserData();
	 // Bodies without a DataObject are ignored before any field is read.
	 if(collisionDataA == null || collisionDataB == null){
		 return;
	 }
	 //if something hits the ship
	 if(collisionDataA.type == type.xlEnemy && collisionDataA.timeContacted != 0){
		 collisionDataA.timeContacted = System.currentTimeMillis();
		 fixtureA.getBody().setUserData(collisionDataA);
		 sounds.playHit();
	 }
	 if(collisionDataB.type == type.xlEnemy && collisionDataB.timeContacted != 0){
		 collisionDataB.timeContacted = System.currentTimeMillis();
		 fixtureB.getBody().setUserData(collisionDataB);
		 sounds.playHit();
	 }
	 //contacted a sailor
	 final Iterator<Joint> jointitr = mPhysicsWorld.getJoints();
	 // Scans every joint in the world. The break after a match means one contact knocks off at
	 // most one sailor.
	 while(jointitr.hasNext()){
		 final Joint joint= jointitr.next();
		 // Both bodies of each joint are read as DataObject, as for the sailor-boat welds built in
		 // this class.
		 final DataObject jointDataA = (DataObject)joint.getBodyA().getUserData();
		 final DataObject jointDataB = (DataObject)joint.getBodyB().getUserData();
		 // A joint matches when either of its bodies' attachTo equals either colliding body's ID,
		 // and either colliding body's y speed is above 9.5/scaleFactor. With scaleFactor 2, the
		 // threshold is 4.75.
		 if(((jointDataA.attachTo == collisionDataA.ID || jointDataA.attachTo == collisionDataB.ID)
		 || (jointDataB.attachTo == collisionDataA.ID || jointDataB.attachTo == collisionDataB.ID))
		 && (Math.abs(fixtureA.getBody().getLinearVelocity().y) > 9.5/scaleFactor || Math.abs(fixtureB.getBody().getLinearVelocity().y) > 9.5/scaleFactor)){
			 if(jointDataA.type == type.xlSailor ){
				 // The joint is destroyed after its last use, then the loop breaks immediately, so
				 // the iterator is not advanced past a destroyed joint.
				 jointDataA.timeSinkingandHits = System.currentTimeMillis();
				 joint.getBodyA().setUserData(jointDataA);
				 // The sailor body gets damping 2 and a y velocity of -2.5 that keeps its x
				 // velocity, and it counts as one hit on its boat through sinkEnemy.
				 joint.getBodyA().setLinearDamping(2);
				 sinkEnemy(jointDataA.attachTo,sounds);
				 joint.getBodyA().setLinearVelocity(joint.getBodyA().getLinearVelocity().x, -2.5f);
				 sounds.playScream();
				 mPhysicsWorld.destroyJoint(joint);
				 break;
			 }
			 else if(jointDataB.type == type.xlSailor ){
				 // Mirror of the branch above, for a joint whose second body is the sailor.
				 jointDataB.timeSinkingandHits = System.currentTimeMillis();
				 joint.getBodyB().setUserData(jointDataB);
				 joint.getBodyB().setLinearDamping(2);
				 sinkEnemy(jointDataB.attachTo,sounds);
				 joint.getBodyB().setLinearVelocity(joint.getBodyB().getLinearVelocity().x, -2.5f);
				 sounds.playScream();
				 mPhysicsWorld.destroyJoint(joint);
				 break;
			 }
		 }
	 }
 }
 //sailor is killed if one is eaten
 public void eatSailor(final int iD){
	 // Eats sailor iD only if its sinking sprite is showing. That sprite is swapped for the dead
	 // part plus a blood splash that plays once at 50 ms per frame, and isEaten stops
	 // contactedSailor from eating the sailor again.
	 int sailorID = iD;
	 if(sinkingSailorSprites.get(sailorID).isVisible()){
		 sinkingSailorSprites.get(sailorID).setVisible(false);
		 DataObject userData = (DataObject)sailorBodies.get(sailorID).getUserData();
		 userData.isEaten = true;
		 sailorBodies.get(sailorID).setUserData(userData);
		 sailorBlood.get(sailorID).animate(50, false);
		 sailorBlood.get(sailorID).setVisible(true);
		 deadSailorSprites.get(sailorID).setVisible(true);
	 }
	 //turn off all other blood sprites if they are showing
	 for (int i=0;i<sailorBlood.size();i++){
		 // Every other blood splash is hidden, so at most one shows at a time.
		 if(i != sailorID){
			sailorBlood.get(i).setVisible(false); 
		 }
	 }
 }
 //clean up and fix junk joints
 private void clearJoints(PhysicsWorld mPhysicsWorld,final int attachTo){
	 // Destroys the welds of sailors whose attachTo is this boat, leaving those sailors free.
	 // getSailor calls it before rebuilding a crew.
	 final int enemySelected = attachTo;
	 //remove the sailor joints of the selected enemy, starting the iterator again after each
	 Iterator<Joint> jointitr = mPhysicsWorld.getJoints();
	 while(jointitr.hasNext()){
		 final Joint joint= jointitr.next();
		 final DataObject jointDataA = (DataObject)joint.getBodyA().getUserData();
		 final DataObject jointDataB = (DataObject)joint.getBodyB().getUserData(); 
		 // A joint is handled when either body's attachTo names the boat. It is destroyed when
		 // either body is a sailor.
		 if(jointDataA.attachTo == enemySelected || jointDataA.attachTo == enemySelected
		 || jointDataB.attachTo == enemySelected || jointDataB.attachTo == enemySelected){
			 if (jointDataA.type == type.xlSailor){
				mPhysicsWorld.destroyJoint(joint); 
				// Destroying a joint changes the world's joint list, so a fresh iterator restarts
				// the scan from the first joint.
				jointitr = mPhysicsWorld.getJoints();
			 }
			 if (jointDataB.type == type.xlSailor){
				mPhysicsWorld.destroyJoint(joint); 
				jointitr = mPhysicsWorld.getJoints();
			 }
		 }
	 }
 }
}
