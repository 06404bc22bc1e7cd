/*
 * Robolectric tests that launch a real game through Game, move scene entities or Box2D bodies onto
 * the whale's mouth, step the main looper, and then check score, HUD bars, whale scale, counted
 * sounds and boat joints. Each test must call start() first: it puts CountingSounds into
 * game.main.enemySounds before the game starts, then keeps the gameplay scene, the whale sprite
 * and its mouth child. placeOnMouth, moveMouthTo and putOnMouth turn scene-pixel offsets into
 * moves, dividing by 32 for Box2D metres. growTo feeds fish until the whale reaches a given scale,
 * and the boat tests use it to bring in bigger boats.
 */
package wally.Whale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointEdge;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "wally.Whale")
public class GameplayTest
{
	/** Counts the game's sounds as it plays them. */
	static class CountingSounds extends EnemySounds
	{
		/**
		 * The counters start at 0 for each test. Fish eaten inside growTo also chomp, so tests
		 * read the difference between before and after a step.
		 */
		int chomps, hits, sinks, screams;

		@Override
		public void playChomp()
		{
			chomps++;
			// Delegates to EnemySounds after counting, so the count adds nothing else to what the
			// game does.
			super.playChomp();
		}

		@Override
		public void playHit()
		{
			hits++;
			super.playHit();
		}

		@Override
		public void playSink()
		{
			sinks++;
			super.playSink();
		}

		@Override
		public void playScream()
		{
			screams++;
			super.playScream();
		}
	}

	/**
	 * JUnit builds a new GameplayTest for each test method, so each test launches its own
	 * WhaleMain and gets zeroed counters.
	 */
	final Game game = new Game();
	final CountingSounds sounds = new CountingSounds();
	/**
	 * These three are null until start() runs.
	 */
	Scene gamePlay;
	Sprite whale;
	Sprite mouth;

	void start()
	{
		// Swapped in before game.start(), so a sound from the very first step is counted too.
		game.main.enemySounds = sounds;
		game.start();
		gamePlay = game.main.getEngine().getScene();
		whale = PlayTest.whale(gamePlay);
		// Child 5 of the whale sprite is the target that every mouth helper aims at.
		mouth = (Sprite) whale.getChild(5);
	}

	/** Moves a parent so that its child's centre sits on the whale's mouth. */
	void placeOnMouth(final Entity parent, final Shape child)
	{
		final float[] target = mouth.convertLocalToSceneCoordinates(mouth.getWidth() / 2, mouth.getHeight() / 2);
		final float[] now = child.convertLocalToSceneCoordinates(child.getWidth() / 2, child.getHeight() / 2);
		// Shifts the parent by the gap between the two centres, whatever the child's offset inside
		// it. With the mouth centre at (500, 300) and the child's centre at (620, 340), the parent
		// moves by (-120, -40).
		parent.setPosition(parent.getX() + target[0] - now[0], parent.getY() + target[1] - now[1]);
	}

	/** Puts the whale's body where its mouth's centre is at the given scene point. */
	void moveMouthTo(final float x, final float y)
	{
		final float[] now = mouth.convertLocalToSceneCoordinates(mouth.getWidth() / 2, mouth.getHeight() / 2);
		final Body body = game.main.sEnemy.playerBody;
		// Pixel offsets divided by 32 become metres. If the mouth centre is at x 640 and the
		// target is 672, the body moves 1 metre right.
		body.setTransform(body.getPosition().x + (x - now[0]) / 32, body.getPosition().y + (y - now[1]) / 32, body.getAngle());
		// Velocity is cleared so the whale does not slide off the spot before the next step.
		body.setLinearVelocity(0, 0);
	}

	int score()
	{
		// Relies on scoreText holding plain digits, as the "0" and "300" checks show; a comma
		// would make parseInt throw.
		return Integer.parseInt(game.main.scoreText.getText());
	}

