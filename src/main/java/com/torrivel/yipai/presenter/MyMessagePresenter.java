/*
 * Reads and updates push messages stored in the local database for one owner and reports each
 * result to MyMessageView. The isRead mode, fixed at construction, chooses which messages loadMsg
 * lists. deleteMsg and readMsg each change a single row and report back at once. Every call runs
 * its database work on the caller's thread.
 */
package com.torrivel.yipai.presenter;

import android.content.Context;

import com.torrivel.yipai.App;
import com.torrivel.yipai.db.PushMessageDao;
import com.torrivel.yipai.db.PushMessageDao.Properties;
import com.torrivel.yipai.db.entity.PushMessage;
import com.torrivel.yipai.view.MyMessageView;

import java.util.ArrayList;
import java.util.List;

public class MyMessagePresenter {
    private Context context;
    private MyMessageView myMessageView;
    private int userId;
    /**
     * 0 lists all messages, 1 only unread ones, and any other value only read ones.
     */
    private int isRead;
    private PushMessageDao pushMessageDao;
    public MyMessagePresenter(Context context,MyMessageView myMessageView,int userId,int isRead){
        this.context=context;
        this.myMessageView=myMessageView;
        this.userId=userId;
        this.isRead=isRead;
        // The DAO is taken once from the app-wide session and reused by every call.
        pushMessageDao= App.getDaoSession().getPushMessageDao();

    }
    public void loadMsg(){
        if(isRead==0){
            // Newest first by receive time; all three queries filter on the owner id.
            List<PushMessage> pushMessages=pushMessageDao.queryBuilder()
                    .where(Properties.Owner.eq(userId))
                    .orderDesc(Properties.ReceiveTime)
                    .build()
                    .list();
            // The cast relies on the query result being an ArrayList; any other List type would
            // throw ClassCastException.
            myMessageView.render((ArrayList)pushMessages);
        }else if(isRead==1){
            List<PushMessage> pushMessages=pushMessageDao.queryBuilder()
                    .where(Properties.Owner.eq(userId),Properties.Beread.eq(false))
                    .orderDesc(Properties.ReceiveTime)
                    .build()
                    .list();
            myMessageView.render((ArrayList)pushMessages);
        }else {
            List<PushMessage> pushMessages=pushMessageDao.queryBuilder()
                    .where(Properties.Owner.eq(userId),Properties.Beread.eq(true))
                    .orderDesc(Properties.ReceiveTime)
                    .build()
                    .list();
            myMessageView.render((ArrayList)pushMessages);

        }
    }
    public void deleteMsg(Long pushId){
        // Deletes by id directly in the database; entities already loaded in the session are not
        // detached and stay cached.
        pushMessageDao.queryBuilder()
                .where(Properties.Id.eq(pushId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // Always reports true; an id with no matching row still yields true.
        myMessageView.deleteResult(pushId,true);

    }
    public void readMsg(PushMessage pushMessage){
        // Writes only when the flag changes; an already-read message skips the database but still
        // reports success.
        if(!pushMessage.getBeread()) {
            pushMessage.setBeread(true);
            pushMessageDao.insertOrReplace(pushMessage);
        }
        myMessageView.updateResult(true,pushMessage);
    }
}
