/*
 * Birds that fly across the scene and can be eaten are pooled here in four parallel lists, one
 * entry per bird, sharing the same index: an invisible father sprite, the bird animation attached
 * to it, a blood animation, and a contact time. LoadTextures must run before addBird, which clones
 * the bird and blood regions. addBird appends one entry to every list. Each moveBirds call first
 * recycles birds past the screen edges, then shifts them sideways. contact eats at most one
 * overlapping bird per call.
 */
package wally.Whale;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BirdsPool {
	ArrayList<Sprite> fatherSprites = new ArrayList<Sprite>();
	ArrayList<AnimatedSprite> birdSprites = new ArrayList<AnimatedSprite>();
	ArrayList<AnimatedSprite> bloodSprites = new ArrayList<AnimatedSprite>();
	/**
	 * Zero means the bird is alive and can be eaten; any other value is the
	 * System.currentTimeMillis() stamp set by eatBird, cleared back to zero by recycleBirds.
	 */
	ArrayList<Long> timeContacted = new ArrayList<Long>();
	TextureRegion fatherTR;
	TiledTextureRegion bloodTR;
	TiledTextureRegion birdTR;
	public Body playerBody;
	public PhysicsWorld localPhysicsWorld;
	Scene localscene;
	private static final int WATER_LEVEL = 1280;

	public void LoadTextures(Engine mEngine, Context mContext, TiledTextureRegion bloodTextureRegion) {
		Texture spriteSheetTexture;

		// A 256x1024 sheet cut into 4 columns by 16 rows gives 64 tiles of 64x64, matching the
		// 64x64 AnimatedSprite built in addBird.
		spriteSheetTexture = new Texture(256, 1024);
		birdTR = TextureRegionFactory.createTiledFromAsset(spriteSheetTexture, mContext, "Enemies/birds/birds.png", 0, 0, 4, 16);
		mEngine.getTextureManager().loadTexture(spriteSheetTexture);

		spriteSheetTexture = new Texture(64, 32);
		fatherTR = TextureRegionFactory.createFromAsset(spriteSheetTexture, mContext, "Enemies/birds/fatherdot.png", 0, 0);
		mEngine.getTextureManager().loadTexture(spriteSheetTexture);

		bloodTR	= bloodTextureRegion;
	}

	public void addBird(Scene scene, PhysicsWorld mPhysicsWorld ) {
		localscene = scene;

		/*Invisible man*/
		fatherSprites.add(new Sprite(0, 0, fatherTR));
		scene.getChild(WhaleMain.Layers.BoatsWOSail.ordinal()).attachChild(fatherSprites.get(fatherSprites.size() - 1));		

		/*Creating evens and odd birds, on the even side or the odd side*/
		if ((fatherSprites.size() - 1) % 2 == 0) {		
			// Even indexes start at the left edge, flipped to face right. moveBirds then moves
			// bird 0 right by 1.8 per call.
			fatherSprites.get(fatherSprites.size() - 1).setPosition(0,1200);
			birdSprites.add(	new AnimatedSprite(0, 0, 64, 64, birdTR.clone()) );
			birdSprites.get(birdSprites.size() - 1).getTextureRegion().setFlippedHorizontal(true);
			fatherSprites.get(fatherSprites.size() - 1).attachChild(birdSprites.get(birdSprites.size() - 1));
		}
		if ((fatherSprites.size() - 1) % 2 == 1) {
			// Odd indexes start at x=1600 and face left. For example, bird 1 moves by -2.1 per
			// call.
			fatherSprites.get(fatherSprites.size() - 1).setPosition(1600, 1200);
			birdSprites.add(	new AnimatedSprite(0, 0, 64, 64, birdTR.clone())	);
			birdSprites.get(birdSprites.size() - 1).getTextureRegion().setFlippedHorizontal(false);
			fatherSprites.get(fatherSprites.size() - 1).attachChild(birdSprites.get(birdSprites.size() - 1));
		}

		/*Compile and attach*/

		bloodSprites.add(new AnimatedSprite(256, 256, bloodTR.clone() ));
		fatherSprites.get(fatherSprites.size() - 1).attachChild(bloodSprites.get(bloodSprites.size() - 1));

		/*Images need to be positioned to the loading location rather then central, thus they appear from the
		different edges of thr screen 
		 */
		bloodSprites.get(bloodSprites.size() - 1).setPosition(-90,-90);

		// Scaling happens after the blood sprite is offset to -90,-90 inside the father.
		bloodSprites.get(bloodSprites.size() - 1).setScale(0.15f);

		bloodSprites.get(bloodSprites.size() - 1).setVisible(false);

		// Frames 0 to 49 loop at 30 ms each, so one flight cycle lasts 1.5 seconds.
		long[] frameDuration = new long[50];
		for ( int i = 0 ; i < 50 ; i++ ) 
			frameDuration[i] = 30;
		// Indexing by fatherSprites size works only because every list grows by exactly one entry
		// in each addBird call.
		birdSprites.get(fatherSprites.size() - 1).animate(frameDuration,0,49,true);
		timeContacted.add( ( long )0 );
	}


	public void moveBirds(){
		for (int i = 0; i < birdSprites.size(); i++) {			
			recycleBirds(i); 
			// Only indexes 0 to 4 get a speed and a row, 50 units apart from y=1230 down to
			// y=1030. Later birds are recycled but never moved.
			if(i==0)
				fatherSprites.get(i).setPosition(fatherSprites.get(i).getX()+1.8f,1230);
			if(i==1)
				fatherSprites.get(i).setPosition(fatherSprites.get(i).getX()-2.1f,1180);
			if(i==2)
				fatherSprites.get(i).setPosition(fatherSprites.get(i).getX()+2.0f,1130);
			if(i==3)
				fatherSprites.get(i).setPosition(fatherSprites.get(i).getX()-1.8f,1080);
			if(i==4)
				fatherSprites.get(i).setPosition(fatherSprites.get(i).getX()+2.3f,1030);


		}
	}
	/**
	 * Recycle sthe flying birds
	 * 
	 * @param i
	 */

	private void recycleBirds(int i){
		// A bird is reset once its father leaves the range -50 to 1705. Even birds restart at
		// x=-45, inside that bound, so they are not reset again on the next call. The y of
		// WATER_LEVEL is replaced by the row y as soon as moveBirds positions the bird.
		if (fatherSprites.get(i).getX() > 1705 || fatherSprites.get(i).getX() < -50 ) {
			birdSprites.get(i).setVisible(true);
			bloodSprites.get(i).setVisible(false);
			timeContacted.set( i, ( long )0 );

			if (i % 2 == 0) {
				fatherSprites.get(i).setPosition(-45,	WATER_LEVEL);
			} else {
				fatherSprites.get(i).setPosition(1600,	WATER_LEVEL);
			}
		}

	}
	/**
	 * Complex manipulation for a bird to die scream show blood and animation, together with timing them out and finally recycling
	 * 
	 * @param Selected
	 */
	private void eatBird(int Selected){
		// The blood animation plays once at 100 ms per frame. The nonzero stamp keeps contact from
		// eating this bird again until it is recycled.
		birdSprites.get(Selected).setVisible(false);
		bloodSprites.get(Selected).setVisible(true);
		bloodSprites.get(Selected).animate(100, false);
		timeContacted.set( Selected, System.currentTimeMillis() );
	}
	/**
	 * Contact birds with top remembering selection and physical appearance!!
	 * @param playerSprite - the sprite that may eat a bird
	 * @return true if a bird was eaten
	 */
	public boolean contact(Sprite playerSprite ){
		for (int i = 0; i < fatherSprites.size(); i++) {
			// Overlap is tested on the invisible father rather than on the bird sprite. Eaten
			// birds are skipped, and the loop stops at the first fresh hit.
			if (fatherSprites.get(i).collidesWith(playerSprite)) {
				if ( timeContacted.get(i) == 0 ) {
					eatBird(i);
					return true;
				}
			}
		}
		 return false;
	}
	
}
