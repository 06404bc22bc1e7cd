package wally.Whale;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.util.ArrayList;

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
 * Pool of nets for one launcher. netFather, netSprites and netBodies are parallel lists, and index
 * i means the same net in all three. Nets are reused, never removed.
 */
public class NetsPool {
		
	ArrayList<AnimatedSprite> netSprites = new ArrayList<AnimatedSprite>();
	ArrayList<Sprite> netFather = new ArrayList<Sprite>();
	ArrayList<Body> netBodies = new ArrayList<Body>();
	
	TiledTextureRegion netTR;
	TextureRegion netFatherTR;
	
	Scene localscene;
	
	private String identifier;
	
	public NetsPool(String LauncherType) {
		identifier = LauncherType;
	}
	
	public void LoadTextures(Engine mEngine, Context mContext, ProjectileTextures prTextures) {
		this.netTR = prTextures.netTR.clone();
		this.netFatherTR = prTextures.netFatherTR.clone();
	}
	
	// Look for if there's an unused net in the holding pane
	public void getNet(PhysicsWorld mPhysicsWorld, Scene scene, Body playerBody, Vector2 LaunchFrom) {
		localscene = scene;
		boolean foundFreenet = false;
		for(int i = 0; i < netSprites.size(); i++) {
			if(netBodies.get(i).getPosition().y > 68 ) {
				Vector2 tempDirection = new Vector2();
				tempDirection.x = playerBody.getPosition().x - LaunchFrom.x;
				tempDirection.y = -5;
				// Changes the caller's vector, so repeated calls with the same vector keep
				// lowering the launch point by 3.
				LaunchFrom.y -= 3;
				netBodies.get(i).setTransform(LaunchFrom, 0);
				netBodies.get(i).setLinearVelocity(tempDirection);
				
				netSprites.get(i).setVisible(true);
	
				String[] oldUserData = (String[]) netBodies.get(i).getUserData();
				// first field says what type this is, second says which launcher fired this,
				// third is its index in the pool, fourth is to test if it's hit anything
				String [] userData = {"Net", identifier, oldUserData[2], "false"};
				
				long[] frameTimeArray = new long[16];
				for (int n = 0; n < frameTimeArray.length; n++){
					frameTimeArray[n] = 25; // 25ms between images
				}
				// Plays frames 0 to 15 once at 25 ms each, about 400 ms in total.
				netSprites.get(i).animate(frameTimeArray, 0, 15, false);
				
				netBodies.get(i).setUserData(userData);
				foundFreenet = true;
				break;
			}
		}
		
		// IF there's no holding pane net then make one
		if(foundFreenet == false) {
			createnet(mPhysicsWorld, playerBody, LaunchFrom);
		}
	}
	
	/**
	 * Adds a net at the end of all three lists, so size()-1 is its index in each. The sprite is
	 * scaled by 0.5 inside a father scaled by 2, and the box body takes its size from the father.
	 */
	private void createnet(PhysicsWorld mPhysicsWorld, Body playerBody, Vector2 LaunchFrom) {
		
		netFather.add(new Sprite(0, 0, this.netFatherTR));
		netFather.get(netFather.size()-1).setPosition(0, 0);
		
		netFather.get(netFather.size()-1).setScale(2);
		localscene.getLastChild().attachChild(netFather.get(netFather.size()-1));
		
		netSprites.add(new AnimatedSprite(0, 0, netTR.clone()));
		netSprites.get(netSprites.size()-1).setPosition(-48, 0);
		netSprites.get(netSprites.size()-1).setScale(0.5f);
		netFather.get(netFather.size()-1).attachChild(netSprites.get(netSprites.size()-1));
		
		netBodies.add(PhysicsFactory.createBoxBody(mPhysicsWorld, netFather.get(netFather.size()-1), BodyDef.BodyType.DynamicBody, WhaleMain.ARROWFIXTURE));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(netFather.get(netFather.size()-1), netBodies.get(netSprites.size()-1), true, true));
	
		// Firing Calculations
		Vector2 tempDirection = new Vector2();
		tempDirection.x = playerBody.getPosition().x - LaunchFrom.x;
		tempDirection.y = -5;

		// Setting the user data and launching direction
		String[] userData = {"Net", identifier, String.valueOf(netSprites.size()-1), "false"};
		
		long[] frameTimeArray = new long[16];
		for (int n = 0; n < frameTimeArray.length; n++){
			frameTimeArray[n] = 25; // 25ms between images
		}
		netSprites.get(netSprites.size()-1).animate(frameTimeArray, 0, 15, false);
		
		LaunchFrom.y -= 3;
		netBodies.get(netSprites.size()-1).setUserData(userData);
		netBodies.get(netSprites.size()-1).setTransform(LaunchFrom, 0);
		netBodies.get(netSprites.size()-1).setLinearVelocity(tempDirection);
		// Only nets made here get damping; reused nets keep the damping they were created with.
		netBodies.get(netSprites.size()-1).setLinearDamping(2);
	}
		
	// Contact function to test if the net has hit the player, then playing it
	// backwards and hiding it once the animation ends
	private boolean contact(final String id) {
		String[] userData = (String[]) netBodies.get(Integer.parseInt(id)).getUserData();
		
		// Compares strings with == not equals, so this only matches when both sides are the same
		// String object.
		if(userData[3] == "false") {
			long[] frameTimeArray = new long[16];
			for (int n = 0; n < frameTimeArray.length; n++){
				frameTimeArray[n] = 25; // 25ms between images
			}
			int[] frameOrderArray = new int[16];
			// Fills the frame order backwards, 15 down to 0.
			for (int n = 0, p = frameOrderArray.length; p > 0; n++, p--){
				frameOrderArray[n] = p - 1; 
			}
			netSprites.get(Integer.parseInt(id)).animate(frameTimeArray, frameOrderArray, 0, new AnimatedSprite.IAnimationListener() {
				
				@Override
				public void onAnimationEnd(
					final AnimatedSprite pAnimatedSprite) {
					netSprites.get(Integer.parseInt(id)).setVisible(false);
				}
			});
			userData[3] = "true";
			netBodies.get(Integer.parseInt(id)).setUserData(userData);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns on the first net touching the player that is a fresh hit; spent nets are passed over.
	 */
	public boolean spriteContact(Sprite player) {
		for(int i = 0; i < netSprites.size(); i++) {
			if(netSprites.get(i).collidesWith(player) && this.contact(String.valueOf(i))) {
				return true;
			}
		}
		return false;
	}
}
