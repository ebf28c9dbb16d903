/*
 * Sets up the applicant review screen with a back action and a title, reads msgId from the
 * launching intent, then calls getDetail.
 */
package com.lordetor.buildcorp.module.msg;

import android.os.Bundle;

import com.lordetor.buildcorp.R;
import com.lordetor.common.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_review)
public class ReviewActivity extends BaseActivity {


    private String msgId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAsBack();

        setTitle("申请人审核");

        msgId = getIntent().getStringExtra("msgId");

        getDetail();
    }

    private void getDetail() {
    }
}