	Rectangle hudBar(final int index)
	{
		// The HUD's last child groups the bars. These tests use index 1 for health, 2 for hunger,
		// 3 for air and 9 for the game-over overlay.
		return (Rectangle) game.main.mHud.getLastChild().getChild(index);
	}

	@Test
	public void aFishOrABirdMeetingTheMouthIsEatenWithAChompAndTheFishComesBack()
	{
		start();
		final Fish fish = game.main.fish.fish.get(3);
		// Child 1 of the fish's parent sprite is its body; the body's visibility shows whether the
		// fish is eaten.
		final Shape body = (Shape) fish.fatherSprite.getChild(1);
		final float hunger = hudBar(2).getWidth();
		placeOnMouth(fish.fatherSprite, body);
		// One 25 ms step is enough for the contact to be handled.
		Game.idle(25);
		assertEquals("300", game.main.scoreText.getText());
		assertEquals(1, sounds.chomps);
		assertEquals(0.455f, whale.getScaleX(), 0.0001f);
		int following = 0;
		for(final PhysicsConnector connector : game.main.sEnemy.localPhysicsWorld.getPhysicsConnectorManager())
		{
			following += connector.getShape() == whale ? 1 : 0;
		}
		// Exactly one connector on the whale means growing replaced its connector rather than
		// adding a second one.
		assertEquals("the grown whale's old connector is gone", 1, following);
		// The expected hunger is a gain of 40, less 0.25 and less 300 / 200000 = 0.0015 over the
		// step. From a bar at 150 that gives 189.7485.
		assertEquals(hunger + 40 - 0.25f - 300 / 200000f, hudBar(2).getWidth(), 0.01f);
		assertFalse(body.isVisible());
		assertTrue(fish.bloodSprite.isVisible());
		Game.idle(25);
		// A second step on the same fish must not score it again.
		assertEquals("eaten once", "300", game.main.scoreText.getText());
		Game.idle(2000);
		assertTrue(body.isVisible());
		// After two seconds the fish shows again and sits outside x -100 to 2100.
		assertTrue(fish.fatherSprite.getX() > 2100 || fish.fatherSprite.getX() < -100);

		final Sprite bird = game.main.birds.fatherSprites.get(0);
		final int before = score();
		final int chomps = sounds.chomps;
		final float scale = whale.getScaleX();
		// Puts the mouth at a fixed offset from the bird sprite's position, using moveMouthTo
		// instead of moving the bird.
		moveMouthTo(bird.getX() + 1.8f + 4, 1230 + 4);
		Game.idle(25);
		assertEquals(before + 250, score());
		assertEquals(chomps + 1, sounds.chomps);
		assertFalse(game.main.birds.birdSprites.get(0).isVisible());
		assertEquals("a bird does not grow the whale", scale, whale.getScaleX(), 0.0001f);
		assertTrue(game.main.birds.bloodSprites.get(0).isVisible());
		// Moving the bird to x 1710 makes it come back on the next step, which the two checks
		// below confirm.
		bird.setPosition(1710, bird.getY());
		Game.idle(25);
		assertTrue("the bird comes back", game.main.birds.birdSprites.get(0).isVisible());
		assertFalse("without its blood", game.main.birds.bloodSprites.get(0).isVisible());
	}

	@Test
	public void aFishTurnsAwayOnceWhenTheWhaleComesWithin300Pixels()
	{
		start();
		final Fish fish = game.main.fish.fish.get(3);
		final float[] whaleAt = mouth.convertLocalToSceneCoordinates(0, 0);
		// Puts the fish 280 px to the right of the mouth's corner at the same height, inside the
		// 300 px range.
		fish.fatherSprite.setPosition(whaleAt[0] + 280, whaleAt[1]);
		final Fish.Direction heading = fish.currentDirection;
		Game.idle(25);
		assertTrue("turned", heading != fish.currentDirection);
		Game.idle(25);
		// The second step only shows that the heading has not gone back to the one it started
		// with.
		assertTrue("only once a pass", heading != fish.currentDirection);
	}

