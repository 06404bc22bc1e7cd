/*
 * Builds and switches the game's title screen. LoadResources loads the background, the four button
 * images, the instructions panel and the logo into engine textures. LoadScene must run after it,
 * because it turns those regions into sprites: the logo and buttons become children of one
 * background sprite on layer 0, and the instructions panel sits on layer 1. showInstructions,
 * showHighScores and showMainMenu then mostly flip the visibility of these shared sprites.
 * showHighScores also adds score text, so callers choose which view is showing, and the public
 * sprites stay reachable from outside.
 */
package wally.Whale;

import android.content.Context;
import android.database.Cursor;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.util.HorizontalAlign;

public class Menu {
	
	private Sprite background;
	
	private TextureRegion menuTR;
	private TextureRegion highScoresTR;
	private TextureRegion playTR;
	private TextureRegion instructionsButtonTR;
	private TextureRegion instructionsTR;
	private TextureRegion logoTR;
	private TextureRegion hsBackTR;
	
	public Sprite play;
	public Sprite highScores;
	public Sprite instructionsButton;
	public Sprite logo;
	public Sprite hsBack;
	public Sprite instructions;
	
	/**
	 * Time in milliseconds of the last instructions toggle; it starts at 0, so the first
	 * showInstructions call always passes its one-second check.
	 */
	private long instructionsTime;
	public Scene menu;
	
	private Text nameList;
	private Text scoreList;
	
