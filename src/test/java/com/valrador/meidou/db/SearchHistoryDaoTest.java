/*
 * Checks search history kept per logged-in user. Repeating a keyword moves its single row to the
 * top instead of adding a second one. Entries come back newest first. Clearing removes only the
 * current user's rows.
 */
package com.valrador.meidou.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valrador.meidou.domain.db.SearchHistory;
import com.valrador.meidou.search.SearchTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoTest {

    @Test
    public void keepsOneRowPerKeywordNewestFirstAndClearsOnlyTheCurrentUser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SearchTestSupport.logIn(1002, "tok-bob");
        // This DAO is created while user 1002 is logged in, and its row must survive the other
        // user's clear at the end.
        SearchHistoryDao bob = new SearchHistoryDao(context);
        bob.addOrUpdate("bob");

        SearchTestSupport.logIn(1001, "tok-alice");
        SearchHistoryDao alice = new SearchHistoryDao(context);
        for (int i = 1; i <= 10; i++) {
            alice.addOrUpdate("a" + i);
            // Sleeping 2 ms gives each row a distinct time, so the newest-first order is
            // deterministic.
            Thread.sleep(2);
        }
        alice.addOrUpdate("a3"); // a repeat only moves it to the top
        List<String> keys = new ArrayList<>();
        for (SearchHistory history : alice.getAll(SearchHistoryDao.LIMIT_MAX)) {
            keys.add(history.getKeys());
        }
        // After a1 to a10 the order is a10 down to a1; repeating a3 lifts it to the top. Only
        // eight entries come back, so the two oldest, a1 and a2, are gone.
        assertEquals(Arrays.asList("a3", "a10", "a9", "a8", "a7", "a6", "a5", "a4"), keys);
        assertEquals(1, alice.getForKey("a3").size());

        alice.deleteAll();
        assertTrue(alice.getAll(SearchHistoryDao.LIMIT_MAX).isEmpty());
        // The other user's entry is still there after the clear.
        assertEquals("bob", bob.getAll(SearchHistoryDao.LIMIT_MAX).get(0).getKeys());
    }
}
