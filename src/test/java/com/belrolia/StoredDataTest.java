/*
 * Exercises the stored data directly, without screens. It covers UserDao rows built by the
 * candidate helper, and how BelroliaModel picks, counts and prunes candidates by status, sex,
 * photo and creation time. It also covers the disabled lists, the preference defaults, and which
 * of them clearAllPref resets. Each test starts from TestSupport.reset.
 */
package com.belrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rules of UserDao, BelroliaModel and BelroliaPreferenceUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class StoredDataTest {

	private Application app;
	private UserDao dao;
	private BelroliaModel model;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		dao = new UserDao(app);
		model = DemoApplication.getInstance().getBelroliaHelper().getModel();
	}

	/**
	 * Stores a user with the given status, sex and creation time. With a photo it creates an empty
	 * file in the app's files directory and records that path.
	 */
	private User candidate(String name, int status, int sex, int createdAt, boolean withPhoto) throws Exception {
		User user = new User(name);
		user.setStatus(status);
		user.setSex(sex);
		user.setCreatedAt(createdAt);
		if (withPhoto) {
			File photo = new File(app.getFilesDir(), name + ".png");
			photo.createNewFile();
			user.setPhoto(photo.getPath());
		}
		dao.setContact(user);
		return user;
	}

	@Test
	public void aCandidateSavedByTheAppIsDisplayed() throws Exception {
		assertTrue(app instanceof DemoApplication);
		User user = new User("ann");
		user.setSex(BelroliaModel.SEX_NV);
		File photo = new File(app.getFilesDir(), "ann.png");
		photo.createNewFile();
		user.setPhoto(photo.getPath());
		// Goes through DemoApplication.addContact rather than UserDao; the candidate comes back
		// with STATUS_STRANGER although no status was set.
		DemoApplication.getInstance().addContact(user, false);

		User shown = model.getDisplayCandidate(BelroliaModel.HOPESEX_ALL);
		assertEquals("ann", shown.getUsername());
		assertEquals(photo.getPath(), shown.getPhoto());
		assertEquals(BelroliaModel.STATUS_STRANGER, shown.getStatus());
	}

	@Test
	public void displayCandidateOrderAndSexFilter() throws Exception {
		// Under hope 2, noPhoto is the newest but has no photo and is skipped, and newer (200)
		// beats older (100).
		candidate("older", 0, 1, 100, true);
		candidate("newer", 0, 1, 200, true);
		candidate("noPhoto", 1, 1, 300, false);
		assertEquals("newer", model.getDisplayCandidate(2).getUsername());
		// likesMe has status 1 and the oldest time, 50, yet comes first under hope 2, so status 1
		// outranks status 0. Hope 1 drops it because its sex is 0, and hope 3 matches nobody.
		candidate("likesMe", 1, 0, 50, true);
		assertEquals("likesMe", model.getDisplayCandidate(2).getUsername());
		assertEquals("newer", model.getDisplayCandidate(1).getUsername());
		assertNull(model.getDisplayCandidate(3));
		// friends, liked and blacklisted users are no candidates
		candidate("friend", 3, 1, 900, true);
		candidate("liked", 2, 1, 900, true);
		// Rows with status 3 and 2 are still not shown, even with the latest time, 900.
		assertEquals("newer", model.getDisplayCandidate(1).getUsername());

		// Counts ignore the photo but keep the status and sex rules: hope 2 counts older, newer,
		// noPhoto and likesMe, hope 1 drops likesMe, and hope 0 counts only likesMe, the one of
		// sex 0.
		assertEquals(4, model.getCandidateCount(2));
		assertEquals(3, model.getCandidateCount(1));
		assertEquals(1, model.getCandidateCount(0));
	}

	@Test
	public void theOldestCandidateIsPrunedPastOneHundred() throws Exception {
		// A friend and a blacklisted row are stored first and do not count toward the limit.
		candidate("friend", 3, 1, 1, false);
		candidate("blacklisted", 4, 1, 1, false);
		for (int i = 0; i < 100; i++) {
			candidate("c" + i, 0, 1, i, false);
		}
		// Exactly 100 candidates leave nothing to delete; the 101st makes c0, the one with the
		// lowest creation time, the one to delete.
		assertNull(model.getCandidateToDelete());
		candidate("c100", 0, 1, 100, false);
		assertEquals("c0", model.getCandidateToDelete().getUsername());
	}

	@Test
	public void setContactWritesOnlyWhatIsSet() throws Exception {
		User full = candidate("bob", 2, 1, 100, true);
		full.setAvatar("http://media/bob");
		full.setPsize(10);
		full.setDateOfBirth(19900101);
		dao.setContact(full);

		// A second setContact with only the id set updates that column and keeps the others from
		// the first write.
		User partial = new User("bob");
		partial.setBelroliaId("bob-id");
		dao.setContact(partial);

		User stored = dao.getContact("bob");
		assertEquals("bob-id", stored.getBelroliaId());
		assertEquals("http://media/bob", stored.getAvatar());
		assertEquals(full.getPhoto(), stored.getPhoto());
		assertEquals(10, stored.getPsize());
		assertEquals(1, stored.getSex());
		assertEquals(19900101, stored.getDateOfBirth());
		assertEquals(2, stored.getStatus());
		// The header for username bob is stored as B.
		assertEquals("B", stored.getHeader());
	}

	@Test
	public void blacklistMovesAndFriendsList() throws Exception {
		User bob = candidate("bob", 3, 1, 100, false);
		// Moving to the blacklist sets status 4 and drops the user from getContactList; moving
		// back sets status 3 and restores it.
		dao.contact2blacklist(bob);
		assertEquals(4, dao.getContact("bob").getStatus());
		assertFalse(dao.getContactList().containsKey("bob"));
		dao.blacklist2contact(bob);
		assertEquals(3, dao.getContact("bob").getStatus());
		assertTrue(dao.getContactList().containsKey("bob"));

		// model.deleteContact removes the row, so getContact then returns null.
		model.deleteContact(bob);
		assertNull(dao.getContact("bob"));
	}

	@Test
	public void disabledListsRoundTrip() {
		dao.setDisabledIds(Arrays.asList("a", "b"));
		dao.setDisabledGroups(Arrays.asList("g"));
		assertEquals(Arrays.asList("a", "b"), dao.getDisabledIds());
		assertEquals(Arrays.asList("g"), dao.getDisabledGroups());
		// An empty list reads back as null, not as an empty list.
		dao.setDisabledIds(new ArrayList<String>());
		assertNull(dao.getDisabledIds());
	}

	@Test
	public void preferenceDefaultsAndWhatClearAllPrefKeeps() {
		// Defaults of a fresh state: lock enabled, hope sex all, first run, likes STATUS_LIKEME,
		// sex -1, photo not set, status bar on, Wi-Fi only off.
		assertTrue(model.getSettingEnable());
		assertEquals(BelroliaModel.HOPESEX_ALL, model.getSettingHopeSex());
		assertEquals(BelroliaModel.FIRST_RUN, model.getSettingIsFirst());
		assertEquals(BelroliaModel.STATUS_LIKEME, model.getSettingLikes());
		assertEquals(-1, model.getSettingSex());
		assertEquals(BelroliaModel.PHOTO_NOT_SET, model.getSettingPhotoUploaded());
		assertTrue(model.getSettingStatusBar());
		assertFalse(model.getSettingWifiOnly());

		model.setBelroliaId("me");
		model.setSettingSex(1);
		model.setSettingEnable(false);
		model.setSettingPattern("[p]");
		model.setSettingPin("1234");
		model.setSettingWifiOnly(true);
		model.setSettingIsFirst(BelroliaModel.FIRST_NOT);
		// clearAllPref removes the id and the sex and restores the enable default, but keeps the
		// pattern, the PIN, Wi-Fi only and the first-run flag.
		model.clearAllPref();

		assertNull(model.getBelroliaId());
		assertEquals(-1, model.getSettingSex());
		assertTrue(model.getSettingEnable());
		assertEquals("[p]", model.getSettingPattern());
		assertEquals("1234", model.getSettingPin());
		assertTrue(model.getSettingWifiOnly());
		assertEquals(BelroliaModel.FIRST_NOT, model.getSettingIsFirst());
	}
}
