package com.tencent.qt.qtl.rn.activity;

/** The React Native page in its own activity: valpage://single_task_rn_page (launchMode=singleTask). */
public class RNHostActivity extends BaseRNActivity {
}
