/*
 * Hosts a CadreHomeFragment in the container view, passing it a fixed server URL under the "_url"
 * argument once the views are ready.
 */
package cn.brilelix.partybuild.activity.help;

import android.os.Bundle;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.fragment.home.CadreHomeFragment;
import cn.brilelix.partybuild.fragment.home.CadreHomeFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.framelayout)
public class HelpMainInfoActivity extends BaseActivity{
    @AfterViews
    void setViews(){
        CadreHomeFragment zzbjFragment = new CadreHomeFragment_();
        String url = "http://demo-server.example:8000/mobile/frontIndex/getAppIndex4?newsTypes=DJDT&cmsIds=10489458,10489460,10610758,10618736";
        Bundle bundle = new Bundle();
        // The arguments are set before showFragment, so they are in place when the fragment is
        // shown.
        bundle.putString("_url", url);
        zzbjFragment.setArguments(bundle);
        showFragment(R.id.container, zzbjFragment, CadreHomeFragment.TAG);
    }
}
