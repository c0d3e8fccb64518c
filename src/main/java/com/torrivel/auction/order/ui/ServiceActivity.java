/*
 * Opens a screen with no content of its own and returns false from isBindEvents.
 */
package com.torrivel.auction.order.ui;

import android.os.Bundle;

import com.torrivel.ui.BaseActivity;

public class ServiceActivity extends BaseActivity {
    @Override
    protected boolean isBindEvents() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