	public void LoadResources(Engine mEngine, Context mContext){
		final Texture menuTexture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.menuTR = TextureRegionFactory.createFromAsset(menuTexture, mContext, "Menu/menu.png", 0, 0);
		mEngine.getTextureManager().loadTexture(menuTexture);
		
		final Texture buttonsTexture = new Texture(512, 128, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		// All four buttons share one texture
		this.playTR = TextureRegionFactory.createFromAsset(buttonsTexture, mContext, "Menu/play.png", 0, 0);
		// Buttons sit in a 2x2 grid of the 512x128 texture: x 0 or 256, y 0 or 64, so each image
		// has to fit a 256x64 cell or it bleeds into its neighbour.
		this.instructionsButtonTR = TextureRegionFactory.createFromAsset(buttonsTexture, mContext, "Menu/instructionsbutton.png", 0, 64);
		this.highScoresTR = TextureRegionFactory.createFromAsset(buttonsTexture, mContext, "Menu/highscoresbutton.png", 256, 0);
		this.hsBackTR = TextureRegionFactory.createFromAsset(buttonsTexture, mContext, "Menu/back.png", 256, 64);
		mEngine.getTextureManager().loadTexture(buttonsTexture);
		
		final Texture menuTexture3 = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.instructionsTR = TextureRegionFactory.createFromAsset(menuTexture3, mContext, "Menu/instructions.png", 0, 0);
		mEngine.getTextureManager().loadTexture(menuTexture3);
		
		final Texture logoTexture = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.logoTR = TextureRegionFactory.createFromAsset(logoTexture, mContext, "Menu/logo.png", 0, 0);
		mEngine.getTextureManager().loadTexture(logoTexture);
	}
	
	public void LoadScene() {
		// The background re-enables texturing, the texture-coordinate array and dithering after
		// the base draw setup each time it initialises drawing.
		this.background = new Sprite(0, 0, this.menuTR){
	        @Override
	        protected void onInitDraw(GL10 pGL) {
	                super.onInitDraw(pGL);
	                GLHelper.enableTextures(pGL);
	                GLHelper.enableTexCoordArray(pGL);
	                GLHelper.enableDither(pGL);
	        }
		}; 
		
		// Two layers: index 0 holds the background and its button children, index 1 holds the
		// instructions panel attached after them.
		this.menu = new Scene(2);
		this.menu.setBackgroundEnabled(true);
		this.menu.setBackground(new ColorBackground(.5f, .5f, .5f));
		
		this.menu.getChild(0).attachChild(background);
		
		// The buttons, logo and score text are children of the background, so this offset and the
		// 5% horizontal stretch also move and widen them, and their coordinates are relative to
		// it.
		background.setPosition(5, -15);
		background.setScaleX(1.05f);
		
		this.logo = new Sprite(0, 0, this.logoTR);
		logo.setPosition(270, 90);
		background.attachChild(logo);
		this.play = new Sprite(0, 0, this.playTR);
		play.setRotation(0);
		play.setPosition(270, 160);
		background.attachChild(play);
		this.instructionsButton = new Sprite(0, 0, this.instructionsButtonTR);
		instructionsButton.setRotation(0);
		instructionsButton.setPosition(270, 230);
		background.attachChild(instructionsButton);
		this.highScores = new Sprite(0, 0, this.highScoresTR);
		highScores.setRotation(0);
		highScores.setPosition(270, 300);
		background.attachChild(highScores);
		this.hsBack = new Sprite(0, 0, this.hsBackTR);
		// The back button is turned -90 degrees like the score text, and it stays hidden until
		// showHighScores.
		hsBack.setRotation(-90);
		hsBack.setPosition(550, 250);
		background.attachChild(hsBack);
		
		this.instructions = new Sprite(0, 0, this.instructionsTR);
		
		menu.getChild(1).attachChild(instructions);
		instructions.setVisible(false);
		
		logo.setVisible(true);
		play.setVisible(true);
		instructionsButton.setVisible(true);
		highScores.setVisible(true);
		hsBack.setVisible(false);
		
	}
	
	/**
	 * Calls within 1000 ms of the last toggle are ignored. For example, after a toggle at t=5000,
	 * a call at 5800 does nothing and a call at 6001 flips visibility.
	 */
	public void showInstructions() {
		if (instructionsTime + 1000 < System.currentTimeMillis()) {
			if (instructions.isVisible())
				instructions.setVisible(false);
			else
				instructions.setVisible(true);
			
			instructionsTime = System.currentTimeMillis();
		}
	}	
	
	public void showHighScores(Cursor cursor, Font mFont) {
		String names = "";
		String scores = "";
		int count = 0;
		
		logo.setVisible(false);
		play.setVisible(false);
		instructionsButton.setVisible(false);
		highScores.setVisible(false);
		hsBack.setVisible(true);
		
		// Rows are read once in cursor order, with column 0 as the name and column 1 as the score.
		// An empty cursor gives empty strings and count 0.
		cursor.moveToFirst();
		for(int i = 0; i < cursor.getCount(); i++)
		{
			names += cursor.getString(0) + "\n ";
			scores += WhaleMain.insertCommas(cursor.getString(1)) + "\n ";
			cursor.moveToNext();
			count++;
		}
		
		nameList = new Text(200, 300, mFont, names, HorizontalAlign.LEFT);
		// For 5 rows and a text height of 100, this gives x = 130 - 5 + 50 = 175 and y = 350 - 50
		// = 300, so each extra row shifts the column left by one pixel.
		nameList.setPosition(130 - count + nameList.getHeight()/2, 350 - nameList.getHeight()/2);
		nameList.setRotation(-90);
		nameList.setScale(1.25f);
		background.attachChild(nameList);
		
		scoreList = new Text(150, 150, mFont, scores, HorizontalAlign.RIGHT);
		// Same placement without the row term, centred on y 150 instead of 350, so after rotation
		// the scores sit beside the names.
		scoreList.setPosition(130 + scoreList.getHeight()/2, 150 - scoreList.getHeight()/2);
		scoreList.setRotation(-90);
		scoreList.setScale(1.25f);
		
		background.attachChild(scoreList);
	}
	
	public void showMainMenu() {
		logo.setVisible(true);
		play.setVisible(true);
		instructionsButton.setVisible(true);
		highScores.setVisible(true);
		
		// nameList and scoreList stay null until showHighScores first runs, and they are always
		// set together, so checking one covers both.
		if (nameList != null) {
			nameList.setVisible(false);
			scoreList.setVisible(false);
		}
		
		instructions.setVisible(false);
		hsBack.setVisible(false);
	}
}
