package wally.Whale;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Pools arrows by index: arrowFather, arrowSprites, arrowBlood and arrowBody grow together in
 * createArrow, so index i names the same arrow in all four lists and in the id kept in its body's
 * user data.
 */
public class ArrowsPool {
	ArrayList<Sprite> arrowSprites = new ArrayList<Sprite>();
	ArrayList<Sprite> arrowFather = new ArrayList<Sprite>();
	ArrayList<Body> arrowBody = new ArrayList<Body>();
	ArrayList<AnimatedSprite> arrowBlood =new ArrayList<AnimatedSprite>();
	private String identifier;

	Scene localscene;

	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	TextureRegion arrowTR;
	TextureRegion arrowFatherTR;
	TiledTextureRegion arrowBloodTR;

	/**
	 * @param LauncherType - what launches the arrows of this pool
	 */
	public ArrowsPool(String LauncherType) {
		this.identifier = LauncherType;
	}

	public void LoadTextures(Engine mEngine, Context mContext, ProjectileTextures prTexture ) {
		arrowTR = prTexture.arrowTR.clone();
		arrowFatherTR = prTexture.arrowFatherTR.clone();
		arrowBloodTR = prTexture.arrowBloodTR.clone();
	}
	/**
	 * Fires an arrow from LaunchFrom towards the player, reusing a free arrow if there is one
	 */
	public void getArrow(PhysicsWorld mPhysicsWorld, Scene scene, Body playerBody, Vector2 LaunchFrom){
		localscene = scene;
		boolean foundFreeArrow = false;
		/*Loop each arrow to check if not flying, if not set position to x,y and refresh velocity fired from
		 * Player remember to lower alpha if needed the recycle requires it to be higher than 0, other wise they will be invisible
		 */
		for (int i = 0; i < arrowSprites.size(); i++) {
			// A body whose y is above 68 counts as free; update parks spent arrows at y 71, so a
			// parked arrow passes this test and gets reused.
			if (arrowBody.get(i).getPosition().y > 68){
				Vector2 tempDirection = new Vector2();
				tempDirection.x = playerBody.getPosition().x - LaunchFrom.x;
				tempDirection.y = playerBody.getPosition().y - LaunchFrom.y;

				// Pushes x a further 5 away from zero in the sign of the aim, so a target straight
				// above or below still gets sideways speed; for example dx 3 becomes 8 and dx -3
				// becomes -8.
				if ( tempDirection.x > 0 )
					tempDirection.x = tempDirection.x + 5.0f;
				else
					tempDirection.x = tempDirection.x - 5.0f;

				arrowBody.get(i).setTransform(LaunchFrom , AngleOfAttack(tempDirection.x,tempDirection.y));
				arrowBody.get(i).setLinearVelocity(tempDirection);	
				arrowSprites.get(i).setVisible(true);
				arrowBlood.get(i).setVisible(false);
				// Slot 2 holds the arrow's index from when it was created; it is carried over so
				// contact can still find the arrow through its lists.
				String[] oldUserData	= (String[]) arrowBody.get(i).getUserData();
				String[] userData = {
						"Arrow", 
						identifier,
						oldUserData[2],
						"false" 
				};
				arrowBody.get(i).setUserData(userData);
				// Clears the damping of 3 that update put on while the arrow sank, so the reused
				// arrow flies at full speed.
				arrowBody.get(i).setLinearDamping( 0f );
				// update faded this arrow to near zero alpha, so without this reset it would fly
				// unseen.
				arrowSprites.get(i).setAlpha(1f);
				foundFreeArrow = true;
				break;	
			}
		}
		if ( !foundFreeArrow )			//no free arrows so creating new one
			createArrow(mPhysicsWorld, playerBody, LaunchFrom);
	}
	/**
	 * Creates a new arrow with its blood splatter and physics body and launches it towards the player
	 */
	private void createArrow(PhysicsWorld mPhysicsWorld, Body playerBody, Vector2 LaunchFrom){
		
		/*Creating new arrow
		 * 
		 */
		/*Set parent*/
		arrowFather.add(new Sprite(0, 0, arrowFatherTR));
		arrowFather.get(arrowFather.size() - 1).setPosition(0,0);
		arrowFather.get(arrowFather.size() - 1).setScale(0.5f);
		// Attaches to whatever layer is last in the scene, so the layer order in the scene decides
		// where arrows are drawn.
		localscene.getLastChild().attachChild(arrowFather.get(arrowFather.size() - 1));
		
		/*Set arrow
		 * 
		 */
		arrowSprites.add(new Sprite(0, 0, arrowTR));
		arrowSprites.get(arrowSprites.size() - 1).setPosition(0,0);
		arrowFather.get(arrowFather.size() - 1).attachChild(arrowSprites.get(arrowSprites.size() - 1));
		
		/*Set blood splatter
		 * 
		 */
		arrowBlood.add(new AnimatedSprite(0,0,64,128, arrowBloodTR.clone()));
		// Sits 64 above the parent's origin, so the 64 by 128 splatter lines up with the arrow.
		arrowBlood.get(arrowBlood.size() - 1).setPosition(0,-64);
		arrowBlood.get(arrowBlood.size() - 1).setVisible(false);
		arrowFather.get(arrowFather.size() - 1).attachChild(arrowBlood.get(arrowBlood.size() - 1));
		

		/*Set father sprite Physics
		 * 
		 */
		arrowBody.add(PhysicsFactory.createBoxBody(mPhysicsWorld, arrowFather.get(arrowFather.size() - 1), BodyDef.BodyType.DynamicBody, WhaleMain.ARROWFIXTURE));
		// The body index equals arrowSprites.size() - 1 only because every list has just grown by
		// one.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(arrowFather.get(arrowFather.size() - 1), arrowBody.get(arrowSprites.size() - 1), true, true));
	
		/*Launch Arrow
		 * 
		 */
		/*Direction and velocity of impulse*/
		Vector2 tempDirection = new Vector2();
		tempDirection.x = playerBody.getPosition().x - LaunchFrom.x;
		tempDirection.y = playerBody.getPosition().y - LaunchFrom.y;
		if ( tempDirection.x > 0 )
			tempDirection.x = tempDirection.x + 5.0f;
		else
			tempDirection.x = tempDirection.x - 5.0f;
		/*
		 * Creating user data array
		 * sizes
		 * * 0 - what type of entity it is arrow/pirate/player etc
		 * * 1 - what launched it i.e player,cannon, catapult, pirate boat
		 * * 2 - the arrow IDentity more useful in collision detection, yet useless until physics is calculated :-)
		 * * 3 - has the arrow hit or nor?!
		 */
		String[] userData = {
				"Arrow", 
				identifier,
				String.valueOf( arrowSprites.size() - 1 ),
				"false" 
		};
		arrowBody.get(arrowSprites.size() - 1).setUserData(userData);
		arrowBody.get(arrowSprites.size() - 1).setTransform(LaunchFrom , AngleOfAttack(tempDirection.x,tempDirection.y));
		arrowBody.get(arrowSprites.size() - 1).setLinearVelocity(tempDirection);
	}
	/**
	 * @param X - the X direction of velocity
	 * @param Y - the Y direction of velocity
	 * @return angle for launch in pi terms
	 */

