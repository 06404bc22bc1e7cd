/*
 * Runs a whale game as a single AndEngine activity. It builds the engine and camera, shows a menu,
 * then loads game textures in a chain of stages that each widen a loading bar, and finally
 * assembles a Box2D scene holding the player whale, wildlife and pools of enemies by size. On
 * every engine update, Update drives the whale animation, enemy movement, sprite-overlap hits,
 * stat decay and enemy spawning, while the contact listener posts enemy and sailor handling to the
 * update thread. Every tap on the menu, loading frame, HUD or game-over overlay arrives in
 * onAreaTouched, which tells the areas apart by reference. The whale's scaleFactor is shared
 * state: growth rebuilds the body, raises the speed cap and health, and selects which enemy sizes
 * EnemySpawner keeps alive.
 */
package wally.Whale;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Debug;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.FixedStepEngine;
import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.anddev.andengine.engine.camera.hud.controls.AnalogOnScreenControl.IAnalogOnScreenControlListener;
import org.anddev.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchException;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.ui.dialog.StringInputDialogBuilder;
import org.anddev.andengine.util.Callback;

import wally.Whale.DataObject.type;
import wally.Whale.free.R;

/**
 * Serves as the area-touch and scene-touch listener for its own scenes; the scene listener
 * consumes nothing, so input work happens in onAreaTouched and in the analog stick's listener.
 */
public class WhaleMain extends BaseGameActivity implements IOnAreaTouchListener, IOnSceneTouchListener
{

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int CAMERA_WIDTH = 800;
	/**
	 * Logical view size; the HUD is laid out against it, e.g. the air bar's left edge is
	 * CAMERA_WIDTH - air, so a full bar of 200 sits at x 600 to 800.
	 */
	private static final int CAMERA_HEIGHT = 480;

	/**
	 * Preferences file holding the launch counter and the reviewed flag that showReviewDialog
	 * reads and writes.
	 */
	public static final String PREFS_NAME = "prefs";

	// Huds
	AnalogOnScreenControl analogOnScreenControl;
	/**
	 * Tap target for the speed boost; it reuses the analog knob texture, and UpdateStats sets its
	 * alpha to boost / 100 so the charge shows as opacity.
	 */
	private Sprite Boost;
	/**
	 * Game-over layer on the HUD, hidden and fully transparent until gameOver raises its alpha by
	 * 0.02 per call; taps on it count only once alpha is above 0.9.
	 */
	private Rectangle redOverlay;
	private ChangeableText goText;
	private Font goFont;
	/**
	 * Loading-screen bar that each load stage widens by 50, from 50 up to 480, then 510 and green
	 * once loadGameScene has finished.
	 */
	private Rectangle loadingBar;
	private Rectangle healthBar;
	private Rectangle hungerBar;
	private Rectangle airBar;
	private Sprite hBorder;
	private Sprite aBorder;
	private Sprite fBorder;
	private TextureRegion borderTR;

	/**
	 * The score is drawn twice: a white copy one pixel right of and below the black one, giving
	 * the number a light edge.
	 */
	ChangeableText scoreText;
	ChangeableText scoreTextBG;
	private Font mFontBG;
	private Font mFont;

	// Main Menu
	private Sprite loadingFrame;
	private TextureRegion loadingFrameTR;
	/**
	 * Set only at the end of loadGameScene; until then the Play button starts loading instead of
	 * entering the game, and taps on the loading frame do nothing.
	 */
	private boolean hasLoaded = false;

	// Whale Textures
	private TextureRegion whaleHeadTR;
	private TextureRegion whaleMouthTR;
	private TextureRegion whaleTailTR;
	private Sprite whaleHead;
	private Sprite whaleMouth;
	private Sprite whaleTail;
	/**
	 * Degrees produced by AngleOfAttack for the latest stick input; MoveWhale converts it to
	 * radians when setting the body's angle.
	 */
	private float whaleRotation;
	private TextureRegion whaleFatherDotTR;
	/**
	 * Parent sprite tied to the player body by a physics connector; head, mouth, tail, net, damage
	 * and contact sprites are its children, so they follow its position, rotation and scale.
	 */
	private Sprite whaleFatherDot;
	private TextureRegion whaleNetTR;
	private Sprite whaleNet;
	/**
	 * Child sprite used as the mouth hit area: bird, fish, arrow, net and cannon checks in Update
	 * test overlap with it instead of physics contacts.
	 */
	private Sprite whaleContact;
	private TextureRegion whaleContactTR;
	private TextureRegion backgroundTR;
	private Sprite background;
	private Sprite underWater;
	private TextureRegion underWaterTR;
	private Sprite wave1;
	private TextureRegion wave1TR;
	private Sprite wave2;
	private TextureRegion wave2TR;
	private TextureRegion floorTR;
	private Sprite floor;
	private TextureRegion petuniasTR;
	private Sprite petunias;
	/**
	 * Tiled overlay whose tile whaleDamageSprite chooses from the ratio of health to maxHealth.
	 */
	private TiledSprite whaleDamage;
	private TiledTextureRegion whaleDamageTR;
	/**
	 * Roll animation that FlipWhale shows in place of the whale while it plays after a change of
	 * direction.
	 */
	private AnimatedSprite whaleRoll;
	private TiledTextureRegion whaleRollTR;
	TiledTextureRegion bloodTextureRegion;

	/**
	 * While true the game scene updates with zero elapsed time and Update skips all game logic
	 * except the waves.
	 */
	private boolean isPaused = false;
	/**
	 * Set by the first gameOver call; it stops health regeneration and stick input and keeps the
	 * final-score text from being attached more than once.
	 */
	private boolean isWhaleDead = false;
	/**
	 * While false, UpdateStats calls gameOver as soon as health is at or below 1.
	 */
	private boolean invulnerable = false;
	/**
	 * Set to Shared by shareScore; onResume checks it to relaunch the app when the player comes
	 * back from sharing.
	 */
	String status = "";

	// Stats
	private float boost = 100;
	/**
	 * Health, hunger and air all start full at 200; FeedWhale later recomputes maxHealth from the
	 * scale, so the health cap moves as the whale grows.
	 */
	private float health = 200;
	private float maxHealth = 200;
	private float hunger = 200;
	private float maxHunger = 200;
	private float air = 200;
	private float maxAir = 200;
	/**
	 * Whale size, starting at 0.45 and raised by GrowWhale until it reaches 1; it scales the body
	 * and sprites, the speed cap, health regeneration and maxHealth, and picks the enemy mix in
	 * EnemySpawner.
	 */
	private float scaleFactor = 0.45f;
	/**
	 * Milliseconds a net keeps the whale slowed, counted from the timeNetted stamp stored in the
	 * player body's user data.
	 */
	private int nettedTime = 1500;

	// Player
	private float tailDegrees = 0;
	/**
	 * Direction flags for the tail and mouth swings; Update steps the angles each update and flips
	 * these flags at the limits.
	 */
	private boolean tailUpDown = false;
	private float mouthDegrees = 0;
	private boolean mouthUpDown = false;

	/**
	 * Speed cap read by MoveWhale; it starts at 0.45 * 20 = 9 and is then reset by UpdateStats, a
	 * Boost tap or a net.
	 */
	private float maxVelocity = scaleFactor * 20;
	/**
	 * Previous horizontal stick value; FlipWhale compares it with the new one to detect a change
	 * of heading.
	 */
	private float lastX = 0;
	private float score = 0;
	/**
	 * Score last written to the text, so UpdateStats rebuilds the strings only when the score
	 * changes.
	 */
	private float lastScore = 0;

	/**
	 * One pool per enemy size; Update gives each the current player body and world before moving
	 * it, and EnemySpawner adds or removes members by whale size.
	 */
	SmallEnemiesPool sEnemy = new SmallEnemiesPool();
	MediumEnemiesPool mEnemy = new MediumEnemiesPool();
	LargeEnemiesPool lEnemy = new LargeEnemiesPool();
	XLEnemiesPool xlEnemy = new XLEnemiesPool();
	XLPirateEnemiesPool xlPEnemy = new XLPirateEnemiesPool();
	XXLEnemiesPool xxlEnemy = new XXLEnemiesPool();
	XXLPirateEnemiesPool xxlPEnemy = new XXLPirateEnemiesPool();
	AlienEnemiesPool aliens = new AlienEnemiesPool();
	BirdsPool birds = new BirdsPool();
	FishControl fish = new FishControl();
	/**
	 * Projectile textures loaded in the first stage and handed to the projectile and enemy pools
	 * in later stages, so those stages must run after it.
	 */
	ProjectileTextures prTextures = new ProjectileTextures();
	/**
	 * Projectile pools; Update tests each against the mouth sprite, with arrows costing 10 health,
	 * cannons 50, and nets stamping the net time.
	 */
	ArrowsPool gArrows = new ArrowsPool("arrow");
	NetsPool gNets = new NetsPool("nets");
	CannonsPool gCannons = new CannonsPool(type.xxlpEnemy);

	Menu menu = new Menu();

	// ===========================================================
	// Fields
	// ===========================================================

	private BoundCamera mCamera;
	/**
	 * Base and knob of the on-screen stick, cut from one 256 by 256 texture; the knob region also
	 * gives the Boost sprite its look.
	 */
	private TextureRegion mOnScreenControlBaseTextureRegion;
	private TextureRegion mOnScreenControlKnobTextureRegion;

	/**
	 * Created in LoadPhysics when the game scene is built; every body and connector in the game
	 * belongs to it.
	 */
	private PhysicsWorld mPhysicsWorld;

	/**
	 * Holds the stat bars, score, Boost, game-over overlay and, as child scene, the stick; the
	 * camera shows it only while the game scene is active.
	 */
	HUD mHud = new HUD();
	/**
	 * Created in onLoadScene but left empty until loadGameScene fills its layers after loading.
	 */
	private Scene gamePlay;
	private Scene loadingScene;

	EnemySounds enemySounds = new EnemySounds();

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public Engine onLoadEngine()
	{
		// Bounds of 0 to 1500 across and 0 to 2048 down, the same box that LoadPhysics walls off,
		// so the chase camera never shows space beyond the walls.
		this.mCamera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		mCamera.setBounds(0, 1500, 0, 2048);
		mCamera.setBoundsEnabled(true);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);
		engineOptions.setNeedsSound(true);
		// Touch events are delivered on the update thread, so the touch handlers change entities
		// and bodies on the same thread as the game loop.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);