	@Test
	public void theBarsFollowTheStatsAndEmptyBarsCostHealthUntilTheGameIsOver()
	{
		start();
		final Rectangle health = hudBar(1), hunger = hudBar(2), air = hudBar(3);
		// The damage tile index reads 8 here and 6 at game over.
		final TiledSprite damage = (TiledSprite) whale.getChild(4);
		final Body player = game.main.sEnemy.playerBody;
		// In these tests y 30 metres is at the surface and y 50 is under water.
		player.setTransform(20, 30, 0);
		Game.idle(25);
		assertEquals("air refills at the surface", 200, air.getWidth(), 0);
		assertEquals(8, damage.getCurrentTileIndex());
		growTo(0.4675f);
		assertEquals("1200", game.main.scoreText.getText());
		Game.idle(25);
		assertTrue("hunger is capped at 200", hunger.getWidth() < 200 && hunger.getWidth() > 199);
		// The hunger bar stays centred on x 400: a width of 199.5 gives x 200.25.
		assertEquals(400 - hunger.getWidth() / 2, hunger.getX(), 0.001f);

		player.setTransform(20, 50, 0);
		Game.idle(10000);
		// After ten seconds under water the bar must be below 200 - 60 = 140.
		assertTrue("air drains under water", air.getWidth() < 200 - 400 * 0.15f);
		// The air bar is right-aligned on x 800: a width of 120 gives x 680.
		assertEquals(800 - air.getWidth(), air.getX(), 0.01f);
		player.setTransform(20, 30, 0);
		final float drained = air.getWidth();
		Game.idle(25);
		// One step at the surface adds 2 to the air bar.
		assertEquals(drained + 2, air.getWidth(), 0.001f);
		player.setTransform(20, 50, 0);

		final Rectangle overlay = hudBar(9);
		// Up to 4000 steps of 25 ms, that is 100 s of game time, are allowed for the air to run
		// out and health to reach zero.
		for(int i = 0; i < 4000 && !overlay.isVisible(); i++)
		{
			Game.idle(25);
		}
		assertTrue(overlay.isVisible());
		assertTrue(air.getWidth() <= 0.3f);
		assertTrue(health.getWidth() < 1);
		assertEquals(6, damage.getCurrentTileIndex());
		Game.idle(1200);
		assertTrue("fades in 0.02 an update", overlay.getAlpha() > 0.9f);
		assertTrue(score() >= 1200);
		// The final text formats the score with insertCommas, so a score of 1500 reads "Final
		// Score:\n1,500".
		assertEquals("Final Score:\n" + WhaleMain.insertCommas(String.valueOf(score())), ((Text) overlay.getChild(0)).getText());
		assertTrue(game.main.analogOnScreenControl.getControlBase().getAlpha() < 0);
	}

