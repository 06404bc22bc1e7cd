/*
 * Plain record for one game body: its kind and launcher kind from the nested type enum, three
 * flags, six timestamps and three integer ids, where -1 marks a time or id not yet set.
 */
package wally.Whale;

public class DataObject {

	// DATA
	enum type {
		Wall, Player, petunias, aliens, aPilot, Cannon, CannonLead, sEnemy, sSailor, mEnemy, mSailor, lEnemy, lSailor, xlEnemy, xlSailor, xlpEnemy, xlpSailor, xxlEnemy, xxlSailor, xxlpEnemy, xxlpSailor
	}

	boolean isEaten;
	boolean isCrowsNest;
	type type;
	type launcherType;

	// TIME
	long timeNetted = -1;
	long arrowThrow = -1;
	long netThrow = -1;
	long cannonFire = -1;
	long timeSinkingandHits = -1;
	long timeContacted = -1;

	// PHYSICS OBJECTS
	int ID = -1;
	int attachTo = -1;
	int lastCannon = -1;

	boolean hasContacted;

}