		// Fixed step of 40 updates per second, so per-update constants are per-1/40 second rates:
		// boost refills from 1 to 99 in 98 updates, about 2.5 seconds.
		final FixedStepEngine engine = new FixedStepEngine(engineOptions, 40);
		try
		{
			// Without multitouch support the engine keeps its default single-touch controller; the
			// branches here only choose which toast to show.
			if(MultiTouch.isSupported(this))
			{
				engine.setTouchController(new MultiTouchController());
				if(!MultiTouch.isSupportedDistinct(this))
				{
					Toast.makeText(this, "MultiTouch detected --> Drag multiple Sprites with multiple fingers!\n\n(Your device might have problems to distinguish between separate fingers.)", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(this, "Sorry your device does NOT support MultiTouch!\n\n(Falling back to SingleTouch.)", Toast.LENGTH_LONG).show();
			}
		}
		catch(final MultiTouchException e)
		{
			Toast.makeText(this, "Sorry your Android Version does NOT support MultiTouch!\n\n(Falling back to SingleTouch.)", Toast.LENGTH_LONG).show();
		}
		return engine;

	}

	@Override
	public void onLoadResources()
	{
		// Only the background, loading frame and menu assets load at start-up; game textures wait
		// until Play is pressed and startLoadGameResources runs.
		TextureRegionFactory.setAssetBasePath("gfx/");

		// tx for background load-------------------
		final Texture backgroundTexture = new Texture(2048, 2048, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		this.backgroundTR = TextureRegionFactory.createFromAsset(backgroundTexture, this, "background.png", 0, 0);
		// The loading scene reuses this background region, so it must be loaded before
		// onLoadScene.
		this.mEngine.getTextureManager().loadTexture(backgroundTexture);
		// -----------------------------------------

		// Loading BG
		final Texture loadingFrameTexture = new Texture(512, 128, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		this.loadingFrameTR = TextureRegionFactory.createFromAsset(loadingFrameTexture, this, "Menu/loadingbar.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(loadingFrameTexture);

		menu.LoadResources(mEngine, this);
	}

	/**
	 * Needs the regions from every load stage, so it runs only from loadGameResources12. Most
	 * sprites start at the bottom-right of the view; loadGameScene repositions them after
	 * attaching.
	 */
	private void loadSprites()
	{
		this.Boost = new Sprite(CAMERA_WIDTH - this.mOnScreenControlKnobTextureRegion.getWidth(), CAMERA_HEIGHT - this.mOnScreenControlKnobTextureRegion.getHeight(), this.mOnScreenControlKnobTextureRegion);
		this.background = new Sprite(CAMERA_WIDTH - this.backgroundTR.getWidth(), CAMERA_HEIGHT - this.backgroundTR.getHeight(), this.backgroundTR)
		{
			// Turns on textures, texture coordinates and dithering for the background's first
			// draw.
			@Override
			protected void onInitDraw(final GL10 pGL)
			{
				super.onInitDraw(pGL);
				GLHelper.enableTextures(pGL);
				GLHelper.enableTexCoordArray(pGL);
				GLHelper.enableDither(pGL);
			}
		};
		this.background.setPosition(0, 0);


		this.underWater = new Sprite(0, 0, this.underWaterTR);
		this.wave1 = new Sprite(0, 0, this.wave1TR);
		this.wave2 = new Sprite(0, 0, this.wave2TR);
		this.floor = new Sprite(0, 0, this.floorTR);
		this.whaleFatherDot = new Sprite(CAMERA_WIDTH - this.whaleFatherDotTR.getWidth(), CAMERA_HEIGHT - this.whaleFatherDotTR.getHeight(), this.whaleFatherDotTR);
		this.whaleHead = new Sprite(CAMERA_WIDTH - this.whaleHeadTR.getWidth(), CAMERA_HEIGHT - this.whaleHeadTR.getHeight(), this.whaleHeadTR);
		this.whaleMouth = new Sprite(CAMERA_WIDTH - this.whaleMouthTR.getWidth(), CAMERA_HEIGHT - this.whaleMouthTR.getHeight(), this.whaleMouthTR);
		this.whaleTail = new Sprite(CAMERA_WIDTH - this.whaleTailTR.getWidth(), CAMERA_HEIGHT - this.whaleTailTR.getHeight(), this.whaleTailTR);
		this.whaleNet = new Sprite(CAMERA_WIDTH - this.whaleNetTR.getWidth(), CAMERA_HEIGHT - this.whaleNetTR.getHeight(), this.whaleNetTR);
		this.whaleContact = new Sprite(CAMERA_WIDTH - this.whaleContactTR.getWidth(), CAMERA_HEIGHT - this.whaleContactTR.getHeight(), this.whaleContactTR);
		this.whaleDamage = new TiledSprite(0, 0, this.whaleDamageTR);
		this.whaleRoll = new AnimatedSprite(CAMERA_WIDTH - this.whaleRollTR.getWidth(), CAMERA_HEIGHT - this.whaleRollTR.getHeight(), this.whaleRollTR);
		// The roll region is flipped vertically once here; FlipWhale later changes only its
		// horizontal flip.
		whaleRollTR.setFlippedVertical(true);
	}

	/**
	 * Returns the loading scene as the engine's first scene and prepares the menu, fonts and an
	 * empty game scene; onLoadComplete switches to the menu afterwards.
	 */
	@Override
	public Scene onLoadScene()
	{
		loadingScene = new Scene(1);
		loadingScene.setBackgroundEnabled(false);
		loadingScene.attachChild(new Sprite(0, 0, this.backgroundTR));

		// The menu's buttons all report to onAreaTouched, which tells them apart by reference, so
		// each must be registered as a touch area here.
		menu.LoadScene();

		menu.menu.setOnAreaTouchListener(this);
		menu.menu.registerTouchArea(menu.play);
		menu.menu.registerTouchArea(menu.instructionsButton);
		menu.menu.registerTouchArea(menu.instructions);
		menu.menu.registerTouchArea(menu.highScores);
		menu.menu.registerTouchArea(menu.hsBack);

		// Loading Bar
		loadingBar = new Rectangle(144, 215, 20, 40);
		// The bar starts 20 wide at (144, 215), inside the frame placed at (144, 200); the load
		// stages only change its width.
		loadingBar.setColor(1, 0, 0);
		loadingBar.setScaleCenterX(250);
		loadingScene.attachChild(loadingBar);
		loadingFrame = new Sprite(0, 0, loadingFrameTR);
		loadingScene.attachChild(loadingFrame);
		loadingFrame.setPosition(144, 200);

		loadingScene.setOnAreaTouchListener(this);
		// The frame becomes the start button after loading; touchedLoadingBar ignores taps on it
		// until hasLoaded is true.
		loadingScene.registerTouchArea(loadingFrame);

		// FONT
		final Texture fontTexture = new Texture(256, 256, TextureOptions.BILINEAR);
		// Black and white copies of the same 24 point serif font, paired for the shadowed score
		// and Tap to Start text.
		this.mFont = new Font(fontTexture, Typeface.create(Typeface.SERIF, Typeface.NORMAL), 24, true, Color.BLACK);
		this.mEngine.getTextureManager().loadTexture(fontTexture);
		this.mEngine.getFontManager().loadFont(this.mFont);

		final Texture fontBGTexture = new Texture(256, 256, TextureOptions.BILINEAR);
		this.mFontBG = new Font(fontBGTexture, Typeface.create(Typeface.SERIF, Typeface.NORMAL), 24, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(fontBGTexture);
		this.mEngine.getFontManager().loadFont(this.mFontBG);

		// Layer count comes from Layers, whose last value SIZE counts the others. While paused the
		// scene still updates its handlers, but with zero elapsed time, so physics and timers do
		// not advance.
		gamePlay = new Scene(Layers.SIZE.ordinal())
		{
			@Override
			public final void onManagedUpdate(final float pSecondsElapsed)
			{
				if(isPaused)
				{
					super.onManagedUpdate(0f);
				}
				else
				{
					super.onManagedUpdate(pSecondsElapsed);
				}
			}
		};
		gamePlay.setOnSceneTouchListener(this);
		// The loading scene is only shown as the first frame; onLoadComplete sets the menu scene
		// right after.
		return loadingScene;

	}

	/**
	 * Creates the world with downward earth gravity, four static walls enclosing the 1500 by 2048
	 * area, and the contact listener. It attaches the wall shapes to the scene's first layer, so
	 * the scene must already have its layers.
	 */
	private Scene LoadPhysics(Scene scene)
	{
		// Positive y is down in this scene, so gravity pulls bodies toward the ground wall at y
		// 2048.
		this.mPhysicsWorld = new PhysicsWorld(new Vector2(0, SensorManager.GRAVITY_EARTH), false);

		final Shape ground = new Rectangle(0, 2048, 1500, 2);
		final Shape roof = new Rectangle(0, 0, 1500, 2);
		final Shape left = new Rectangle(0, 0, 2, 2048);
		final Shape right = new Rectangle(1500, 0, 2, 2048);

		PhysicsFactory.createBoxBody(this.mPhysicsWorld, ground, BodyDef.BodyType.StaticBody, WALLFIXTURE);
		PhysicsFactory.createBoxBody(this.mPhysicsWorld, roof, BodyDef.BodyType.StaticBody, WALLFIXTURE);
		PhysicsFactory.createBoxBody(this.mPhysicsWorld, left, BodyDef.BodyType.StaticBody, WALLFIXTURE);
		PhysicsFactory.createBoxBody(this.mPhysicsWorld, right, BodyDef.BodyType.StaticBody, WALLFIXTURE);

		// Initial UserData
		DataObject userData = new DataObject();
		// One DataObject of type Wall is shared by all four wall shapes; it is set on the shapes,
		// not on the bodies created above.
		userData.type = type.Wall;
		ground.setUserData(userData);
		roof.setUserData(userData);
		left.setUserData(userData);
		right.setUserData(userData);
		scene.getFirstChild().attachChild(ground);
		scene.getFirstChild().attachChild(roof);
		scene.getFirstChild().attachChild(left);
		scene.getFirstChild().attachChild(right);

		// Registering the world as an update handler makes the game scene step the physics each
		// update.
		scene.registerUpdateHandler(this.mPhysicsWorld);

		this.mPhysicsWorld.setContactListener(createContactListener());

		return scene;
	}

	/**
	 * Shows the menu paused, with the camera centered on the 800 by 480 view and chasing nothing,
	 * then builds the content view and the review prompt.
	 */
	@Override
	public void onLoadComplete()
	{
		// start higher thread than everything else
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

		mEngine.setScene(menu.menu);
		mCamera.setCenter(400, 240);
		mCamera.setChaseEntity(null);
		mHud.setCamera(null);
		isPaused = true;

		// Rebuilds the content view with the render surface and an ad banner, then runs the launch
		// counter and review prompt.
		onSetContentView();
		showReviewDialog();

		this.mEngine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);
            }
        }));
	}

	/**
	 * Last step of loading: builds the physics and walls, attaches scenery, creates the whale body
	 * with its child sprites, the petunias, starting wildlife, HUD bars, score and stick,
	 * registers Update, then marks loading done. It attaches sprites that loadSprites creates, so
	 * that must run first.
	 */
	private void loadGameScene()
	{

		// Log frame rate
		this.mEngine.registerUpdateHandler(new FPSLogger());

		// Every body created below belongs to the world LoadPhysics creates here.
		gamePlay = LoadPhysics(gamePlay);

		this.gamePlay.setBackground(new ColorBackground(0.5f, 0.5f, 0.5f));
		this.gamePlay.getChild(Layers.Background.ordinal()).attachChild(background);

		this.gamePlay.getChild(Layers.Water.ordinal()).attachChild(underWater);
		underWater.setPosition(700, 1680);
		// A 128 by 64 region stretched 13 by 18 times to fill the area below the waves.
		underWater.setScale(13, 18);

		this.gamePlay.getChild(Layers.Background.ordinal()).attachChild(wave1);
		wave1.setPosition(0, 1345);

		this.gamePlay.getChild(Layers.Water.ordinal()).attachChild(wave2);
		wave2.setPosition(0, 1355);

		this.gamePlay.getChild(Layers.Background.ordinal()).attachChild(floor);
		floor.setPosition(0, 1940);
		floor.setScaleY(1.25f);

		// WHALE ROLL ---------------------------------
		whaleRoll.animate(53, 1); // frame duration in ms, loop count
		// The roll starts hidden; FlipWhale restarts it and swaps it in on each change of heading.
		whaleRoll.setVisible(false);
		whaleRoll.setScale(scaleFactor);
		this.gamePlay.getChild(Layers.Player.ordinal()).attachChild(whaleRoll);

		// Whale -------------------------------
		final Vector2[] pVertices = { new Vector2(-4 * scaleFactor, -2 * scaleFactor), new Vector2(4 * scaleFactor, -2 * scaleFactor), new Vector2(4 * scaleFactor, 2 * scaleFactor), new Vector2(-4 * scaleFactor, 2 * scaleFactor) };
		// The body is a box 8 by 4 times scaleFactor in physics units, 3.6 by 1.8 at the start
		// scale; GrowWhale rebuilds it with these same vertices at each new scale.
		whaleFatherDotBody = PhysicsFactory.createPolygonBody(this.mPhysicsWorld, whaleFatherDot, pVertices, BodyType.DynamicBody, PLAYERFIXTURE);

		// Initial UserData
		DataObject userData = new DataObject();
		userData.type = type.Player;
		userData.timeNetted = 0;
		userData.ID = -11;
		userData.attachTo = -12;

		// Player user data lives on the body, where the contact listener and the net timer read
		// it; GrowWhale moves this same object onto each rebuilt body.
		whaleFatherDotBody.setUserData(userData);

		// The connector copies the body's position and rotation onto the parent sprite each step,
		// which carries all its child sprites along.
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(whaleFatherDot, whaleFatherDotBody, true, true));

		whaleFatherDot.setScale(scaleFactor);
		this.gamePlay.getChild(Layers.Player.ordinal()).attachChild(whaleFatherDot);

		// Animated tail and fins
		whaleFatherDot.attachChild(whaleTail);
		whaleFatherDot.attachChild(whaleMouth);
		whaleFatherDot.attachChild(whaleHead);

		whaleFatherDot.attachChild(whaleNet);
		whaleNet.setVisible(false);

		whaleFatherDot.attachChild(whaleDamage);

		whaleFatherDot.attachChild(whaleContact);

		// Child offsets are in the parent's unscaled pixels; the parent's scale shrinks them along
		// with the whale.
		whaleContact.setPosition(-120, -40);

		whaleDamage.setPosition(-150, -80.5f);
		whaleHead.setPosition(-150, -80.5f);
		whaleNet.setPosition(-150, -80.5f);
		whaleMouth.setPosition(-150, -80.5f);
		// These rotation centres suit the right-facing art; MoveWhale moves them to mirrored
		// points when the stick points left.
		whaleMouth.setRotationCenter(170, 80.5f);
		whaleTail.setPosition(-150, -80.5f);
		whaleTail.setRotationCenter(170, 100);