	@Test
	public void rammingABoatFromBelowKnocksItsSailorOffAndSinksItThenTheSailorIsEatenOnceAndTheBoatComesBack()
	{
		start();
		final Body player = game.main.sEnemy.playerBody;
		final Body boat = game.main.sEnemy.EnemyBodies.get(0);
		final Body sailor = game.main.sEnemy.sailorBodies.get(0);
		// Starts the whale just under the boat and sends it upward, since a negative y velocity
		// moves toward smaller y.
		player.setTransform(boat.getPosition().x, 44.5f, 0);
		player.setLinearVelocity(0, -25);
		Game.idle(100);
		assertEquals(1, sounds.hits);
		assertEquals(1, sounds.sinks);
		assertEquals(1, sounds.screams);
		assertFalse(game.main.sEnemy.EnemySprites.get(0).isVisible());
		// An empty joint list shows the sailor is no longer welded to the boat.
		assertTrue(boat.getJointList().isEmpty());

		player.setTransform(20, 50, 0);
		player.setLinearVelocity(0, 0);
		// Parks the whale away for a second before setting it on the loose sailor.
		Game.idle(1000);
		final int before = score();
		final int chomps = sounds.chomps;
		final float scale = whale.getScaleX();
		// Places the whale 0.5 m below the sailor's centre so they touch on the next steps.
		player.setTransform(sailor.getPosition().x, sailor.getPosition().y + 0.5f, 0);
		Game.idle(100);
		assertEquals(before + 350, score());
		assertEquals(chomps + 1, sounds.chomps);
		assertEquals(scale + 0.005f, whale.getScaleX(), 0.0001f);
		Game.idle(200);
		// Two more steps must not score the same sailor again.
		assertEquals("a sailor is eaten once", before + 350, score());

		// Waits up to 800 steps (20 s) for the sunken boat to come back.
		for(int i = 0; i < 800 && !game.main.sEnemy.EnemySprites.get(0).isVisible(); i++)
		{
			Game.idle(25);
		}
		assertTrue(game.main.sEnemy.EnemySprites.get(0).isVisible());
		assertEquals(-1, boat.getPosition().x, 0.1f);
		// The boat returns at x -1 m with one sailor welded again.
		assertEquals(1, boat.getJointList().size);
	}

	@Test
	public void rammingALargeBoatFromBelowKnocksOneSailorOffAndCountsAHit()
	{
		start();
		final Body player = game.main.sEnemy.playerBody;
		player.setTransform(20, 60, 0);
		// At scale 0.675 large boats appear, and the two seconds give them time to arrive.
		growTo(0.675f);
		Game.idle(2000);
		final Body boat = game.main.lEnemy.EnemyBodies.get(0);
		assertEquals(3, boat.getJointList().size);
		// Starts the whale 3 m below the hull's centre.
		player.setTransform(boat.getWorldCenter().x, boat.getWorldCenter().y + 3, 0);
		player.setLinearVelocity(0, -25);
		Game.idle(100);
		assertEquals(2, boat.getJointList().size);
		// The boat's DataObject counts the ram as one hit in timeSinkingandHits.
		assertEquals(1, ((DataObject) boat.getUserData()).timeSinkingandHits);
		int loose = 0;
		for(final Body sailor : game.main.lEnemy.sailorBodies)
		{
			loose += ((DataObject) sailor.getUserData()).timeSinkingandHits != 0 ? 1 : 0;
		}
		// Only one sailor has a nonzero timeSinkingandHits, the one knocked off.
		assertEquals(1, loose);
	}

	/** Moves a projectile's bodies, at rest, so that its sprite's centre is on the whale's mouth. */
	void putOnMouth(final Shape sprite, final Body... bodies)
	{
		final float[] target = mouth.convertLocalToSceneCoordinates(mouth.getWidth() / 2, mouth.getHeight() / 2);
		final float[] now = sprite.convertLocalToSceneCoordinates(sprite.getWidth() / 2, sprite.getHeight() / 2);
		for(final Body body : bodies)
		{
			// Every body moves by the same offset, so a projectile made of several bodies, such as
			// a cannonball and its lead, stays together.
			body.setTransform(body.getPosition().x + (target[0] - now[0]) / 32, body.getPosition().y + (target[1] - now[1]) / 32, body.getAngle());
			body.setLinearVelocity(0, 0);
		}
	}

