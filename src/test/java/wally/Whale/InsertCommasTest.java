/*
 * Checks WhaleMain.insertCommas: three digits stay as they are, and longer numbers get a comma
 * before each group of three from the right.
 */
package wally.Whale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsertCommasTest
{
	@Test
	public void groupsOfThreeDigitsGetACommaBeforeThem()
	{
		assertEquals("999", WhaleMain.insertCommas("999"));
		assertEquals("1,000", WhaleMain.insertCommas("1000"));
		assertEquals("1,234,567", WhaleMain.insertCommas("1234567"));
	}
}
