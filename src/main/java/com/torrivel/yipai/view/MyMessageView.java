/*
 * Receives PushMessage items to render, an update outcome together with its message, and a delete
 * outcome keyed by a Long id.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.db.entity.PushMessage;

import java.util.ArrayList;

public interface MyMessageView extends BaseView {

    void render(ArrayList<PushMessage> messages);

    void updateResult(boolean status, PushMessage message);

    void deleteResult(Long id, boolean status);
}
