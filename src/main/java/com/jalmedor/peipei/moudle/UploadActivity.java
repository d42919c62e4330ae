package com.jalmedor.peipei.moudle;

import android.os.Bundle;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingNewFragment;
import com.jalmedor.peipei.utils.FragmentUitls;
import com.jalmedor.peipei.utils.MActivity;

/**
 * 录音上传: the newest materials of every tag, as a tag's screen lists them; a material's start
 * icon opens the recorder for it, whose submit leads on to the upload.
 */
public class UploadActivity extends MActivity {

    @Override
    protected void initActionBar() {
        enableActionBackBtn();
        setActionTitle(getString(R.string.upload_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dubbingtag_layout);
        Bundle bundle = new Bundle();
        // An empty tag, not one tag's id: this screen lists the newest materials of every tag.
        bundle.putString("tag", "");
        // Uses the tag screen's layout and its dubbingtag_frame for the list.
        FragmentUitls.turnToFragment(this, null, DubbingNewFragment.class, R.id.dubbingtag_frame, bundle);
    }
}
