/*
 * Runs greenDAO sessions on a fresh SQLite database for each test and checks two queries: the
 * newest five search words, and the unread push messages of one owner, newest first. It also
 * checks how delete and insertOrReplace change what those queries return afterwards.
 */
package com.torrivel.yipai.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.torrivel.yipai.db.entity.PushMessage;
import com.torrivel.yipai.db.entity.SearchWordEntity;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoTest {

    private DaoMaster.DevOpenHelper helper;
    private DaoSession session;

    @Before
    public void open() {
        // A null database name makes SQLiteOpenHelper open an in-memory database, so each test
        // starts empty and close() discards it.
        helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null, null);
        session = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    @After
    public void close() {
        helper.close();
    }

    /** The search screens show the five newest words, newest first, and delete single words. */
    @Test
    public void searchHistoryKeepsTheFiveNewestFirst() {
        SearchWordDao dao = session.getSearchWordDao();
        // Ids follow insert order, so ordering by id descending puts the newest word first.
        for (String w : new String[]{"a", "b", "c", "d", "e", "f"}) {
            dao.insert(new SearchWordEntity(w));
        }
        // Six words and a limit of 5: "a", the oldest, is left out.
        List<SearchWordEntity> list = dao.queryBuilder().orderDesc(SearchWordDao.Properties.Id).limit(5).build().list();
        assertEquals(5, list.size());
        assertEquals("f", list.get(0).getKeyWord());
        assertEquals("b", list.get(4).getKeyWord());

        dao.delete(list.get(0));
        list = dao.queryBuilder().orderDesc(SearchWordDao.Properties.Id).limit(5).build().list();
        // After "f" is deleted the window slides down by one, and "a" comes back as the fifth.
        assertEquals("e", list.get(0).getKeyWord());
        assertEquals("a", list.get(4).getKeyWord());
    }

    /** MyMessagePresenter: unread messages of one owner, newest first; reading one rewrites it in place. */
    @Test
    public void unreadMessagesOfOneOwnerNewestFirst() {
        PushMessageDao dao = session.getPushMessageDao();
        dao.insert(new PushMessage(null, "7", "m1", false, "old", null, new Date(1000)));
        dao.insert(new PushMessage(null, "7", "m2", false, "new", null, new Date(3000)));
        dao.insert(new PushMessage(null, "7", "m3", true, "read", null, new Date(2000)));
        dao.insert(new PushMessage(null, "8", "m4", false, "other", null, new Date(4000)));

        // Of the four rows, the third is already read and the fourth belongs to owner "8", leaving
        // the two unread rows of owner "7".
        List<PushMessage> unread = dao.queryBuilder()
                .where(PushMessageDao.Properties.Owner.eq("7"), PushMessageDao.Properties.Beread.eq(false))
                .orderDesc(PushMessageDao.Properties.ReceiveTime).build().list();
        assertEquals(2, unread.size());
        assertEquals("new", unread.get(0).getMsgContent());
        // Receive time 3000 is later than 1000, so the "new" message leads.
        assertEquals(new Date(3000), unread.get(0).getReceiveTime());

        PushMessage m = unread.get(0);
        m.setBeread(true);
        // The loaded entity carries its id, so insertOrReplace rewrites its row: the count stays 4
        // and owner "7" has one unread message left.
        dao.insertOrReplace(m);
        assertEquals(4, dao.count());
        assertEquals(1, dao.queryBuilder().where(PushMessageDao.Properties.Owner.eq("7"),
                PushMessageDao.Properties.Beread.eq(false)).build().list().size());
    }
}