	private float AngleOfAttack(float X, float Y){
		// The angle is in radians; atan2 gives -pi to pi and handles an x of zero.
		return (float) Math.atan2(Y,X);
	}
	/**
	 * 
	 * @param id - the arrow id that is in ALL inclusive sense  !!! extend this to amount of projectiles
	 * @return true if contacted successfully, false is already contacted
	 */
	private boolean contact(String id ){
		String[] userData = (String[]) arrowBody.get(Integer.parseInt(id)).getUserData();
		// Uses == on strings, which works only while slot 3 is one of the literals "false" or
		// "true" set in this class.
		if (userData[3] == "false") {
			arrowSprites.get(Integer.parseInt(id)).setVisible(false);
			arrowBlood.get(Integer.parseInt(id)).setVisible(true);
			arrowBlood.get(Integer.parseInt(id)).animate(25, false);
			userData[3] = "true";
			arrowBody.get(Integer.parseInt(id)).setUserData(userData);
			return true;
		}else
			return false;
	}
	public boolean spriteContact(Sprite player){

		// Returns on the first overlapping arrow that is a fresh hit; spent arrows are passed over.
		for (int i = 0 ; i < arrowSprites.size(); i++)
			if ( arrowSprites.get(i).collidesWith(player) && contact ( String.valueOf ( i ) ) ) 
				return true;
		
		return false;

	}
	/**
	 * Fading and stopping the arrow until invisible and then start recycling it 
	 */
	public void update( ){
		for ( int i = 0 ; i < arrowBody.size() ; i++ ){
			// Below y 45 the arrow slows down, and from y 46 it fades by 0.03 each call, so about
			// 33 calls take alpha from 1 to under 0.04.
			if ( arrowBody.get(i).getPosition().y > 45 )
				arrowBody.get(i).setLinearDamping( 3f );
			if ( arrowBody.get( i ).getPosition().y > 46f){
				arrowSprites.get(i).setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				arrowSprites.get(i).setAlpha(arrowSprites.get(i).getAlpha() - 0.03f );
			}
			// Checking y < 68 moves each arrow only once, to (10, 71) at angle 0; from there
			// getArrow sees it as free.
			if ( arrowBody.get( i ).getPosition().y < 68f && arrowSprites.get(i).getAlpha() < 0.04 ){
				arrowBody.get(i).setTransform(10 ,71,0);
			}
		}
	}
}