	@Test
	public void sailorsArrowsNetsAndCannonsHurtAndNetTheWhaleAndSpentArrowsAreReused()
	{
		start();
		final Body player = game.main.sEnemy.playerBody;
		final Body sailor = game.main.sEnemy.sailorBodies.get(0);
		final DataObject thrower = (DataObject) sailor.getUserData();
		final ArrowsPool arrows = game.main.gArrows;
		// Runs every engine step and holds the whale 4 m right of the sailor at y 45, so the
		// sailor always has the same target.
		final IUpdateHandler pin = new IUpdateHandler()
		{
			public void onUpdate(final float pSecondsElapsed)
			{
				player.setTransform(sailor.getPosition().x + 4, 45, 0);
				player.setLinearVelocity(0, 0);
			}

			public void reset()
			{
			}
		};
		game.main.getEngine().registerUpdateHandler(pin);
		// Waits up to 200 steps (5 s) for the first arrow.
		for(int i = 0; i < 200 && arrows.arrowSprites.isEmpty(); i++)
		{
			Game.idle(25);
		}
		assertEquals("the sailor throws at the whale beside it", 1, arrows.arrowSprites.size());
		Game.idle(25);
		putOnMouth(arrows.arrowSprites.get(0), arrows.arrowBody.get(0));
		Game.idle(25);
		// The expected health width is 190 + 0.2 × 0.45 = 190.09.
		assertEquals(190 + 0.2f * 0.45f, hudBar(1).getWidth(), 0.01f);
		assertFalse(arrows.arrowSprites.get(0).isVisible());

		int thrown = 1;
		long lastThrow = thrower.arrowThrow;
		for(int i = 0; i < 240; i++)
		{
			Game.idle(25);
			// Each new arrowThrow stamp counts as one more throw during these 240 steps (6 s).
			if(thrower.arrowThrow != lastThrow)
			{
				thrown++;
				lastThrow = thrower.arrowThrow;
			}
		}
		assertTrue(thrown >= 6);
		// At most two arrow sprites after six or more throws means hidden arrows are taken again
		// rather than added.
		assertTrue("spent arrows are reused", arrows.arrowSprites.size() <= 2);

		game.main.getEngine().unregisterUpdateHandler(pin);
		player.setTransform(20, 60, 0);
		Game.idle(25);
		final Sprite net = (Sprite) whale.getChild(3);
		assertFalse(net.isVisible());
		// Fires a net straight from the pool at (20, 60) metres instead of waiting for a sailor to
		// throw one.
		game.main.gNets.getNet(game.main.sEnemy.localPhysicsWorld, gamePlay, player, new Vector2(20, 60));
		Game.idle(25);
		putOnMouth(game.main.gNets.netSprites.get(0), game.main.gNets.netBodies.get(0));
		Game.idle(25);
		// Child 3 of the whale is the net drawn on it once it is caught.
		assertTrue(net.isVisible());
		game.touch(MotionEvent.ACTION_DOWN, PlayTest.STICK_X, PlayTest.STICK_Y);
		game.touch(MotionEvent.ACTION_MOVE, PlayTest.STICK_X + 64, PlayTest.STICK_Y);
		float fastest = 0;
		for(int i = 0; i < 40; i++)
		{
			Game.idle(25);
			fastest = Math.max(fastest, player.getLinearVelocity().x);
		}
		// With the stick pushed 64 px right for one second, the netted whale's top speed must stay
		// between 3 and 7.
		assertTrue("netted: top speed 7", fastest > 3 && fastest < 7);
		game.touch(MotionEvent.ACTION_UP, PlayTest.STICK_X + 64, PlayTest.STICK_Y);
		Game.idle(500);
		assertFalse("the net goes after 1.5 s", net.isVisible());
		game.main.gNets.getNet(game.main.sEnemy.localPhysicsWorld, gamePlay, player, new Vector2(2, 40));
		Game.idle(25);
		putOnMouth(game.main.gNets.netSprites.get(0), game.main.gNets.netBodies.get(0));
		// Index 0 is the spent net and index 1 the fresh one; both are put on the mouth in the
		// same step.
		putOnMouth(game.main.gNets.netSprites.get(1), game.main.gNets.netBodies.get(1));
		Game.idle(25);
		assertTrue("a spent net does not hide a fresh one", net.isVisible());

		// The bar follows health only below its maximum, so a first ball makes sure of that.
		final CannonsPool cannons = game.main.gCannons;
		cannons.getCannon(game.main.sEnemy.localPhysicsWorld, gamePlay, player, new Vector2(10, 42));
		Game.idle(25);
		putOnMouth(cannons.cannonSprites.get(0), cannons.cannonBodies.get(0), cannons.leadBodies.get(0));
		Game.idle(25);
		// The spent ball's bodies are moved to (5, 30) so they cannot touch the whale again.
		cannons.cannonBodies.get(0).setTransform(5, 30, 0);
		cannons.leadBodies.get(0).setTransform(5, 30, 0);
		cannons.getCannon(game.main.sEnemy.localPhysicsWorld, gamePlay, player, new Vector2(10, 42));
		Game.idle(25);
		final float health = hudBar(1).getWidth();
		final int chomps = sounds.chomps;
		putOnMouth(cannons.cannonSprites.get(1), cannons.cannonBodies.get(1), cannons.leadBodies.get(1));
		Game.idle(25);
		// 50 of a maximum that a meal on the way may have moved from 200 to 182 or so; such a
		// meal also heals 20.
		final float lost = health - hudBar(1).getWidth() + 20 * (sounds.chomps - chomps);
		assertTrue("lost " + lost, lost > 49 && lost < 56);
	}