		// Petunias ----------------------------------------
		this.petunias = new Sprite(CAMERA_WIDTH - whaleFatherDotTR.getWidth() + 70, CAMERA_HEIGHT - whaleFatherDotTR.getHeight(), this.petuniasTR);
		this.gamePlay.getChild(Layers.Player.ordinal()).attachChild(this.petunias);
		// A dynamic box body for the petunias, given a small torque so it spins as it falls;
		// Update slows it and then holds it at y 63.
		this.petuniasBody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, this.petunias, BodyType.DynamicBody, PETUNIASFIXTURE);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this.petunias, this.petuniasBody, true, true));
		petuniasBody.applyTorque(2f, true);

		// Add other life
		aliens.addEnemy(gamePlay, mPhysicsWorld);
		// Wildlife starts with two aliens, five birds and the fish group; EnemySpawner only
		// manages the enemy pools, not these.
		aliens.addEnemy(gamePlay, mPhysicsWorld);
		birds.addBird(gamePlay, mPhysicsWorld);
		birds.addBird(gamePlay, mPhysicsWorld);
		birds.addBird(gamePlay, mPhysicsWorld);
		birds.addBird(gamePlay, mPhysicsWorld);
		birds.addBird(gamePlay, mPhysicsWorld);
		fish.addObject(gamePlay);

		// Boost click area
		this.mHud.getLastChild().attachChild(this.Boost);
		// The HUD also sends taps to onAreaTouched, where Boost is the only area that reports the
		// event as handled.
		this.mHud.setOnAreaTouchListener(this);
		this.mHud.registerTouchArea(this.Boost);

		// Moves Boost to the lower-left corner, its bottom edge at y 460; the stick sits at the
		// lower right.
		this.Boost.setPosition(20, 460 - this.mOnScreenControlKnobTextureRegion.getHeight());

		// Progress bar - HEALTH--------------------------------------------
		this.healthBar = new Rectangle(0, 0, 200, 10);
		// The three bars are 200 by 10 at x 0, 300 and 600, each under a border sprite;
		// UpdateStats resizes them so a full stat fills 200 pixels.
		this.healthBar.setColor(1, 0, 0);
		this.mHud.getLastChild().attachChild(this.healthBar);

		this.hungerBar = new Rectangle(300, 0, 200, 10);
		this.hungerBar.setColor(1, 1, 0);
		this.mHud.getLastChild().attachChild(this.hungerBar);

		this.airBar = new Rectangle(600, 0, 200, 10);
		this.airBar.setColor(0, 0, 1);
		this.mHud.getLastChild().attachChild(this.airBar);

		this.hBorder = new Sprite(0, 0, this.borderTR);
		this.hBorder.setPosition(-6, 0);
		this.fBorder = new Sprite(0, 0, this.borderTR);
		this.fBorder.setPosition(294, 0);
		this.aBorder = new Sprite(0, 0, this.borderTR);
		this.aBorder.setPosition(594, 0);
		this.mHud.getLastChild().attachChild(this.hBorder);
		this.mHud.getLastChild().attachChild(this.fBorder);
		this.mHud.getLastChild().attachChild(this.aBorder);

		// The text holds at most 10 characters; replace strips the .0 that String.valueOf puts on
		// a whole float, so 0.0 shows as 0.
		this.scoreTextBG = new ChangeableText(361, 391, this.mFontBG, String.valueOf(score).replace(".0", ""), 10);
		this.mHud.getLastChild().attachChild(this.scoreTextBG);
		this.scoreText = new ChangeableText(360, 390, this.mFont, String.valueOf(score).replace(".0", ""), 10);
		this.mHud.getLastChild().attachChild(this.scoreText);

		// -------------------------------------------
		AnalogStick(CAMERA_WIDTH - this.mOnScreenControlBaseTextureRegion.getHeight(), CAMERA_HEIGHT - this.mOnScreenControlBaseTextureRegion.getHeight());

		// Update runs from the game scene, so it only runs while that scene is the engine's
		// current scene.
		gamePlay.registerUpdateHandler(new IUpdateHandler()
		{
			public void onUpdate(final float pSecondsElapsed)
			{
				Update(pSecondsElapsed);
			}

			public void reset()
			{
			}
		});

		// Larger than the view, so it covers the whole screen wherever it sits on the HUD.
		redOverlay = new Rectangle(0, 0, 2000, 2200);
		redOverlay.setColor(1f, 0f, 0f);
		redOverlay.setVisible(false);
		redOverlay.setAlpha(0f);
		mHud.getLastChild().attachChild(redOverlay);
		// Registered while still invisible; touchedRedOverlay acts only once the overlay's alpha
		// is above 0.9.
		mHud.registerTouchArea(redOverlay);

		// From here Play and the loading frame both go straight into the game.
		hasLoaded = true;

		// Loading finished, update loading screen text
		loadingBar.setColor(0, 1, 0);
		loadingBar.setWidth(510);
		loadingScene.attachChild(new Text(361, 222, mFontBG, "Tap to Start"));
		loadingScene.attachChild(new Text(360, 221, mFont, "Tap to Start"));
	}

	/**
	 * First load stage, run on the thread that handled the Play tap: loads scenery, whale,
	 * controls, borders, blood, the game-over font and projectile textures, sets the bar to 50,
	 * then schedules loadGameResources2.
	 */
	private void startLoadGameResources()
	{
		final Texture underwaterTexture = new Texture(128, 64, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		this.underWaterTR = TextureRegionFactory.createFromAsset(underwaterTexture, this, "underwater.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(underwaterTexture);

		final Texture waveTexture = new Texture(2048, 128, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		this.wave1TR = TextureRegionFactory.createFromAsset(waveTexture, this, "wave1.png", 0, 0);
		this.wave2TR = TextureRegionFactory.createFromAsset(waveTexture, this, "wave2.png", 0, 12);
		this.floorTR = TextureRegionFactory.createFromAsset(waveTexture, this, "floor.png", 0, 32);
		this.mEngine.getTextureManager().loadTexture(waveTexture);
		// -----------------------------------------

		final Texture whaleRollTexture = new Texture(512, 2048, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		// The roll sheet is one column of nine frames.
		this.whaleRollTR = TextureRegionFactory.createTiledFromAsset(whaleRollTexture, this, "ThreePieceWhale/whalerollspritesheet.png", 0, 0, 1, 9);
		this.mEngine.getTextureManager().loadTexture(whaleRollTexture);

		final Texture whaleTexture = new Texture(1024, 1024, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		this.whaleFatherDotTR = TextureRegionFactory.createFromAsset(whaleTexture, this, "ThreePieceWhale/fatherdot.png", 0, 0);
		this.whaleHeadTR = TextureRegionFactory.createFromAsset(whaleTexture, this, "ThreePieceWhale/whalehead.png", 0, 1);
		this.whaleMouthTR = TextureRegionFactory.createFromAsset(whaleTexture, this, "ThreePieceWhale/whalemouth.png", 0, 162);
		this.whaleTailTR = TextureRegionFactory.createFromAsset(whaleTexture, this, "ThreePieceWhale/whaletail.png", 0, 324);
		this.whaleNetTR = TextureRegionFactory.createFromAsset(whaleTexture, this, "ThreePieceWhale/netwhalehead.png", 0, 486);
		this.whaleContactTR = TextureRegionFactory.createFromAsset(whaleTexture, this, "ThreePieceWhale/whalecontact.png", 0, 647);
		this.mEngine.getTextureManager().loadTexture(whaleTexture);

		final Texture whaleDamageTexture = new Texture(1024, 512, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		// The damage sheet is three by three tiles; whaleDamageSprite selects tiles 0 to 6 and 8
		// from it.
		this.whaleDamageTR = TextureRegionFactory.createTiledFromAsset(whaleDamageTexture, this, "ThreePieceWhale/damage.png", 0, 0, 3, 3);
		this.mEngine.getTextureManager().loadTexture(whaleDamageTexture);

		final Texture petuniasTexture = new Texture(32, 64, TextureOptions.BILINEAR);
		this.petuniasTR = TextureRegionFactory.createFromAsset(petuniasTexture, this, "petuniasv2.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(petuniasTexture);

		// Controller
		final Texture controlTexture = new Texture(256, 256, TextureOptions.BILINEAR);

		this.mOnScreenControlBaseTextureRegion = TextureRegionFactory.createFromAsset(controlTexture, this, "onscreen_control_base.png", 0, 0);
		this.mOnScreenControlKnobTextureRegion = TextureRegionFactory.createFromAsset(controlTexture, this, "onscreen_control_knob.png", 192, 0);
		// The base sits at x 0 and the knob at x 192 of the same texture, so both regions share
		// one texture load.
		this.mEngine.getTextureManager().loadTextures(controlTexture);

		final Texture borderTexture = new Texture(256, 32, TextureOptions.BILINEAR);
		this.borderTR = TextureRegionFactory.createFromAsset(borderTexture, this, "Menu/borderlowres.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(borderTexture);

		// Blood Entity
		final Texture bloodTexture = new Texture(1024, 1024);
		// The blood sheet is four by three tiles; each pool later receives its own clone of this
		// region instead of sharing it.
		this.bloodTextureRegion = TextureRegionFactory.createTiledFromAsset(bloodTexture, this, "Enemies/bloodsheet.png", 0, 0, 4, 3);
		this.mEngine.getTextureManager().loadTexture(bloodTexture);

		// GAME OVER txt
		final Texture textTexture = new Texture(256, 256, TextureOptions.BILINEAR);
		this.goFont = new Font(textTexture, Typeface.create(Typeface.SERIF, Typeface.NORMAL), 72, true, Color.BLACK);
		this.mEngine.getTextureManager().loadTexture(textTexture);
		this.mEngine.getFontManager().loadFont(this.goFont);

		// Projectile Textures
		prTextures.onLoad(mEngine, this);

		// First step of the bar after textures for the scenery, whale, HUD and projectiles are in.
		loadingBar.setWidth(50);

		// Continue loading after a short delay
		final Runnable r2 = new Runnable() {
			// Relay to the next stage: a short-lived low-priority thread only registers a 0.1
			// second timer, and that timer fires on the update thread, unregisters itself and
			// starts the next stage, leaving the engine frames to draw the wider bar in between.
			public void run() {

				mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
				{
					public void onTimePassed(final TimerHandler pTimerHandler)
					{
						mEngine.unregisterUpdateHandler(pTimerHandler);
						loadGameResources2();
					}
				}));
			}
		};

		// The thread ends as soon as the timer is registered; the stage itself runs later on the
		// update thread.
		final Thread thread2 = new Thread(r2);
		thread2.setName("GameLoad");
		thread2.setPriority(Thread.MIN_PRIORITY);
		thread2.start();
		// -----------------------------------
	}

	/**
	 * Each numbered stage has this shape: on the update thread, load one group's textures, widen
	 * the bar by 50, then schedule the next stage through the same thread and timer relay. This
	 * stage loads the three projectile pools and the small enemies.
	 */
	private void loadGameResources2()
	{
		// Captures the activity for the anonymous runnable, inside which this refers to the
		// runnable itself.
		WhaleMain main = this;

		// Loading continues on the update thread
		runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				// Arrows

				gArrows.LoadTextures(mEngine, main, prTextures);
				// Projectile pools take the textures prTextures loaded in the first stage, so they
				// cannot load earlier than this.
				gNets.LoadTextures(mEngine, main, prTextures);
				gCannons.LoadTextures(mEngine, main, prTextures);

				// Small Enemies
				sEnemy.LoadTextures(mEngine, main, bloodTextureRegion.clone(), prTextures);

				// Width 100 after projectile and small-enemy textures.
				loadingBar.setWidth(100);

				// Continue loading after a short delay
				final Runnable r2 = new Runnable() {
					public void run() {

						mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
						{
							public void onTimePassed(final TimerHandler pTimerHandler)
							{
								mEngine.unregisterUpdateHandler(pTimerHandler);
								loadGameResources3();
							}
						}));
					}
				};

				final Thread thread2 = new Thread(r2);
				thread2.setName("GameLoad");
				thread2.setPriority(Thread.MIN_PRIORITY);
				thread2.start();
				// -----------------------------------
			}
		});
	}

	/**
	 * Stage loading the medium enemy textures; the bar goes to 150 before the large stage is
	 * scheduled.
	 */
	private void loadGameResources3()
	{
		WhaleMain main = this;

		// Loading continues on the update thread
		runOnUpdateThread(new Runnable() {

			@Override
			public void run() {

				mEnemy.LoadTextures(mEngine, main, bloodTextureRegion.clone(), prTextures);

				loadingBar.setWidth(150);

				// Continue loading after a short delay
				final Runnable r2 = new Runnable() {
					public void run() {

						mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
						{
							public void onTimePassed(final TimerHandler pTimerHandler)
							{
								mEngine.unregisterUpdateHandler(pTimerHandler);
								loadGameResources4();
							}
						}));
					}
				};

				final Thread thread2 = new Thread(r2);
				thread2.setName("GameLoad");
				thread2.setPriority(Thread.MIN_PRIORITY);
				thread2.start();
				// -----------------------------------
			}
		});
	}

	/**
	 * Stage loading the large enemy textures; the bar goes to 200 before the XL stage is
	 * scheduled.
	 */
	private void loadGameResources4()
	{
		WhaleMain main = this;

		// Loading continues on the update thread
		runOnUpdateThread(new Runnable() {

			@Override
			public void run() {

				lEnemy.LoadTextures(mEngine, main, bloodTextureRegion.clone(), prTextures);

				loadingBar.setWidth(200);

				// Continue loading after a short delay
				final Runnable r2 = new Runnable() {
					public void run() {

						mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
						{
							public void onTimePassed(final TimerHandler pTimerHandler)
							{
								mEngine.unregisterUpdateHandler(pTimerHandler);
								loadGameResources5();
							}
						}));
					}
				};

				final Thread thread2 = new Thread(r2);
				thread2.setName("GameLoad");
				thread2.setPriority(Thread.MIN_PRIORITY);
				thread2.start();
				// -----------------------------------
			}
		});
	}

	/**
	 * Stage loading the XL enemy textures; the bar goes to 250 before the XL pirate stage is
	 * scheduled.
	 */
	private void loadGameResources5()
	{
		WhaleMain main = this;

		// Loading continues on the update thread
		runOnUpdateThread(new Runnable() {

			@Override
			public void run() {

				xlEnemy.LoadTextures(mEngine, main, bloodTextureRegion.clone(), prTextures);

				loadingBar.setWidth(250);

				// Continue loading after a short delay
				final Runnable r2 = new Runnable() {
					public void run() {

						mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
						{
							public void onTimePassed(final TimerHandler pTimerHandler)
							{
								mEngine.unregisterUpdateHandler(pTimerHandler);
								loadGameResources6();
							}
						}));
					}
				};

				final Thread thread2 = new Thread(r2);
				thread2.setName("GameLoad");
				// Priority 1 equals Thread.MIN_PRIORITY, the value the earlier stages use by name.
				thread2.setPriority(1);
				thread2.start();
				// -----------------------------------
			}
		});
	}

	/**
	 * Stage loading the XL pirate textures; the bar goes to 300 before the XXL stage is scheduled.
	 */
	private void loadGameResources6()
	{
		WhaleMain main = this;

		// Loading continues on the update thread
		runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				// Enemies

				xlPEnemy.LoadTextures(mEngine, main, bloodTextureRegion.clone(), prTextures);

				loadingBar.setWidth(300);

				// Continue loading after a short delay
				final Runnable r2 = new Runnable() {
					public void run() {

						mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
						{
							public void onTimePassed(final TimerHandler pTimerHandler)
							{
								mEngine.unregisterUpdateHandler(pTimerHandler);
								loadGameResources7();
							}
						}));
					}
				};

				final Thread thread2 = new Thread(r2);
				thread2.setName("GameLoad");
				thread2.setPriority(1);
				thread2.start();
				// -----------------------------------
			}
		});
	}

	/**
	 * Stage loading the XXL enemy textures; the bar goes to 350 before the next stage is
	 * scheduled.
	 */
	private void loadGameResources7()
	{
		WhaleMain main = this;

		// Loading continues on the update thread
		runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				// Enemies

				xxlEnemy.LoadTextures(mEngine, main, bloodTextureRegion.clone(), prTextures);

				loadingBar.setWidth(350);

				// Continue loading after a short delay
				final Runnable r2 = new Runnable() {
					public void run() {

						mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
						{
							public void onTimePassed(final TimerHandler pTimerHandler)
							{
								mEngine.unregisterUpdateHandler(pTimerHandler);
								loadGameResources8();
							}
						}));
					}
				};

				final Thread thread2 = new Thread(r2);
				thread2.setName("GameLoad");
				thread2.setPriority(1);
				thread2.start();
				// -----------------------------------
			}
		});
	}

	/**
	 * Stage calling LoadTextures on the XXL pirate pool and then on the XL pirate pool; the bar
	 * goes to 400.
	 */
	private void loadGameResources8()
	{
		WhaleMain main = this;

		// Loading continues on the update thread
		runOnUpdateThread(new Runnable() {

			@Override
			public void run() {

				xxlPEnemy.LoadTextures(mEngine, main, bloodTextureRegion.clone(), prTextures);
				xlPEnemy.LoadTextures(mEngine, main, bloodTextureRegion.clone(), prTextures);
				loadingBar.setWidth(400);

				// Continue loading after a short delay
				final Runnable r2 = new Runnable() {
					public void run() {

						mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
						{
							public void onTimePassed(final TimerHandler pTimerHandler)
							{
								mEngine.unregisterUpdateHandler(pTimerHandler);
								loadGameResources9();
							}
						}));
					}
				};

				final Thread thread2 = new Thread(r2);
				thread2.setName("GameLoad");
				thread2.setPriority(1);
				thread2.start();
				// -----------------------------------
			}
		});
	}

	/**
	 * Stage loading the alien and bird textures, which take a blood clone but no projectile
	 * textures; the bar goes to 450.
	 */
	private void loadGameResources9()
	{
		WhaleMain main = this;

		// Loading continues on the update thread
		runOnUpdateThread(new Runnable() {

			@Override
			public void run() {

				aliens.LoadTextures(mEngine, main, bloodTextureRegion.clone());
				birds.LoadTextures(mEngine, main, bloodTextureRegion.clone());
				loadingBar.setWidth(450);

				// Continue loading after a short delay
				final Runnable r2 = new Runnable() {
					public void run() {

						mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
						{
							public void onTimePassed(final TimerHandler pTimerHandler)
							{
								mEngine.unregisterUpdateHandler(pTimerHandler);
								loadGameResources10();
							}
						}));
					}
				};

				final Thread thread2 = new Thread(r2);
				thread2.setName("GameLoad");
				thread2.setPriority(1);
				thread2.start();
				// -----------------------------------
			}
		});
	}

	/**
	 * Stage loading the fish textures; it schedules loadGameResources12 directly, which finishes
	 * the bar at 510.
	 */
	private void loadGameResources10()
	{
		WhaleMain main = this;

		// Loading continues on the update thread
		runOnUpdateThread(new Runnable() {

			@Override
			public void run() {

				fish.loadTextures(mEngine, main);
				loadingBar.setWidth(480);

				// Continue loading after a short delay
				final Runnable r2 = new Runnable() {
					public void run() {

						mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
						{
							public void onTimePassed(final TimerHandler pTimerHandler)
							{
								mEngine.unregisterUpdateHandler(pTimerHandler);
								loadGameResources12();
							}
						}));
					}
				};

				final Thread thread2 = new Thread(r2);
				thread2.setName("GameLoad");
				thread2.setPriority(1);
				thread2.start();
				// -----------------------------------
			}
		});
	}

	/**
	 * Final stage, run inside the timer callback on the update thread: sprites first, then sounds,
	 * then the scene, since loadGameScene attaches the sprites loadSprites creates.
	 */
	private void loadGameResources12()
	{
		loadSprites();
		enemySounds.LoadResources(mEngine, this);
		loadGameScene();
	}

	/**
	 * Per-update game logic, called from the game scene's update handler. With isPaused it skips
	 * everything but the waves; otherwise it animates the whale, moves every pool, checks hits
	 * against the mouth sprite, updates stats and spawns enemies.
	 */
	private void Update(final Float pSecondsElapsed)
	{
		if(!isPaused)
		{
			// Past y 42 the petunias body is slowed by damping; at y 63 it is pinned there with no
			// spin or vertical speed, so it comes to rest at that depth.
			if(petuniasBody.getPosition().y > 42)
			{
				petuniasBody.setLinearDamping(2);
			}
			if(petuniasBody.getPosition().y > 63)
			{
				petuniasBody.setAngularVelocity(0);
				petuniasBody.setLinearVelocity(petuniasBody.getLinearVelocity().x, 0);
				petuniasBody.setTransform(petuniasBody.getPosition().x, 63, petuniasBody.getAngle());
			}

			//Update tail and fins
			if(tailUpDown)
			{
				tailDegrees = tailDegrees + 1;
			}
			else
			{
				tailDegrees = tailDegrees - 1;
			}
			this.whaleTail.setRotation(tailDegrees);
			// The tail moves one degree per update and overshoots to 16 or -16 before the flag
			// flips, so it swings across 32 degrees, about 32 updates each way.
			if(tailDegrees > 15 || tailDegrees < -15)
			{
				tailUpDown = !tailUpDown;
			}

			//Update mouth
			if(mouthUpDown)
			{
				mouthDegrees = mouthDegrees + 0.5f;
			}
			else
			{
				mouthDegrees = mouthDegrees - 0.5f;
			}
			this.whaleMouth.setRotation(mouthDegrees);
			// The mouth moves half a degree per update with limits that depend on facing: facing
			// right it swings from -5.5 to 3.5 degrees, facing left from -3.5 to 5.5.
			if(whaleMouthTR.isFlippedHorizontal())
			{
				if(mouthDegrees > 5 || mouthDegrees < -3)
				{
					mouthUpDown = !mouthUpDown ? true : false;
				}
			}
			else
			{
				if(mouthDegrees > 3 || mouthDegrees < -5)
				{
					mouthUpDown = !mouthUpDown ? true : false;
				}
			}

			// Pools receive the current player body and world before moving, since GrowWhale
			// replaces the player body whenever the whale grows.
			aliens.playerBody = this.whaleFatherDotBody;
			aliens.localPhysicsWorld = this.mPhysicsWorld;
			aliens.moveEnemy(this.mPhysicsWorld);
			aliens.moveSailor();

			birds.moveBirds();

			// A bird caught by the mouth sprite feeds 40 and scores 250, without growing the
			// whale.
			if(birds.contact(whaleContact))
			{
				FeedWhale(40);
				score = score + 250;
				enemySounds.playChomp();
			}

			// Update fish
			fish.update(whaleContact);

			// A fish caught by the mouth sprite grows the whale by 0.005, feeds 40 and scores 300.
			if(fish.contact(whaleContact))
			{
				GrowWhale(0.005f);
				FeedWhale(40);
				score = score + 300;
				enemySounds.playChomp();
			}

			// Projectile hits are overlaps with the mouth sprite, not physics contacts: arrows
			// take 10 health, nets call NetWhale, cannons take 50.
			if(gArrows.spriteContact(whaleContact))
			{
				DamageWhale(10);
			}

			if(gNets.spriteContact(whaleContact))
			{
				NetWhale();
			}

			if(gCannons.spriteContact(whaleContact))
			{
				DamageWhale(50);
			}

			// Each size's moveSailor receives a different set of projectile pools: small gets
			// arrows, medium and large get arrows and nets, and the XL and XXL sizes get all
			// three.
			sEnemy.playerBody = this.whaleFatherDotBody;
			sEnemy.localPhysicsWorld = this.mPhysicsWorld;
			sEnemy.moveEnemy(this.mPhysicsWorld);
			sEnemy.moveSailor(gArrows);

			mEnemy.playerBody = this.whaleFatherDotBody;
			mEnemy.localPhysicsWorld = this.mPhysicsWorld;
			mEnemy.moveEnemy(this.mPhysicsWorld);
			mEnemy.moveSailor(gArrows, gNets);

			lEnemy.playerBody = this.whaleFatherDotBody;
			lEnemy.localPhysicsWorld = this.mPhysicsWorld;
			lEnemy.moveEnemy(this.mPhysicsWorld);
			lEnemy.moveSailor(gArrows, gNets);

			xlEnemy.playerBody = this.whaleFatherDotBody;
			xlEnemy.localPhysicsWorld = this.mPhysicsWorld;
			xlEnemy.moveEnemy(this.mPhysicsWorld);
			xlEnemy.moveSailor(gArrows, gNets, gCannons);

			xlPEnemy.playerBody = this.whaleFatherDotBody;
			xlPEnemy.localPhysicsWorld = this.mPhysicsWorld;
			xlPEnemy.moveEnemy(this.mPhysicsWorld);
			xlPEnemy.moveSailor(gArrows, gNets, gCannons);

			xxlEnemy.playerBody = this.whaleFatherDotBody;
			xxlEnemy.localPhysicsWorld = this.mPhysicsWorld;
			xxlEnemy.moveEnemy(this.mPhysicsWorld);
			xxlEnemy.moveSailor(gArrows, gNets, gCannons);

			xxlPEnemy.playerBody = this.whaleFatherDotBody;
			xxlPEnemy.localPhysicsWorld = this.mPhysicsWorld;
			xxlPEnemy.moveEnemy(this.mPhysicsWorld);
			xxlPEnemy.moveSailor(gArrows, gNets, gCannons);

			// Arrows are the only projectile pool that Update steps each update.
			gArrows.update();

			// Stats run after all hits of this update, so a bite or damage affects the bars and
			// game-over check in the same update.
			UpdateStats(pSecondsElapsed);

			// Spawning comes last, so it sees the scale left by any growth during this update.
			EnemySpawner();
		}

		// Runs outside the isPaused check, so the waves still scroll when Update runs with game
		// logic skipped.
		MoveWaves();
	}

	/**
	 * Game-scene touches are not consumed; steering comes from the analog stick on the HUD and
	 * boosting from the Boost area.
	 */
	@Override	
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent)
	{
		return false;
	}

	/**
	 * Builds the world's contact listener: preSolve decides each step whether a touching pair
	 * physically collides, and beginContact hands player-enemy contacts to the matching pool on
	 * the update thread.
	 */
	private ContactListener createContactListener()
	{
		return new ContactListener()
		{
			// Bodies without user data on either side are skipped.
			public void beginContact(final Contact contact)
			{

				final Fixture fixtureA = contact.getFixtureA();
				final Fixture fixtureB = contact.getFixtureB();
				final DataObject userDataA = (DataObject) fixtureA.getBody().getUserData();
				final DataObject userDataB = (DataObject) fixtureB.getBody().getUserData();

				if(userDataA != null && userDataB != null)
				{

					// beginContact runs inside the physics step, and Box2D does not allow bodies
					// to be created or destroyed while it steps. The enemy handling is therefore
					// posted to the update thread, where the pools can remove or change bodies
					// once the step has finished. The pools get the two fixtures, since the
					// Contact object is reused by Box2D for the next contact.
					runOnUpdateThread(new Runnable()
					{
						@Override
						public void run()
						{
							// A contact has one type per side, so at most one of these checks
							// matches: the one pairing the player with that enemy's size.
							if((userDataA.type == type.Player || userDataB.type == type.Player) && (userDataA.type == type.sEnemy || userDataB.type == type.sEnemy))
							{
								sEnemy.contactedEnemy(fixtureA, fixtureB, mPhysicsWorld, scaleFactor, enemySounds);
							}
							if((userDataA.type == type.Player || userDataB.type == type.Player) && (userDataA.type == type.mEnemy || userDataB.type == type.mEnemy))
							{
								mEnemy.contactedEnemy(fixtureA, fixtureB, mPhysicsWorld, scaleFactor, enemySounds);
							}
							if((userDataA.type == type.Player || userDataB.type == type.Player) && (userDataA.type == type.lEnemy || userDataB.type == type.lEnemy))
							{
								lEnemy.contactedEnemy(fixtureA, fixtureB, mPhysicsWorld, scaleFactor, enemySounds);
							}
							if((userDataA.type == type.Player || userDataB.type == type.Player) && (userDataA.type == type.xlEnemy || userDataB.type == type.xlEnemy))
							{
								xlEnemy.contactedEnemy(fixtureA, fixtureB, mPhysicsWorld, scaleFactor, enemySounds);
							}
							if((userDataA.type == type.Player || userDataB.type == type.Player) && (userDataA.type == type.xlpEnemy || userDataB.type == type.xlpEnemy))
							{
								xlPEnemy.contactedEnemy(fixtureA, fixtureB, mPhysicsWorld, scaleFactor, enemySounds);
							}
							if((userDataA.type == type.Player || userDataB.type == type.Player) && (userDataA.type == type.xxlEnemy || userDataB.type == type.xxlEnemy))
							{
								xxlEnemy.contactedEnemy(fixtureA, fixtureB, mPhysicsWorld, scaleFactor, enemySounds);
							}
							if((userDataA.type == type.Player || userDataB.type == type.Player) && (userDataA.type == type.xxlpEnemy || userDataB.type == type.xxlpEnemy))
							{
								xxlPEnemy.contactedEnemy(fixtureA, fixtureB, mPhysicsWorld, scaleFactor, enemySounds);
							}
							if((userDataA.type == type.Player || userDataB.type == type.Player) && (userDataA.type == type.aliens || userDataB.type == type.aliens))
							{
								// The alien pool's handler takes no scale or sounds, unlike the
								// enemy pools.
								aliens.contactedEnemy(fixtureA, fixtureB, mPhysicsWorld);
							}

						}
					});

				}

			}

			public void endContact(final Contact contact)
			{

			}

			// Runs every step while two fixtures overlap. For the player against an enemy, the
			// collision is disabled once more than 40 ms have passed since that enemy's
			// timeContacted; every other pair with user data on both bodies goes to
			// playerVSsailor.
			public void preSolve(final Contact contact, final Manifold oldManifold)
			{

				final Fixture fixtureA = contact.getFixtureA();
				final Fixture fixtureB = contact.getFixtureB();
				final DataObject userDataA = (DataObject) fixtureA.getBody().getUserData();
				final DataObject userDataB = (DataObject) fixtureB.getBody().getUserData();

				if(userDataA != null && userDataB != null)
				{

					// Player vs enemy collision
					if((userDataA.type == type.Player || userDataB.type == type.Player) && (userDataA.type == type.sEnemy || userDataB.type == type.sEnemy))
					{
						// Only the enemy side's stamp is checked. Example: with timeContacted at
						// 1000 ms, a step at 1030 keeps the collision and a step at 1041 disables
						// it.
						if((userDataA.type == type.sEnemy) && (userDataA.timeContacted + 40 < System.currentTimeMillis()))
						{
							contact.setEnabled(false);
						}
						if((userDataB.type == type.sEnemy) && (userDataB.timeContacted + 40 < System.currentTimeMillis()))
						{
							contact.setEnabled(false);
						}
					}
					else if((userDataA.type == type.Player || userDataB.type == type.Player) && (userDataA.type == type.mEnemy || userDataB.type == type.mEnemy))
					{
						if((userDataA.type == type.mEnemy) && (userDataA.timeContacted + 40 < System.currentTimeMillis()))
						{
							contact.setEnabled(false);
						}
						if((userDataB.type == type.mEnemy) && (userDataB.timeContacted + 40 < System.currentTimeMillis()))
						{
							contact.setEnabled(false);
						}
					}
					else if((userDataA.type == type.Player || userDataB.type == type.Player) && (userDataA.type == type.lEnemy || userDataB.type == type.lEnemy))
					{
						if((userDataA.type == type.lEnemy) && (userDataA.timeContacted + 40 < System.currentTimeMillis()))
						{
							contact.setEnabled(false);
						}
						if((userDataB.type == type.lEnemy) && (userDataB.timeContacted + 40 < System.currentTimeMillis()))
						{
							contact.setEnabled(false);
						}
					}
					else if((userDataA.type == type.Player || userDataB.type == type.Player) && (userDataA.type == type.xlEnemy || userDataB.type == type.xlEnemy))
					{
						if((userDataA.type == type.xlEnemy) && (userDataA.timeContacted + 40 < System.currentTimeMillis()))
						{
							contact.setEnabled(false);
						}
						if((userDataB.type == type.xlEnemy) && (userDataB.timeContacted + 40 < System.currentTimeMillis()))
						{
							contact.setEnabled(false);
						}
					}
					else if((userDataA.type == type.Player || userDataB.type == type.Player) && (userDataA.type == type.xlpEnemy || userDataB.type == type.xlpEnemy))
					{
						if((userDataA.type == type.xlpEnemy) && (userDataA.timeContacted + 40 < System.currentTimeMillis()))
						{
							contact.setEnabled(false);
						}
						if((userDataB.type == type.xlpEnemy) && (userDataB.timeContacted + 40 < System.currentTimeMillis()))
						{
							contact.setEnabled(false);
						}
					}
					else if((userDataA.type == type.Player || userDataB.type == type.Player) && (userDataA.type == type.xxlEnemy || userDataB.type == type.xxlEnemy))
					{
						if((userDataA.type == type.xxlEnemy) && (userDataA.timeContacted + 40 < System.currentTimeMillis()))
						{
							contact.setEnabled(false);
						}
						if((userDataB.type == type.xxlEnemy) && (userDataB.timeContacted + 40 < System.currentTimeMillis()))
						{
							contact.setEnabled(false);
						}
					}
					else if((userDataA.type == type.Player || userDataB.type == type.Player) && (userDataA.type == type.xxlpEnemy || userDataB.type == type.xxlpEnemy))
					{
						if((userDataA.type == type.xxlpEnemy) && (userDataA.timeContacted + 40 < System.currentTimeMillis()))
						{
							contact.setEnabled(false);
						}
						if((userDataB.type == type.xxlpEnemy) && (userDataB.timeContacted + 40 < System.currentTimeMillis()))
						{
							contact.setEnabled(false);
						}
					}
					else if((userDataA.type == type.Player || userDataB.type == type.Player) && (userDataA.type == type.aliens || userDataB.type == type.aliens))
					{
						if((userDataA.type == type.aliens) && (userDataA.timeContacted + 40 < System.currentTimeMillis()))
						{
							contact.setEnabled(false);
						}
						if((userDataB.type == type.aliens) && (userDataB.timeContacted + 40 < System.currentTimeMillis()))
						{
							contact.setEnabled(false);
						}
					}
					else
					{
						// Any other pair, such as the player and a sailor, is disabled in
						// playerVSsailor and then checked as a possible catch.
						playerVSsailor(userDataA, userDataB, contact);
					}
				}
			}

			public void postSolve(final Contact contact, final ContactImpulse impulse)
			{

			}
		};
	}

	/**
	 * Disables the collision so the pair passes through each other, then on the update thread asks
	 * each pool whether the pair held one of its sailors and rewards each match.
	 */
	private void playerVSsailor(final DataObject userDataA, final DataObject userDataB, final Contact contact)
	{
		contact.setEnabled(false);

		runOnUpdateThread(new Runnable()
		{

			@Override
			public void run()
			{

				// Each pool is asked independently, so the rewards add up if more than one reports
				// a match. Sailors score by size: 350 for small up to 650 for XXL pirate, each
				// growing 0.005 and feeding 50.
				if(sEnemy.contactedSailor(userDataA, userDataB))
				{
					// Earn points
					score = score + 350;
					GrowWhale(0.005f);
					FeedWhale(50);
					enemySounds.playChomp();
				}
				if(mEnemy.contactedSailor(userDataA, userDataB))
				{
					score = score + 400;
					GrowWhale(0.005f);
					FeedWhale(50);
					enemySounds.playChomp();
				}
				if(lEnemy.contactedSailor(userDataA, userDataB))
				{
					score = score + 450;
					GrowWhale(0.005f);
					FeedWhale(50);
					enemySounds.playChomp();
				}
				if(xlEnemy.contactedSailor(userDataA, userDataB))
				{
					score = score + 500;
					GrowWhale(0.005f);
					FeedWhale(50);
					enemySounds.playChomp();
				}
				if(xlPEnemy.contactedSailor(userDataA, userDataB))
				{
					score = score + 550;
					GrowWhale(0.005f);
					FeedWhale(50);
					enemySounds.playChomp();
				}
				if(xxlEnemy.contactedSailor(userDataA, userDataB))
				{
					score = score + 600;
					GrowWhale(0.005f);
					FeedWhale(50);
					enemySounds.playChomp();
				}
				if(xxlPEnemy.contactedSailor(userDataA, userDataB))
				{
					score = score + 650;
					GrowWhale(0.005f);
					FeedWhale(50);
					enemySounds.playChomp();
				}
				// An alien is the largest reward: 1000 points, double growth at 0.01, and food of
				// 500, which pushes hunger far above 200 until UpdateStats clamps it.
				if(aliens.contactedSailor(userDataA, userDataB))
				{
					score = score + 1000;
					GrowWhale(0.01f);
					FeedWhale(500);
					enemySounds.playChomp();
				}

			}
		});

	}

	// ===========================================================
	// Methods
	// ===========================================================
	private void EnemySpawner()
	{
		// Keeps the enemy mix matched to the whale's size: each band of scaleFactor adds at most
		// one enemy per type per update until a target count is reached and removes one per update
		// above a cap. Band edges are strict, so a scale exactly on an edge, or between 0.9 and
		// 0.95, matches no band and leaves the counts as they are.
		if(scaleFactor < 0.5f && sEnemy.enemyCount() < 2)
		{
			sEnemy.addEnemy(gamePlay, mPhysicsWorld);
		}
		if(scaleFactor > 0.5f && scaleFactor < 0.55f)
		{
			if(sEnemy.enemyCount() < 4)
			{
				sEnemy.addEnemy(gamePlay, mPhysicsWorld);
			}
		}

		if(scaleFactor > 0.55f && scaleFactor < 0.6f)
		{
			if(sEnemy.enemyCount() > 2)
			{
				sEnemy.removeEnemy();
			}
			if(mEnemy.enemyCount() < 2)
			{
				mEnemy.addEnemy(gamePlay, mPhysicsWorld);
			}
		}

		// Example at scale 0.62: small enemies are trimmed to one, medium enemies filled to three,
		// and one XL pirate added if there is none.
		if(scaleFactor > 0.6f && scaleFactor < 0.65f)
		{
			if(sEnemy.enemyCount() > 1)
			{
				sEnemy.removeEnemy();
			}
			if(mEnemy.enemyCount() < 3)
			{
				mEnemy.addEnemy(gamePlay, mPhysicsWorld);
			}
			if(xlPEnemy.enemyCount() < 1)
			{
				xlPEnemy.addEnemy(gamePlay, mPhysicsWorld);
			}
		}

		if(scaleFactor > 0.65f && scaleFactor < 0.7f)
		{
			if(sEnemy.enemyCount() > 1)
			{
				sEnemy.removeEnemy();
			}
			if(mEnemy.enemyCount() > 1)
			{
				mEnemy.removeEnemy();
			}
			if(lEnemy.enemyCount() < 2)
			{
				lEnemy.addEnemy(gamePlay, mPhysicsWorld);
			}
		}

		if(scaleFactor > 0.7f && scaleFactor < 0.75f)
		{
			if(sEnemy.enemyCount() > 1)
			{
				sEnemy.removeEnemy();
			}
			if(mEnemy.enemyCount() > 0)
			{
				mEnemy.removeEnemy();
			}
			if(lEnemy.enemyCount() < 3)
			{
				lEnemy.addEnemy(gamePlay, mPhysicsWorld);
			}
		}

		if(scaleFactor > 0.75f && scaleFactor < 0.8f)
		{
			if(sEnemy.enemyCount() > 0)
			{
				sEnemy.removeEnemy();
			}
			if(mEnemy.enemyCount() < 1)
			{
				mEnemy.addEnemy(gamePlay, mPhysicsWorld);
			}
			if(lEnemy.enemyCount() > 2)
			{
				lEnemy.removeEnemy();
			}
		}

		if(scaleFactor > 0.8f && scaleFactor < 0.85f)
		{
			if(mEnemy.enemyCount() > 0)
			{
				mEnemy.removeEnemy();
			}
			if(lEnemy.enemyCount() > 0)
			{
				lEnemy.removeEnemy();
			}
			if(xlEnemy.enemyCount() < 2)
			{
				xlEnemy.addEnemy(gamePlay, mPhysicsWorld);
			}
		}

		if(scaleFactor > 0.85f && scaleFactor < 0.9f)
		{
			if(xlEnemy.enemyCount() > 1)
			{
				xlEnemy.removeEnemy();
			}
			if(xxlEnemy.enemyCount() < 2)
			{
				xxlEnemy.addEnemy(gamePlay, mPhysicsWorld);
			}
		}
		// GrowWhale stops adding once scale reaches 1, so the upper bound of 2 always holds and
		// this band lasts for the rest of the run.
		if(scaleFactor > 0.95f && scaleFactor < 2)
		{
			if(xlPEnemy.enemyCount() > 0)
			{
				xlPEnemy.removeEnemy();
			}
			if(xxlEnemy.enemyCount() < 2)
			{
				xxlEnemy.addEnemy(gamePlay, mPhysicsWorld);
			}
			if(xxlPEnemy.enemyCount() < 1)
			{
				xxlPEnemy.addEnemy(gamePlay, mPhysicsWorld);
				xxlPEnemy.addEnemy(gamePlay, mPhysicsWorld);
				xxlPEnemy.removeEnemy();
			}
		}

	}

	/**
	 * Subtracts only while health is positive, so one hit can take health below zero, e.g. 30
	 * minus a 50 cannon hit gives -20; at zero or below it is set to 0 instead. UpdateStats
	 * decides game over.
	 */
	private void DamageWhale(int amount)
	{

		if(health > 0)
		{
			health = health - amount;
		}
		else
		{
			health = 0;
		}
	}

	/**
	 * Adds the whole amount to hunger and half, with integer division, to health; the caps are
	 * tested only before adding, so a feed can lift either past its cap. After that maxHealth
	 * becomes 400 times scale: 180 at the start scale 0.45, 400 at scale 1.
	 */
	private void FeedWhale(int amount)
	{

		if(hunger < maxHunger)
		{
			hunger = hunger + amount;
		}
		else
		{
			hunger = maxHunger;
		}

		if(health < maxHealth)
		{
			health = health + (amount / 2);
		}
		else
		{
			health = maxHealth;
		}

		// increase health when size increases
		maxHealth = 200 * (scaleFactor * 2);

	}

	/**
	 * Runs once per update while not paused: boost and speed cap, net slowdown, health
	 * regeneration and game over, damage tile, hunger, air, then the score text.
	 */
	private void UpdateStats(Float pSecondsElapsed)
	{

		DataObject userData = (DataObject) whaleFatherDotBody.getUserData();

		if(boost <= 100)
		{
			boost = boost + 1;
		}

		// With boost above 40 the cap is 40 times scale, limited to 20: 18 at scale 0.45, and 20
		// from scale 0.5 up.
		if(boost > 40)
		{
			maxVelocity = scaleFactor * 2 * 20;
		}

		Boost.setAlpha(boost / 100);
		// A Boost tap sets the cap to 40 times scale and boost to 1; both updates here need boost
		// above 40, so that value holds until boost climbs back past 40, about 40 updates. At
		// scale 0.75 the cap is 30 instead of 20 for that time.
		if(maxVelocity > 20)
		{
			if(boost > 40)
			{
				maxVelocity = 20;
			}
		}

		// Detect if player is netted
		if(userData.timeNetted + nettedTime > System.currentTimeMillis())
		{
			// Inside the net window the cap is forced to 7 every update, overriding boost. A stamp
			// of 0, as set when the body is made, is long past, so a new whale starts free.
			maxVelocity = 7;
			whaleNet.setVisible(true);

		}
		else
		{
			whaleNet.setVisible(false);
		}

		// Regen health when healthy.
		if(health < maxHealth && !isWhaleDead)
		{
			// Regeneration is 0.2 times scale per update: 0.09 at scale 0.45, about 3.6 health a
			// second at 40 updates a second. The health bar is resized only here.
			health += (0.2f * scaleFactor);
			healthBar.setWidth((health / maxHealth) * 200);
		}

		// gameOver is called every update while health stays at or below 1, which drives the
		// overlay fade.
		if(health <= 1 && !invulnerable)
		{
			gameOver();
		}

		whaleDamageSprite();

		// Hunger drains 0.25 plus score / 200000 per update: at a score of 50000 that is 0.5,
		// emptying 200 in 400 updates. The bar stays centered on x 400, since its left edge is 400
		// - hunger / 2 and its width is hunger. Once hunger is empty, health drains 0.25 per
		// update instead.
		if(hunger > 0)
		{
			hunger -= (0.25f + (score / 200000));
			hungerBar.setWidth((hunger / 200) * 200);
			hungerBar.setPosition(400 - (hunger / 2), 0);
		}
		else
		{
			health -= 0.25f;
		}
		// Feeding can push hunger past 200; this clamp pulls it back in the same update.
		if(hunger > 200)
		{
			hunger = 200;
		}

		// Deeper than y 41 the air drains 0.15 plus score / 200000 per update, and at zero health
		// drains 0.25 instead; at y 41 or above air refills 2 per update, a full 200 in 100
		// updates. The air bar stays right-aligned to x 800.
		if(this.whaleFatherDotBody.getPosition().y > 41)
		{
			if(air > 0)
			{
				air -= (0.15f + (score / 200000));
				airBar.setWidth((air / 200) * 200);
				airBar.setPosition(CAMERA_WIDTH - air, 0);
			}
			else
			{
				health -= 0.25f;
			}
		}
		else
		{
			if(air < maxAir)
			{
				air += 2;
				airBar.setWidth((air / 200) * 200);
				airBar.setPosition(CAMERA_WIDTH - air, 0);
			}
		}

		// update score text only on score change
		if(lastScore != score)
		{
			// String.valueOf on a float ends whole numbers in .0, which the replace removes:
			// 1250.0 becomes 1250.
			String fixedScore = String.valueOf(score).replace(".0", "");
			scoreTextBG.setText(fixedScore);
			scoreText.setText(fixedScore);
			lastScore = score;
		}
	}

	/**
	 * Each call raises the overlay alpha by 0.02 and fades the stick by the same step, so the
	 * overlay passes the 0.9 tap threshold after about 46 calls. The final-score text, with commas
	 * from insertCommas, is attached only on the first call.
	 */
	private void gameOver()
	{
		redOverlay.setVisible(true);
		redOverlay.setAlpha(redOverlay.getAlpha() + 0.02f);

		analogOnScreenControl.getControlBase().setAlpha(analogOnScreenControl.getControlBase().getAlpha() - 0.02f);
		analogOnScreenControl.getControlKnob().setAlpha(analogOnScreenControl.getControlKnob().getAlpha() - 0.02f);

		if(!isWhaleDead)
		{
			final String text = "Final Score:\n" + insertCommas(String.valueOf(score).replace(".0", ""));
			goText = new ChangeableText(190, 150, goFont, text);
			redOverlay.attachChild(goText);
		}

		isWhaleDead = true;

	}

	/**
	 * Maps stick X and Y to a body angle in degrees from atan(X / Y). Rightward input gives the
	 * direction's own angle: X 1, Y -1 gives atan(-1) = -45, then -90 + 45 = -45. Leftward input
	 * gives that angle turned by 180 degrees, matching the mirrored sprites: X -1, Y -1 gives 90 -
	 * 45 = 45. If X or Y is exactly zero the result is 0.
	 */
	private float AngleOfAttack(float X, float Y)
	{
		float r = 0;

		if(X > 0)
		{
			if(Y < 0)
			{
				r = (float) Math.toDegrees((float) Math.atan(X / Y));
				r = -90 - r;
			}
		}

		if(X > 0)
		{
			if(Y > 0)
			{
				r = (float) Math.toDegrees((float) Math.atan(X / Y));
				r = 90 - r;
			}
		}

		if(X < 0)
		{
			if(Y < 0)
			{
				r = (float) Math.toDegrees((float) Math.atan(X / Y));
				r = 90 - r;
			}
		}

		if(X < 0)
		{
			if(Y > 0)
			{
				r = (float) Math.toDegrees((float) Math.atan(X / Y));
				r = -90 - r;
			}
		}

		return r;
	}

	/**
	 * Starts the roll, at 50 ms per frame, when the stick's X sign strictly reverses, and mirrors
	 * the roll frames to the new heading. Passing through zero does not count: 0.5 then 0 then
	 * -0.5 never pairs a positive with a negative.
	 */
	private void FlipWhale(float lastX, float currentX)
	{

		DataObject userData = (DataObject) whaleFatherDotBody.getUserData();

		if(lastX < 0 && currentX > 0)
		{
			whaleRoll.animate(50, 0);
			whaleRollTR.setFlippedHorizontal(false);
		}

		if(lastX > 0 && currentX < 0)
		{
			whaleRoll.animate(50, 0);
			whaleRollTR.setFlippedHorizontal(true);
		}

		// The roll replaces the whale only while it plays and the whale is not netted; a netted
		// whale stays visible with its net sprite.
		if(whaleRoll.isAnimationRunning() && (userData.timeNetted + nettedTime < System.currentTimeMillis()))
		{
			whaleRoll.setVisible(true);
			whaleFatherDot.setVisible(false);
		}
		else
		{

			whaleRoll.setVisible(false);
			whaleFatherDot.setVisible(true);
		}
	}

	/**
	 * Called by the stick listener with its X and Y values. The angle is taken from the raw
	 * values, then both are clamped to -1..1 for the velocity maths.
	 */
	private void MoveWhale(float pValueX, float pValueY)
	{
		this.whaleRotation = AngleOfAttack(pValueX, pValueY);

		if(pValueX > 1)
			pValueX = 1;
		if(pValueX < -1)
			pValueX = -1;
		if(pValueY > 1)
			pValueY = 1;
		if(pValueY < -1)
			pValueY = -1;

		Log.i("touched", "X " + pValueX + " Y, " + pValueY);

		final Vector2 currentVelocity = this.whaleFatherDotBody.getLinearVelocity();

		// Each call adds a tenth of the cap in the stick direction to the current velocity.
		// Example: cap 18, stick X 1, current X 5 gives 5 + 1.8 = 6.8, below 18, so it is kept. Y
		// is limited only when moving up, so the whale may sink faster than the cap.
		final float maxX = (pValueX * this.maxVelocity);
		final float maxY = (pValueY * this.maxVelocity);

		float currentX = currentVelocity.x + (this.maxVelocity / 10 * pValueX);
		float currentY = currentVelocity.y + (this.maxVelocity / 10 * pValueY);

		// Limit max whale speed
		if(Math.abs(currentX) > Math.abs(maxX))
		{
			currentX = maxX;
		}

		// Only limit y speed when moving upwards.
		if(Math.abs(currentY) > Math.abs(maxY) && currentY < 0)
		{
			currentY = maxY;
		}

		// WHALE-----------------------------------------
		if(this.whaleFatherDotBody.getPosition().y > 43)
		{
			this.whaleFatherDotBody.setLinearDamping(3);
		}
		else
		{
			this.whaleFatherDotBody.setLinearDamping(0);
		}

		// Deeper than y 43 the body has damping 3 and the stick sets its velocity; at y 43 or
		// above damping is 0 and the stick sets no velocity, leaving gravity to move the body.
		if(pValueX != 0 && this.whaleFatherDotBody.getPosition().y > 43)
		{
			this.whaleFatherDotBody.setLinearVelocity(currentX, currentY);

			this.whaleFatherDotBody.setAngularVelocity(0);
		}

		// The body's angle follows the stick at any depth while X is non-zero; with X at 0 the
		// body keeps its angle.
		if(pValueX != 0)
		{
			this.whaleFatherDotBody.setTransform(this.whaleFatherDotBody.getPosition(), (float) Math.toRadians(this.whaleRotation));
		}

		// Position swim roll
		if(whaleHead.getTextureRegion().isFlippedHorizontal())
		{
			// Body position in physics units is converted to pixels at 32 per unit; the roll is
			// placed 162 or 142 pixels left of the body depending on facing.
			this.whaleRoll.setPosition((this.whaleFatherDotBody.getPosition().x * 32) - 162, (this.whaleFatherDotBody.getPosition().y * 32) - 50);
		}
		else
		{
			this.whaleRoll.setPosition((this.whaleFatherDotBody.getPosition().x * 32) - 142, (this.whaleFatherDotBody.getPosition().y * 32) - 50);
		}

		// Flips are set on the texture regions, so they apply to every sprite sharing those
		// regions; the rotation centres move to mirrored points for the left-facing art.
		if(pValueX > 0)
		{
			this.whaleHead.getTextureRegion().setFlippedHorizontal(false);
			this.whaleMouth.getTextureRegion().setFlippedHorizontal(false);
			this.whaleTail.getTextureRegion().setFlippedHorizontal(false);
			this.whaleNet.getTextureRegion().setFlippedHorizontal(false);
			this.whaleDamage.getTextureRegion().setFlippedHorizontal(false);
			this.whaleMouth.setRotationCenter(170, 110);
			this.whaleTail.setRotationCenter(170, 100);

		}
		if(pValueX < 0)
		{
			this.whaleHead.getTextureRegion().setFlippedHorizontal(true);
			this.whaleMouth.getTextureRegion().setFlippedHorizontal(true);
			this.whaleTail.getTextureRegion().setFlippedHorizontal(true);
			this.whaleNet.getTextureRegion().setFlippedHorizontal(true);
			this.whaleDamage.getTextureRegion().setFlippedHorizontal(true);
			this.whaleMouth.setRotationCenter(130, 110);
			this.whaleTail.setRotationCenter(113, 100);

		}

		this.whaleRoll.setRotation((float) Math.toDegrees(this.whaleFatherDotBody.getAngle()));
		// FlipWhale needs the previous X, so lastX is updated only after it runs.
		FlipWhale(lastX, pValueX);
		lastX = pValueX;
	}

	private void GrowWhale(float growth)
	{
		DataObject userData = (DataObject) whaleFatherDotBody.getUserData();

		// Growth is added only while scale is below 1, but the body is still rebuilt on every
		// call; from 0.995 one 0.01 alien step lands on 1.005.
		if(scaleFactor < 1)
		{
			scaleFactor += growth;
		}
		final Vector2 tempLocation = this.whaleFatherDotBody.getPosition();
		final Vector2 tempVelocity = this.whaleFatherDotBody.getLinearVelocity();
		final float tempRotation = this.whaleFatherDotBody.getAngle();

		// A Box2D fixture shape cannot be resized, so the body is rebuilt at the new scale.
		// Position, angle, velocity and user data are copied over so that movement and the net
		// timer carry on without a jump. The old body's connector goes first, so that no
		// connector reads a destroyed body.
		this.mPhysicsWorld.unregisterPhysicsConnector(this.mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(this.whaleFatherDot));
		this.mPhysicsWorld.destroyBody(this.whaleFatherDotBody);

		final Vector2[] pVertices =
				{ new Vector2(-4 * scaleFactor, -2 * scaleFactor), new Vector2(4 * scaleFactor, -2 * scaleFactor), new Vector2(4 * scaleFactor, 2 * scaleFactor), new Vector2(-4 * scaleFactor, 2 * scaleFactor) };
		this.whaleFatherDotBody = PhysicsFactory.createPolygonBody(this.mPhysicsWorld, this.whaleFatherDot, pVertices, BodyType.DynamicBody, PLAYERFIXTURE);

		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this.whaleFatherDot, this.whaleFatherDotBody, true, true));

		// Restoring the saved transform and velocity puts the new, larger body where the old one
		// was, moving as it did.
		this.whaleFatherDotBody.setTransform(tempLocation, tempRotation);
		this.whaleFatherDotBody.setLinearVelocity(tempVelocity);
		this.whaleFatherDotBody.setUserData(userData);

		this.whaleRoll.setScale(scaleFactor);
		this.whaleFatherDot.setScale(scaleFactor);
	}

	/**
	 * Stamps the current time on the player's user data; UpdateStats and FlipWhale compare against
	 * it, so a new net while already netted restarts the 1500 ms window.
	 */
	private void NetWhale()
	{

		DataObject userData = (DataObject) whaleFatherDotBody.getUserData();
		userData.timeNetted = System.currentTimeMillis();
		whaleFatherDotBody.setUserData(userData);
	}

	/**
	 * Later checks override earlier ones, so the lowest matching band wins: above 0.8 tile 8,
	 * below 0.7 tile 0, down to below 0.1 tile 6. Ratios from 0.7 to 0.8 keep the last tile, e.g.
	 * healing from 0.65 to 0.75 stays on tile 0.
	 */
	private void whaleDamageSprite()
	{
		
		if((health / maxHealth) > 0.8f)
		{
			whaleDamage.setCurrentTileIndex(8);
		}
		if((health / maxHealth) < 0.7f)
		{
			whaleDamage.setCurrentTileIndex(0);
		}
		if((health / maxHealth) < 0.6f)
		{
			whaleDamage.setCurrentTileIndex(1);
		}
		if((health / maxHealth) < 0.5f)
		{
			whaleDamage.setCurrentTileIndex(2);
		}
		if((health / maxHealth) < 0.4f)
		{
			whaleDamage.setCurrentTileIndex(3);
		}
		if((health / maxHealth) < 0.3f)
		{
			whaleDamage.setCurrentTileIndex(4);
		}
		if((health / maxHealth) < 0.2f)
		{
			whaleDamage.setCurrentTileIndex(5);
		}
		if((health / maxHealth) < 0.1f)
		{
			whaleDamage.setCurrentTileIndex(6);
		}
	}

	/**
	 * Builds the analog stick at the given screen point and makes it the HUD's child scene;
	 * loadGameScene passes a lower-right position.
	 */
	private void AnalogStick(final int X, final int Y)
	{
		// The control reports changes every 0.042 seconds and counts a touch released within 200
		// ms as a click, which does nothing here.
		this.analogOnScreenControl = new AnalogOnScreenControl(X, Y, this.mCamera, this.mOnScreenControlBaseTextureRegion, this.mOnScreenControlKnobTextureRegion, 0.042f, 200, new IAnalogOnScreenControlListener()
		{
			public void onControlChange(final BaseOnScreenControl pBaseOnScreenControl, final float pValueX, final float pValueY)
			{
				// A dead whale ignores the stick, so only the fade and game-over overlay remain
				// active.
				if(!isWhaleDead)
				{
					MoveWhale(pValueX, pValueY);
				}

			}

			public void onControlClick(final AnalogOnScreenControl pAnalogOnScreenControl)
			{
			}
		});
		this.analogOnScreenControl.getControlBase().setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.analogOnScreenControl.getControlBase().setAlpha(0.4f);
		this.analogOnScreenControl.getControlBase().setScaleCenter(this.mOnScreenControlBaseTextureRegion.getWidth() * 1.25f, this.mOnScreenControlBaseTextureRegion.getHeight() * 1.25f);
		this.analogOnScreenControl.getControlBase().setScale(1.0f);
		this.analogOnScreenControl.getControlKnob().setScale(1.0f);
		this.analogOnScreenControl.getControlKnob().setAlpha(0.5f);
		this.analogOnScreenControl.refreshControlKnobPosition();

		this.mHud.setChildScene(this.analogOnScreenControl);
	}

	/**
	 * Single entry point for taps on the menu, loading, HUD and game-over areas, told apart by
	 * reference. Buttons shrink to 0.95 on press and act on release; any move restores their scale
	 * so a dragged-off press looks normal again. Only a Boost tap returns handled.
	 */
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	{
		boolean handled = false;

		if(pTouchArea == menu.play)
		{
			if(pSceneTouchEvent.isActionDown())
			{
				menu.play.setScale(0.95f);

			}
			if(pSceneTouchEvent.isActionUp())
			{
				menu.play.setScale(1.0f);
				// The first Play tap shows the loading screen and starts the load chain; once
				// loaded, Play enters the game with the camera chasing the whale and the HUD
				// attached.
				if(hasLoaded)
				{
					this.mEngine.setScene(gamePlay);
					mCamera.setChaseEntity(whaleFatherDot);
					mCamera.setHUD(mHud);
				}
				if(!hasLoaded)
				{
					this.mEngine.setScene(loadingScene);
					startLoadGameResources();
				}
				isPaused = false;
			}
		}
		// The instructions panel also accepts taps while it is visible, so a tap on the open panel
		// goes through the same path as the button.
		if(pTouchArea == menu.instructionsButton || (pTouchArea == menu.instructions && menu.instructions.isVisible()))
		{
			if(pSceneTouchEvent.isActionDown())
			{
				menu.instructionsButton.setScale(0.95f);

			}
			if(pSceneTouchEvent.isActionUp())
			{
				menu.instructionsButton.setScale(1.0f);
				menu.showInstructions();
			}
		}
		if(pSceneTouchEvent.isActionMove())
		{
			menu.play.setScale(1.0f);
			menu.instructionsButton.setScale(1.0f);
		}

		if(pTouchArea == Boost)
		{
			// A tap works only with boost at 99 or more; since it restarts at 1 and gains one per
			// update, taps are at least 98 updates, about 2.5 seconds, apart.
			if(boost >= 99)
			{
				maxVelocity = scaleFactor * 40;
				boost = 1;
			}
			handled = true;

		}
		else
		{

			// Loading overlay area
			touchedLoadingBar(pSceneTouchEvent, pTouchArea);

			// GAME OVER, open scoreboard place menu
			touchedRedOverlay(pSceneTouchEvent, pTouchArea);

			// High Scores
			touchedHighScores(pSceneTouchEvent, pTouchArea);

			// Back button
			touchedBackButton(pSceneTouchEvent, pTouchArea);

		}
		return handled;
	}

	/**
	 * After loading, releasing on the frame enters the game the same way a loaded Play tap does.
	 */
	private void touchedLoadingBar(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea)
	{
		if(pTouchArea == loadingFrame)
		{
			if(hasLoaded)
			{
				if(pSceneTouchEvent.isActionDown())
				{
					loadingFrame.setScale(0.95f);
					loadingBar.setScale(0.95f);
				}
				if(pSceneTouchEvent.isActionUp())
				{
					loadingFrame.setScale(1.0f);
					loadingBar.setScale(0.95f);
					if(hasLoaded)
					{
						this.mEngine.setScene(gamePlay);
						mCamera.setChaseEntity(whaleFatherDot);
						mCamera.setHUD(mHud);
					}
					isPaused = false;
				}
			}
		}
		if(pSceneTouchEvent.isActionMove())
		{
			loadingFrame.setScale(1.0f);
			loadingBar.setScale(1.0f);
		}
	}

	/**
	 * Once the overlay is almost opaque, a press opens the name dialog. Entering a name stores it
	 * with the score and then opens sharing; cancelling relaunches the app.
	 */
	private void touchedRedOverlay(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea)
	{
		if(pTouchArea == redOverlay)
		{
			if(redOverlay != null)
			{
				if(redOverlay.getAlpha() > 0.9f)
				{
					if(pSceneTouchEvent.isActionDown())
					{
						final WhaleMain main = this;
						// Dialogs must be created on the UI thread, while this touch handler runs
						// on the update thread.
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								Dialog alertDialog = new StringInputDialogBuilder(main,
										R.string.hstitle,
												R.string.hsmessage,
												R.string.hserror,
												R.drawable.ic_launcher, new Callback<String>()
												{

													public void onCallback(String pCallbackValue)
													{
														db = openOrCreateDatabase("hsDB", Context.MODE_PRIVATE, null);
														db.execSQL("CREATE TABLE IF NOT EXISTS " + "hsTable" + " " + "(name TEXT, score REAL)");
														// The name and score are bound as arguments; the
														// score goes in as text, and the REAL column's
														// affinity stores it as a number, so sorting by
														// score is numeric.
														db.execSQL("INSERT INTO " + "hsTable" + " (name, score) VALUES (?, ?)", new Object[] { pCallbackValue, String.valueOf(score) });
														db.close();
														
														// offer to share score
														shareScore();
													}
												},
												new OnCancelListener()
												{

													// Cancelling the name dialog skips saving and
													// relaunches the app for a new game.
													public void onCancel(DialogInterface arg0)
													{
														// restart game
														restartGame();
													}
												}).create();
								alertDialog.show();

							}
						});
					}
				}
			}
		}
	}

	/**
	 * Creates the table if it is missing, so the query also works before any score is saved, then
	 * shows the top 15 by score.
	 */
	private void touchedHighScores(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea)
	{
		if(pTouchArea == menu.highScores)
		{
			if(pSceneTouchEvent.isActionDown())
			{
				menu.highScores.setScale(0.95f);

			}
			if(pSceneTouchEvent.isActionUp())
			{
				menu.highScores.setScale(1.0f);
				SQLiteDatabase db = openOrCreateDatabase("hsDB", Context.MODE_PRIVATE, null);
				db.execSQL("CREATE TABLE IF NOT EXISTS " + "hsTable" + " " + "(name TEXT, score REAL)");

				Cursor c = db.rawQuery("SELECT * FROM " + "hsTable" + " ORDER BY score DESC limit 15", null);
				menu.showHighScores(c, mFont);
				// The database is closed right after showHighScores returns, so that method must
				// read the cursor before returning.
				db.close();

			}
		}
	}

	/**
	 * Returns from the high score page to the main menu page.
	 */
	private void touchedBackButton(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea)
	{
		if(pTouchArea == menu.hsBack)
		{
			if(pSceneTouchEvent.isActionDown())
			{
				menu.hsBack.setScale(0.95f);

			}
			if(pSceneTouchEvent.isActionUp())
			{
				menu.hsBack.setScale(1.0f);
				menu.showMainMenu();
			}
		}
	}

	/**
	 * Menu toggles: paused with the game loaded, it resumes into the game; otherwise it pauses to
	 * the menu. Back always pauses to the menu page and returns true, so it never finishes the
	 * activity.
	 */
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent)
	{
		if(pKeyCode == KeyEvent.KEYCODE_MENU && pKeyEvent.getAction() == KeyEvent.ACTION_DOWN)
		{
			if(isPaused && hasLoaded)
			{
				this.mEngine.setScene(gamePlay);
				mCamera.setChaseEntity(whaleFatherDot);
				mCamera.setHUD(mHud);
				isPaused = false;
			}
			else
			{
				this.mEngine.setScene(menu.menu);
				mCamera.setCenter(400, 240);
				mCamera.setChaseEntity(null);
				mHud.setCamera(null);
				isPaused = true;
			}
			return true;
		}
		else if(pKeyCode == KeyEvent.KEYCODE_BACK && pKeyEvent.getAction() == KeyEvent.ACTION_DOWN)
		{
			this.mEngine.setScene(menu.menu);
			mCamera.setCenter(400, 240);
			mCamera.setChaseEntity(null);
			mHud.setCamera(null);
			isPaused = true;

			// Show main menu
			menu.showMainMenu();
			return true;
		}
		else
		{
			return super.onKeyDown(pKeyCode, pKeyEvent);
		}
	}

	/**
	 * Stacks the engine's render surface and an ad banner in one FrameLayout; the banner is added
	 * second, so it draws over the game at bottom center.
	 */
	@Override
	protected void onSetContentView()
	{
		final FrameLayout frameLayout = new FrameLayout(this);
		final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);

		final AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		adView.refreshDrawableState();
		adView.setVisibility(View.VISIBLE);
		final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		adViewLayoutParams.setMargins(0, 0, 0, 0);
		final AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		this.mRenderSurfaceView = new RenderSurfaceView(this);
		// The surface renders through the engine, so the game view works once it is attached here.
		this.mRenderSurfaceView.setRenderer(this.mEngine);

		final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(super.createSurfaceViewLayoutParams());

		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		frameLayout.addView(adView, adViewLayoutParams);

		this.setContentView(frameLayout, frameLayoutLayoutParams);
	}

	/**
	 * Set by the name dialog's callback; onPause closes it if it is not null.
	 */
	SQLiteDatabase db;

	/**
	 * Child layer order of the game scene, drawn first to last, so Water draws over the player and
	 * boats. SIZE is not a layer; its ordinal is the layer count.
	 */
	public enum Layers
	{
		Background, Player, SailorsWOSail, BoatsWOSail, Sails, Sailors, BoatsWSail, Projectile, Water, SIZE
	}

	/**
	 * Box2D filtering: two fixtures collide only if each one's category bit is in the other's
	 * mask.
	 */
	public static final short CATEGORYBIT_WALL = 1;
	public static final short CATEGORYBIT_PLAYER = 2;
	public static final short CATEGORYBIT_ENEMY = 4;
	public static final short CATEGORYBIT_SAILOR = 8;
	public static final short CATEGORYBIT_ARROW = 16;
	public static final short CATEGORYBIT_PETUNIAS = 32;

	/**
	 * Walls stop only walls and the player. Petunias include walls in their mask, but the wall
	 * mask lacks the petunias bit, so the pair never collides; Update's pin at y 63 is what stops
	 * that body.
	 */
	public static final short MASKBITS_WALL = CATEGORYBIT_WALL + CATEGORYBIT_PLAYER;
	// '63' masks against every category
	public static final short MASKBITS_PLAYER = 63;
	/**
	 * Enemies and sailors collide only with the player, so they pass through walls, each other and
	 * the petunias.
	 */
	public static final short MASKBITS_ENEMY = CATEGORYBIT_PLAYER;
	public static final short MASKBITS_SAILOR = CATEGORYBIT_PLAYER;
	/**
	 * A mask of 0 means arrow fixtures collide with nothing; arrow hits come from sprite overlap
	 * in Update.
	 */
	public static final short MASKBITS_ARROW = 0;
	public static final short MASKBITS_PETUNIAS = CATEGORYBIT_PLAYER + CATEGORYBIT_WALL;

	/**
	 * Arguments are density, restitution, friction, sensor flag, category, mask and group index;
	 * group 0 leaves filtering to the category and mask bits.
	 */
	public static final FixtureDef PLAYERFIXTURE = PhysicsFactory.createFixtureDef(5, 0.5f, 5, false, CATEGORYBIT_PLAYER, MASKBITS_PLAYER, (short) 0);
	public static final FixtureDef SMALLENEMYFIXTURE = PhysicsFactory.createFixtureDef(1, 0.0f, 0.5f, false, CATEGORYBIT_ENEMY, MASKBITS_ENEMY, (short) 0);
	public static final FixtureDef WALLFIXTURE = PhysicsFactory.createFixtureDef(0, 0.5f, 0.5f, false, CATEGORYBIT_WALL, MASKBITS_WALL, (short) 0);
	public static final FixtureDef SAILORFIXTURE = PhysicsFactory.createFixtureDef(0.1f, 0.0f, 0.5f, false, CATEGORYBIT_SAILOR, MASKBITS_SAILOR, (short) 0);
	public static final FixtureDef ARROWFIXTURE = PhysicsFactory.createFixtureDef(1, 0.1f, 50f, false, CATEGORYBIT_ARROW, MASKBITS_ARROW, (short) 0);
	public static final FixtureDef PETUNIASFIXTURE = PhysicsFactory.createFixtureDef(5, 0.5f, 5, false, CATEGORYBIT_PETUNIAS, MASKBITS_PETUNIAS, (short) 0);
	private Body whaleFatherDotBody;
	private Body petuniasBody;

	/**
	 * Scrolls the waves left by 1.5 and 2.5 pixels per update and snaps each back to x 0 once past
	 * -75 or -94, so wave1 cycles every 51 updates and wave2 every 38.
	 */
	private void MoveWaves()
	{
		wave1.setPosition((wave1.getX() - 1.5f), wave1.getY());
		if(wave1.getX() < -75)
		{
			wave1.setPosition(0, wave1.getY());
		}

		wave2.setPosition((wave2.getX() - 2.5f), wave2.getY());
		if(wave2.getX() < -94)
		{
			wave2.setPosition(0, wave2.getY());
		}
	}

	// ==================================================
	// Shared Prefs Extra functionality
	// ==================================================

	private void showReviewDialog()
	{
		// Counts launches in preferences and, from the fourth launch on, shows the review prompt
		// instead of counting. Only the never-again button sets reviewed; later and now leave the
		// prompt to appear again next launch.
		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// how many runs so far, and whether the user already reviewed
		final int runs = settings.getInt("runs", 0);
		final boolean reviewed = settings.getBoolean("reviewed", false);

		// show review prompt after a few runs unless already reviewed
		if(runs > 2 && !reviewed)
		{
			// make the actual prompt
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.dialog_message);
			builder.setNegativeButton(R.string.never_again, new DialogInterface.OnClickListener()
			{
				public void onClick(final DialogInterface dialog, final int id)
				{
					final SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("reviewed", true);
					editor.commit();
				}
			});
			builder.setNeutralButton(R.string.review_later, new DialogInterface.OnClickListener()
			{
				public void onClick(final DialogInterface dialog, final int id)
				{
					return;
				}
			});
			builder.setPositiveButton(R.string.review_now, new DialogInterface.OnClickListener()
			{
				public void onClick(final DialogInterface dialog, final int id)
				{
					// try to detect the market app if available, else use browser
					final String appName = getApplicationContext().getPackageName();
					// The store app's scheme is tried first; if no activity can handle it, the
					// same page opens through a web address.
					try
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
					}
					catch(final ActivityNotFoundException anfe)
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
					}
				}
			});

			// actually show the prompt
			final AlertDialog dialog = builder.create();
			dialog.show();
		}
		else
		{
			// increment run counter
			final SharedPreferences.Editor editor = settings.edit();
			// Counting stops once the prompt starts showing, so runs stays at 3.
			editor.putInt("runs", runs + 1);
			editor.commit();
		}
	}
	
	/**
	 * Logs native heap in use, in whole kilobytes, under the Heap tag, labelled with the caller's
	 * text.
	 */
	private void displayMemoryUsage(String when) {
	    int usedKBytes = (int) (Debug.getNativeHeapAllocatedSize() / 1024);
	    String usedString = String.format("%s - usedMemory = Memory Used: %d KB", when, usedKBytes);
	    Log.d("Heap", usedString);
	}
	
	/**
	 * Relaunches the app's launcher activity with CLEAR_TOP, which removes activities above an
	 * existing instance of it in the task.
	 */
	private void restartGame() {
		Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(launchIntent);
	}
	/** Moves a boat to a new place and angle, and the bodies welded to it with it, so that no weld is torn. */
	static void moveWithCrew(final Body boat, final float x, final float y, final float angle) {
		// The old position is copied, since getPosition returns a vector the body reuses and
		// setTransform would change it.
		final Vector2 from = boat.getPosition().cpy();
		final float turn = angle - boat.getAngle();
		boat.setTransform(x, y, angle);
		for (final JointEdge edge : boat.getJointList()) {
			// Each directly jointed body keeps its offset from the boat: the offset is rotated by
			// the boat's turn and added to the new position. Example: boat at (0,0), angle 0,
			// moved to (10,0), angle pi/2; a body at (1,0) goes to (10,1) and turns by pi/2.
			edge.other.setTransform(edge.other.getPosition().cpy().sub(from).rotateRad(turn).add(x, y), edge.other.getAngle() + turn);
		}
	}

	/**
	 * Groups characters by three from the right, recursively: 1234567 becomes insertCommas of
	 * 1234, which is 1,234, plus ,567, giving 1,234,567. Strings shorter than four characters come
	 * back unchanged.
	 */
	public static String insertCommas(String str) {
		  return str.length() < 4 ? str : insertCommas(str.substring(0,str.length() - 3)) + "," + str.substring(str.length() - 3, str.length());
		}
	
	/**
	 * On pause the game returns to the paused menu, the engine is stopped if it is running, and
	 * the score database is closed if one was opened.
	 */
	@Override
	protected void onPause() 
	{
		super.onPause();
		this.mEngine.setScene(menu.menu);
		mCamera.setCenter(400, 240);
		mCamera.setChaseEntity(null);
		mHud.setCamera(null);
		isPaused = true;
        super.onResume();

        if (mEngine != null) 
        {
                    if (this.mEngine.isRunning()) {
                    	this.mEngine.stop();
                  }
        }

        if(db != null)
        {
              db.close();//Close the db if it's open
        }
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// After a share, coming back relaunches the app, starting a new game.
		if(status == "Shared")
		{
			restartGame();
		}
		
		// Restarts the engine that onPause stopped.
		if(mEngine != null)
		{
			if(!this.mEngine.isRunning()) 
			{
				this.mEngine.start();
			}
		}
	}

	/**
	 * Marks the status so onResume relaunches the game when the player returns, then opens a
	 * chooser with the score as plain text; the score is the raw float, so 1250 is sent as 1250.0.
	 */
	private void shareScore()
	{
		
        status = "Shared";
	
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Try to beat my score in Wally the Whale! Score: " + score;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Wally the Whale Score");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));

	}
}
