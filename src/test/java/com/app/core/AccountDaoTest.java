/*
 * Checks the stored accounts through AccountDao, SdkUtils.getCurrentUser and AccountCursor. The
 * newest saved or updated account comes first and counts as the current user, updating an unknown
 * uid changes nothing, and deleting the current account makes the next one current, or none. The
 * plain Application in @Config runs the tests, and SdkUtils is initialised with it before each
 * test.
 */
package com.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elmeza.api.info.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The manifest's Osxg_Application is not in the build yet.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountDaoTest {
    @Before
    public void setUp() {
        SdkUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedAccountsComeBackNewestFirstWithTheirTokenUntilDeleted() throws Exception {
        AccountDao.saveAccount("u1", "alice", PasswordEncryptor.encrypt("pw1"), "t1", "1", "");
        // The sleeps give the saves and the token update distinct times, since the order the tests
        // expect depends on them.
        Thread.sleep(5);
        AccountDao.saveAccount("u2", "bob", PasswordEncryptor.encrypt("pw2"), "t2", "2", "555");
        assertEquals("u2", SdkUtils.getCurrentUser().getUid());

        Thread.sleep(5);
        // Updating u1's token moves u1 ahead of u2 in the cursor; the unknown uid on the next line
        // adds no row, so the count stays 2.
        AccountDao.updateToken("u1", "t1b");
        AccountDao.updateToken("nobody", "tx");
        AccountCursor cursor = new AccountCursor(AccountDao.queryAllAccounts());
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        UserInfo first = cursor.getAccountInfo();
        cursor.close();
        assertEquals("u1", first.getUid());
        assertEquals("t1b", first.getToken());
        assertEquals("cHcx", first.getPwd());

        AccountDao.deleteAccounts("uid = ?", new String[]{"u1"});
        assertEquals("u2", SdkUtils.getCurrentUser().getUid());
        AccountDao.deleteAccounts("uid = ?", new String[]{"u2"});
        assertNull(SdkUtils.getCurrentUser());
    }

    @Test
    public void theUserIsLoggedInOnceAnAccountIsSaved() {
        // Before any save nobody is logged in; one saved account is enough to change that.
        assertFalse(new UserStore().isLoggedIn());
        AccountDao.saveAccount("u1", "alice", PasswordEncryptor.encrypt("pw1"), "t1", "1", "");
        assertTrue(new UserStore().isLoggedIn());
    }
}