	/** Feeds the whale the next uneaten fish until it has grown to the given scale. */
	void growTo(final float scale)
	{
		while(whale.getScaleX() < scale)
		{
			for(final Fish fish : game.main.fish.fish)
			{
				// A timeContacted of 0 marks a fish not yet eaten. If none is free the loop still
				// steps and tries again, and there is no step limit.
				if(fish.timeContacted == 0)
				{
					placeOnMouth(fish.fatherSprite, (Shape) fish.fatherSprite.getChild(1));
					break;
				}
			}
			Game.idle(25);
		}
	}

	/** Every sailor welded to a boat stands above its hull, on the left-sailing boats as on the others. */
	static void assertCrewOnDeck(final Body boat)
	{
		for(final JointEdge edge : boat.getJointList())
		{
			// In the boat's own frame a negative y is above the hull, so the check holds whichever
			// way the boat faces.
			assertTrue("on deck", boat.getLocalPoint(edge.other.getPosition()).y < 0);
		}
	}

	@Test
	public void theBoatsFollowTheWhalesSize()
	{
		start();
		final WhaleMain main = game.main;
		Game.idle(50);
		// Two small boats are out at the start; each growth stage below adds or swaps boat sizes
		// at the given scale.
		assertEquals(2, main.sEnemy.enemyCount());
		growTo(0.52f);
		Game.idle(25);
		assertEquals(4, main.sEnemy.enemyCount());
		assertEquals(0, main.mEnemy.enemyCount());
		growTo(0.575f);
		Game.idle(25);
		assertEquals(2, main.mEnemy.enemyCount());
		// From scale 0.575 at least one small boat is disabled.
		assertTrue("small boats leave", main.sEnemy.isDisabled.contains(true));
		growTo(0.625f);
		Game.idle(25);
		assertEquals(3, main.mEnemy.enemyCount());
		assertEquals(1, main.xlPEnemy.enemyCount());
		growTo(0.675f);
		Game.idle(25);
		assertEquals(2, main.lEnemy.enemyCount());
		growTo(0.825f);
		Game.idle(25);
		assertEquals(2, main.xlEnemy.enemyCount());
		// Index 1 is checked so that a second boat of each size also has its crew on deck.
		assertCrewOnDeck(main.xlEnemy.EnemyBodies.get(1));
		growTo(0.875f);
		Game.idle(25);
		assertEquals(2, main.xxlEnemy.enemyCount());
		assertCrewOnDeck(main.xxlEnemy.EnemyBodies.get(1));
		assertEquals(0, main.xxlPEnemy.enemyCount());
		growTo(0.975f);
		Game.idle(25);
		assertEquals(2, main.xxlPEnemy.enemyCount());
		assertCrewOnDeck(main.xxlPEnemy.EnemyBodies.get(1));
	}

