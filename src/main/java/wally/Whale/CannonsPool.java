package wally.Whale;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;

import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;

import wally.Whale.DataObject.type;

/**
 * Pools cannon balls by index across cannonSprites, cannonExplosionSprites, cannonFather,
 * cannonBodies and leadBodies; each ball has a lead body tied to it by a distance joint.
 */
public class CannonsPool {
	ArrayList<AnimatedSprite> cannonSprites = new ArrayList<AnimatedSprite>();
	ArrayList<AnimatedSprite> cannonExplosionSprites = new ArrayList<AnimatedSprite>();
	ArrayList<Sprite> cannonFather =new ArrayList<Sprite>();
	ArrayList<Body> cannonBodies = new ArrayList<Body>();
	ArrayList<Body> leadBodies = new ArrayList<Body>();
	
	Scene localscene;
	TiledTextureRegion cannonTR;
	TiledTextureRegion cannonExplosionTR;
	TextureRegion cannonFatherTR;
	private type identifier;
	private Sound cannonFire;

	/**
	 * @param LauncherType - what launches the cannon balls of this pool
	 */
	public CannonsPool(type LauncherType) {
		this.identifier = LauncherType;
	}
	
	public void LoadTextures(Engine mEngine, Context mContext, ProjectileTextures prTextures){
		cannonTR		= prTextures.cannonTR.clone();
		cannonExplosionTR= prTextures.cannonExplosionTR.clone();
		cannonFatherTR	= prTextures.cannonFatherTR.clone();
		/*Load sound effects*/
		SoundFactory.setAssetBasePath("mfx/");
		try {
			cannonFire = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), mContext, "Boat/cannonfire.mp3");
		} catch (final IllegalStateException e) {
			Debug.e(e);
			e.printStackTrace();
		} catch (final IOException e) {
			Debug.e(e);
			e.printStackTrace();
		}
	}
	
	public void getCannon(PhysicsWorld mPhysicsWorld, Scene scene, Body playerBody, Vector2 LaunchFrom){
		localscene = scene;
		boolean foundFreecannon = false;
		/*Loop each cannon to check if not flying, if not set position to x,y and refresh velocity fired
		 * towards the player
		 */
		for (int i = 0; i < cannonSprites.size(); i++) {
			// A y above 68 means the ball is free. Nothing in this class moves spent balls there,
			// so reuse happens only if something else sends them past that line.
			if (cannonBodies.get(i).getPosition().y > 68){
				Vector2 tempDirection = new Vector2();
				tempDirection.x = playerBody.getPosition().x - LaunchFrom.x;
				tempDirection.y = playerBody.getPosition().y - LaunchFrom.y;
				// Adds 5 to the size of x in the sign of the aim, so a shot straight up or down
				// still has sideways speed; for example dx 0 becomes -5.
				if ( tempDirection.x > 0 )
					tempDirection.x = tempDirection.x + 5.0f;
				else
					tempDirection.x = tempDirection.x - 5.0f;
				
				// This changes nothing, but note that LaunchFrom is the caller's vector and is
				// passed to setTransform as given.
				LaunchFrom.y = LaunchFrom.y + 0.0f;
				cannonBodies.get(i).setTransform(LaunchFrom , AngleOfAttack(tempDirection.x,tempDirection.y));
				cannonBodies.get(i).setLinearVelocity(tempDirection);	
				cannonSprites.get(i).setVisible(true);
				// The lead gets the same pose and speed as the ball, so the joint starts with no
				// pull on it.
				leadBodies.get(i).setTransform(LaunchFrom , AngleOfAttack(tempDirection.x,tempDirection.y));
				leadBodies.get(i).setLinearVelocity(tempDirection);	
				DataObject userData			= (DataObject) cannonBodies.get(i).getUserData();
				userData.type				= type.Cannon;
				userData.launcherType		= identifier;
				userData.hasContacted		= false;
				cannonBodies.get(i).setUserData(userData);
				cannonSprites.get(i).setVisible(true);
				cannonExplosionSprites.get(i).setVisible(false);
				long[] frameTimeArray = new long[9];
				for ( int ii = 0 ; ii < frameTimeArray.length ; ii++ ) 
					frameTimeArray[ii] = 25l;
				cannonSprites.get(i).animate(frameTimeArray,0,8,true);
				foundFreecannon = true;
				break;	
			}
		}
		if ( !foundFreecannon )			//no free cannons so creating new one
			createCannon(mPhysicsWorld, playerBody, LaunchFrom);
		
		// cannonFire stays null if loading the sound failed in LoadTextures, and this call then
		// throws.
		cannonFire.play();
	}
	private void createCannon(PhysicsWorld mPhysicsWorld , Body playerBody , Vector2 LaunchFrom){

		/*Creating new cannon
		 * 
		 */
		/*Set parent*/
		cannonFather.add(new Sprite(0, 0, cannonFatherTR));
		cannonFather.get(cannonFather.size() - 1).setPosition(0,0);
		cannonFather.get(cannonFather.size() - 1).setScale(1.0f);
		localscene.getChild(WhaleMain.Layers.Projectile.ordinal()).attachChild(cannonFather.get(cannonFather.size() - 1));
		
		cannonSprites.add(new AnimatedSprite(0,	0,	cannonTR.clone()));
		cannonSprites.get(cannonSprites.size() - 1).setPosition(-120,-120);
		cannonSprites.get(cannonSprites.size() - 1).setScale(0.125f);
		// Indexing by cannonFather.size() - 1 is correct only while every list has just grown by
		// one.
		cannonFather.get(cannonFather.size() - 1).attachChild(cannonSprites.get(cannonFather.size() - 1));
		
		cannonExplosionSprites.add(new AnimatedSprite(0, 0, cannonExplosionTR.clone()));
		cannonExplosionSprites.get(cannonSprites.size() - 1).setPosition(-60,-60);
		cannonExplosionSprites.get(cannonSprites.size() - 1).setScale(0.5f);
		cannonExplosionSprites.get(cannonSprites.size() - 1).setVisible(false);
		cannonFather.get(cannonFather.size() - 1).attachChild(cannonExplosionSprites.get(cannonFather.size() - 1));
		
		
		cannonBodies.add( PhysicsFactory.createBoxBody(mPhysicsWorld, cannonFather.get(cannonFather.size() - 1), BodyDef.BodyType.DynamicBody, WhaleMain.ARROWFIXTURE));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(cannonFather.get(cannonFather.size() - 1), cannonBodies.get(cannonSprites.size() - 1), true, true));

		/*distance joint in between the cannonfireball and a lead
		 * 
		 */
		leadBodies.add( PhysicsFactory.createBoxBody( mPhysicsWorld, cannonFather.get(cannonFather.size() - 1), BodyDef.BodyType.DynamicBody, WhaleMain.ARROWFIXTURE));
		mPhysicsWorld.registerPhysicsConnector( new PhysicsConnector( cannonFather.get( cannonFather.size() - 1 ), leadBodies.get( cannonSprites.size() - 1 ), true, true ) );

		// Places both bodies 0.20 apart before the joint is made; the joint keeps the distance
		// between their centres at that moment.
		cannonBodies.get(cannonSprites.size() - 1).setTransform(0.00f,0.00f,0.00f);		/*Start at the right place so we won't see any strange action*/
		leadBodies.get(cannonSprites.size() - 1).setTransform(0.00f,0.20f,0.00f);		/*Start at the right place so we won't see any strange action*/

		DistanceJointDef nWeld			= new DistanceJointDef();  						// Distance joint definition
		Vector2 jointPosition			= cannonBodies.get(cannonSprites.size() - 1).getWorldCenter();	// World coordinates of the joint anchors
		Vector2 jointPosition2			= leadBodies.get(cannonSprites.size() - 1).getWorldCenter();
		nWeld.initialize(leadBodies.get(cannonSprites.size() - 1),cannonBodies.get(cannonSprites.size() - 1), jointPosition2, jointPosition );
		// The two bodies of one ball do not collide with each other.
		nWeld.collideConnected			= false;										// Joined bodies won't collide
		mPhysicsWorld.createJoint(nWeld);												// Create joint

		/*Lead identity
		 * 
		 */
		DataObject jointUserData		= new DataObject();
		jointUserData.type				= type.CannonLead;
		jointUserData.launcherType		= identifier;
		leadBodies.get(cannonSprites.size()	- 1 ).setUserData(jointUserData);
		
		/*Launch Cannon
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
		 * Creating user data objects
		 */
		DataObject userData = new DataObject();
		userData.type				= type.Cannon;
		userData.launcherType		= identifier;
		userData.ID					= cannonSprites.size() - 1;
		userData.hasContacted		= false;
		/*Animating the cannon fireball*/
		long[] frameTimeArray = new long[9];
		for ( int ii = 0 ; ii < frameTimeArray.length ; ii++ ) 
			frameTimeArray[ii] = 25l;
		
		cannonSprites.get(cannonSprites.size() - 1).animate(frameTimeArray,0,8,true);
		
		LaunchFrom.y = LaunchFrom.y + 0.0f;
		cannonBodies.get(cannonSprites.size() - 1).setUserData(userData);
		cannonBodies.get(cannonSprites.size() - 1).setTransform(LaunchFrom , AngleOfAttack(tempDirection.x,tempDirection.y));
		cannonBodies.get(cannonSprites.size() - 1).setLinearVelocity(tempDirection);
		// A new ball gets damping 2 and its lead 1; getCannon does not reset either value when it
		// reuses a ball.
		cannonBodies.get(cannonSprites.size() - 1).setLinearDamping(2f);

		
		leadBodies.get(cannonSprites.size() - 1).setTransform(LaunchFrom , AngleOfAttack(tempDirection.x,tempDirection.y));
		leadBodies.get(cannonSprites.size() - 1).setLinearVelocity(tempDirection);
		leadBodies.get(cannonSprites.size() - 1).setLinearDamping( 1f );
	}
	
	/**
	 * 
	 * @param id - the cannon id that is IN sub array for specified type
	 * @return true if contacted successfully, false is already contacted
	 */
	

	private boolean contact( int id ){
		DataObject userData = (DataObject) cannonBodies.get(id).getUserData();
		// hasContacted stops the explosion from playing again; getCannon clears it when the ball
		// is reused.
		if ( !userData.hasContacted ) {
			cannonExplosionSprites.get(id).setVisible(true);
			long[] frameExplosionTimeArray = new long[11];
			for ( int ii = 0 ; ii < frameExplosionTimeArray.length ; ii++ ) 
				frameExplosionTimeArray[ii] = 50l;
			// 11 frames at 50 ms each play once, for 550 ms, and do not loop.
			cannonExplosionSprites.get(id).animate(frameExplosionTimeArray,0,10,false);
			cannonSprites.get(id).setVisible(false);
			userData.hasContacted = true;
			cannonBodies.get(id).setUserData(userData);
			return true;
		}else
			return false;
	}
	/**
	 * @param player - the sprite checked for a hit
	 * @return true if a cannon ball hit the player for the first time
	 */
	public boolean spriteContact(Sprite player){
		// Returns on the first overlapping ball that is a fresh hit; exploded balls are passed over.
		for (int i = 0 ; i < cannonSprites.size(); i++)
			if ( cannonSprites.get(i).collidesWith(player) && contact ( i ) ) 
				return true;
		
		return false;
	}
	
	/**
	 * @param X - the X direction of velocity
	 * @param Y - the Y direction of velocity
	 * @return angle for launch in pi terms
	 */

	private float AngleOfAttack(float X, float Y){
		return (float) Math.atan2(Y,X);
	}
}
