/*
 * Checks that MessageParser.parseMessage copies a message's fields into a MemberProfile and keeps
 * only the media entries the parser accepts.
 */
package com.lorsato.club.parser;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorsato.club.model.MemberProfile;
import com.lorsato.club.model.Subscription;

@RunWith(RobolectricTestRunner.class)
public class MessageParserTest {

	@Test
	public void keepsTheMessageAndOnlyItsValidMedia() throws Exception {
		// There are three media entries. Id 1 has type 1 and a Url. Id 2 has type 9. Id 3 has type
		// 2 but no Url.
		JSONObject json = new JSONObject("{\"MessageId\":7,\"MessageText\":\"Meeting moved\","
				+ "\"MessageTitle\":\"Notice\",\"GroupId\":3,\"AllowEdit\":true,\"Media\":["
				+ "{\"Id\":1,\"Type\":1,\"Url\":\"http://127.0.0.1/a.jpg\"},"
				+ "{\"Id\":2,\"Type\":9,\"Url\":\"http://127.0.0.1/b.jpg\"},"
				+ "{\"Id\":3,\"Type\":2}]}");

		MemberProfile message = MessageParser.parseMessage(json);

		// The message fields land in MemberProfile's members: MessageId in memberId, MessageText
		// in firstName, MessageTitle in lastName and GroupId in age.
		assertEquals(7, message.getMemberId());
		assertEquals("Meeting moved", message.getFirstName());
		assertEquals("Notice", message.getLastName());
		assertEquals(3, message.getAge());
		// Only one of the three media entries survives parsing.
		assertEquals(1, message.getInterests().size());
		// The entry kept is the one with Id 1, and its Id is read back as planId.
		assertEquals(1, ((Subscription) message.getInterests().get(0)).getPlanId());
	}
}