	/** Lets an untouched boat drift past the right edge with its crew, then checks the first frame after it comes back on the left. */
	void driftOffAndBack(final Body boat, final int crew)
	{
		// Records each welded body's distance from the boat. As map keys, a body listed twice
		// would count once, so the size check also catches duplicates.
		final Map<Body, Float> distances = new HashMap<Body, Float>();
		for(final JointEdge edge : boat.getJointList())
		{
			distances.put(edge.other, edge.other.getPosition().dst(boat.getPosition()));
		}
		assertEquals(crew, distances.size());
		final float dx = 53.5f - boat.getPosition().x;
		for(final Body sailor : distances.keySet())
		{
			// Every sailor moves by the same dx as the boat. A boat at x 20 gives dx 33.5, so a
			// sailor at 21 goes to 54.5.
			sailor.setTransform(sailor.getPosition().x + dx, sailor.getPosition().y, sailor.getAngle());
		}
		boat.setTransform(53.5f, boat.getPosition().y, boat.getAngle());
		// Steps until the boat wraps to the left edge, at most 10 steps.
		for(int i = 0; i < 10 && boat.getPosition().x > 10; i++)
		{
			Game.idle(25);
		}
		assertEquals(-1, boat.getPosition().x, 0.5f);
		assertEquals("the crew stays welded", crew, boat.getJointList().size);
		for(final JointEdge edge : boat.getJointList())
		{
			assertTrue("no new sailors", distances.containsKey(edge.other));
			// Every returning sailor keeps its old distance from the boat within 0.5 m.
			assertEquals("the crew comes along", distances.get(edge.other), edge.other.getPosition().dst(boat.getPosition()), 0.5f);
		}
	}

	@Test
	public void aBoatThatDriftsOffComesBackWithItsOwnCrew()
	{
		start();
		// Parks the whale out of the way so that only drifting moves the boats.
		game.main.sEnemy.playerBody.setTransform(20, 60, 0);
		driftOffAndBack(game.main.sEnemy.EnemyBodies.get(0), 1);
		driftOffAndBack(game.main.aliens.EnemyBodies.get(0), 1);
		growTo(0.675f);
		Game.idle(2000);
		driftOffAndBack(game.main.lEnemy.EnemyBodies.get(0), 3);
		growTo(0.825f);
		Game.idle(2000);
		driftOffAndBack(game.main.xlEnemy.EnemyBodies.get(0), 4);
		growTo(0.875f);
		Game.idle(2000);
		// Crew sizes are 1 for the small boat and the alien ship, 3 for the large boat, 4 for the
		// XL and 5 for the XXL.
		driftOffAndBack(game.main.xxlEnemy.EnemyBodies.get(0), 5);
	}

	@Test
	public void anAlienShipHitFromBelowDropsItsPilotWorth1000()
	{
		start();
		final Body player = game.main.sEnemy.playerBody;
		final Body ship = game.main.aliens.EnemyBodies.get(0);
		final Body pilot = game.main.aliens.sailorBodies.get(0);
		// The ship starts at y 24 m with its pilot welded to it.
		assertEquals(24, ship.getPosition().y, 0.01f);
		assertEquals(1, ship.getJointList().size);
		// Starts the whale 1 m below the ship, moving up at 10 m/s.
		player.setTransform(ship.getPosition().x, 25, 0);
		player.setLinearVelocity(0, -10);
		Game.idle(100);
		assertTrue(ship.getJointList().isEmpty());
		player.setTransform(20, 60, 0);
		player.setLinearVelocity(0, 0);
		Game.idle(1000);
		final int before = score();
		final int chomps = sounds.chomps;
		final float scale = whale.getScaleX();
		player.setTransform(pilot.getPosition().x, pilot.getPosition().y, 0);
		Game.idle(100);
		assertEquals(before + 1000, score());
		// A pilot grows the whale by 0.01, twice what a sailor gives.
		assertEquals(scale + 0.01f, whale.getScaleX(), 0.0001f);
		assertEquals(chomps + 1, sounds.chomps);
	}
}
